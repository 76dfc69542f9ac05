/*
 * Gathers page, app and environment data into a request object, then hands it with the page's
 * activity to a system-info builder and returns the result as a JSON string. A config flag, the
 * start params, the view spec provider, the render view height, the environment service and the
 * common-ability proxy each fill fields. Any exception makes the method return an empty string.
 */
package com.alibaba.triver.kit.api.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.a.b.a_2;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class SystemInfoUtil {
    /**
     * 获取systeminfo的内部实现
     */
    public static String getSystemInfoInner(Page page){
        try {
            a_2 systemInfo = new a_2();
            a_2.a_3 systemInfoRequest =  a_2.a_3.a();

            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // Without a config service the value is null and fails the "YES" check, so the tab-bar
            // and fullscreen fields are left untouched. With a service present, the default is
            // "YES".
            String enableDefaultHeight = configService != null ?  configService.getConfig("ta_getDefaultHeight", "YES") : null;
            if (TextUtils.equals(enableDefaultHeight, "YES")) {

                Bundle startParams = page.getStartParams();
                String enableTabBar = startParams.getString("enableTabBar");
                String fragmentType = startParams.getString("fragmentType");
                // Either enableTabBar equal to "YES" or fragmentType equal to "subtab" is enough
                // to set the flag.
                if (TextUtils.equals(enableTabBar, "YES") || TextUtils.equals(fragmentType, "subtab")) {
                    systemInfoRequest.l = true;
                }
                systemInfoRequest.b = startParams.getBoolean("fullscreen", false);
            }
            if (page.getApp() != null) {
                systemInfoRequest.m = page.getApp().getAppId();
            }

            systemInfoRequest.h = page.getApp().getAppContext().getViewSpecProvider().getTitleBarRawHeight();
            // The tab bar height comes as a MeasureSpec, so only its size part is kept and the
            // mode bits are dropped.
            systemInfoRequest.i = View.MeasureSpec.getSize(page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec());

            // The height is set only when both the render and its view exist; otherwise the field
            // keeps its default.
            if (page.getRender() != null && page.getRender().getView() != null) {
                systemInfoRequest.j = page.getRender().getView().getHeight();
            }

            RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
            if (rvEnvironmentService != null) {
                systemInfoRequest.f = rvEnvironmentService.getProductVersion();
            }

            SystemInfoUtil.appendProxyInfo(systemInfoRequest);

            String titleBarType = page.getStartParams().getString("transparentTitle");
            // "auto", "always" and "custom" all set the flag to true; any other value, including
            // null, sets it to false.
            if (TextUtils.equals(titleBarType, "auto")
                    || TextUtils.equals(titleBarType, "always")) {
                systemInfoRequest.k = true;
            } else if (TextUtils.equals(titleBarType, "custom")) {
                systemInfoRequest.k = true;
            } else {
                systemInfoRequest.k = false;
            }

            return systemInfo.a(page.getPageContext().getActivity(), systemInfoRequest).toJSONString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 补充代理提供的应用信息
     */
    private static void appendProxyInfo(a_2.a_3 systemInfoRequest){
        // Without a registered common-ability proxy, all four fields stay as they were.
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        if (commonAbilityProxy != null){
            systemInfoRequest.a = commonAbilityProxy.getAppAlias();
            systemInfoRequest.c = commonAbilityProxy.getDevicePerformance();
            systemInfoRequest.d = commonAbilityProxy.getLocalLanguage();
            systemInfoRequest.e = commonAbilityProxy.getFontSizeSetting();
        }
    }
}
