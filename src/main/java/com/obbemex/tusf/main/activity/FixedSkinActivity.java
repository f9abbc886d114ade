/*
 * Plays a video file obtained from VodCloud.play, using the vid and the three STS credential
 * extras of the starting intent. When no file comes back, it shows a toast and closes. Otherwise
 * it plays the file's path in the layout's VideoView with standard playback controls.
 */
package com.obbemex.tusf.main.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.sdk.android.vod.VodCloud;
import com.dream.base.BaseActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.utils.ToastHelper;

import java.io.File;

/**
 * 视频播放：extras type="vidsts"、vid（点播视频 id）及 STS 凭证 akId、akSecret、scuToken
 */
public class FixedSkinActivity extends BaseActivity {

    VideoView video_view;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_fixed_skin;
    }

    @Override
    protected void findViews() {
        video_view = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initData() {
        File video = VodCloud.play(getIntent().getStringExtra("vid"), getIntent().getStringExtra("akId"),
                getIntent().getStringExtra("akSecret"), getIntent().getStringExtra("scuToken"));
        // A null file means nothing can be played. finish() alone does not end this method, so the
        // return keeps the view from being touched.
        if (video == null) {
            ToastHelper.shortShow(instance, "视频无法播放");
            finish();
            return;
        }
        video_view.setMediaController(new MediaController(instance));
        video_view.setVideoPath(video.getPath());
        video_view.start();
    }
}
