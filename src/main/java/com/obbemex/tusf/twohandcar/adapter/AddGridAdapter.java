/*
 * Backs a photo-picking grid. It shows each PhotoInfo in the shared list, followed by one trailing
 * "add" cell. Tapping the add cell opens a dialog that offers the camera (after a CAMERA
 * permission check) or the gallery. Results from either come back through
 * mOnHanlderResultCallback, which appends them to the list and refreshes the grid. Tapping a photo
 * opens PhotoPreviewActivity with all photos, the delete icon removes that entry, and setString
 * appends a single path from outside.
 */
package com.obbemex.tusf.twohandcar.adapter;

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
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddGridAdapter extends BaseAdapter {
	
	public Activity activity;
	/**
	 * This is the ArrayList the caller passed in, held by reference, so every add and remove here
	 * also changes the caller's list.
	 */
	public List<PhotoInfo> list;
	public FunctionConfig functionConfig;

	public AddGridAdapter(Activity context,ArrayList<PhotoInfo> list) {
		this.list = list;
		this.activity = context;
		// Passed to openCamera for every camera launch: camera, edit and rotate are off and
		// preview is on.
		functionConfig = new FunctionConfig.Builder()
				.setEnableCamera(false)
				.setEnableEdit(false)
				.setEnableRotate(false)
				.setEnablePreview(true)
				.build();
	}

	@Override
	public int getCount() {
		// One more than the number of photos, for the trailing add cell; an empty list still
		// yields one cell.
		return list.size() + 1;
	}

	@Override
	public PhotoInfo getItem(int position) {
		// The add cell has no PhotoInfo, so position list.size() returns null.
		if (position == list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is not reused, so the holder is
		// never stored as a tag.
		convertView = LayoutInflater.from(activity).inflate(R.layout.list_pic_item, null);
		holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		holder.iv_deletePic = (ImageView) convertView.findViewById(R.id.iv_deletePic);
		if (position == list.size()){
			// From five photos up the add image is hidden, so the cell no longer shows the add
			// prompt: size 5 hides it, size 4 still shows it.
			if(list.size()>4){
				holder.iv_pic.setVisibility(View.GONE);
			}else{
				holder.iv_pic.setImageResource(R.mipmap.add_pic);
			}
			holder.iv_deletePic.setVisibility(View.GONE);
		}else{
			holder.iv_deletePic.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(holder.iv_pic,list.get(position).getPhotoPath());
		}
		// position is captured when the row is built; notifyDataSetChanged rebuilds every row, so
		// positions after a removed photo are renumbered.
		holder.iv_deletePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Compared with the list size at tap time, so only the last cell opens the
					// picker dialog.
					if (position == list.size()) {
						DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
							@Override
							public void handleMessage() {
								// Without CAMERA permission this only requests it, with request
								// code 4, and does not open the camera in that tap.
								if (ContextCompat.checkSelfPermission(activity,
										Manifest.permission.CAMERA)
										!= PackageManager.PERMISSION_GRANTED) {
									// 申请CAMERA权限
									ActivityCompat.requestPermissions(activity,
											new String[]{Manifest.permission.CAMERA},
											4);
								} else {
									// 已经获得权限，则执行相应操作
									GalleryFinal.openCamera(1221, functionConfig, mOnHanlderResultCallback);
									notifyDataSetChanged();
								}
							}
						}, new DialogListener() {
							@Override
							public void handleMessage() {
								// The gallery may return at most 5 minus the current count: with 2
								// photos chosen, 3 more are allowed.
								GalleryFinal.openGalleryMuti(1221, 5-list.size(), mOnHanlderResultCallback);
							}
						});
					} else {
						Intent intent = new Intent(activity, PhotoPreviewActivity.class);
						// Keyed by path, so photos sharing a path appear once in the preview; kept in
						// the grid's order so position points at the tapped photo.
						Map<String, PhotoInfo> mSelectPhotoMap = new LinkedHashMap<String, PhotoInfo>();
						for (int i = 0; i < list.size(); i++) {
							mSelectPhotoMap.put(list.get(i).getPhotoPath(), list.get(i));
						}
						intent.putExtra("currentImageIndex", position);
						intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
						ActivityUtils.switchTo(activity, intent);
						
					}
			}
		});
		return convertView;
	}

	private class ViewHolder{
		ImageView iv_pic;
		ImageView iv_deletePic;
	}

	/**
	 * Appends one PhotoInfo carrying only the given path; nothing happens when list is null.
	 */
	public void setString(String path){
		Log.e("AAAAAAA", "setString: "+path );
		PhotoInfo pi = new PhotoInfo();
		pi.setPhotoPath(path);
		if(list!=null){
			list.add(pi);
			notifyDataSetChanged();
		}
	}
	/**
	 * Receives both camera and gallery results; successful lists are appended in their given
	 * order, and failures are ignored.
	 */
	public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				list.addAll(resultList);
				notifyDataSetChanged();
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {

		}
	};

}
