/*
 * Records a short video through the system capture screen and copies the returned video to a cache
 * file. It saves the video's first frame as a JPEG cover beside that file. Both paths go to the
 * posting screen through static fields: those of PostRoadConditionActivity or PostNeedsActivity,
 * chosen by the type extra, together with NotifyCenter.isAddVideo. That is the state the caller
 * reads after this activity ends. Every outcome, including cancel and failure, ends in finish().
 */
package com.obbemex.tusf.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.utils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录短视频：交给系统的录像界面（最长 60 秒），录好的视频复制到本地，取第一帧做封面，
 * 视频和封面的本地路径交给发起的页面（type "1" 发布需求，"2" 发布路况），然后关闭。
 */
public class SnapRecorderSetting extends Activity {
    /**
     * Target of the copy, named once in onCreate as video_<current millis>.mp4.
     */
    File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExternalCacheDir() can return null when shared storage is unavailable, so the
        // internal cache is the fallback.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        output = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        // onActivityResult does not check request code 1, so any result reaching this activity is
        // treated as the recording.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The cover path is the video path with .mp4 replaced, e.g. .../video_123.mp4 becomes
            // .../video_123.jpg. replace acts on every occurrence of .mp4 in the full path.
            String cover = output.getAbsolutePath().replace(".mp4", ".jpg");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // the recorder answers with the video's uri: a copy is kept as a local file
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream copy = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    copy.write(buffer, 0, n);
                }
                retriever.setDataSource(output.getAbsolutePath());
                // If no frame can be decoded, frame is null and compress throws
                // NullPointerException, which the RuntimeException branch below catches.
                Bitmap frame = retriever.getFrameAtTime(0);
                retriever.release();
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                // Any type other than "2", including a missing extra, goes to the needs page.
                if ("2".equals(getIntent().getStringExtra("type"))) {
                    PostRoadConditionActivity.videoPath = output.getAbsolutePath();
                    PostRoadConditionActivity.imageUrl = cover;
                    PostRoadConditionActivity.isCanClick = true;
                } else {
                    PostNeedsActivity.videoPath = output.getAbsolutePath();
                    PostNeedsActivity.imageUrl = cover;
                }
                // This run sets the flag only after both files are written.
                NotifyCenter.isAddVideo = true;
            } catch (IOException | RuntimeException e) {
                // A failed copy or cover leaves the caller's fields as they were, and only the
                // toast reports it.
                ToastHelper.shortShow(this, "视频封面生成失败");
            }
        }
        finish();
    }
}
