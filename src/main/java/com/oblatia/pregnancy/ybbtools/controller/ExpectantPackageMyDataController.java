/*
 * Fetches the user's expectant-package summary for one type in a background task and posts the
 * result, or null, in a PackageMyDataHolder on the default EventBus.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.PackageMyDataHolder;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ExpectantPackageMyDataController extends PregnancyToolBaseController {

    @Inject
    Lazy<ExpectantPackageMyDataManager> manager;

    @Inject
    public ExpectantPackageMyDataController() {
    }


    public void fetchMyData(final int type) {
        submitNetworkTask("requestExpectantPackageMyData", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult<ExpectantPackageMyDataRemoteDO> result = manager.get().requestMyData(this.getHttpHelper(), type);
                // There is no network check; a null or failed result gives a holder with a null
                // body, so listeners receive a holder even on failure.
                ExpectantPackageMyDataRemoteDO remoteDO = result != null && result.isSuccess() ? result.getResult() : null;

                EventBus.getDefault().post(new PackageMyDataHolder(remoteDO));
            }
        });
    }
}
