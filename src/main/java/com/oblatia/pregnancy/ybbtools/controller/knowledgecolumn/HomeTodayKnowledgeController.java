/*
 * Loads the home screen's daily knowledge feed, keeps per-item read state, and sends tips exposure
 * and video-stop statistics. loadKnowledgeList builds query parameters from the user's role mode
 * and pregnancy, cycle or parenting dates, then fetches through the Lazy TodayKnowledgeManager. It
 * parses the response sections, marks items the ReaderManager has already seen, and posts a
 * KnowledgeBundle on the default EventBus. markAsRead writes read state back through the same
 * ReaderManager, so items saved there come back flagged on the next load. All work is handed to
 * the base class network or local task submitter, and nothing is returned to the caller.
 */
package com.oblatia.pregnancy.ybbtools.controller.knowledgecolumn;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.ybbtools.event.KnowledgeBundle;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.ybbtools.manager.TodayKnowledgeManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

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

    /**
     * value is the day or phase count to send, and a negative value makes buildRequestParams
     * derive it from stored dates, though mode 2 ignores it. Passing false for firstLoad adds the
     * refresh flag.
     */
    public void loadKnowledgeList(final int value, final boolean firstLoad) {
        submitNetworkTask("request-ybb_knowledge-list", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult result = todayKnowledgeManagerLazy.get().requestKnowledgeList(getHttpHelper(), buildRequestParams(value, firstLoad));
                // No event is posted when the request fails, the body is empty or parsing throws,
                // so subscribers must not wait for a reply. A nonzero code or missing data still
                // posts a bundle whose fields are all null.
                if (null != result && result.isSuccess()) {
                    String responseString = result.getResult().toString();
                    try {
                        if (StringUtils.isNotEmpty(responseString)) {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            JSONObject data = jsonObject.optJSONObject("data");
                            List<TodayKnowledgeHeadDO> head = null;
                            List<TodayKnowledgeDO> content = null;
                            String banner = null;
                            List<TodayKnowledgeMediaDO> media = null;
                            TodayKnowledgePositionDO position = null;
                            List<String> keywordList = null;
                            if (code == 0 && data != null) {
                                // Each section is optional and parsed on its own with fastjson
                                // from its org.json text, so a missing list simply stays null
                                // while the others still load.
                                JSONArray top_list = data.optJSONArray("top_list");
                                if (top_list != null) {
                                    head = JSON.parseArray(top_list.toString(), TodayKnowledgeHeadDO.class);
                                }
                                JSONArray tips_list = data.optJSONArray("tips_list");
                                if (tips_list != null) {
                                    content = JSON.parseArray(tips_list.toString(), TodayKnowledgeDO.class);
                                }
                                JSONArray knowledge_list = data.optJSONArray("knowledge_list");
                                if (knowledge_list != null) {
                                    media = JSON.parseArray(knowledge_list.toString(), TodayKnowledgeMediaDO.class);
                                }
                                // Unlike the list fields, optString gives an empty string rather
                                // than null when keyword_cue is absent.
                                banner = data.optString("keyword_cue");
                                JSONObject position_list = data.optJSONObject("position_list");
                                if (position_list != null) {
                                    position = JSON.parseObject(position_list.toString(), TodayKnowledgePositionDO.class);
                                }
                                JSONArray keyword_list = data.optJSONArray("keyword_list");
                                if (keyword_list != null) {
                                    keywordList = JSON.parseArray(keyword_list.toString(), String.class);
                                }
                            }
                            // Read flags come from the reader store, not the server, and are set
                            // one item at a time before the bundle is posted.
                            if (content != null && content.size() > 0) {
                                for (TodayKnowledgeDO item : content) {
                                    item.is_read = mReaderManager.get().isRead(item);
                                }
                            }
                            if (media != null && media.size() > 0) {
                                for (TodayKnowledgeMediaDO item : media) {
                                    item.is_read = mReaderManager.get().isRead(item);
                                }
                            }
                            EventBus.getDefault().post(new KnowledgeBundle(head, content, banner, media, position, keywordList));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Always sends mode, adds refresh=1 on reloads, and adds isYbb=1 in the test environment. The
     * role-specific key depends on the mode, and any mode other than 1, 2 or 3 sends no stage
     * information.
     */
    private Map<String, String> buildRequestParams(int value, boolean firstLoad) {
        int roleMode = getRoleMode();
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(roleMode));
        if (!firstLoad) {
            params.put("refresh", "1");
        }
        if (CommonConfig.isTestEnv()) {
            params.put("isYbb", "1");
        }
        switch (roleMode) {
            case 1:
                if (value < 0) {
                    // Pregnancy day from the due date assuming 280 days in total, e.g. 30 days
                    // before the due date gives 250. A date past the due date counts on beyond
                    // 280.
                    value = 280 + DateUtils2.daysBetween(getDueDate(), Calendar.getInstance());
                    params.put("gestation_info", String.valueOf(value));
                } else {
                    params.put("gestation_info", "" + value);
                }
                break;
            case 2:
                // Mode 2 ignores value entirely and derives the pair from the calendar's last
                // period length and the stored cycle.
                int cycle = ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).getLastPeriodLength();
                int status;
                int stage;
                // A zero length skips the cycle model and sends the fixed pair "9,1".
                if (cycle == 0) {
                    status = 9;
                    stage = 1;
                } else {
                    StatusModel model = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar.getInstance(), getPeriodCircle(), cycle, getLastPeriodStartFormatCalendar());
                    // Both numbers are offset from the model's values, so status 1 with index 0
                    // becomes "9,1" and status 2 with index 3 becomes "10,4".
                    status = model.status + 8;
                    stage = model.index + 1;
                }
                params.put("phase_info", StringUtils.concat(status, ",", stage));
                break;
            case 3:
                if (value < 0) {
                    // The derived day count is made one-based, so a birthday today sends 1 and one
                    // ten days ago sends 11; an explicit value is sent without the added one.
                    value = DateUtils2.daysBetween(getBirthdayCalendar(), Calendar.getInstance());
                    params.put("parenting_info", String.valueOf(value + 1));
                } else {
                    params.put("parenting_info", "" + value);
                }
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Mutates the passed object inside the local task: it sets the read flag and refreshes the
     * readable data before saving. A null argument is ignored.
     */
    public void markAsRead(final ReadableDO readable) {
        submitLocalTask("reader_set_read", new Runnable() {

            @Override
            public void run() {
                if (readable != null) {
                    readable.is_read = true;
                    readable.initReadableData();
                    mReaderManager.get().saveReadState(readable);
                }
            }
        });
    }

    /**
     * Null tips send nothing; otherwise the exposure goes out with the current login state.
     */
    public void exposeTips(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (tips != null) {
                    oblatiaStatisticalManager.get().postTipsExposure(context, tips, isLogined());
                }
            }
        });
    }

    /**
     * Builds the "/bi_payplay" analytics event from the statistic and sends it with a fixed
     * entrance_id of 10. The three duration fields are divided by 1000 with integer truncation, so
     * 61500 becomes 61.
     */
    public void reportVideoStop(final BiVideoPlayStatistic stat) {
        submitLocalTask("stopVideoPlayStatistic", new HttpTaskBase() {
            @Override
            public void run() {
                HashMap<String, Object> streamMap = new HashMap<>();
                // The map keys, including their mixed casing, are the names the event carries, so
                // changing one changes what is reported.
                streamMap.put("Source_type",stat.getSource_type());
                streamMap.put("column_id",stat.getColumn_id());
                streamMap.put("content_id",stat.getContent_id());
                streamMap.put("position",stat.getPosition());
                streamMap.put("is_free",stat.getIs_free());
                streamMap.put("duration",stat.getDuration() / 1000L);
                streamMap.put("end_type",stat.getEnd_type());
                streamMap.put("end_duration",stat.getEnd_duration() / 1000L);
                streamMap.put("star_type",stat.getStar_type());
                streamMap.put("entrance_id",10);
                streamMap.put("star_duration",stat.getStar_duration() / 1000L);
                streamMap.put("is_buy",stat.getIs_buy());
                GaController.getInstance(ToolInjector.getContext()).sendEvent("/bi_payplay", streamMap);
            }
        });
    }
}
