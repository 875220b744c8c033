/*
 * Turns a configuration reply into a ConfigResult, and treats it as a success only when the body
 * is a JSON object whose detail object has a data key.
 */
package com.ishumei.network;

import com.ishumei.util.retry.NetworkResponse;
import com.ishumei.util.retry.RequestError;
import com.ishumei.util.retry.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends BaseRequest<ConfigResult> {

    public ConfigRequest(String url, String body, Response.Listener<ConfigResult> listener, Response.ErrorListener errorListener) {
        super(1, url, body, null, listener, errorListener);
    }

    @Override
    public final Response<ConfigResult> parseNetworkResponse(NetworkResponse response) {
        ConfigResult result;
        // The body bytes are decoded with the platform default charset.
        String data = new String(response.data);
        try {
            JSONObject json = new JSONObject(data);
            JSONObject detail = json.optJSONObject("detail");
            // 判断是否获取到配置内容，真正的改变还是Data有内容即可
            if (detail != null) {
                if (detail.has("data")) {
                    // A missing code becomes -1 and a missing requestId becomes an empty string;
                    // the whole detail object is kept, not just its data entry.
                    result = new ConfigResult(
                            json.optInt("code", -1),
                            json.optString("requestId", ""),
                            detail
                    );
                    return Response.success(result);
                }
            }
        } catch (JSONException e) {
        }
        // return error
        return Response.error(new RequestError("no conf data", -4));
    }
}
