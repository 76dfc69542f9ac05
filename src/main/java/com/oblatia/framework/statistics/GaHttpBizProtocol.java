/*
 * Builds the header map that GA HTTP requests receive: generate and getHeaders both return the
 * same live map. fillHeaders or loadExp fill it, and putHeader extends it. fillHeaders adds user
 * agent, OS version, screen size, network type, channel, AB-test values and statinfo. Device
 * identifiers are added only when GaController reports header opt disabled. The statinfo and imsi
 * lookups are wrapped in a JoinPoint and a GetStatInfoClosure or GetImsiClosure and passed to
 * AspectjUtil.handleGlobalGetDeviceInfo. That call may run the closure, which leads back to
 * getStatInfo or getImsi here.
 */
package com.oblatia.framework.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

public class GaHttpBizProtocol implements HttpParamsProvider {
    /**
     * Built once in the static block and reused for every JoinPoint made in fillHeaders.
     */
    private static JoinPoint.StaticPart statInfoCallPart = null;
    private static JoinPoint.StaticPart imsiCallPart = null;

    private Map<String, String> headers = new HashMap<>();
    Context context;

    static {
        initCallParts();
    }

    private static void initCallParts() {
        // The signatures describe the static ChannelUtil.getStatisticInfo and
        // DeviceUtils.getProvidersIMSI calls, so the aspect sees each JoinPoint as a call to that
        // method.
        Factory factory = new Factory("GAHttpBizProtocol.java", GaHttpBizProtocol.class);
        statInfoCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context",
                        "context", "", "java.lang.String"), 94);
        imsiCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext",
                        "", "java.lang.String"), 97);
    }

    public GaHttpBizProtocol(Context ctx) {
        this.context = ctx;
    }


    @Override
    public Map<String, String> generate() {
        // Returns the live map, not a copy, so later putHeader or fillHeaders calls change what a
        // holder of it sees.
        return headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String k, String v) {
        headers.put(k, v);
    }

    public void loadExp() {
        try {
            // A failure while fetching the experiment string is logged and leaves the headers
            // untouched; on success the value goes to fillHeaders.
            String exp = ABTestProxy.getInstance().getExp();
            fillHeaders(exp);
        } catch (Exception e) {
            LogUtil.debug(GaController.TAG, e.getLocalizedMessage());
        }
    }

    public void fillHeaders(String exp) {
        try {
            String netType = NetworkUtils.getNetworkTypeName(context);
            String ambit = DeviceUtils.getUserAgent();
            String sysv = DeviceUtils.getOsVersion();
            headers.put("-ua", ambit);
            headers.put("-os", "3");
            headers.put("-os-v", sysv);

            String oaid = FrameworkProxy.getInstance().getOaid();
            // Optional keys such as oaid, -ot, exp, isol and -imsi are added only when non-empty
            // and never removed, so a value from an earlier fill stays when it later becomes
            // empty.
            if (!TextUtils.isEmpty(oaid)) {
                headers.put("oaid", oaid);
            }

            String sw = String.valueOf(DeviceUtils.getScreenWidth(context));
            headers.put("-sw", sw);
            int sh = DeviceUtils.getScreenHeight(context);
            headers.put("-sh", String.valueOf(sh));

            if (StringUtils.isNotEmpty(netType)) {
                headers.put("-ot", String.valueOf(Uri.encode(netType)));
            }

            String androidId = DeviceUtils.getOpenUdid(context);
            headers.put("-openudid", androidId);
            String myclient = ChannelUtil.getChannel(context);
            headers.put("myclient", myclient);

            // statinfo 与 imsi 经 AspectjUtil 切面获取
            Context statInfoContext = context;
            JoinPoint statInfoPoint = Factory.makeJP(statInfoCallPart, this, null, statInfoContext);
            AspectjUtil statInfoAspect = AspectjUtil.aspectOf();
            // The order protocol, context, JoinPoint must match the indexes the closure's run
            // method reads.
            Object[] statInfoState = {this, statInfoContext, statInfoPoint};
            headers.put("statinfo", (String) statInfoAspect.handleGlobalGetDeviceInfo(new GetStatInfoClosure(statInfoState).linkClosureAndJoinPoint(4096)));

            // The identifier headers -imei, -mac, -imsi and androidid are added only on this
            // branch.
            if (GaController.getInstance(context).isHeaderOptDisabled()) {
                Context imsiContext = context;
                JoinPoint imsiPoint = Factory.makeJP(imsiCallPart, this, null, imsiContext);
                AspectjUtil imsiAspect = AspectjUtil.aspectOf();
                Object[] imsiState = {this, imsiContext, imsiPoint};
                String imsi = (String) imsiAspect.handleGlobalGetDeviceInfo(new GetImsiClosure(imsiState).linkClosureAndJoinPoint(4096));
                String imei = DeviceUtils.getImei(context);
                headers.put("-imei", imei);

                String mac = DeviceUtils.getMacAddress(context);
                headers.put("-mac", mac);

                if (StringUtils.isNotEmpty(imsi)) {
                    // -imsi is written only when non-empty, while -imei, -mac and androidid are
                    // put even when their values are null.
                    headers.put("-imsi", imsi);
                }
                headers.put("androidid", DeviceUtils.getAndroidId(context));
            }

            String isol = ABTestProxy.getInstance().getIsol();

            if (!TextUtils.isEmpty(exp)) {
                headers.put("exp", exp);
            }
            if (!TextUtils.isEmpty(isol)) {
                headers.put("isol", isol);
            }

            boolean isOpenPersonalRecommand = FrameworkProxy.getInstance().isOpenPersonalRecommand();
            // Personal recommendation off sends recomm=0; turning it on removes the key instead of
            // sending another value.
            if (!isOpenPersonalRecommand) {
                headers.put("recomm", "0");
            } else {
                headers.remove("recomm");
            }
        } catch (Exception e) {
            // A failure at any step stops the remaining headers, but entries already put stay in
            // the map.
            LogUtil.debug(GaController.TAG, e.getLocalizedMessage());
        }
    }

    static final String getStatInfo(GaHttpBizProtocol protocol, Context context, JoinPoint joinPoint) {
        // Reached through GetStatInfoClosure.run; protocol and joinPoint are passed along but not
        // used here.
        return ChannelUtil.getStatisticInfo(context);
    }

    static final String getImsi(GaHttpBizProtocol protocol, Context context, JoinPoint joinPoint) throws Throwable {
        return DeviceUtils.getProvidersIMSI(context);
    }
}
