/*
 * Stand-in for the Aliyun VOD cloud (a video cloud that can't be had): the store the upload client
 * copies into and a player reads from. Each upload gets a video id; its files are <id>.mp4 and <id>.jpg
 * in one local folder, and the cover is served over HTTP at address + <id>.jpg (the stub server sets
 * the address when it starts and serves that folder under /vod/).
 */
package com.alibaba.sdk.android.vod.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class VodCloud {
    public static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "vod-cloud");
    public static String address = "";

    /** Copies the video and its cover into the store and returns the new video id. */
    static String put(String videoPath, String imagePath) throws IOException {
        String videoId = UUID.randomUUID().toString().replace("-", "");
        FOLDER.mkdirs();
        copy(new File(videoPath), videoFile(videoId));
        copy(new File(imagePath), coverFile(videoId));
        return videoId;
    }

    public static File videoFile(String videoId) {
        return new File(FOLDER, videoId + ".mp4");
    }

    public static File coverFile(String videoId) {
        return new File(FOLDER, videoId + ".jpg");
    }

    public static String coverUrl(String videoId) {
        return address + videoId + ".jpg";
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
