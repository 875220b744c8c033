/*
 * Turns a device reply into a DeviceResult and succeeds only when a non-empty deviceId comes back.
 * Otherwise it reports the server code as the error code.
 */
package com.ishumei.network;

import android.text.TextUtils;

import com.ishumei.util.retry.NetworkResponse;
import com.ishumei.util.retry.RequestError;
import com.ishumei.util.retry.Response;

import org.json.JSONObject;

public class DeviceRequest extends BaseRequest<DeviceResult> {

    public DeviceRequest(String url, String body, Response.Listener<DeviceResult> listener, Response.ErrorListener errorListener) {
        super(1, url, body, null, listener, errorListener);
    }

    @Override
    public final Response<DeviceResult> parseNetworkResponse(NetworkResponse response) {
        DeviceResult result;
        // Any exception, such as a body that is not valid JSON, becomes error code -3.
        try {
            String data = new String(response.data);
            JSONObject json = new JSONObject(data);

            // A missing code yields -1. Example: {"code":1902} gives an empty deviceId, so the
            // result is an error with code 1902.
            int code = json.optInt("code", -1);
            // 解析是否获取到了合法的DeviceID
            result = new DeviceResult(
                    code,
                    json.optString("requestId"),
                    json.optString("deviceId"),
                    json.optJSONObject("detail")
            );
            if (!TextUtils.isEmpty(result.getDeviceId())) {
                return Response.success(result);
            }
            // For this code only, the cachedDeviceId field inherited from BaseRequest is cleared
            // before the error is returned.
            if (code == 1902) {
                // 错误码为1902时清除缓存
                cachedDeviceId = null;
            }

            // return error
            return Response.error(new RequestError(code));
        } catch (Exception e) {
            return Response.error(new RequestError(-3));
        }
    }
}
