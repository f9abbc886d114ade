/*
 * Stand-in for GalleryFinal (a photo picker no registry serves): hands on to Android's own
 * picker and camera through PickerActivity and returns the chosen files to the callback.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static Context context;
    static OnHanlderResultCallback callback;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, PickerActivity.MODE_GALLERY, 1, callback);
    }

    /** The album with several choices; at most maxSize of them are returned. */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, PickerActivity.MODE_GALLERY, maxSize, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, PickerActivity.MODE_CAMERA, 1, callback);
    }

    private static void open(int requestCode, String mode, int maxSize, OnHanlderResultCallback resultCallback) {
        callback = resultCallback;
        context.startActivity(new Intent(context, PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_MODE, mode)
                .putExtra(PickerActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PickerActivity.EXTRA_MAX_SIZE, maxSize)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
