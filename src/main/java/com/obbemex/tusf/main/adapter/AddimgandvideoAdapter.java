/*
 * Shows a grid of picked photos followed by one trailing "add" cell, and keeps the caller's list
 * in step with what the user adds or removes. Tapping the add cell opens a popup offering camera,
 * gallery and, while the list is empty, video recording. Camera and gallery results come back
 * through mOnHanlderResultCallback, which appends them to the shared list and redraws. setString
 * can also append a path from outside. Tapping a photo opens PhotoPreviewActivity with the photos
 * and the tapped index, and the delete icon removes that entry.
 */
package com.obbemex.tusf.main.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obbemex.tusf.R;
import com.obbemex.tusf.main.activity.PostRoadConditionActivity;
import com.obbemex.tusf.main.activity.SnapRecorderSetting;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AddimgandvideoAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, not copied, and the delete listener, the result
     * callback and setString all change it in place, so the caller sees every change.
     */
    public List<PhotoInfo> list;
    public Activity activity;
    /**
     * Passed unchanged as the "type" extra to SnapRecorderSetting when video recording is chosen.
     */
    String type = "";

    public AddimgandvideoAdapter(Activity context, ArrayList<PhotoInfo> list,String type) {
        this.list = list;
        this.activity = context;
        this.type=type;
        // Both camera options share this config: editing and rotation are off and preview is on.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setEnablePreview(true)
                .build();
    }

    @Override
    public int getCount() {
        // one extra cell for the "add" button
        return list.size() + 1;
    }

    @Override
    public PhotoInfo getItem(int position) {
        // The add cell sits at index list.size() and has no PhotoInfo, so it returns null there.
        return position == list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public FunctionConfig functionConfig;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler = new ViewHolder();
        // convertView is ignored and a fresh view is inflated on every call, so each bind attaches
        // new listeners that capture the current position.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_pic_item, null);
        viewHodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        viewHodler.iv_deletePic = (ImageView) view.findViewById(R.id.iv_deletePic);
        // With two photos, positions 0 and 1 are photos and position 2 is the add cell.
        if (position == list.size()) {
            // hide the "add" cell once three items are selected
            if(list.size()>2){
                viewHodler.iv_pic.setVisibility(View.GONE);
            }else{
                viewHodler.iv_pic.setImageResource(R.drawable.add_pic);
            }
            viewHodler.iv_deletePic.setVisibility(View.GONE);
        } else {
            viewHodler.iv_deletePic.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(viewHodler.iv_pic,list.get(position).getPhotoPath());
        }
        // The listener is also attached on the add cell, but its icon is GONE there. After a
        // removal, notifyDataSetChanged rebinds every cell so the captured positions match the
        // shortened list again.
        viewHodler.iv_deletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
                viewHodler.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same test as the rendering branch: only the trailing cell opens
                // the picker popup.
                if (position == list.size()) {
                    // video is offered only while nothing has been picked yet
                    if(list.size()==0){
                        DialogHelper.showTakePictureWithVideoPopupWindow(activity, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                // Without camera permission this only asks for it, with request
                                // code 4, and does not open the camera in this handler.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                                } else {
                                    // 1221 is the GalleryFinal request code. The picked photo
                                    // arrives later through mOnHanlderResultCallback, not as a
                                    // return value here.
                                    GalleryFinal.openCamera(1221, functionConfig, mOnHanlderResultCallback);
                                    notifyDataSetChanged();
                                }
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                // The gallery cap is the room left under three: with one photo
                                // held the user may pick up to 2.
                                GalleryFinal.openGalleryMuti(1221,3 - list.size(), mOnHanlderResultCallback);
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                                } else {
                                    // The recorder is started without a result callback, so
                                    // nothing here adds the video to list.
                                    Intent intent = new Intent(activity, SnapRecorderSetting.class);
                                    intent.putExtra("type",type);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }else{
                        DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                                } else {
                                    GalleryFinal.openCamera(1221, functionConfig, mOnHanlderResultCallback);
                                    notifyDataSetChanged();
                                }
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                // This is the same room-left cap as the first popup. With two
                                // photos held, only 1 more can be picked.
                                GalleryFinal.openGalleryMuti(1221,3 - list.size(), mOnHanlderResultCallback);
                            }
                        });
                    }


                }else{
                    // A photo cell was tapped, so the preview opens instead of the picker.
                    Intent intent=new Intent(activity,PhotoPreviewActivity.class);
                    // Keyed by photo path, so entries with the same path become one; kept in grid order.
                    HashMap<String, PhotoInfo> mSelectPhotoMap = new LinkedHashMap<>();
         for (int i=0;i<list.size();i++) {
                    mSelectPhotoMap.put(list.get(i).getPhotoPath(), list.get(i));
                }
                    // The index is the tapped grid position.
                    intent.putExtra("currentImageIndex",position);
                    // The map's values are copied into an ArrayList so they can travel as a single
                    // Serializable extra.
                    intent.putExtra("photo_list",new ArrayList<Serializable>(mSelectPhotoMap.values()));
                    ActivityUtils.switchTo(activity,intent);
                }
            }
        });
        return view;
    }

    /**
     * Camera and gallery picks from both popups report here. A null result list changes nothing.
     * Otherwise the photos are appended, PostRoadConditionActivity.isCanClick is set to true and
     * the grid is redrawn.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                list.addAll(resultList);
                PostRoadConditionActivity.isCanClick=true;
                notifyDataSetChanged();
            }
        }

        // On failure, list and the grid stay as they were.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    private class ViewHolder {
        ImageView iv_pic;
        ImageView iv_deletePic;
    }

    /**
     * Wraps the path in a new PhotoInfo and appends it. It does not check the three-item limit,
     * and does nothing if list is null.
     */
    public void setString( String s){
        Log.e("AAAAAAA", "setString: "+s);
        PhotoInfo photoInfo=new PhotoInfo();
        photoInfo.setPhotoPath(s);
        if(list!=null){
            list.add(photoInfo);
            notifyDataSetChanged();
        }
    }

}
