/*
 * Keeps the signed-in user as JSON, plus other string settings, in a private SharedPreferences
 * file reached through the App instance, so App.onCreate must have run first. Login state is
 * whether user JSON is stored; clearUser also resets NotifyCenter.isLogin. The chosen city's
 * location is stored as "lat,lng" text.
 */
package com.obbemex.tusf.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.dream.network.utils.JSONUtil;
import com.obbemex.tusf.App;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.utils.JSONUtils;

/**
 * 本地保存的登录用户与配置
 */
public class NetBarConfig {
    private static final String PREFS = "net_bar_config";
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs() {
        return App.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 未登录时为 null
     */
    public static User getUser() {
        String json = prefs().getString(KEY_USER, null);
        // The stored JSON is parsed again on every call, so changes to the returned object are not
        // saved until setUser is called.
        return json == null ? null : JSONUtils.jsonObjectToBean(User.class, json);
    }

    public static void setUser(User user) {
        // Passing null to putString removes the key, which is how clearUser logs out.
        putString(KEY_USER, user == null ? null : JSONUtil.toJson(user));
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /**
     * 退出登录
     */
    public static void clearUser() {
        setUser(null);
        NotifyCenter.isLogin = false;
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the next read in this process already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * 所选城市地点的经纬度，存为 "纬度,经度"
     */
    public static void setLatLng(LatLng latLng) {
        // Latitude 30.5 and longitude 114.3 are stored as "30.5,114.3".
        putString("latlng", latLng.latitude + "," + latLng.longitude);
    }

    public static LatLng getLatLng() {
        // Index 0 is latitude and index 1 is longitude; setLatLng must have run, since getString
        // returns null for a missing key.
        String[] latLng = getString("latlng").split(",");
        return new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }
}
