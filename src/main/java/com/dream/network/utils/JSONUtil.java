/*
 * Converts between JSON text and objects using one Gson instance shared through a public static
 * field. Failure results differ by method: the String object parser falls back to a new
 * no-argument instance of the target class, the JsonElement variant returns null, and the array
 * variant returns an empty list.
 */
package com.dream.network.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON 与 对象类型转化
 */
public class JSONUtil {
    public static Gson gson = new Gson();

    /**
     * 对象转换
     */
    public static <T> T fromJson(Class<T> t, String json) throws IllegalAccessException, InstantiationException {
        T result;
        try {
            result = gson.fromJson(json, t);
        } catch (Exception e) {
            Log.e("Gson", "fromJson:json串转对象出错: " + e.getLocalizedMessage());
            e.printStackTrace();
            // A class with no accessible no-argument constructor makes this reflective call throw
            // one of the declared exceptions to the caller.
            result = t.newInstance();
        }

        return result;
    }

    public static <T> T fromJson(Class<T> t, JsonElement json) {
        T result = null;
        try {
            // A null json throws inside the try when toString is called, so the result stays null.
            result = gson.fromJson(json.toString(), t);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 对象数组转换
     */
    public static <T> List<T> fromJsonArray(Class<T[]> t, String json) {
        List<T> result;
        try {
            T[] ds = gson.fromJson(json, t);
            // Copying into an ArrayList gives a resizable list rather than the fixed-size view
            // from Arrays.asList.
            result = new ArrayList<>(Arrays.asList(ds));
        } catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * json转换
     */
    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }
}
