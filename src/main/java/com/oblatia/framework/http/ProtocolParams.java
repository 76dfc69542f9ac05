/*
 * Builds the header map sent with each request. fill copies configured values into a map that is
 * kept between calls, falling back to app-wide sources (channel, statistics info, mode, version,
 * client id, A/B values) when a field is empty. Because the map persists, the setters that change
 * domain, API version or auth type also remove entries an earlier fill wrote.
 * setQuavolixDomain(false) makes fill stop after the fixed Accept and signature headers.
 * setApiV2(true) drops the older platform, version and channel keys. clone gives a copy with its
 * own map, and generate is the HttpParamsProvider hook that runs fill.
 */
package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.ClientIdProvider;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolParams implements HttpParamsProvider ,Cloneable{

    static final String KEY_ABTEST_ISOL = "isol";
    static final String KEY_ABTEST_EXP = "exp";
    static final String KEY_MY_CLIENT = "myclient";
    private static final String KEY_ACCEPT = "Accept";
    private static final String KEY_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String KEY_CONNECTION = "Connection";

    static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_MODE = "mode";
    static final String KEY_THEME_ID = "themeid";
    static final String KEY_OAID = "oaid";
    static final String KEY_PLATFORM = "platform";
    static final String KEY_V_SIMPLE = "v";
    private static final String KEY_STAT_INFO = "statinfo";
    public static final String KEY_USER_AGENT = "ua";
    public static final String KEY_AUTH = "Authorization";
    public static final String KEY_AUTH_V = "Authorization-Virtual";
    public static final String KEY_SIGN = "Content-Signature";
    private static final String KEY_VERSION = "version";
    private static final String KEY_CLIENT_ID = "client";
    private static final String KEY_UM_ID = "bundleid";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String VALUE_ACCEPT = "*/*";
    private static final String VALUE_ACCEPT_ENCODING = "gzip, deflate";
    private static final String VALUE_CONNECTION = "keep-alive";
    private static final String VALUE_PLATFORM = "android";
    public static final String VALUE_AUTH_PREFIX = "XDS ";
    public static final String VALUE_AUTH_V_PREFIX = "VDS ";
    public static final String SOURCE = "source";
    /**
     * When true, fill skips the platform, version, bundle, channel and client keys and sends
     * statistics info through ChannelUtil's API-v2 variants.
     */
    private boolean isApiV2 = false;
    /**
     * True by default. When false, fill sends only Accept, Accept-Encoding, Connection and the
     * signature header.
     */
    private boolean isQuavolixDomain = true;
    /**
     * Read by V2Interceptor, which appends its client marker to the user agent only while this is
     * true.
     */
    private boolean isAppendUserAgent = true;

    protected String myClient;
    protected String version;
    protected String clientId;
    protected String authToken;
    protected Context context;
    protected String source;
    protected String bundleId;
    protected String statInfo;
    protected String deviceId;
    protected String ua;
    protected String mode;
    protected String themeId;
    protected String sign;

    /**
     * Returned directly by fill and getMap, so a caller that edits the returned map edits this
     * object's headers. Entries stay until a setter or a later fill removes or replaces them.
     */
    protected HashMap<String, String> map = new HashMap<String, String>();
    /**
     * TYPE_NORMAL (0, the default) sends the token under Authorization with the "XDS " prefix. Any
     * other value uses Authorization-Virtual with "VDS ".
     */
    protected int type;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIRTUAL = 1;
    public ProtocolParams(Context context) {
        this.context = context;
    }

    public boolean isQuavolixDomain() {
        return isQuavolixDomain;
    }

    /**
     * 是否业务域名，是的话需要拼接通用参数，如果不是就不拼接了
     */
    public void setQuavolixDomain(boolean isQuavolixDomain) {
        this.isQuavolixDomain = isQuavolixDomain;
        // Turning the flag off purges the business keys an earlier fill wrote. Turning it back on
        // adds nothing until the next fill.
        if (!this.isQuavolixDomain){
            removeInnerParams();
        }
    }

    public boolean isAppendUserAgent() {
        return isAppendUserAgent;
    }

    public void setAppendUserAgent(boolean appendUserAgent) {
        isAppendUserAgent = appendUserAgent;
    }

    /**
     * session-id, exp, isol, recomm and open-person-ad are not in this list, so values from an
     * earlier fill stay in the map. fill's early return for such domains neither refreshes nor
     * removes them.
     */
    private void removeInnerParams(){
        try {
            map.remove(KEY_SIGN);
            map.remove(KEY_MY_CLIENT);
            map.remove(SOURCE);
            map.remove(KEY_AUTH_V);
            map.remove(KEY_AUTH);
            map.remove(KEY_STAT_INFO);
            map.remove(KEY_DEVICE_ID);
            map.remove(KEY_MODE);
            map.remove(KEY_THEME_ID);
            map.remove(KEY_USER_AGENT);
            map.remove(KEY_PLATFORM);
            map.remove(KEY_VERSION);
            map.remove(KEY_V_SIMPLE);
            map.remove(KEY_CLIENT_ID);
            map.remove(KEY_UM_ID);
            map.remove(KEY_CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getMyClient() {
        return myClient;
    }

    public void setMyClient(String myClient) {
        this.myClient = myClient;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(String statInfo) {
        this.statInfo = statInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Drops the header of the other auth type, so switching type after a fill does not leave
        // both authorization headers in the map.
        if (type == TYPE_NORMAL) {
            map.remove(KEY_AUTH_V);
        } else {
            map.remove(KEY_AUTH);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Order matters: the fixed headers and the signature go in first so they survive the early
     * return for non-business domains. Most business values prefer the field set on this object
     * and otherwise use a global source. The version and bundleId fallbacks are written back into
     * the fields, so later fills reuse them. Missing authToken, mode or statInfo is only logged,
     * never rejected.
     */
    @Cost
    public Map<String, String> fill() {
        if (StringUtils.isEmpty(authToken) || StringUtils.isEmpty(mode) || StringUtils.isEmpty(statInfo)) {
            LogUtil.log("protocol params have empty value!!");
        }
        map.put(KEY_ACCEPT, VALUE_ACCEPT);
        map.put(KEY_ACCEPT_ENCODING, VALUE_ACCEPT_ENCODING);
        map.put(KEY_CONNECTION, VALUE_CONNECTION);
        String sign = obtainSign();
        // An empty signature does not remove one already in the map from an earlier fill.
        if (StringUtils.isNotEmpty(sign)) {
            map.put(KEY_SIGN, sign);
        }
        if (!isQuavolixDomain()){
            LogUtil.log("不是示例域名，不加任何參數");
            return map;
        }
        if (StringUtils.isNotEmpty(myClient)) {
            map.put(KEY_MY_CLIENT, myClient);
        } else {
            map.put(KEY_MY_CLIENT, ChannelUtil.getChannel(context));
        }
        if (StringUtils.isNotEmpty(source)) {
            map.put(SOURCE, source);
        } else {
            map.put(SOURCE, ChannelUtil.getPageNames());
        }
        // Only a token that StringUtils.isNull does not reject writes the auth header. For
        // example, token "abc" with type 0 gives Authorization "XDS abc". A missing token leaves
        // any earlier header in place.
        if (!StringUtils.isNull(authToken)) {
            if (type == TYPE_NORMAL) {
                map.put(KEY_AUTH, VALUE_AUTH_PREFIX + authToken);
            } else {
                map.put(KEY_AUTH_V, VALUE_AUTH_V_PREFIX + authToken);
            }
        }

        // Under API v2 a set statInfo is passed through stripStatisticInfo, and the fallback uses
        // the two-argument getStatisticInfo. Otherwise the value is sent as it stands.
        if (StringUtils.isNotEmpty(statInfo)) {
            if (!isApiV2()) {
                map.put(KEY_STAT_INFO, statInfo);
            } else {
                map.put(KEY_STAT_INFO, ChannelUtil.stripStatisticInfo(statInfo));
            }
        } else {
            if (!isApiV2()) {
                map.put(KEY_STAT_INFO, ChannelUtil.getStatisticInfo(context));
            }else {
                map.put(KEY_STAT_INFO, ChannelUtil.getStatisticInfo(context, true));
            }
        }
        if (StringUtils.isNotEmpty(mode)) {
            map.put(KEY_MODE, mode);
        } else {
            // The global mode is turned into text by concatenating it with an empty string.
            map.put(KEY_MODE, FrameworkProxy.getInstance().getMode() + "");
        }

        // themeId and ua are added only when set. An empty value here does not remove an entry
        // left by an earlier fill.
        if (StringUtils.isNotEmpty(getThemeId())){
            map.put(KEY_THEME_ID,getThemeId());
        }

        if (!TextUtils.isEmpty(ua)) {
            map.put(KEY_USER_AGENT, ua);
        }

        // The session id comes from the IStat service that ProtocolInterpreter resolves. It is
        // added only when non-empty and is never removed here.
        String sessionId = ProtocolInterpreter.getDefault().create(IStat.class).getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("session-id", sessionId);
        }


        // Writes the same older keys as addOldParams, except that here an empty clientId falls
        // back to ClientIdProvider instead of being skipped.
        if (!isApiV2()){
            map.put(KEY_PLATFORM, VALUE_PLATFORM);

            if (StringUtils.isNull(version)) {
                version = AppVersionUtil.getVersionName(context);
            }
            map.put(KEY_VERSION, version);
            map.put(KEY_V_SIMPLE,version);
            if (StringUtils.isNull(bundleId)) {
                bundleId = ChannelUtil.getChannelCode(context);
            }
            map.put(KEY_UM_ID,bundleId);
            map.put(KEY_CHANNEL_ID,bundleId);
            if (StringUtils.isNotEmpty(clientId)) {
                map.put(KEY_CLIENT_ID,clientId);
            } else {
                map.put(KEY_CLIENT_ID, ClientIdProvider.getClientId() + "");
            }
        }
        // A/B values are mirrored on each fill: present values overwrite the entry, and empty ones
        // remove the key so an earlier value is not sent again.
        String exp = ABTestProxy.getInstance().getExp();
        String isol = ABTestProxy.getInstance().getIsol();
        if (!TextUtils.isEmpty(exp)){
            map.put(KEY_ABTEST_EXP,exp);
        }else {
            map.remove(KEY_ABTEST_EXP);
        }
        if (!TextUtils.isEmpty(isol)){
            map.put(KEY_ABTEST_ISOL,isol);
        }else {
            map.remove(KEY_ABTEST_ISOL);
        }
        // recomm is sent as "0" only while personal recommendation is off. open-person-ad is
        // always sent, "1" when ad recommendation is on and "2" when it is off.
        if(!FrameworkProxy.getInstance().isOpenPersonalRecommand()){
            map.put("recomm","0");
        }else {
            map.remove("recomm");
        }

        if(!FrameworkProxy.getInstance().isOpenAdRecommand()){
            map.put("open-person-ad","2");
        }else {
            map.put("open-person-ad","1");
        }

        return map;
    }

    public boolean isApiV2() {
        return isApiV2;
    }

    public void setApiV2(boolean apiV2) {
        // Switching back to the older API re-adds its keys at once, without waiting for fill.
        // Switching to v2 removes them at once.
        isApiV2 = apiV2;
        if(isApiV2){
            removeOldParams();
        }else {
            addOldParams();
        }
    }

    private void removeOldParams(){
        try {
            map.remove(KEY_PLATFORM);
            map.remove(KEY_VERSION);
            map.remove(KEY_V_SIMPLE);
            map.remove(KEY_CLIENT_ID);
            map.remove(KEY_UM_ID);
            map.remove(KEY_CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike fill, an empty clientId leaves the client key unset, or as an earlier fill left it.
     */
    private void addOldParams(){
        map.put(KEY_PLATFORM, VALUE_PLATFORM);

        if (StringUtils.isNull(version)) {
            version = AppVersionUtil.getVersionName(context);
        }
        map.put(KEY_VERSION, version);
        map.put(KEY_V_SIMPLE,version);
        if (StringUtils.isNull(bundleId)) {
            bundleId = ChannelUtil.getChannelCode(context);
        }
        map.put(KEY_UM_ID,bundleId);
        map.put(KEY_CHANNEL_ID,bundleId);
        if (StringUtils.isNotEmpty(clientId)) {
            map.put(KEY_CLIENT_ID,clientId);
        }
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * fill uses this package-private hook for the signature. It returns whatever setSign stored
     * last.
     */
    String obtainSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Writes straight into the shared map. If fill also manages the key, the next fill overwrites
     * it.
     */
    public void addHead(String key, String value) {
        map.put(key, value);
    }

    @Override
    public ProtocolParams clone() {
        ProtocolParams protocolParams = null;
        try {
            protocolParams =  (ProtocolParams) super.clone();
            protocolParams.map = new HashMap<>();
            protocolParams.map.putAll(this.map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return protocolParams;
    }

    @Override
    public Map<String, String> generate() {
        return fill();
    }
}
