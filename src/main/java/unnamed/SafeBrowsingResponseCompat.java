/*
 * Wraps a safe-browsing response that arrives either as a platform SafeBrowsingResponse or as a
 * WebView support-library invocation handler. It converts to the other form on first demand and
 * caches the result in the public field. backToSafety picks the route by feature support: the
 * framework call when the platform has it, else the support-library interface, else an
 * unsupported-operation exception.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

public class SafeBrowsingResponseCompat extends ResponseCompatBase {
    // 构造时只设置以下两个成员变量中的一个，另一个在需要时懒加载生成。
    /**
     * 通过 support_lib_boundary 接口访问的响应对象。
     */
    public SafeBrowsingResponseBoundaryInterface supportResponse;

    /**
     * 框架提供的响应对象。
     */
    public SafeBrowsingResponse frameworkResponse;

    /**
     * 框架版本
     * @param response: 所需响应
     */
    public SafeBrowsingResponseCompat(SafeBrowsingResponse response) {
        frameworkResponse = response;
    }

    /**
     * 支持版本
     * @param response: 所需响应
     */
    public SafeBrowsingResponseCompat(InvocationHandler response) {
        supportResponse = BoundaryReflection
                .castToSupportClass(SafeBrowsingResponseBoundaryInterface.class, response);
    }

    /**
     * 返回 support_lib_boundary 响应对象，必要时从框架响应创建。
     */
    public final SafeBrowsingResponseBoundaryInterface getSupportResponse() {
        // Converted from the framework response on first call and cached, so later calls return
        // the same object.
        if (supportResponse == null) {
            supportResponse = BoundaryReflection
                    .castToSupportClass(SafeBrowsingResponseBoundaryInterface.class,
                            WebkitGlue.getInstance().toInvocationHandler(frameworkResponse));
        }
        return supportResponse;
    }

    /**
     * 返回框架响应对象，必要时从支持版本的调用处理器创建。
     */
    public final SafeBrowsingResponse getFrameworkResponse() {
        if (frameworkResponse == null) {
            // The support object is a proxy, so its invocation handler is unwrapped and turned
            // back into a platform response, then cached.
            frameworkResponse =
                    WebkitGlue.getInstance().toFrameworkResponse(Proxy.getInvocationHandler(supportResponse));
        }
        return frameworkResponse;
    }

    @Override
    public void backToSafety(final boolean showWarning) {
        final ApiFeature.Versioned feature = WebViewFeatureRegistry.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY;
        // Framework support is checked first, so the support-library path is used only when the
        // platform lacks the feature.
        if (feature.isSupportedByFramework()) {
            FrameworkSafeBrowsing.backToSafety(getFrameworkResponse(), showWarning);
        } else if (feature.isSupportedByWebView()) {
            getSupportResponse().backToSafety(showWarning);
        } else {
            throw WebViewFeatureRegistry.unsupportedOperationException();
        }
    }
}
