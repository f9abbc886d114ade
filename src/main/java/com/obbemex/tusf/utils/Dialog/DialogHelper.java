/*
 * Static helpers that build and show the app's dialogs and slide-in popups from layout resources,
 * wiring each option to an optional DialogListener callback. Each show method creates its own
 * Dialog or PopupWindow, fills in the texts, attaches click handlers that dismiss it, and returns
 * at once; the caller learns of a choice only through handleMessage(). The edit dialogs pass the
 * typed text by storing it in NetBarConfig under the key "et_content_" just before calling the
 * listener, so the listener has to read it back from there. A private helper draws a text string
 * over a marker bitmap, sized from the static width and height fields and scaled to the screen.
 */
package com.obbemex.tusf.utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.utils.ToastHelper;

public class DialogHelper {

    /**
     * imgTemp keeps the last bitmap produced by createDrawable, and imgMarker is the source image
     * that createDrawable copies into it.
     */
    private static Bitmap imgTemp, imgMarker;
    private static Dialog dialog;
    private static ImageView img;
    /**
     * The popup methods each declare a local PopupWindow with this same name, so they never read
     * or write this field.
     */
    public static PopupWindow mPop;
    /**
     * Pixel size shared by createDrawable for the new bitmap and both copy rectangles;
     * Bitmap.createBitmap throws IllegalArgumentException if either value is zero.
     */
    private static int height;
    private static int width;
    public static int flag = 0;

    /**
     * 两个选项的dialog
     */
    public static void showTwoChoiceDialog(Activity activity, String title, String conent, String btn_cancel, String btn_sure, final DialogListener cancelListener, final DialogListener sureListener) {
        // Local dialog, so each button dismisses only the dialog this call created.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Uses the MyDialog style with the two-choice layout, and outside taps are ignored, so a
        // button or the back key must close it.
        dialog.setContentView(R.layout.dialog_two_choice);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView btn_cnacel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_preserv = (TextView) dialog.findViewById(R.id.btn_sure);
        tv_title.setText(title);
        tv_content.setText(conent);
        btn_cnacel.setText(btn_cancel);
        btn_preserv.setText(btn_sure);
        // Each button dismisses first and then calls its listener; a null listener just closes the
        // dialog.
        btn_cnacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.handleMessage();
                }

            }
        });
        btn_preserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.handleMessage();
                }
            }
        });
        // A no-op listener makes the panel clickable, so a tap on the panel itself is consumed
        // there and does nothing.
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Returns a new width×height drawable showing imgMarker with the price text drawn over it,
     * centred horizontally with its baseline at 8/11 of the height; the same bitmap also stays
     * referenced by imgTemp.
     */
    private static Drawable createDrawable(String price, Resources res){

        // Requires width, height and imgMarker to be set before this runs, because the new bitmap
        // and the copy both depend on them.
        imgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(imgTemp);
        Paint paint = new Paint();
        paint.setDither(true);// 获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些
        Rect src = new Rect(0, 0, width, height);//创建一个指定的新矩形的坐标
        Rect dst = new Rect(0, 0, width, height);//创建一个指定的新矩形的坐标
        // src and dst are the same size, so the marker's top-left width×height region is copied at
        // 1:1 with no scaling.
        c.drawBitmap(imgMarker, src, dst, paint);//将imgMarker 缩放或则扩大到 dst

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the screen size through the static MainActivity.mainActivity, so that activity
        // must already exist when this runs.
        MainActivity.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取宽高
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // 设计稿中宽度375的缩放比例
        float RATIO_WIDTH = (widthPixels / 375f);
        // 设计稿中高度667的缩放比例
        float RATIO_HEIGHT = (heightPixels / 667f );
        // Taking the smaller ratio keeps the text within both dimensions; for a 1080×1920 screen
        // the width ratio is 2.88 and the height ratio is about 2.879, so RATIO is about 2.879.
        float RATIO = Math.min(RATIO_WIDTH, RATIO_HEIGHT);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // The base size of 40 is scaled by RATIO, so in the example above the text size is about
        // 115 px.
        textPaint.setTextSize(40f * RATIO);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#674328"));
        int textWidth = (int) textPaint.measureText(price);
        // For example, with width 200 and textWidth 120, x is (200-120)/2 = 40; with height 110
        // the baseline y is 110*8/11 = 80, using integer division.
        c.drawText(price, (width - textWidth) / 2, height * 8 / 11, textPaint);
        //保存所有的Canvas集合
        c.save(Canvas.ALL_SAVE_FLAG);
        //恢复画布状态
        c.restore();

        return new BitmapDrawable(res, imgTemp);
    }

    /**
     * 提醒dialog
     */
    public static void showRemindDialog(Activity activity, String content, String btn_content, final DialogListener listener) {
        // Single-button notice: outside taps are ignored, and the button dismisses before calling
        // the optional listener.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_remind);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_conent = dialog.findViewById(R.id.tv_content);
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
        tv_conent.setText(content);
        btn_sure.setText(btn_content);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.handleMessage();
                }

            }
        });
        // Same no-op listener as in the two-choice dialog, so a tap on the panel itself does
        // nothing.
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 拍照弹窗
     *
     * @param activity               上下文
     * @param tackPhotoListener      拍照逻辑
     * @param selectPhotoListener    相册逻辑
     */
    public static void showTakePicturePopupWindow(Activity activity, final DialogListener tackPhotoListener, final DialogListener selectPhotoListener) {
        View view = View.inflate(activity, R.layout.dialog_take_photo, null);
        // Full width and content height, and focusable so it gets key events such as back; a new
        // popup is made on each call, so the handlers close only this one.
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A fully transparent background drawable lets the popup react to outside touches and the
        // back key without drawing a frame of its own.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        // Tapping v_outArea only dismisses the popup and calls no listener.
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // The option handlers call the listener first and dismiss afterwards, the reverse of the
        // order used by the dialog methods.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tackPhotoListener != null) {
                    tackPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPhotoListener != null) {
                    selectPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // Shown centred with no offset; the popup animation style controls how it appears and
        // disappears.
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * 拍照/录像弹窗
     *
     * @param activity               上下文
     * @param tackPhotoListener      拍照逻辑
     * @param selectPhotoListener    相册逻辑
     * @param takevideoListener      录像逻辑
     */
    public static void showTakePictureWithVideoPopupWindow(Activity activity, final DialogListener tackPhotoListener, final DialogListener selectPhotoListener, final DialogListener takevideoListener) {
        // Same setup as showTakePicturePopupWindow, plus a tv_take_video option wired to
        // takevideoListener.
        View view = View.inflate(activity, R.layout.dialog_take_photowithvideo, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tackPhotoListener != null) {
                    tackPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPhotoListener != null) {
                    selectPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        // Like the other options, this calls takevideoListener if it is present and then
        // dismisses.
        view.findViewById(R.id.tv_take_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (takevideoListener != null) {
                    takevideoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * 修改信息dialog
     * 数字输入时可输入字数为5
     */
    public static void editDialog2(String title, String content, int type, Activity activity, final DialogListener listener) {
        // Prefills the field with content, whereas editDialog uses content as a hint; there is no
        // setCanceledOnTouchOutside call, so the Dialog default applies.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edit);
        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);
        et_content_.setText(content);
        // A type of 0 keeps the input type set in the layout. Only an exact
        // InputType.TYPE_CLASS_NUMBER adds the limit; for example, TYPE_CLASS_NUMBER |
        // TYPE_NUMBER_FLAG_DECIMAL is not equal to it, so that type gets no 5-character cap.
        if (type != 0) {
            et_content_.setInputType(type);
            if (type == InputType.TYPE_CLASS_NUMBER) {
                // setFilters replaces the whole filter array, so any filters declared in the
                // layout are dropped.
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
        }
        tv_title.setText(title);
        // Confirm accepts any text, even empty, and stores it only when a listener is given.
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    NetBarConfig.putString("et_content_", et_content_.getText().toString());
                    listener.handleMessage();
                }
            }
        });
        // Cancel closes the dialog without storing anything or calling the listener.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same dialog as editDialog2, but content is only a hint, so the field starts empty, and empty
     * text is not passed on.
     */
    public static void editDialog(String title, String content, int type, final Activity activity, final DialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edit);
        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);
        et_content_.setHint(content);
        if (type != 0) {
            et_content_.setInputType(type);
            if (type == InputType.TYPE_CLASS_NUMBER) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
        }
        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the emptiness check, so an empty entry closes it
                // and only shows the toast.
                dialog.dismiss();
                if (listener != null) {
                    if (StringUtils.isEmpty(et_content_.getText().toString())) {
                        ToastHelper.shortShow(activity, "不能为空");
                    } else {
                        // The text is stored before the listener runs, so the listener can read it
                        // back under "et_content_".
                        NetBarConfig.putString("et_content_", et_content_.getText().toString());
                        listener.handleMessage();
                    }
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Popup offering three map apps, and it needs only a Context. Each install flag changes that
     * option's label and nothing else.
     */
    public static void showChooseMap(Context context,boolean isAmapInstall,boolean isBaiduInstall,boolean isTenceinstall,
                                     DialogListener gaodeMap, DialogListener tenCenMap, DialogListener baiduMap){
        View view = View.inflate(context, R.layout.pop_choose_map,null);
        // Unlike the photo popups, setOutsideTouchable is not called here.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_popupwindows);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_map_cancel = view.findViewById(R.id.tv_map_cancel);
        TextView tv_baidu_map=view.findViewById(R.id.tv_baidu_map);
        TextView tv_gaode_map=view.findViewById(R.id.tv_gaode_map);
        TextView tv_tencent_map=view.findViewById(R.id.tv_tencent_map);

        // A missing app gets a relabelled option, but that option stays clickable and still calls
        // its listener.
        if(!isAmapInstall){
            tv_gaode_map.setText("高德地图（未安装）");
        }
        if(!isBaiduInstall){
            tv_baidu_map.setText("百度地图（未安装）");
        }
        if(!isTenceinstall){
            tv_tencent_map.setText("腾讯地图（未安装）");
        }

        // Cancel only dismisses and calls no listener.
        tv_map_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The listeners are in the order gaodeMap, tenCenMap, baiduMap, while the install flags
        // are in the order Amap, Baidu, Tencent, so callers must match them by name and not by
        // position.
        tv_gaode_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gaodeMap != null) {
                    gaodeMap.handleMessage();
                }
                popupWindow.dismiss();
            }
        });
        tv_tencent_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tenCenMap != null) {
                    tenCenMap.handleMessage();
                }
                popupWindow.dismiss();
            }
        });
        tv_baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap != null) {
                    baiduMap.handleMessage();
                }
                popupWindow.dismiss();
            }
        });
        // Shown centred with no offset, like the photo popups.
        popupWindow.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }
}
