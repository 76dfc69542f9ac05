/*
 * Loads the data for one page, chosen by position. loadBabyInfo reads baby data through
 * PregnancyMotherStub in a background task and formats the height and weight text. requestData
 * turns the position into a year/month/day offset, sends it over HTTP and hands the body to
 * parseModules, which builds module rows in a background task. Results reach the MotherTodayView
 * only while it is set. release() clears the view, cancels the held request and cancels both
 * background tasks by their position-based tags.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.base.rx.RxTask;
import com.quavolix.calendar.base.rx.RxTaskManager;
import com.quavolix.calendar.base.rx.RxTaskSubscriber;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.data.TodayBabyChangeBean;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment;
import com.oblatia.pregnancy.plugin.utils.CalendarUtils;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.mountain.ResponseCallback;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕妈今日-用于presenter中介
 */

public class MotherTodayPresenter {
    /**
     * requestData resets this to 0 on every call.
     */
    public int requestCount = 0;
    private MotherTodayView view; // view
    private Calendar calendar; // 时间
    /**
     * Compared with position to tell the controller whether this page is today.
     */
    private int todayPosition; // 今天position
    /**
     * Page position starting at 1; it sets the date offset (position - 1 days), the baby-data
     * index and the task tags.
     */
    private int position; // 当前position
    /**
     * Holds only the latest call, for release() to cancel.
     */
    private Call<ApiResponse> request; // 请求对象
    private HomeFragmentController controller;
    /**
     * Normalised to "1" or "0" before each request is enqueued, and read by parseModules to decide
     * whether to add the baby-change rows.
     */
    private String mode = ""; // 请求参数is_mom

    public MotherTodayPresenter(MotherTodayView view, HomeFragmentController controller, Calendar calendar, int todayPosition, int position) {
        this.view = view;
        this.controller = controller;
        this.calendar = calendar;
        this.todayPosition = todayPosition;
        this.position = position;
    }

    public void release() {
        // Cleared first, so callbacks that still arrive find a null view and skip the update.
        view = null;
        ResourceHelper.release(request);//取消请求
        // These tags must match the subscribers in loadBabyInfo ("1") and parseModules ("2").
        RxTaskManager.getInstance().cancel(buildTag("1"));
        RxTaskManager.getInstance().cancel(buildTag("2"));
    }

    /**
     * 生成tag
     */
    private String buildTag(String type) {
        // The position keeps each page's tasks apart; for example, type "2" on page 5 gives
        // "MotherTodayParentPresenter_25".
        return "MotherTodayParentPresenter_" + type + position;
    }

    /**
     * 标识身高
     */
    private void markHeightTag(float height, BabyInfo currentBabyinfo) {
        // This needs a positive height and a positive low bound. Below the low bound gets the
        // short tag, above the high bound the tall tag, and within range leaves the tag as it is;
        // for example, low 50 with current 48 gives 48 - 50 < 0.
        if (height > 0 && currentBabyinfo.getLowHeight() > 0) {
            if (currentBabyinfo.getCurrentHeight() - currentBabyinfo.getLowHeight() < 0) {
                currentBabyinfo.setHeightTag(" 略矮");
            } else if (currentBabyinfo.getCurrentHeight() - currentBabyinfo.getHighHeight() > 0) {
                currentBabyinfo.setHeightTag(" 略高");
            }
        }
    }

    /**
     * 标识体重
     */
    private void markWeightTag(float weight, BabyInfo currentBabyinfo) {
        // Same rule as markHeightTag, applied to the weight bounds.
        if (weight > 0 && currentBabyinfo.getLowWeight() > 0) {
            if (currentBabyinfo.getCurrentWeight() - currentBabyinfo.getLowWeight() < 0) {
                currentBabyinfo.setWeightTag(" 略轻");
            } else if (currentBabyinfo.getCurrentWeight() - currentBabyinfo.getHighWeight() > 0) {
                currentBabyinfo.setWeightTag(" 略重");
            }
        }
    }

    /**
     * 加载实宝信息
     */
    public void loadBabyInfo() {
        // The query runs in the background, and the subscriber tagged "1" receives the result.
        RxTaskManager.submit(new RxTask() {

            @Override
            protected Object doInBackground() {
                return queryBabyInfo();
            }

            protected BabyInfo queryBabyInfo() {
                // Baby data is indexed from 0 while pages start at 1, and any position of 0 or
                // less is clamped to index 0.
                int pos = position - 1;
                if (pos < 0) {
                    pos = 0;
                }
                String babyJson = ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).getBabyDataByCalendar(pos);
                BabyInfo babyInfo = null;
                // An empty string or a null parse result falls through to a blank BabyInfo, so the
                // task never returns null.
                if (!TextUtils.isEmpty(babyJson)) {
                    babyInfo = JSON.parseObject(babyJson, BabyInfo.class);
                    if (babyInfo != null) {
                        babyInfo.resetHeightFloatPoint();
                    }
                }
                if (babyInfo == null) {
                    babyInfo = new BabyInfo();
                }
                return babyInfo;
            }
        }, new RxTaskSubscriber(buildTag("1")) {
            @Override
            public void onNext(Object t) {
                onResult((BabyInfo) t);
            }

            public void onResult(BabyInfo currentBabyinfo) {
                // Without a gender string the data counts as absent and the view shows its empty
                // state.
                if (currentBabyinfo != null && !TextUtils.isEmpty(currentBabyinfo.getGenderStr())) {
                    boolean isEmptyHeight = false;
                    if (currentBabyinfo.getCurrentHeight() <= 0) {
                        isEmptyHeight = true;
                    }
                    String heightRange = HomeMotherHeaderFragment.heightFormat.format(currentBabyinfo.getLowHeight()) + "-" + HomeMotherHeaderFragment.heightFormat.format(currentBabyinfo.getHighHeight());
                    // The range is dropped when its text starts with "0" or ".0".
                    if (heightRange.startsWith("0") || heightRange.startsWith(".0")) {
                        heightRange = "";
                    }
                    String heightTimeStr = String.valueOf(currentBabyinfo.getCurrentHeight());
                    // The text check also catches tiny values; for example, 0.05 prints as "0.05",
                    // starts with "0.0" and counts as empty.
                    if (heightTimeStr.startsWith(".") || heightTimeStr.startsWith("0.0") || "0.0".equals(heightTimeStr)) {
                        isEmptyHeight = true;
                    }
                    // Resetting an empty height to 0 also makes markHeightTag skip the tag, since
                    // it needs a height above 0.
                    if (isEmptyHeight) {
                        // 没有数据则为0
                        currentBabyinfo.setCurrentHeight(0.0f);
                    }
                    // Shows the measured height when there is one, and otherwise the expected
                    // range, which may be blank.
                    currentBabyinfo.setHeight("身高 " + (!isEmptyHeight ? HomeMotherHeaderFragment.heightFormat.format(currentBabyinfo.getCurrentHeight()) : heightRange) + "cm");
                    boolean isEmptyWeight = false;
                    // Weight uses only the non-positive check, not the text check used for height.
                    if (currentBabyinfo.getCurrentWeight() <= 0) {
                        isEmptyWeight = true;
                    }
                    String weightRange = HomeMotherHeaderFragment.heightFormat.format(currentBabyinfo.getLowWeight()) + "-" + HomeMotherHeaderFragment.heightFormat.format(currentBabyinfo.getHighWeight());
                    if (weightRange.startsWith("0") || weightRange.startsWith(".0")) {
                        weightRange = "";
                    }
                    currentBabyinfo.setWeight("体重 " + (!isEmptyWeight ? HomeMotherHeaderFragment.weightFormat.format(currentBabyinfo.getCurrentWeight()) : weightRange) + "kg");
                    markHeightTag(currentBabyinfo.getCurrentHeight(), currentBabyinfo);
                    markWeightTag(currentBabyinfo.getCurrentWeight(), currentBabyinfo);
                    // The view may have been released while the task ran.
                    if (view != null) {
                        view.showBabyInfo(currentBabyinfo);
                    }
                } else if (view != null) {
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * 构建请求参数
     */
    private ModelDataForMotherInfoRequest buildRequestParam(int position) {
        // The parameter shadows the field, and the only caller passes the field; the second
        // argument is true only on today's page.
        ModelDataForMotherInfoRequest request = controller.buildMotherInfoRequest(position, position == todayPosition, false);
        return request;
    }

    /**
     * 请求数据
     */
    public void requestData(final int index) {
        try {
            requestCount = 0;
            // 计算年+月+日
            Calendar calendarNow = calendar == null ? CalendarUtils.getBirthdayCalendar() : calendar;
            // Falls back to the birthday calendar when none was given; the clone leaves the shared
            // calendar unchanged while position - 1 days are added.
            Calendar calendarTmp = (Calendar) calendarNow.clone();
            calendarTmp.add(Calendar.DAY_OF_YEAR, position - 1);
            // date[0], date[1] and date[2] are sent below as year, month and day.
            int[] date = PregnancyCycleUtil.getDateDifference(calendarTmp, calendarNow);
            // 月、日跨越临界点时做特殊处理
            calendarTmp.add(Calendar.DAY_OF_YEAR, 1);
            int[] tomorrowDate = PregnancyCycleUtil.getDateDifference(calendarTmp, calendarNow);
            // If tomorrow is day 1 of the next month, today is reported as that month with day 0;
            // for example, [0,2,30] with tomorrow [0,3,1] becomes [0,3,0].
            if (date[1] + 1 == tomorrowDate[1] && tomorrowDate[2] == 1) {
                date[1]++;
                date[2] = 0;
            }
            // The year boundary works the same way: [0,11,30] with tomorrow [1,0,1] becomes
            // [1,0,0], and the month check above skips this case because 11 + 1 is not 0.
            if (date[0] + 1 == tomorrowDate[0] && tomorrowDate[1] == 0 && tomorrowDate[2] == 1) {
                date[0]++;
                date[1] = 0;
                date[2] = 0;
            }
            String parenting_info = String.valueOf(position);
            String parenting_year = String.valueOf(date[0]);
            String month_of_year = String.valueOf(date[1]);
            String day_of_month = String.valueOf(date[2]);
            // This local role mode shadows the field and is sent as the mode parameter, while the
            // field becomes is_mom.
            String mode = String.valueOf(RoleModeUtil.getRawRoleMode());
            this.mode = CalendarUtils.getIsMom();
            if (this.mode.equals("1") || this.mode.equals("0")) {
            } else {
                // Any value other than "1" or "0" becomes "1" if it is "true" and "0" otherwise.
                this.mode = this.mode.equals("true") ? "1" : "0";
            }
            String baby_id = String.valueOf(CalendarUtils.getBabyId());
            String is_mom = this.mode;
            // 生成请求
            Call<ApiResponse> call = MountainClient.getInstance(HostConfig.applyHostSetting("https://api.example")).create3(MotherTodayApi.class).getParentingData(parenting_info, parenting_year, month_of_year, day_of_month, mode, baby_id, is_mom);
            // Both callbacks release the call; failures are reported here, while responses go
            // through parseModules.
            call.enqueue(new ResponseCallback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, HttpResponse2<ApiResponse> httpHelper) {
                    parseModules(index, httpHelper.bodyString());
                    ResourceHelper.release(call);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable error) {
                    if (view != null) {
                        view.showError(index, "http error", false);
                    }
                    ResourceHelper.release(call);
                }
            });
            // Assigned after enqueue so that release() can cancel it.
            request = call;
        } catch (Exception ex) {
            // Any exception while building the request is printed and swallowed, so the view gets
            // no callback for this index.
            ex.printStackTrace();
        }
    }

    /**
     * json转modules
     */
    private void parseModules(final int index, final String json) {
        // An empty, "[]" or "{}" body is rejected on the calling thread, before any background
        // work.
        if (TextUtils.isEmpty(json) || "[]".equals(json) || "{}".equals(json)) {
            if (view != null) {
                view.showError(index, "json error", false);
            }
            return;
        }
        // Parsing runs in the background, and the subscriber tagged "2" receives the event.
        RxTaskManager.submit(new RxTask() {
            @Override
            protected Object doInBackground() {
                return parseEvent();
            }

            protected HomeFragmentController.HomeRefreshEvent parseEvent() {
                JSONObject jo = null;
                try {
                    // A malformed body leaves jo null, and a missing "data" key gives an empty
                    // string; both fall through to the default event.
                    jo = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String dataJson = jo != null ? jo.optString("data") : null;
                HomeFragmentController.HomeRefreshEvent event = null;
                if (!TextUtils.isEmpty(dataJson) && !"[]".equals(dataJson) && !"{}".equals(dataJson)) {
                    // 构建event对象
                    HomeDataRequestParam homeDataRequestParam = new HomeDataRequestParam();
                    // Describes this page (request info, position and today's position) for
                    // parseHomeJson.
                    homeDataRequestParam.setTag(-1);
                    ModelDataForMotherInfoRequest requestInfo = buildRequestParam(position);
                    homeDataRequestParam.setInfo(requestInfo.info);
                    homeDataRequestParam.setPosition(position);
                    homeDataRequestParam.setTodayPosition(todayPosition);
                    // 默认为任务卡状态
                    homeDataRequestParam.setNewTaskInfo(true);
                    event = controller.parseHomeJson(homeDataRequestParam, dataJson, 5, true);
                    // 添加变化标题与变化内容
                    if (event != null && event.dataList != null && "1".equals(mode)) {
                        // 模块标题结构
                        HomeModuleTitleDO homeModuleTitleDO = new HomeModuleTitleDO();
                        // Only when is_mom was "1": a title row goes in at index 0, and then a
                        // baby-change row at index 1 if the event has word data, ahead of the
                        // parsed modules.
                        homeModuleTitleDO.setIs_row(1);
                        homeModuleTitleDO.setName("宝宝变化");
                        event.dataList.add(0, homeModuleTitleDO);
                        TodayBabyChangeBean todayBabyChangeBean;
                        HomeDataHeadMotherWenAnDO wenAn = event.word;
                        if (wenAn != null) {
                            todayBabyChangeBean = new TodayBabyChangeBean();
                            todayBabyChangeBean.setDesc(wenAn.getWord());
                            todayBabyChangeBean.setHeight(wenAn.getHeight());
                            todayBabyChangeBean.setWeight(wenAn.getWeight());
                            event.dataList.add(1, todayBabyChangeBean);
                        }
                    }
                }
                // A failed parse still returns an event built from null data, never null.
                if (event == null) {
                    event = new HomeFragmentController.HomeRefreshEvent((HomeBabyDataDO) null, 0);
                }
                return event;
            }
        }, new RxTaskSubscriber(buildTag("2")) {
            @Override
            public void onNext(Object t) {
                onResult((HomeFragmentController.HomeRefreshEvent) t);
            }

            public void onResult(HomeFragmentController.HomeRefreshEvent t) {
                // A released view drops the result, and a null event is reported as a data error.
                if (view == null || t == null) {
                    if (view != null) {
                        view.showError(index, "data error", false);
                    }
                } else if (t.dataList == null || t.dataList.isEmpty()) {
                    // A null or empty row list is reported as empty instead of being shown.
                    view.showError(index, "data empty", false);
                } else {
                    view.showData(t.dataList, t.getWord(), false);
                }
            }
        });
    }


}
