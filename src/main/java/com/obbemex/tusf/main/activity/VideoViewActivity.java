/*
 * Plays the local video whose path is in the "path" extra. There is no layout resource: the
 * VideoView built in code is the whole content view, it has standard playback controls, and it
 * starts at once.
 */
package com.obbemex.tusf.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放本地视频，路径在 extra "path"
 */
public class VideoViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
