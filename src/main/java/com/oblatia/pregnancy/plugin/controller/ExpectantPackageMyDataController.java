/*
 * Requests the user's expectant-package data of a given type on a network task and reports it
 * through EventBus as a PackageMyDataEvent, not as a return value.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import javax.inject.Inject;

public class ExpectantPackageMyDataController extends PregnancyToolBaseController {
    @Inject
    Lazy<ExpectantPackageMyDataManager> manager;

    @Inject
    public ExpectantPackageMyDataController() {
    }

    public void loadMyData(final int type) {
        submitNetworkTask("requestExpectantPackageMyData", new HttpTaskBase() {
            @Override
            public void run() {
                ExpectantPackageMyDataRemoteDO data = null;
                HttpResult<ExpectantPackageMyDataRemoteDO> result = manager.get().requestMyData(getHttpHelper(), type);
                // A null or unsuccessful result leaves data null, yet the event is still posted,
                // so subscribers receive a null payload on failure.
                if (result != null && result.isSuccess()) {
                    data = result.getResult();
                }
                de.greenrobot.event.EventBus.getDefault().post(new PackageMyDataEvent(data));
            }
        });
    }

    public class PackageMyDataEvent {
        public ExpectantPackageMyDataRemoteDO data;

        public PackageMyDataEvent(ExpectantPackageMyDataRemoteDO data) {
            this.data = data;
        }
    }
}
