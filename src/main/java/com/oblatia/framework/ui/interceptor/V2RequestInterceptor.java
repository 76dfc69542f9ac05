/*
 * Adds default headers to outgoing requests and shows server error messages from responses,
 * through onRequest and onResponse callbacks. onRequest handles only URLs that FitParamsConfig
 * allows: it calls addDefaultHeaders unless the request skips defaults, then copies each top-level
 * key of a JSON body into the request params. addDefaultHeaders fills most headers only when they
 * are blank. It gets device info through an AspectJ aspect handed a DeviceInfoClosure that wraps
 * getDeviceInfo, plus a join point built from STATISTIC_JOIN_POINT, which the static initializer
 * creates at class load. onResponse parses JSON bodies with fastjson and toasts a non-zero,
 * non-silent message, using a synthetic InterceptorRequest from buildRequest for the
 * HttpConfigUtil checks.
 */
package com.oblatia.framework.ui.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.ClientIdProvider;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.status.ClientStatusManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.NetworkTypeUtil;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.mountain.CallbackConfig;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class V2RequestInterceptor implements CallbackConfig {
    private static final String HEADER_ACCEPT = "Accept";
    private static final String ACCEPT_ALL = "*/*";
    private static final String HEADER_CONNECTION = "Connection";
    private static final String CONNECTION_KEEP_ALIVE = "keep-alive";
    private static final String KEY_UA = "ua";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String KEY_VERSION = "version";
    private static final String KEY_V = "v";
    private static final String KEY_PLATFORM = "platform";
    private static final String PLATFORM_ANDROID = "android";
    private static final String KEY_CLIENT = "client";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_MYCLIENT = "myclient";
    private static final String KEY_BUNDLE_ID = "bundleid";
    private static final String KEY_STATINFO = "statinfo";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_EXP = "exp";
    private static final String KEY_ISOL = "isol";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String PREFIX_XDS = "XDS ";
    private static final String HEADER_AUTHORIZATION_VIRTUAL = "Authorization-Virtual";
    private static final String PREFIX_VDS = "VDS ";
    private static final String HEADER_CONTENT_SIGNATURE = "Content-Signature";
    private static final String KEY_MODE = "mode";

    private static final String KEY_SOURCE = "source";

    /**
     * Read once from DoorConfig in the constructor; when true, the user agent, version and
     * recommendation block in addDefaultHeaders also runs for the analytics host URL.
     */
    private boolean gaOptDisabled = false;

    /**
     * Never reassigned, so onRequest always calls addDefaultHeaders with client info appended to
     * built user agents.
     */
    private boolean appendClientInfo = true;

    public V2RequestInterceptor() {
        gaOptDisabled = DoorConfig.getStatus(AppContext.getContext(), "disableGaOpt");
    }


    @Override
    public HttpRequest onRequest(HttpRequest request) {
        try {

            String url = request.url().toString();
            boolean isAllowed = FitParamsConfig.getInstance().isAllowed(url);
            if (isAllowed) {
                // A request that skips default headers still gets its JSON body flattened below.
                if (!request.isSkipDefaultHeaders()) {
                    addDefaultHeaders(request, url, appendClientInfo);
                }

                // Each top-level key of the JSON body is added as a request param with its string
                // value; a parse failure is caught, and the request is returned with the params
                // added so far.
                if (request.hasJsonParams()) {
                    String json = request.getJsonParams();
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        request.addParam(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same request object is returned, changed in place.
        return request;
    }

    @Override
    public HttpResponse2 onResponse(HttpResponse2 response) {
        if (response == null) {
            return response;
        }

        try {
            String url = response.request().url().toString();
            // buildRequest only gives HttpConfigUtil.shouldHandle something to judge this response
            // by; a null result, from a null method, skips that check.
            BaseInterceptor.InterceptorRequest request = buildRequest(url, response.request().method());
            if (request != null && !HttpConfigUtil.shouldHandle(request)) {
                return response;
            }

            // Only URLs that NetworkTypeUtil reports as isWifi or isMobile can raise a toast.
            boolean isWifi = NetworkTypeUtil.isWifi(url);
            boolean isMobile = NetworkTypeUtil.isMobile(url);
            if (!isWifi && !isMobile) {
                return response;
            }
            if (response.bodyString() == null) {
                return response;
            }
            if (!response.bodyString().startsWith("{")) {
                return response;
            }

            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(response.bodyString());
            // A missing code or message defaults to 0 or empty, and either one ends processing at
            // the next check; a body of {"code":5,"message":"fail"} reaches the toast unless 5 is
            // a silent code.
            int code = 0;
            String msg = "";
            if (jo.containsKey("code")) {
                code = jo.getInteger("code");
            }
            if (jo.containsKey("message")) {
                msg = jo.getString("message");
            }

            if (HttpConfigUtil.isSkipUrl(request.url) || code == 0 || StringUtils.isEmpty(msg)) {
                return response;
            }

            if (!HttpConfigUtil.isSilentErrorCode(code)) {
                FrameworkProxy.getInstance().showToastAction(AppContext.getContext(), msg);
            }
        } catch (Exception e) {
            // Parse or lookup failures are swallowed and the response is returned untouched;
            // onResponse never alters the response itself.
            e.printStackTrace();
        }

        return response;
    }

    private BaseInterceptor.InterceptorRequest buildRequest(String url, String method) {
        if (url == null || method == null) {
            return null;
        }

        // Methods map to 0 through 7 in the order GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE,
        // PATCH. Matching is case-sensitive, and any other name falls back to 0, the same as GET.
        // For example, "PATCH" gives 7 and "patch" gives 0.
        int methodInt = 0;
        if (method.equals("GET")) {
            methodInt = 0;
        } else if (method.equals("POST")) {
            methodInt = 1;
        } else if (method.equals("PUT")) {
            methodInt = 2;
        } else if (method.equals("DELETE")) {
            methodInt = 3;
        } else if (method.equals("HEAD")) {
            methodInt = 4;
        } else if (method.equals("OPTIONS")) {
            methodInt = 5;
        } else if (method.equals("TRACE")) {
            methodInt = 6;
        } else if (method.equals("PATCH")) {
            methodInt = 7;
        }

        // Only the url and method are filled; the other two arguments are null.
        return new BaseInterceptor.InterceptorRequest(url, methodInt, null, null);
    }

    /**
     * 添加默认请求头
     *
     * @param request      请求对象
     * @param isAppendInfo 是否附加自身额外标识
     */
    public void addDefaultHeaders(HttpRequest request, String url, boolean isAppendInfo) {
        // Most defaults below are written only when the header is blank, so values set by the
        // caller win; exp, isol, recomm, open-person-ad, young and oaid are replaced instead.
        if (request == null) {
            return;
        }

        try {
            // 默认Accept
            if (StringUtils.isBlank(request.headers().get(HEADER_ACCEPT))) {
                request.addHeader(HEADER_ACCEPT, ACCEPT_ALL);
            }

            if (StringUtils.isBlank(request.headers().get(HEADER_CONNECTION))) {
                request.addHeader(HEADER_CONNECTION, CONNECTION_KEEP_ALIVE);
            }

            // 默认渠道
            if (StringUtils.isBlank(request.headers().get(KEY_MYCLIENT))) {
                // A null channel, like a null page source below, becomes an empty header value
                // rather than skipping the header.
                String channel = ChannelUtil.getChannel(AppContext.getContext());
                if (channel == null) {
                    channel = "";
                }
                request.addHeader(KEY_MYCLIENT, channel);
            }

            // 页面Source信息
            if (StringUtils.isBlank(request.headers().get(KEY_SOURCE))) {
                String sources = ChannelUtil.getPageNames();
                if (sources == null) {
                    sources = "";
                }
                request.addHeader(KEY_SOURCE, sources);
            }

            // 认证Token
            String realToken = FrameworkProxy.getInstance().getRealToken();
            // The real token wins: with token "abc" and no Authorization header, Authorization
            // becomes "XDS abc". The virtual branch runs when the real token is blank or
            // Authorization is already set. It then adds Authorization-Virtual with the VDS
            // prefix, but only if that header is blank too.
            if (!StringUtils.isBlank(realToken) && StringUtils.isBlank(request.headers().get(HEADER_AUTHORIZATION))) {
                request.addHeader(HEADER_AUTHORIZATION, PREFIX_XDS + realToken);
            } else {
                String virtualToken = FrameworkProxy.getInstance().getVirtualToken();
                if (!StringUtils.isBlank(virtualToken) && StringUtils.isBlank(request.headers().get(HEADER_AUTHORIZATION_VIRTUAL))) {
                    request.addHeader(HEADER_AUTHORIZATION_VIRTUAL, PREFIX_VDS + virtualToken);
                }
            }

            // Computed once here and reused for statinfo and the version block.
            boolean isWifi = NetworkTypeUtil.isWifi(url);
            boolean isMobile = NetworkTypeUtil.isMobile(url);

            // 设备统计信息，经AspectJ切面获取
            Context context = AppContext.getContext();
            // The aspect receives a closure whose run calls getDeviceInfo with this interceptor,
            // the context and a join point made from STATISTIC_JOIN_POINT; the string it returns
            // becomes the statinfo value.
            String deviceInfo = (String) AspectjUtil.aspectOf()
                    .handleGlobalGetDeviceInfo(new DeviceInfoClosure(
                            new Object[]{this, context, Factory.makeJP(STATISTIC_JOIN_POINT, this, null, context)}).linkClosureAndJoinPoint(4096));
            if (StringUtils.isNotBlank(deviceInfo) && StringUtils.isBlank(request.headers().get(KEY_STATINFO))) {
                // For isWifi or isMobile URLs, the info goes through stripStatisticInfo first;
                // other URLs get it whole.
                if (isWifi || isMobile) {
                    request.addHeader(KEY_STATINFO, ChannelUtil.stripStatisticInfo(deviceInfo));
                } else {
                    request.addHeader(KEY_STATINFO, deviceInfo);
                }
            }
            if (StringUtils.isBlank(request.headers().get(KEY_MODE))) {
                request.addHeader(KEY_MODE, String.valueOf(FrameworkProxy.getInstance().getMode()));
            }

            // && binds tighter than ||, so with gaOptDisabled false this block is skipped for a
            // null url or one containing the analytics host; with it true, the block always runs.
            if (gaOptDisabled || url != null && !url.contains("ga.analytics.example")) {
                // ua
                if (StringUtils.isBlank(request.headers().get(KEY_UA))) {
                    // Both ua and User-Agent follow one rule: a blank header gets buildUserAgent's
                    // value, and an existing one lacking "AppClient/" gets the suffix, so
                    // "Foo/1.0" becomes "Foo/1.0 AppClient/2.0.0 (<channel>)". The suffix on
                    // existing values is added even when isAppendInfo is false.
                    request.addHeader(KEY_UA, buildUserAgent(isAppendInfo));
                } else {
                    // 当已经存在ua时，自动在原ua后加入ClientInfo
                    String originUa = request.headers().get(KEY_UA);
                    if (!StringUtils.isBlank(originUa)) {
                        if (!originUa.contains("AppClient/")) {
                            originUa = originUa + " AppClient/2.0.0 (" + ChannelUtil.getChannel(AppContext.getContext()) + ")";
                            request.removeHeader(KEY_UA);
                            request.addHeader(KEY_UA, originUa);
                        }
                    }
                }

                // ua
                if (StringUtils.isBlank(request.headers().get(HEADER_USER_AGENT))) {
                    request.addHeader(HEADER_USER_AGENT, buildUserAgent(isAppendInfo));
                } else {
                    String originUa = request.headers().get(HEADER_USER_AGENT);
                    if (!StringUtils.isBlank(originUa)) {
                        if (!originUa.contains("AppClient/")) {
                            originUa = originUa + " AppClient/2.0.0 (" + ChannelUtil.getChannel(AppContext.getContext()) + ")";
                            request.removeHeader(HEADER_USER_AGENT);
                            request.addHeader(HEADER_USER_AGENT, originUa);
                        }
                    }
                }

                // client mode
                EmStatus<String> status = ClientStatusManager.getInstance().getStatus(AppContext.getContext());
                if (status != null && status.isEnabled()) {
                    if (StringUtils.isBlank(request.headers().get("is-em"))) {
                        request.addHeader("is-em", status.getValue());
                    }
                }

                // 版本信息
                // bundleid, channel_id, client, platform, version, v
                if (!isWifi && !isMobile) {

                    // platform
                    if (StringUtils.isBlank(request.headers().get(KEY_PLATFORM))) {
                        request.addHeader(KEY_PLATFORM, PLATFORM_ANDROID);
                    }

                    // version
                    if (StringUtils.isBlank(request.headers().get(KEY_VERSION))) {
                        // v is written alongside version and only when version was blank; v is not
                        // checked on its own.
                        String versionName = AppVersionUtil.getVersionName(AppContext.getContext());
                        request.addHeader(KEY_VERSION, versionName);
                        request.addHeader(KEY_V, versionName);
                    }

                    // The same channel code fills both channel_id and bundleid.
                    String buildId = ChannelUtil.getChannelCode(AppContext.getContext());
                    // channel_id
                    if (StringUtils.isBlank(request.headers().get(KEY_CHANNEL_ID))) {
                        request.addHeader(KEY_CHANNEL_ID, buildId);
                    }

                    // bundleid
                    if (StringUtils.isBlank(request.headers().get(KEY_BUNDLE_ID))) {
                        request.addHeader(KEY_BUNDLE_ID, buildId);
                    }
                    // client
                    if (StringUtils.isBlank(request.headers().get(KEY_CLIENT))) {
                        String client = ClientIdProvider.getClientId();
                        request.addHeader(KEY_CLIENT, client);
                    }
                }

                String exp = ABTestProxy.getInstance().getExp();
                String isol = ABTestProxy.getInstance().getIsol();
                if (!TextUtils.isEmpty(exp)) {
                    // Non-empty AB test values replace any existing header, while empty values
                    // leave the header as it was.
                    request.removeHeader(KEY_EXP);
                    request.addHeader(KEY_EXP, exp);
                }
                if (!TextUtils.isEmpty(isol)) {
                    request.removeHeader(KEY_ISOL);
                    request.addHeader(KEY_ISOL, isol);
                }

                if (!FrameworkProxy.getInstance().isOpenPersonalRecommand()) {
                    // recomm is forced to 0 only when personal recommendation is off; otherwise
                    // the header is left untouched.
                    request.removeHeader("recomm");
                    request.addHeader("recomm", "0");
                }

                if (!FrameworkProxy.getInstance().isOpenAdRecommand()) {
                    // open-person-ad is always rewritten: 2 when ad recommendation is off, 1 when
                    // it is on.
                    request.removeHeader("open-person-ad");
                    request.addHeader("open-person-ad", "2");
                } else {
                    request.removeHeader("open-person-ad");
                    request.addHeader("open-person-ad", "1");
                }
            }

            // 处理青少年模式下，请求往服务端传young参数逻辑
            if (FrameworkProxy.getInstance().isYoungMode()) {
                // 青少年模式，自动在请求中加上young:1参数
                request.removeHeader("young");
                // The header is removed before adding so only one young value is sent; the young
                // and oaid steps run for every URL, outside the analytics host check.
                request.addHeader("young", "1");
            } else {
                // 非青少年模式，如果之前已经加了young:1参数，自动将其去掉
                request.removeHeader("young");
            }

            // 处理oaid的逻辑
            String oaid = FrameworkProxy.getInstance().getOaid();
            if (!StringUtils.isEmpty(oaid)) {
                // oaid is replaced with the current value, or removed when the provider returns an
                // empty one.
                request.removeHeader("oaid");
                request.addHeader("oaid", oaid);
            } else {
                request.removeHeader("oaid");
            }
        } catch (Exception e) {
            // A failure leaves the headers added before it in place.
            e.printStackTrace();
        }
    }

    /**
     * Static join point describing the ChannelUtil.getStatisticInfo(Context) call; initAspectj
     * sets it during class initialization, before any addDefaultHeaders call can use it.
     */
    private static JoinPoint.StaticPart STATISTIC_JOIN_POINT;

    static {
        initAspectj();
    }

    private static void initAspectj() {

        Factory aspectFactory = new Factory("V2RequestInterceptor.java", V2RequestInterceptor.class);

        // The signature names getStatisticInfo on ChannelUtil, taking a Context named context and
        // returning String.
        STATISTIC_JOIN_POINT = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context", "context", "", "java.lang.String"), 267);
    }

    /**
     * Body that DeviceInfoClosure runs when the aspect proceeds; it delegates to
     * ChannelUtil.getStatisticInfo with the given context.
     */
    static final String getDeviceInfo(V2RequestInterceptor interceptor, Context context, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context);
    }

    /**
     * Builds "<package>/<versionName>", adding the AppClient suffix and channel when isAppendInfo
     * is true; for package "pkg" at version "3.1" that gives "pkg/3.1" or "pkg/3.1 AppClient/2.0.0
     * (<channel>)". Any failure, such as a package lookup error, returns an empty string.
     */
    private String buildUserAgent(boolean isAppendInfo) {
        try {
            Context context = AppContext.getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String defaltUa = context.getPackageName() + "/" + pInfo.versionName;
            if (isAppendInfo) {
                return defaltUa + " AppClient/2.0.0 (" + ChannelUtil.getChannel(context) + ")";
            } else {
                return defaltUa;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public int getOrder() {
        return Integer.MAX_VALUE;
    }
}
