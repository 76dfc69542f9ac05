/*
 * Request and response interceptor. Before a request runs, it encodes the params, merges the
 * generated header map into the request headers, and adjusts the user agent and the flag headers
 * (is-em, young, oaid). After the request runs, a failed result of a flagged request gets an empty
 * JSON object as its error message. For URLs NetworkTypeUtil classifies as app-logic or net-bank,
 * it shows the server message as a toast for non-zero codes. The two phases communicate through
 * the rn_request flag, which beforeExecute moves from headers into extras and afterExecute reads.
 */
package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.EmStatus;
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

@Deprecated
public class V2Interceptor extends BaseInterceptor {

    private Context context;
    /**
     * The client marker is appended to the user agent only when this switch and the params' own
     * isAppendUserAgent are both true.
     */
    private boolean appendUserAgent;
    public static final int ERROR_CODE_B = 11001103;
    public static final int ERROR_CODE_C = 13102401;
    public static final int ERROR_CODE_D = 11001304;
    public static final int ERROR_CODE_E = 11005010;
    public static final int MAX_NEW_ERROR_CODE = 11000110;
    private static final String V2_INTERCEPTOR_NAME = "V2Interceptor";
    private static final String RN_REQUEST_KEY = "rn_request";

    public V2Interceptor(Context context, boolean appendUserAgent) {
        this.context = context;
        this.appendUserAgent = appendUserAgent;
    }

    @Override
    public InterceptorRequest beforeExecute(InterceptorRequest request) {
        try {
            if (request == null || request.url == null || request.params == null) {
                return super.beforeExecute(request);
            }
            // Encoding runs first, so the instanceof checks below see whatever HttpParamsEncoder
            // returns.
            request.params = HttpParamsEncoder.encode(request.url, request.params);
            if (appendUserAgent && request.params instanceof ProtocolParams) {
                ProtocolParams protocolParams = (ProtocolParams) request.params;
                // The contains check stops the marker being appended twice when a params object is
                // reused. For example, ua "Mozilla/5.0" becomes "Mozilla/5.0" followed by the
                // marker, "/2.0.0" and the channel in parentheses.
                if (protocolParams.isAppendUserAgent() && !StringUtils.isEmpty(protocolParams.getUa()) && !protocolParams.getUa().contains("ExampleClient")) {
                    StringBuilder sb = new StringBuilder(protocolParams.getUa());
                    sb.append(" ExampleClient/2.0.0 (")
                            .append(ChannelUtil.getChannel(context))
                            .append(")");
                    protocolParams.setUa(sb.toString());
                }
            }

            Map<String, String> headers = null;
            if (request.params instanceof ProtocolParams) {
                // For ProtocolParams, the existing map is taken without calling fill here, so it
                // holds what the last fill or setter left. The ua change above reaches the map
                // only at a later fill. Other params produce a map through generate.
                headers = ((ProtocolParams) request.params).getMap();
            } else {
                headers = request.params.generate();
            }
            // The default user agent is only a fallback, and an existing User-Agent is kept. For
            // ProtocolParams it lands in the shared map and persists on that object.
            if (!headers.containsKey(HeaderKeys.USER_AGENT)) {
                headers.put(HeaderKeys.USER_AGENT, HeaderKeys.DEFAULT_USER_AGENT);
            }
            // Same marker rule as above, applied to the User-Agent header. It is swapped by remove
            // and then put.
            if (appendUserAgent && !StringUtils.isNull(headers.get(HeaderKeys.USER_AGENT)) && request.params instanceof ProtocolParams && ((ProtocolParams) request.params).isAppendUserAgent() && !headers.get(HeaderKeys.USER_AGENT).contains("ExampleClient")) {
                StringBuilder sb = new StringBuilder(headers.get(HeaderKeys.USER_AGENT));
                sb.append(" ExampleClient/2.0.0 (")
                        .append(ChannelUtil.getChannel(context))
                        .append(")");

                headers.remove(HeaderKeys.USER_AGENT);
                headers.put(HeaderKeys.USER_AGENT, sb.toString());
            }
            EmStatus emStatus = ClientStatusManager.getInstance().getEmStatus(context);
            // is-em is added only while the status is enabled. It is never overwritten or removed
            // here.
            if(emStatus != null && emStatus.isEnabled()){
                if(!headers.containsKey("is-em")){
                    headers.put("is-em",emStatus.getValue());
                }
            }
            // putAll lets generated values win on key clashes. Otherwise the generated map itself
            // becomes the headers, so the edits below to request.headers also change a
            // ProtocolParams map.
            if (request.headers != null) {
                request.headers.putAll(headers);
            } else {
                request.headers = headers;
            }
            // Request params go into the query string only when requestParams asks for it, and
            // they are copied into a new HashMap first.
            if (request.requestParams != null && request.requestParams.isAppendToUrl()) {
                Map<String, String> map = new HashMap<String, String>();
                map.putAll(request.requestParams.getParams());
                request.url = UrlEncoder.appendParams(request.url, map, "UTF-8");
            }
            //标记rn请求，处理空数据的特殊情况
            if (request.headers != null && request.headers.containsKey(RN_REQUEST_KEY) && request.headers.get(RN_REQUEST_KEY).equalsIgnoreCase("true")) {
                // The flag moves from headers to extras so it is not sent, and afterExecute reads
                // it from extras.
                request.headers.remove(RN_REQUEST_KEY);
                request.extras.put(RN_REQUEST_KEY, true);
            }

            //添加年轻模式的标记，如果是年轻模式，就young = 1，否则删除young字段
            if (FrameworkProxy.getInstance().isYoungMode()) {
                if(!request.headers.containsKey("young"))
                    request.headers.put("young", "1");
            } else {
                if (request.headers.containsKey("young"))
                    request.headers.remove("young");
            }

            String oaid = FrameworkProxy.getInstance().getOaid();
            // oaid mirrors the current global value: an existing header is kept rather than
            // updated, and an empty value removes it.
            if (!TextUtils.isEmpty(oaid)){
                if(!request.headers.containsKey(ProtocolParams.KEY_OAID))
                    request.headers.put(ProtocolParams.KEY_OAID, oaid);
            } else {
                if (request.headers.containsKey(ProtocolParams.KEY_OAID))
                    request.headers.remove(ProtocolParams.KEY_OAID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.beforeExecute(request);
    }

    @Override
    public HttpResult afterExecute(InterceptorRequest interceptorRequest,
                        HttpResult httpResult) {

        try {
            // Flagged requests that failed get "{}" as their error message and return early,
            // skipping the status check below.
            if (!httpResult.isSuccess() && interceptorRequest.extras != null && interceptorRequest.extras.containsKey(RN_REQUEST_KEY)) {
                if ((Boolean) interceptorRequest.extras.get(RN_REQUEST_KEY)) {
                    JSONObject json = new JSONObject();
                    httpResult.setErrorMsg(json.toString());
                    return httpResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only non-null results of requests with a URL are inspected, and only when HttpConfigUtil
        // says the request needs its status checked.
        if (interceptorRequest != null && !StringUtils.isNull(interceptorRequest.url)
                && httpResult != null && httpResult.getResult() != null) {
            boolean needCheckResponseStatus = HttpConfigUtil.needCheckResponseStatus(interceptorRequest);
            if (!needCheckResponseStatus) {
                return httpResult;
            }
            boolean applogic_network = NetworkTypeUtil.isAppLogicUrl(interceptorRequest.url);
            boolean netbank_network = NetworkTypeUtil.isNetBankUrl(interceptorRequest.url);
            // The body is parsed only if it starts like a JSON object, and optInt treats a missing
            // code as 0. For example, {"code":0} or an empty message returns unchanged.
            // {"code":5,"message":"x"} on a URL and code that are not ignored shows "x" as a
            // toast. The result itself is never changed here.
            if ((applogic_network || netbank_network)
                    && httpResult.getResult().toString().startsWith("{")) {
                try {
                    JSONObject jsonbean = null;
                    jsonbean = new JSONObject(httpResult.getResult().toString());
                    int code = jsonbean.optInt("code");
                    String message = jsonbean.optString("message");
                    if (HttpConfigUtil.isIgnoredUrl(interceptorRequest.url) || code == 0
                            || StringUtils.isNull(message))
                        return httpResult;
                    if(HttpConfigUtil.isIgnoredCode(code)){
                        return httpResult;
                    }
                    FrameworkProxy.getInstance().showToastAction(context, message);
                } catch (Exception e) {
                    // A body that fails to parse is logged, and the original result is returned.
                    e.printStackTrace();
                }
            }

        }
        return httpResult;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return V2_INTERCEPTOR_NAME;
    }

}
