/*
 * Adjusts outgoing requests and inspects their responses in a BaseInterceptor chain. beforeExecute
 * encodes the request's protocol object and collects its headers. It tags the user agent and
 * merges the headers plus is-em, young and oaid values into protocolParams. It also moves an
 * rn_request header into extras. afterExecute reads that extras flag to return failed RN requests
 * early; otherwise it parses a JSON body and shows its message as a toast when the code is
 * non-zero and not silent. The Context and appendUserAgent flag given to the constructor are
 * shared by both steps.
 */
package com.oblatia.framework.ui.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.status.ClientStatusManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.NetworkTypeUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.volley.HeaderKeys;
import com.oblatia.sdk.common.http.volley.toolbox.UrlEncoder;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class V2Interceptor extends BaseInterceptor {

    public static final int CODE_ONE = 11000110;
    public static final int CODE_TWO = 11001103;
    public static final int CODE_THREE = 13102401;
    public static final int CODE_FOUR = 11001304;
    public static final int CODE_FIVE = 11005010;

    private static final String TAG = "V2Interceptor";
    private static final String RN_REQUEST_KEY = "rn_request";

    private Context context;
    /**
     * Gates both user agent suffix steps in beforeExecute; when false, neither the ua field nor
     * the User-Agent header is extended.
     */
    private boolean appendUserAgent;

    public V2Interceptor(Context context, boolean appendUserAgent) {
        this.context = context;
        this.appendUserAgent = appendUserAgent;
    }

    @Override
    public InterceptorRequest beforeExecute(InterceptorRequest request) {
        try {
            // A request without a url or protocol passes to the base class unchanged.
            if (request == null || request.url == null
                    || request.httpProtocol == null) {
                return super.beforeExecute(request);
            }
            // Encoding runs first so every later step reads the encoded protocol object rather
            // than the caller's.
            request.httpProtocol = HttpParamsEncoder.encode(request.url, request.httpProtocol);
            if (appendUserAgent && request.httpProtocol instanceof ProtocolParams) {
                ProtocolParams protocolParams = (ProtocolParams) request.httpProtocol;
                // The contains check keeps the suffix from stacking: a ua of "Foo/1.0" becomes
                // "Foo/1.0 AppClient/2.0.0 (<channel>)", and a second pass leaves it as it is.
                if (protocolParams.isAppendUserAgent() && !StringUtils.isBlank(protocolParams.getUa()) && !protocolParams.getUa().contains("AppClient")) {
                    protocolParams.setUa(protocolParams.getUa() + " AppClient/2.0.0 (" + ChannelUtil.getChannel(context) + ")");
                }
            }
            Map<String, String> headers = null;
            if (request.httpProtocol instanceof ProtocolParams) {
                headers = ((ProtocolParams) request.httpProtocol).getMap();
            } else {
                headers = request.httpProtocol.generate();
            }
            // A missing User-Agent gets the library default, so the append step below has a value
            // to extend.
            if (!headers.containsKey(HeaderKeys.USER_AGENT)) {
                headers.put(HeaderKeys.USER_AGENT, HeaderKeys.DEFAULT_USER_AGENT);
            }
            // Same suffix rule as above, now applied to the header map; it applies only to
            // ProtocolParams that ask for it.
            if (appendUserAgent && !StringUtils.isEmpty(headers.get(HeaderKeys.USER_AGENT)) && request.httpProtocol instanceof ProtocolParams && ((ProtocolParams) request.httpProtocol).isAppendUserAgent() && !headers.get(HeaderKeys.USER_AGENT).contains("AppClient")) {
                String userAgent = headers.get(HeaderKeys.USER_AGENT);
                userAgent = userAgent + " AppClient/2.0.0 (" + ChannelUtil.getChannel(context) + ")";
                headers.remove(HeaderKeys.USER_AGENT);
                headers.put(HeaderKeys.USER_AGENT, userAgent);
            }
            EmStatus<String> status = ClientStatusManager.getInstance().getStatus(context);
            // An is-em value already in the headers wins over the client status.
            if (status != null && status.isEnabled() && !headers.containsKey("is-em")) {
                headers.put("is-em", status.getValue());
            }

            // Existing protocolParams keep their keys but are overwritten by header keys of the
            // same name; when none exist, the headers map itself is assigned. Either way
            // protocolParams is non-null after this, which the young and oaid steps below rely on
            // without checking.
            if (request.protocolParams != null) {
                request.protocolParams.putAll(headers);
            } else {
                request.protocolParams = headers;
            }

            // Params are copied into a fresh HashMap, then URL-encoded with UTF-8 onto the url.
            if (request.params != null && request.params.isAppendToUrl()) {
                Map<String, String> params = new HashMap<>();
                params.putAll(request.params.getParamsMap());
                request.url = UrlEncoder.appendParams(request.url, params, "UTF-8");
            }

            // 将rn_request标记从请求头移到附加参数中
            if (request.protocolParams != null && request.protocolParams.containsKey(RN_REQUEST_KEY) && "true".equalsIgnoreCase(request.protocolParams.get(RN_REQUEST_KEY))) {
                // Only a value equal to "true", ignoring case, is moved; any other value stays as
                // a header. The Boolean flag is what afterExecute checks.
                request.protocolParams.remove(RN_REQUEST_KEY);
                if (request.extras == null) {
                    request.extras = new HashMap<>();
                }
                request.extras.put(RN_REQUEST_KEY, true);
            }

            // 处理青少年模式下，请求往服务端传young参数逻辑
            if (FrameworkProxy.getInstance().isYoungMode()) {
                // 青少年模式，自动在请求中加上young:1参数
                if (!request.protocolParams.containsKey("young")) {
                    request.protocolParams.put("young", "1");
                }
            } else {
                // 非青少年模式，如果之前已经加了young:1参数，自动将其去掉
                if (request.protocolParams.containsKey("young")) {
                    request.protocolParams.remove("young");
                }
            }

            // 处理oaid的逻辑
            String oaid = FrameworkProxy.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                if (!request.protocolParams.containsKey("oaid")) {
                    // An oaid already present is kept, while an empty provider value removes it.
                    request.protocolParams.put("oaid", oaid);
                }
            } else {
                if (request.protocolParams.containsKey("oaid")) {
                    request.protocolParams.remove("oaid");
                }
            }


        } catch (Exception e) {
            // Failures are swallowed, and the request goes on with whatever changes were made
            // before the exception.
            e.printStackTrace();
        }
        return super.beforeExecute(request);
    }

    @Override
    public HttpResult afterExecute(InterceptorRequest request, HttpResult bResult) {
        try {
            // Failed requests flagged as rn_request in beforeExecute get their error message set
            // here and return before the toast logic below.
            if (!bResult.isSuccess() && request.extras != null && request.extras.containsKey(RN_REQUEST_KEY) && (Boolean) request.extras.get(RN_REQUEST_KEY)) {
                JSONObject jsonObject = new JSONObject();

                bResult.setErrorMsg(jsonObject.toString());
                return bResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing request, url, result or body leaves nothing to inspect.
        if (request == null || StringUtils.isEmpty(request.url) || bResult == null || bResult.getResult() == null) {
            return bResult;
        }
        boolean should = HttpConfigUtil.shouldHandle(request);
        if (!should) {
            return bResult;
        }
        // Only URLs that NetworkTypeUtil reports as isWifi or isMobile go on to the toast check.
        boolean isWifi = NetworkTypeUtil.isWifi(request.url);
        boolean isMobile = NetworkTypeUtil.isMobile(request.url);
        if (!isWifi && !isMobile) {
            return bResult;
        }
        // Bodies that do not start with a brace are not JSON objects, so they skip parsing.
        if (!bResult.getResult().toString().startsWith("{")) {
            return bResult;
        }

        JSONObject jo = null;
        try {
            jo = new JSONObject(bResult.getResult().toString());
            // optInt and optString fall back to 0 and an empty string, so a body without a code or
            // message is returned at the next check. For example, {"code":0,"message":"ok"}
            // returns unchanged, while a non-zero code with a message continues.
            int code = jo.optInt("code");
            String msg = jo.optString("message");

            if (HttpConfigUtil.isSkipUrl(request.url) || code == 0 || StringUtils.isEmpty(msg)) {
                return bResult;
            }

            // Codes listed as silent still pass through; only the toast is suppressed.
            if (!HttpConfigUtil.isSilentErrorCode(code)) {
                FrameworkProxy.getInstance().showToastAction(context, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result object is returned as given on every path past the RN check, so this part
        // only decides whether to show a toast.
        return bResult;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
