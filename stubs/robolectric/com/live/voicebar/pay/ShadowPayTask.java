// Stand-in for Alipay's PayTask, whose payment screens can't run under Robolectric: a payment answers unpaid.
package com.live.voicebar.pay;

import android.app.Activity;
import com.alipay.sdk.app.PayTask;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Robolectric shadow of PayTask: payV2 answers the result status "6001" (the payer left
 * without paying), so every payment stays unpaid. Only a test's own call to
 * {@link #setNextResultStatus} makes the next payment answer another status (e.g. "9000", paid).
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    private static final String UNPAID = "6001";
    private static String nextResultStatus = UNPAID;

    /** For tests: the status the next payment answers; later ones answer unpaid again. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    @Implementation
    protected void __constructor__(Activity activity) {
    }

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (ShadowPayTask.class) {
            status = nextResultStatus;
            nextResultStatus = UNPAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
