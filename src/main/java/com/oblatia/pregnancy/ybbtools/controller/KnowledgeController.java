/*
 * Bridges a knowledge screen to its managers: read-state lookups run at once, while the fetch,
 * order-submit and exposure calls are each wrapped in an HttpTaskBase and handed to
 * submitNetworkTask. The two fetches send their outcome back by posting a holder object on the
 * default EventBus rather than returning it, so callers must subscribe to KnowledgeListHolder or
 * KnowledgePregnancyListHolder to see results. Each manager is reached through a dagger Lazy,
 * which builds the instance on the first get() and hands back that same one afterwards.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.KnowledgeListHolder;
import com.oblatia.pregnancy.ybbtools.event.KnowledgePregnancyListHolder;
import com.oblatia.pregnancy.plugin.manager.KnowledgeManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.ybbtools.utils.KnowledgeItemList;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class KnowledgeController extends PregnancyToolBaseController {

    /**
     * Injected lazily, so none of the three managers is built until a method first calls get() on
     * it.
     */
    @Inject
    Lazy<KnowledgeManager> mKnowledgeManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
    @Inject
    Lazy<ReaderManager> readerManager;

    @Inject
    public KnowledgeController() {
    }

    /**
     * 获取识读状态
     */
    public List<ReadableDO> getReadableList(List<String> ids) {
        // Runs on the calling thread and returns whatever ReaderManager gives for the ids; no
        // network task is involved.
        return readerManager.get().getReadableList(ids);
    }

    /**
     * 标记为已读
     */
    public void recordReadable(ReadableDO readableDO) {
        readerManager.get().recordReadable(readableDO);
    }

    public void requestKnowledge() {
        // The request key depends on the role mode read when the task runs, not when it is
        // submitted.
        submitNetworkTask("KnowledgeRequest", new HttpTaskBase() {
            @Override
            public void run() {
                Map<String, String> params = new TreeMap<>();
                String key;
                // Mode 2 sends "phase_info" and mode 3 sends "baby_info"; mode 1 and any other
                // value fall through to "gestation_info".
                switch (getRoleMode()) {
                    case 2:
                        key = "phase_info";
                        break;
                    case 3:
                        key = "baby_info";
                        break;
                    case 1:
                    default:
                        key = "gestation_info";
                        break;
                }
                String data = getInfo();
                params.put(key, data);

                HttpResult<List<KnowledgePregnancyDO>> result = mKnowledgeManager.get().fetchKnowledge(getHttpHelper(), params);
                // A null result and a failed result are treated the same way, so subscribers get a
                // holder with a null list in both cases.
                final List<KnowledgePregnancyDO> list = result != null && result.isSuccess() ? result.getResult() : null;
                EventBus.getDefault().post(new KnowledgeListHolder(list));
            }
        });
    }

    /**
     * 请求知识列表
     */
    public void requestKnowledgeList(final int type) {
        submitNetworkTask("ybb_knowledge-list-request", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<List<KnowledgePregnancyDO>> result = mKnowledgeManager.get().fetchKnowledgeList(getHttpHelper(), type);
                final List<KnowledgePregnancyDO> list = result != null ? result.getResult() : null;
                if (list != null) {
                    // exposure positions run across all groups, one extra step after each group
                    int startPosition = -1;
                    for (KnowledgePregnancyDO item : list) {
                        if (item.toptips != null) {
                            for (KnowledgeTipDO tip : item.toptips) {
                                ++startPosition;
                                tip.setExposurePosition(startPosition);
                            }
                            ++startPosition;
                        }
                    }
                }
                // Posted even when the list is null; the type is carried along so subscribers can
                // match the reply to the request.
                EventBus.getDefault().post(new KnowledgePregnancyListHolder(list, type));
            }
        });
    }

    /**
     * 提交列表顺序
     */
    public void submitListOrder(final List<KnowledgeItemList.ListItem> ids) {
        submitNetworkTask("post-list-order", new HttpTaskBase() {
            @Override
            public void run() {
                // The manager's return value is not used and no event is posted, so callers get no
                // signal of success or failure.
                mKnowledgeManager.get().submitListOrder(getHttpHelper(), ids);
            }
        });
    }

    public String getKnowledgeText(Context context) {
        return mKnowledgeManager.get().getKnowledgeText(context);
    }

    public String getFormattedText(Context context, int resId) {
        return ResourceHelper.getStringById(context, resId);
    }


    /**
     * 上报顶部小贴士的曝光统计
     */

    public void reportTipsExposure(final Context context, final HomeTipsStaticDO exposure) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                // With a null exposure the task is still submitted but does nothing; the login
                // state is read at the moment the task runs.
                if (exposure != null) {
                    oblatiaStatisticalManager.get().reportTipsExposure(context, exposure, isLogined());
                }
            }
        });

    }
}
