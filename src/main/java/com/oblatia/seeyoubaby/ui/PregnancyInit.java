/*
 * Module startup hook for the pregnancy features. It registers the route interceptors first, then
 * builds the controller's dependency graph and home module. It then hands that graph to the tool
 * dock, and finally initializes the host map and the home app.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.seeyoubaby.protocol.dilutions_interceptor.BbjDilutionsInterceptor;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

@Usopp("PregnancyInit")
public class PregnancyInit {
    private Context context;
    public PregnancyInit() {
        this.context = AppContext.getContext();
    }

    @Cost
    @ModuleApplication
    public void init(){
        BbjDilutionsInterceptor.getInstance().init();

        // initDagger runs before getObjectGraph is read two lines below, so the dock is given the
        // graph after it has been set up.
        PregnancyController.getInstance().initDagger();
        PregnancyController.getInstance().initPregnancyHomeModule();
        PregnancyToolDock.getInstance().init(AppContext.getContext(), PregnancyController.getInstance().getObjectGraph());
        PregnancyHomeAPI.initHostMap();

        PregnancyHomeApp.getInstance().init();
    }
}
