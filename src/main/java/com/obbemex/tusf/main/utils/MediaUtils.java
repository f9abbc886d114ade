/*
 * Records microphone audio into the file targetDir/targetName, using at most one MediaRecorder at
 * a time. setTargetDir and setTargetName must be called before record() or getTargetFilePath().
 * record() first discards any recording in progress. stopRecordSave then ends a recording and
 * keeps the file, while stopRecordUnSave ends it and deletes the file.
 */
package com.obbemex.tusf.main.utils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音：按住说话时录到 targetDir/targetName（AAC，MPEG-4 容器），松开时保存或丢弃。
 */
public class MediaUtils {
    private static final String TAG = "MediaUtils";
    /** 录音类型：0 为音频 */
    public static final int MEDIA_AUDIO = 0;

    private Activity activity;
    private int recorderType = MEDIA_AUDIO;
    private File targetDir;
    private String targetName;
    /**
     * Non-null only while a recording is active; stop() treats null as nothing to stop.
     */
    private MediaRecorder mediaRecorder;

    public MediaUtils(Activity activity) {
        this.activity = activity;
    }

    public void setRecorderType(int type) {
        this.recorderType = type;
    }

    public void setTargetDir(File file) {
        this.targetDir = file;
    }

    public void setTargetName(String name) {
        this.targetName = name;
    }

    /**
     * Built fresh from the current dir and name, so changing either during a recording makes
     * stopRecordUnSave delete a different file.
     */
    public String getTargetFilePath() {
        return new File(targetDir, targetName).getAbsolutePath();
    }

    public void record() {
        // An unfinished earlier recording is stopped and its file deleted. With an unchanged name,
        // that is the file about to be written again.
        if (mediaRecorder != null) {
            stopRecordUnSave();
        }
        targetDir.mkdirs();
        mediaRecorder = new MediaRecorder();
        // Source, format, encoder and output file must be set in this order before prepare();
        // MediaRecorder throws IllegalStateException otherwise.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(getTargetFilePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record: " + e);
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** 停止录音并保留文件 */
    public void stopRecordSave() {
        stop();
    }

    /** 停止录音并删除文件；没有在录时什么也不做 */
    public void stopRecordUnSave() {
        if (stop()) {
            new File(getTargetFilePath()).delete();
        }
    }

    private boolean stop() {
        if (mediaRecorder == null) {
            return false;
        }
        try {
            // stop() throws RuntimeException when no valid data was captured, e.g. when it comes
            // right after start. The recorder is released anyway and true is still returned.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop: " + e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        return true;
    }
}
