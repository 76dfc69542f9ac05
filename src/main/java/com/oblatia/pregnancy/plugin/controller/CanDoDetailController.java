/*
 * Fetches a can-do detail by id on a named network task and reports the outcome as a
 * CanDoDetailEvent on the default EventBus.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.plugin.manager.CanDoDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;

public class CanDoDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<CanDoDetailManager> manager;
    @Inject
    public CanDoDetailController() {

    }

    /**
     * The task asks the lazily resolved manager for the detail, reads the "data" object from the
     * response JSON and maps it to CanDoDetailDo with fastjson. A null, unsuccessful or empty
     * result, or a JSONException, leaves detail null, and the event is still posted so subscribers
     * see the failure.
     */
    public void loadDetail(final String detailId) {
        submitNetworkTask("canDoDetailRequest", new HttpTaskBase() {
            @Override
            public void run() {
                CanDoDetailDo detailDO = null;
                HttpResult result = manager.get().getCanDoDetail(getHttpHelper(), detailId);
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result.getResult()
                                .toString());
                        org.json.JSONObject data = jsonObject.getJSONObject("data");
                        detailDO = com.alibaba.fastjson.JSONObject.parseObject(data.toString(),
                                CanDoDetailDo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(
                        new CanDoDetailEvent(detailDO));
            }
        });
    }

    /**
     * Carries the parsed detail, or null when loading did not produce one.
     */
    public static class CanDoDetailEvent {
        public final CanDoDetailDo detail;

        public CanDoDetailEvent(CanDoDetailDo detail) {
            this.detail = detail;
        }
    }
}
