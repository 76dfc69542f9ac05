/*
 * Asks the server for the home tab list: requestHomeTabList queues a network task that has the
 * lazily injected manager request tabs for the current role mode.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeTabListManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import javax.inject.Inject;

public class HomeTabListController extends BaseController {

    @Inject
    Lazy<HomeTabListManager> homeTabListManagerLazy;
    @Inject
    public HomeTabListController(){

    }

    public void requestHomeTabList(){
        submitNetworkTask("get-home-tab-list", new  HttpTaskBase() {
            @Override
            public void run() {
                homeTabListManagerLazy.get().requestTabs(getHttpHelper(),HomeTabListController.this.getRoleMode());
            }
        });
    }

}
