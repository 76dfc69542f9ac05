/*
 * Reads and saves readables through ReaderManager directly, and runs its two network jobs through
 * the base class's submitNetworkTask. The common-problem request returns nothing; its outcome is
 * posted on the default EventBus as a CommonProblemTipListHolder, so callers must subscribe to
 * receive it. The managers are Lazy fields set by the inject adapter, so each is created on its
 * first get.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.CommonProblemTipListHolder;
import com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemTipController extends PregnancyToolBaseController {

    @Inject
    Lazy<CommonProblemTipManager> manager;
    @Inject
    Lazy<ReaderManager> readerManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public CommonProblemTipController() {
    }

    public List<ReadableDO> queryReadables(List<String> readableIds) {
        return readerManager.get().getReadables(readableIds);
    }

    public void saveReadable(ReadableDO readableDO) {
        readerManager.get().saveReadable(readableDO);
    }

    public boolean isRoleModeThree() {
        // True only when the base class's role mode equals 3.
        return (getRoleMode() == 3);
    }

    public void requestCommonProblems(final int labelId) {
        submitNetworkTask("CommonProblemTipRequest", new HttpTaskBase() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("label_id", String.valueOf(labelId));
                // Starts as an empty list, so a failed or null result posts an empty holder rather
                // than null; on success it holds whatever parseArray returns.
                List<CommonProblemTipDO> list = new ArrayList<CommonProblemTipDO>();
                HttpResult<ResultV2DO> result = manager.get().requestCommonProblems(getHttpHelper(), params);
                if (result != null && result.isSuccess()) {
                    ResultV2DO data = result.getResult();
                    list = JSON.parseArray(data.getData(), CommonProblemTipDO.class);
                }
                CommonProblemTipListHolder holder = new CommonProblemTipListHolder(list);
                // Posted whether or not the request succeeded, so a subscriber always hears that
                // the request ended.
                EventBus.getDefault().post(holder);
            }
        });
    }

    public void reportTipExposure(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                // A null tips object makes the task do nothing. The login state is read when the
                // task runs, not when it is submitted.
                if (tips != null) {
                    oblatiaStatisticalManager.get().reportTipExposure(context, tips, isLogined());
                }
            }
        });
    }

    public String getTextById(Context context, int id) {
        return ResourceHelper.getString(context, id);
    }
}
