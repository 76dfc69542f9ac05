/*
 * Fetches two kinds of daily tips, mother tips for a draft and paged baby tips for a pregnancy
 * week, through an API service built in the constructor. Each request enqueues an asynchronous
 * call whose callback looks up the screen through a weak reference and passes it the entity list
 * or a failure signal. Every enqueued call is also kept in a shared list so that cancelAll can
 * cancel all of them together, typically when the screen goes away.
 */
package com.oblatia.pregnancy.plugin.ui.tools.tips;

import android.support.annotation.NonNull;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.pregnancy.plugin.http.ToolApiService;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainHttpBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 今日提醒 网络请求管理器
 */
public class HomeDailyTipsHttpManager {

    // 每次请求数据时的页大小
    public static final int PAGE_SIZE = 20;
    // 管理请求对象集合
    private List<Call> calls = new ArrayList<>();
    /**
     * Weak so that pending callbacks do not keep the screen alive; if it has been collected, the
     * result is dropped silently.
     */
    private WeakReference<IHomeDailyTipsActivity> activityRef;
    private ToolApiService apiService;

    public HomeDailyTipsHttpManager(@NonNull IHomeDailyTipsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.apiService = MountainHttpBuilder.forBaseUrl("https://api.example").create(ToolApiService.class);
    }


    /**
     * draftId and drafType are sent to the service as strings; the result reaches the screen
     * through getMotherTipsSuccess or getMotherTipsFailure.
     */
    public void requestMotherTips(long draftId, int drafType) {
        Call<LingganDataWrapper<List<HomeDailyTipsRelatedEntity>>> subscribing;
        subscribing = apiService.getMotherTips(String.valueOf(draftId), String.valueOf(drafType));
        subscribing.enqueue(new SimpleCallBack< List< HomeDailyTipsRelatedEntity > >() {

            @Override
            public void onFailure(Call< LingganDataWrapper< List< HomeDailyTipsRelatedEntity > > > call, Throwable throwable) {
                IHomeDailyTipsActivity iHomeDailyTipsActivity = activityRef.get();
                if (iHomeDailyTipsActivity != null) {
                    iHomeDailyTipsActivity.getMotherTipsFailure();
                }
            }

            @Override
            public void onSuccess(
                    LingganDataWrapper< List< HomeDailyTipsRelatedEntity > > response, List< HomeDailyTipsRelatedEntity >
                    entity) {

                IHomeDailyTipsActivity iHomeDailyTipsActivity = activityRef.get();
                if (iHomeDailyTipsActivity != null) {
                    iHomeDailyTipsActivity.getMotherTipsSuccess(entity);
                }
            }
        });
        // Kept for cancelAll; finished calls stay in the list too, so it grows with each request
        // until cancelAll clears it.
        calls.add(subscribing);
    }

    public void requestBabyTips(int pregnancyWeeks, boolean isTwins, int pageNo) {
        // Page numbers start at 1: a pageNo of 0 or below is sent as 1, for example 0 becomes 1
        // and 3 stays 3.
        int pageIndex = (pageNo > 0) ? pageNo : 1;

        Call<LingganDataWrapper<List<HomeDailyTipsTscEntity>>> subscribing;
        // Twins are sent as 1 and singles as 0, with a fixed page size of 20.
        subscribing = apiService.getBabyTips(pregnancyWeeks, pageIndex, PAGE_SIZE, isTwins ? 1 : 0);
        subscribing.enqueue(new SimpleCallBack< List< HomeDailyTipsTscEntity > >() {

            @Override
            public void onFailure(Call< LingganDataWrapper< List< HomeDailyTipsTscEntity > > > call, Throwable throwable) {
                IHomeDailyTipsActivity iHomeDailyTipsActivity = activityRef.get();
                if (iHomeDailyTipsActivity != null) {
                    // isTwins is passed back so the screen can tell which of the twin and single
                    // requests a result belongs to.
                    iHomeDailyTipsActivity.getBabyTipsFailure(isTwins);
                }
            }

            @Override
            public void onSuccess(
                    LingganDataWrapper< List< HomeDailyTipsTscEntity > > response, List< HomeDailyTipsTscEntity > entity) {
                IHomeDailyTipsActivity iHomeDailyTipsActivity = activityRef.get();
                if (iHomeDailyTipsActivity != null) {
                    iHomeDailyTipsActivity.getBabyTipsSuccess(isTwins, entity);
                }
            }
        });
        calls.add(subscribing);
    }

    /**
     * 取消掉所有进行中的请求任务
     */
    public void cancelAll() {
        // Null entries are skipped; each stored call, finished or not, gets cancel.
        for (Call call : calls) {
            if (call != null) {
                call.cancel();
            }
        }
        // Clearing means that a second cancelAll does not touch the same calls again.
        calls.clear();
    }

    /**
     * 返回孕期天数 有兼容
     * [如果小于0，那么返回0；如果大于最大孕期天数，则返回最大孕期天数]
     * @param pregnancyTime  Calendar类型的日期
     */

    private int getGestationDays(Calendar pregnancyTime) {
        // Computed as 280 minus DateUtil.daysBetween of the given date and the due date from
        // PregnancyTool2SeeyouStub; for example, a result of 30 from daysBetween gives 250.
        int pregnancyDays = 280 - DateUtil.daysBetween
                (pregnancyTime, ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getYuChanQi());

        // Clamped to 0..294; for example, a daysBetween of -20 would give 300, which is returned
        // as 294.
        if (pregnancyDays < 0) {
            pregnancyDays = 0;
        } else if (pregnancyDays > 294) {
            pregnancyDays = 294;
        }
        return pregnancyDays;
    }

    /**
     * Callbacks the screen implements; they are invoked only while the weak reference still holds
     * the screen.
     */
    public interface IHomeDailyTipsActivity {
        void getMotherTipsSuccess(List< HomeDailyTipsRelatedEntity > entity);

        void getMotherTipsFailure();

        void getBabyTipsSuccess(boolean isTwins, List< HomeDailyTipsTscEntity > entity);

        void getBabyTipsFailure(boolean isTwins);
    }

}
