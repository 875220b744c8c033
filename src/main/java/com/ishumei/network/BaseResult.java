/*
 * Holds the three values read from a server JSON reply (a numeric code, a detail object and a
 * request id), which subclass constructors fill in through the public fields; only the detail has
 * a public getter.
 */
package com.ishumei.network;

import org.json.JSONObject;

/**
 * 基类，提供一些常用获取方法
 */
@SuppressWarnings("unused")
public class BaseResult {

    private static int CODE_UNKNOWN = -1;
    private static int CODE_ERROR = 1100;
    private static int CODE_NO_DATA= 1902;
    private static int CODE_EXPIRED = 1903;

    private static String KEY_CODE = "code";
    private static String KEY_DETAIL = "detail";
    private static String KEY_REQUEST_ID = "requestId";

    public int code;
    public JSONObject detail;
    public String requestId;

    private String getRequestId() {
        return requestId;
    }

    private int getCode() {
        return code;
    }

    public JSONObject getDetail() {
        return detail;
    }

}
