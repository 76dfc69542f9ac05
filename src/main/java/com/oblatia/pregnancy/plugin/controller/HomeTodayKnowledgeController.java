/*
 * Loads the daily knowledge feed for the home screen and records reading and statistics events for
 * it. Each public method hands its work to a task queue inherited from
 * PregnancyToolBaseController, and the three lazily injected managers do the storage and network
 * calls. requestKnowledgeList builds parameters from the user's role mode and dates, fetches the
 * list, parses its sections, stamps read flags from ReaderManager and posts one
 * TodayKnowledgeEvent on the default EventBus. markAsRead persists a read flag locally, while
 * reportTipsExposure and reportKeywordSearch send statistics through OblatiaStatisticalManager.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.event.TodayKnowledgeEvent;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.TodayKnowledgeManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTodayKnowledgeController extends PregnancyToolBaseController {
    @Inject
    Lazy<TodayKnowledgeManager> todayKnowledgeManagerLazy;
    @Inject
    Lazy<ReaderManager> mReaderManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public HomeTodayKnowledgeController() {

    }

    /**
     * A negative week makes buildRequestParams work out the value from stored dates instead.
     * isForce false adds refresh=1. Results reach callers only through the EventBus; there is no
     * return value.
     */
    public void requestKnowledgeList(final int week, final boolean isForce) {
        submitNetworkTask("request-ybb_knowledge-list", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult mHttpResult = todayKnowledgeManagerLazy.get().fetchKnowledgeList(getHttpHelper(), buildRequestParams(week, isForce));
                // A null or failed HTTP result ends the task silently, and no event is posted.
                if (mHttpResult != null && mHttpResult.isSuccess()) {
                    String json = mHttpResult.getResult().toString();
                    try {
                        if (StringUtils.isNotEmpty(json)) {
                            JSONObject response = new JSONObject(json);
                            int code = response.optInt("code");
                            JSONObject data = response.optJSONObject("data");
                            List<TodayKnowledgeHeadDO> top_list = null;
                            List<TodayKnowledgeDO> tips_list = null;
                            List<TodayKnowledgeMediaDO> knowledge_list = null;
                            TodayKnowledgePositionDO positionDO = null;
                            List<String> mKeywordList = null;
                            String keyword = null;
                            // With a non-zero code or no data object, every local stays null, yet
                            // the event below is still posted with those nulls.
                            if (code == 0 && data != null) {
                                JSONArray topListJa = data.optJSONArray("top_list");
                                if (topListJa != null) {
                                    top_list = JSON.parseArray(topListJa.toString(), TodayKnowledgeHeadDO.class);
                                }

                                JSONArray tipsJa = data.optJSONArray("tips_list");
                                if (tipsJa != null) {
                                    tips_list = JSON.parseArray(tipsJa.toString(), TodayKnowledgeDO.class);
                                }

                                JSONArray knowledgeJa = data.optJSONArray("knowledge_list");
                                if (knowledgeJa != null) {
                                    knowledge_list = JSON.parseArray(knowledgeJa.toString(), TodayKnowledgeMediaDO.class);
                                }

                                // optString gives an empty string instead of null when keyword_cue
                                // is absent.
                                keyword = data.optString("keyword_cue");
                                JSONObject positionObject = data.optJSONObject("position_list");
                                if (positionObject != null) {
                                    positionDO = JSON.parseObject(positionObject.toString(), TodayKnowledgePositionDO.class);
                                }
                                JSONArray keywordListJa = data.optJSONArray("keyword_list");
                                if (keywordListJa != null) {
                                    mKeywordList = JSON.parseArray(keywordListJa.toString(), String.class);
                                }
                            }
                            // Read flags are filled in before posting, so subscribers get them
                            // with the data; top_list items are not checked.
                            if (tips_list != null && tips_list.size() > 0) {
                                for (TodayKnowledgeDO todayKnowledgeDO : tips_list) {
                                    todayKnowledgeDO.is_read = mReaderManager.get().isRead(todayKnowledgeDO);
                                }
                            }
                            if (knowledge_list != null && knowledge_list.size() > 0) {
                                for (TodayKnowledgeMediaDO todayKnowledgeMediaDO : knowledge_list) {
                                    todayKnowledgeMediaDO.is_read = mReaderManager.get().isRead(todayKnowledgeMediaDO);
                                }
                            }
                            // This is reached for any non-empty body that parses, whether or not
                            // code was 0.
                            de.greenrobot.event.EventBus.getDefault().post(new TodayKnowledgeEvent(top_list, tips_list, keyword, knowledge_list, positionDO, mKeywordList));
                        }
                    } catch (Exception e) {
                        // A JSON or fastjson parse failure is printed and swallowed, and no event
                        // is posted for that request.
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Always sends mode and adds one date-based field for modes 1 to 3; any other mode sends only
     * mode and, when not forced, refresh.
     */
    private Map<String, String> buildRequestParams(int pregnancyWeek, boolean isForce) {
        int mRoleMode = getRoleMode();
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mRoleMode));
        if (!isForce) {
            params.put("refresh", "1");
        }
        switch (mRoleMode) {
            case 1://孕期
                String pregancy_weeks;
                if (pregnancyWeek < 0) {
                    Calendar mForecastCalendar = Calendar.getInstance();
                    Calendar lastPeriodCalendar = getLastPeriodStart();
                    int days = DateUtils2.daysBetweenCalendars(lastPeriodCalendar, mForecastCalendar);
                    // Math.abs makes the sign of the day difference irrelevant. Example: if the
                    // last period started 200 days ago, the difference is 200 or -200 and
                    // gestation_info becomes "80".
                    pregancy_weeks = String.valueOf(280 - Math.abs(days));
                } else {
                    pregancy_weeks = "" + pregnancyWeek;
                }
                params.put("gestation_info", pregancy_weeks);
                break;
            case 2://经期
                ToolToCalendarStub ltoc = (ToolToCalendarStub) ProtocolInterpreter
                        .getDefault().create(ToolToCalendarStub.class);
                int index;
                int status;
                // A last period length of 0 skips the cycle calculation and uses the fixed pair
                // status 9, index 1.
                int cycle = ltoc.getLastPeriodLength();
                if (cycle == 0) {
                    status = 9;
                    index = 1;
                } else {
                    StatusModel model = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar.getInstance(), getPeriodCycle(), cycle, getLastPeriodStart());
                    // The model's status is shifted by 8 and its index by 1 before sending. For
                    // example, model status 1 and index 0 become status 9 and index 1, the same
                    // values as the zero-length case.
                    status = model.status + 8;
                    index = model.index + 1;
                }
                // status and index are passed to StringUtils.join with a comma between them.
                String phaseInfo = StringUtils.join(Integer.valueOf(status),
                        ",", Integer.valueOf(index));
                params.put("phase_info", phaseInfo);
                break;
            case 3:
                String baby_days;
                if (pregnancyWeek < 0) {
                    Calendar mForecastCalendar = Calendar.getInstance();
                    // The 1 is added so that a day difference of 0 from the birthday is sent as
                    // parenting_info "1".
                    int days = DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), mForecastCalendar) + 1;
                    baby_days = String.valueOf(days);
                } else {
                    baby_days = "" + pregnancyWeek;
                }
                params.put("parenting_info", baby_days);
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * 标记一条已读
     */
    public void markAsRead(final ReadableDO readable) {
        submitLocalTask("reader_set_read", new Runnable() {
            @Override
            public void run() {
                // A null readable is ignored. Otherwise the flag is set and initReadableData runs
                // before ReaderManager stores the item.
                if (readable != null) {
                    readable.is_read = true;
                    readable.initReadableData();
                    mReaderManager.get().markAsRead(readable);
                }
            }
        });
    }

    /**
     * 上传曝光统计
     */
    public void reportTipsExposure(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                // A null tips object means nothing is sent. The current login state is passed
                // along with the exposure.
                if (tips != null) {
                    oblatiaStatisticalManager.get().reportTips(context, tips, isLogined());
                }
            }
        });
    }

    /**
     * 关键词搜索统计
     */
    public void reportKeywordSearch(final int func, final int posId, final int index, final String key, final int wordsType, final List<String> words, final String location) {
        submitNetworkTask("upload_today_keyword_search", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO srsdo = new SearchResultStaticDO();
                srsdo.func = func;
                srsdo.pos_id = posId;
                srsdo.words_type = wordsType;
                srsdo.words = words;
                // The position is sent counted from 1, so index 0 is reported as "1".
                srsdo.location_index = String.valueOf(index + 1);
                srsdo.key = key;
                srsdo.location = location;
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), srsdo);
            }
        });
    }
}
