/*
 * Stand-in for RongCloud's ImagePlugin (a chat service no registry serves): the "+" panel's first
 * default button; picks a picture from the album and sends it to the open conversation.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_ALBUM = 1220;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.rgb(0x4c, 0xaf, 0x50));
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment fragment, final RongExtension extension) {
        // Picks one picture through GalleryFinal and sends it at once; RongCloud's ImagePlugin
        // opens its own picture picker instead and sends the chosen pictures from
        // onActivityResult.
        GalleryFinal.openGallerySingle(REQUEST_ALBUM, new FunctionConfig.Builder().build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                Uri uri = Uri.parse("file://" + resultList.get(0).getPhotoPath());
                RongIM.getInstance().sendImageMessage(extension.getConversationType(), extension.getTargetId(),
                        ImageMessage.obtain(uri, uri, false), "", "", new RongIMClient.SendImageMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                            }

                            @Override
                            public void onProgress(Message message, int progress) {
                            }
                        });
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
