/*
 * Bean for the server envelope. fastjson fills code and msg; result is skipped by fastjson through
 * the setter annotation and filled by JSONUtils. Callers test code against "0" before reading
 * result.
 */
package com.obbemex.tusf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

/**
 * 接口返回：{code, msg, result}，code 为 "0" 表示成功
 */
public class ResponseResult {
    private String code;
    private String msg;
    /**
     * An org.json object, so callers read it with getJSONObject and handle JSONException.
     */
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    /**
     * fastjson 不解析 result，只有 JSONUtils 解析它
     */
    @JSONField(deserialize = false)
    public void setResult(JSONObject result) {
        this.result = result;
    }
}
