/*
 * Built by ConfigRequest from a reply whose detail contains data. It stores the three values in
 * the inherited public fields and makes getDetail public and final.
 */
package com.ishumei.network;

import org.json.JSONObject;

/**
 * 配置请求的响应
 */
@SuppressWarnings("all")
public final class ConfigResult extends BaseResult {
    private static String KEY_DATA = "data";

    public ConfigResult(int code, String requestId, JSONObject detail) {
        this.code = code;
        this.requestId = requestId;
        this.detail = detail;
    }

    @Override
    public final JSONObject getDetail() {
        return detail;
    }
}
