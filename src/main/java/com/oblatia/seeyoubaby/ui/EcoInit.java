/*
 * Sets up shared modules at startup through annotation-marked entry points. The constructor
 * captures the application context, and init runs HTTP constants, statistics, API constants, sale
 * switches and the pull-refresh icon in a fixed order. A static method sets up the TAE manager
 * separately, and a welcome-screen entry point configures HttpHelper.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Context;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.manager.EcoManager;
import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.seeyoubaby.R;
import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

@Usopp("EcoInit")
public class EcoInit {

    private String adInitName = "ADInit";
    private Context context;
    /**
     * The context is read once here, so the holder must already have it when this object is built;
     * the instance setup methods reuse this copy.
     */
    public EcoInit(){
        this.context= FrameworkHelper.AppContextHolder.getContext();
    }

    @ModuleApplication
    @Cost
    public void  init(){
        initModules();
    }
    private void initModules() {
        initHttpClient();
        initStatistics();
        // Runs after the context-based ApiConstants.init in initHttpClient and after the
        // statistics setup; keep this order when moving steps.
        ApiConstants.init();
        SaleSwitchManager.getInstance().loadSwitches();
        EcoManager.getInstance().setPullRefreshIcon(R.drawable.pull_refresh_seeyoubaby_icon_list);
    }

    @Cost
    private void initHttpClient() {
        ApiConstants.init(context);
    }

    @Cost
    private void initStatistics(){
        AppStatisticsController.getInstance().init(context, HttpMethod.statisticsConfig);
    }

    /**
     * 初始化阿里百川
     */
    @Cost
    public static void initBaichuan() {
        // Fetches its own context and skips setup when the manager already reports ready. Any
        // exception is printed and swallowed, so a failure here does not stop the caller.
        try {
            Context context = FrameworkHelper.AppContextHolder.getContext();
            if (!AliTaeManager.get().isAliTaeOK()) {
                AliTaeManager.get().init(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Activity("com.oblatia.seeyoubaby.ui.WelcomeActivity")
    @Cost
    public void initWelcomeActivity(){
        // Configures HttpHelper with the stored context, a false flag and UTF-8 encoding.
        HttpHelper.init(context, false, "utf-8");
    }

}
