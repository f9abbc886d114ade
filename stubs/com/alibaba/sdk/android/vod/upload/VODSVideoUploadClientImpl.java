/*
 * Stand-in for the Aliyun VOD short-video upload SDK (a video cloud that can't be had): uploads a
 * video with its cover into VodCloud on a worker thread and answers on the main thread with the new
 * video id and the cover's URL, or with the failure.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    // A local copy is not interrupted, so pausing and resuming change nothing.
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
                try {
                    final long size = new File(info.getVideoPath()).length() + new File(info.getImagePath()).length();
                    final String videoId = VodCloud.put(info.getVideoPath(), info.getImagePath());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadProgress(size, size);
                            callback.onUploadSucceed(videoId, VodCloud.coverUrl(videoId));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadFailed("FileNotExist", e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
