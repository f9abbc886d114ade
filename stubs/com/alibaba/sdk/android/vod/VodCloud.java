/*
 * Stand-in for Aliyun VOD's cloud side (a video cloud that can't be had): issues short-lived STS
 * credentials, as the app's server asks the cloud to do; keeps uploaded videos as files in a local
 * folder under an id; resolves an id back to its file for a player holding valid credentials.
 * Kept in this process.
 */
package com.alibaba.sdk.android.vod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class VodCloud {
    /** How long issued credentials stay valid. */
    public static final long STS_MILLIS = 60 * 60 * 1000L;

    private static final Map<String, String[]> stsByKeyId = new HashMap<>();
    private static final Map<String, File> videos = new HashMap<>();
    private static File folder;

    /** New credentials: AccessKeyId, AccessKeySecret, SecurityToken and Expiration (UTC, ISO 8601). */
    public static synchronized Map<String, String> issueSts() {
        long expires = System.currentTimeMillis() + STS_MILLIS;
        String id = "STS." + random();
        String secret = random();
        String token = random() + random();
        stsByKeyId.put(id, new String[]{secret, token, String.valueOf(expires)});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> sts = new LinkedHashMap<>();
        sts.put("AccessKeyId", id);
        sts.put("AccessKeySecret", secret);
        sts.put("SecurityToken", token);
        sts.put("Expiration", iso.format(new Date(expires)));
        return sts;
    }

    /** True for credentials issued here and not yet expired. */
    public static synchronized boolean valid(String akId, String akSecret, String token) {
        String[] sts = akId == null ? null : stsByKeyId.get(akId);
        return sts != null && sts[0].equals(akSecret) && sts[1].equals(token)
                && Long.parseLong(sts[2]) > System.currentTimeMillis();
    }

    /** Copies the video file into the cloud's folder and returns its new video id. */
    public static synchronized String store(String path) throws IOException {
        if (folder == null) {
            folder = Files.createTempDirectory("vod").toFile();
        }
        String vid = random();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(folder, vid + (dot >= 0 ? name.substring(dot) : ""));
        Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        videos.put(vid, copy);
        return vid;
    }

    /** The stored file of that video id, or null when the id is unknown or the credentials are not valid. */
    public static synchronized File play(String vid, String akId, String akSecret, String token) {
        return valid(akId, akSecret, token) ? videos.get(vid) : null;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
