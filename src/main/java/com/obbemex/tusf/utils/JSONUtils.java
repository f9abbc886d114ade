/*
 * Turns JSON text or org.json objects into beans through one Gson instance that is built once and
 * shared. Two custom deserializers let a bean field typed JSONObject or JSONArray hold that part
 * of the JSON as an org.json object. The JSONObject overload and jsonArrayToListBean both go
 * through the string overload, so a parse error ends as a logged null rather than a thrown
 * exception.
 */
package com.obbemex.tusf.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转对象：字段名即 JSON 的键；org.json 类型的字段保留原 JSON
 */
public class JSONUtils {
    private static final String TAG = "JSONUtils";

    /**
     * Static and final, so its type adapters are registered once and every call reuses them.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    try {
                        // Gson's tree is printed back to text and parsed by org.json; a value of
                        // the other shape, such as an array in a JSONObject field, becomes null
                        // instead of an error.
                        return json.isJsonObject() ? new JSONObject(json.toString()) : null;
                    } catch (JSONException e) {
                        // Wrapped so the failure surfaces through Gson and is caught in
                        // jsonObjectToBean.
                        throw new JsonParseException(e);
                    }
                }
            })
            .registerTypeAdapter(JSONArray.class, new JsonDeserializer<JSONArray>() {
                @Override
                public JSONArray deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    try {
                        return json.isJsonArray() ? new JSONArray(json.toString()) : null;
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            })
            .create();

    /**
     * 解析失败时返回 null
     */
    public static <T> T jsonObjectToBean(Class<T> cls, String json) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(TAG, "jsonObjectToBean: " + e.getMessage());
            return null;
        }
    }

    public static <T> T jsonObjectToBean(Class<T> cls, JSONObject json) {
        return json == null ? null : jsonObjectToBean(cls, json.toString());
    }

    /**
     * 返回可修改的列表；数组为 null 时为空列表
     */
    public static <T> List<T> jsonArrayToListBean(Class<T> cls, JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and these, like
                // failed parses, are skipped; for example [{...}, 5, {...}] yields a list of two
                // beans.
                T bean = jsonObjectToBean(cls, array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 键不存在时返回空串
     */
    public static String getJSONString(JSONObject json, String key) {
        // A null object also gives "", and a value of another type comes back as text, for example
        // 5 as "5".
        return json == null ? "" : json.optString(key);
    }
}
