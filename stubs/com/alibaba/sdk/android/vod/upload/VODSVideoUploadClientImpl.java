/*
 * Stand-in for the Aliyun VOD short-video upload SDK (a video cloud that can't be had): with valid
 * STS credentials, stores the video and its cover in VodCloud (the store the player reads) on a
 * worker thread and answers on the main thread with the video id and the cover's URL, or with the
 * failure.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.VodCloud;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.IOException;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    // A local copy is not interrupted, so pausing, resuming and releasing change nothing.
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String akId = info.getAccessKeyId();
                final String akSecret = info.getAccessKeySecret();
                final String token = info.getSecurityToken();
                if (!VodCloud.valid(akId, akSecret, token)) {
                    answer(callback, null, null, "InvalidSecurityToken", "STS 凭证无效或已过期");
                    return;
                }
                try {
                    long size = new File(info.getVideoPath()).length() + new File(info.getImagePath()).length();
                    String videoId = VodCloud.store(info.getVideoPath());
                    File cover = VodCloud.play(VodCloud.store(info.getImagePath()), akId, akSecret, token);
                    callback(callback, size);
                    answer(callback, videoId, Uri.fromFile(cover).toString(), null, null);
                } catch (IOException e) {
                    answer(callback, null, null, "FileNotExist", e.getMessage());
                }
            }
        }).start();
    }

    private void callback(final VODSVideoUploadCallback callback, final long size) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadProgress(size, size);
            }
        });
    }

    private void answer(final VODSVideoUploadCallback callback, final String videoId, final String imageUrl,
                        final String code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (videoId != null) {
                    callback.onUploadSucceed(videoId, imageUrl);
                } else {
                    callback.onUploadFailed(code, message);
                }
            }
        });
    }
}
