/*
 * Adds a camera button to the chat input panel that takes a photo and sends it as an image message
 * to the current conversation. onClick records the conversation type and target from the
 * extension, then either requests camera permission or opens the GalleryFinal camera with request
 * code 1221. The result callback reads the first photo's path and sends it through RongIM to the
 * recorded conversation, so onClick must run before a result arrives.
 */
package com.obbemex.tusf.message.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obbemex.tusf.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class PhotoPlugin implements IPluginModule {

    Conversation.ConversationType conversationType;

    private FunctionConfig functionConfig;

    String filePath = "";

    String targetId = "";

    private final int GET_PERMISSION_REQUEST = 100;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.takephoto);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Stored in fields because the result callback runs later and needs them to address the
        // message.
        targetId = rongExtension.getTargetId();
        conversationType = rongExtension.getConversationType();
        // Editing and rotation are switched off, so the photo is sent as captured.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .build();
        // Without camera permission, only the permission request is made and the camera does not
        // open on this tap; a later tap, once permission is granted, opens it.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 6);
        }else {
            GalleryFinal.openCamera(1221, functionConfig, mOnHanlderResultCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only results for the 1221 request started in onClick are sent.
            if (reqeustCode == 1221) {
                // Only the first photo is used; its path becomes a file URI that is passed as both
                // image URIs of the message.
                filePath = resultList.get(0).getPhotoPath();
                if (filePath != null && filePath.length() > 0) {
                    String path = "file://" + filePath;
                    ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(path), Uri.parse(path), false);
                    // Errors and success are only logged, so the user gets no feedback from this
                    // callback.
                    RongIM.getInstance().sendImageMessage(conversationType, targetId, imageMessage, "", "", new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Log.e("111", "onerror: " + errorCode.getMessage());
                        }

                        @Override
                        public void onSuccess(Message message) {
                            Log.e("111", "onSuccess: 发送成功");
                        }

                        @Override
                        public void onProgress(Message message, int i) {

                        }
                    });
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
}
