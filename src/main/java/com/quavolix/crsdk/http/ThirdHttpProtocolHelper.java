/*
 * Prepares a single ProtocolParams for third-party ad requests, with fixed app and device identity
 * set once in the constructor. Its fill adds device details before the base fill runs, and
 * fillProtocol refreshes the user agent and user mode on each call.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.volley.HeaderKeys;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Map;

/**
 * 构造第三方广告请求参数
 */
public class ThirdHttpProtocolHelper {

    ProtocolParams protocol;

    public ThirdHttpProtocolHelper(final Context appContext) {
        // Anonymous subclass whose synchronized fill writes density, ids, model, brand, network
        // codes and user agent into the base map before delegating.
        protocol = new ProtocolParams(appContext) {
            @Override
            public synchronized Map<String, String> fill() {
                getMap().put("dip", "" + DensityUtil.getDensityDpi(context));
                getMap().put("aid", "" + DensityUtil.getAndroidId(context));
                getMap().put("dt", HttpProtocolHelper.getPhoneType(context));
                getMap().put("model", DensityUtil.getModel());
                getMap().put("brand", "" + Build.BRAND);
                getMap().put("mnc", DensityUtil.getMnc(context));
                getMap().put("mcc", DensityUtil.getMcc(context));
                getMap().put(HeaderKeys.USER_AGENT, DensityUtil.getUserAgent(context));
                // Runs after the device fields so the base fill sees them in the map.
                return super.fill();
            }
        };
        protocol.setBundleId(ChannelUtil.getChannelCode(appContext));
        protocol.setVersion(AppVersionUtil.getVersionName(appContext));
        protocol.setDeviceId(DensityUtil.getDeviceId(appContext));
        protocol.setClientId("0");
        protocol.setAppendUserAgent(false);
    }

    /**
     * Updates and returns the same shared instance each time, so callers see one another's latest
     * user agent and mode.
     */
    public ProtocolParams fillProtocol(Context context) {
        protocol.setUa(DensityUtil.getUserAgent(context));
        protocol.setMode(String.valueOf(UserManager.getInstance().getUserIdentify(context)));
        return protocol;
    }
}
