/*
 * Refreshes plan configuration from the server on a background network task and exposes lookups
 * that read through PlanCache. loadPlans is throttled, fetches through PlanManager, and when the
 * server's timestamp header differs from the stored one writes the new JSON to PlanPreferences,
 * reloads PlanCache and then stores the timestamp. Each finished task posts a PlaceholderModel on
 * EventBus.
 */
package com.oblatia.period.base.plans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.period.base.response.PlaceholderModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 方案配置加载
 *
 */
public class PlanLoader extends VelmefenController {
    /**
     * 防止过度频繁请求(强制）
     */
    private static final long MIN_REQUEST_INTERVAL = 2000L;
    private long lastRequestTime;
    private boolean skipRequest = false;
    private PlanManager planManager = new PlanManager(AppContext.getContext());

    private static class PlanLoaderHolder {
        public final static PlanLoader INSTANCE = new PlanLoader();
    }

    public static PlanLoader getInstance() {
        return PlanLoaderHolder.INSTANCE;
    }

    @Nullable
    public String getPlanContent(@NonNull String planKey) {
        return PlanCache.getInstance().getContent(planKey);
    }

    @Nullable
    public String getPlanStrategyKey(@NonNull String planKey) {
        return PlanCache.getInstance().getStrategyKey(planKey);
    }

    public void loadPlans() {
        // A door config switch named isNotRequestPlan disables fetching entirely.
        skipRequest = DoorConfig.getStatus(AppContext.getContext(), "isNotRequestPlan");
        if (skipRequest) {
            return;
        }
        // With the 2000 ms floor, a call 1500 ms after the previous accepted one returns without a
        // request; the time is recorded before the task runs, so it counts even if the fetch
        // fails.
        if (System.currentTimeMillis() - lastRequestTime < MIN_REQUEST_INTERVAL) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        submitNetworkTask("handleGetPlans", new HttpTaskBase() {
            @Override
            public void run() {
                String timestamp = PlanPreferences.getInstance().getPlanTimestamp();
                boolean forceUpdate = false;
                // The string 0 is getPlanTimestamp's default, meaning no timestamp is stored for
                // this user and app version, so old preferences are cleared and the response is
                // saved whatever its header says.
                if ("0".equals(timestamp)) {
                    PlanPreferences.getInstance().clearPlans();
                    forceUpdate = true;
                }
                HttpResult<LingganDataWrapper> result = planManager.fetchPlans();
                if (HttpResult.isSuccess(result)) {
                    LingganDataWrapper responseData = result.getResult();
                    String data = responseData.getData().toString();
                    if (!StringUtils.isEmpty(data)) {
                        Map<String, String> headers = result.getEntry().responseHeaders;
                        if (headers.size() > 0) {
                            String newTimestamp = headers.get("timestamp");
                            // 时间戳变化或本地无缓存时才更新
                            if (!timestamp.equals(newTimestamp) || forceUpdate) {
                                // Content is saved before the timestamp, so if the task stops
                                // between the two, the old timestamp remains and the next load
                                // saves again.
                                PlanPreferences.getInstance().savePlanContent(data);
                                PlanCache.getInstance().updatePlans(data);
                                PlanPreferences.getInstance().savePlanTimestamp(newTimestamp);
                            }
                        }
                    }
                }
                // 请求结束后通知刷新相关view
                EventBus.getDefault().post(new PlaceholderModel());
            }
        });
    }
}
