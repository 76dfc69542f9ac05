/*
 * Serves the knowledge-tip list and search screens: tip pages and search results are fetched
 * inside network tasks and delivered as KnowledgeTipListHolder events, or as
 * KnowledgeTipPositionEvent events for paged requests. Search results are stamped with a single
 * fetch time, and the exposure and click reports later build their search_key from the first
 * item's stamp, so the stamping must happen before the list is posted. Statistics reports run only
 * while KnowledgeSearchActivity is the current activity unless force is set, and their pos_id
 * depends on the hint flag and the INTENT_FROM_TYPE_* value passed in. The role mode chooses
 * between mode-specific values in searches and attention reports.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.KnowledgeTipListHolder;
import com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.ybbtools.utils.ActivityStackUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class KnowledgeTipController extends PregnancyToolBaseController {

    @Inject
    Lazy<KnowledgeTipManager> manager;

    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    Lazy<ReaderManager> readerManager;

    @Inject
    public KnowledgeTipController() {
    }

    public ReaderManager getReaderManager() {
        return readerManager.get();
    }

    /**
     * 标记为已读
     */
    public void recordReadable(ReadableDO readableDO) {
        // Calls markAsRead on the ReaderManager, not recordReadable.
        readerManager.get().markAsRead(readableDO);
    }

    /**
     * Mode 3 counts as baby mode and mode 1 as gestation mode; mode 2 satisfies neither check.
     */
    public boolean isBabyMode() {
        return getRoleMode() == 3;
    }

    public boolean isGestationMode() {
        return getRoleMode() == 1;
    }

    /**
     * 请求知识列表
     */
    public void requestTipList(final int type, final int start, final int count) {
        submitNetworkTask("KnowledgeTipRequest", new HttpTaskBase() {
            @Override
            public void run() {
                // Passes -1 where requestTipPage passes its key, and -1 for the fourth argument as
                // well.
                HttpResult<List<KnowledgeTipDO>> result = manager.get().getTips(getHttpHelper(), type, start, -1, count, -1);
                final List<KnowledgeTipDO> list = result != null && result.isSuccess() ? result.getResult() : null;
                // Stamped before posting, so every item a subscriber sees already carries the time
                // later used for search_key.
                stampSearchTime(list);
                EventBus.getDefault().post(new KnowledgeTipListHolder(list));
            }
        });
    }

    /**
     * Every item gets the same millisecond value, so one response shares one timestamp; a null
     * list is a no-op.
     */
    private void stampSearchTime(List<? extends BaseSearchResultDO> list) {
        if (list == null)
            return;
        long searchTime = System.currentTimeMillis();
        for (BaseSearchResultDO item : list) {
            item.setSearchTimeMillis(searchTime);
        }
    }


    public void searchTipsByKeyword(final int tag, final String keywords, final int startId) {
        submitNetworkTask("KnowledgeSearchRequest", new HttpTaskBase() {
            @Override
            public void run() {
                List<KnowledgeTipDO> list = null;
                try {
                    // The role mode is read each time the task runs and sent with the query.
                    HttpResult<List<KnowledgeTipDO>> result = manager.get().searchTips(getHttpHelper(), tag, keywords, getRoleMode(), startId);
                    list = result != null && result.isSuccess() ? result.getResult() : null;
                    if (list != null) {
                        for (KnowledgeTipDO item : list) {
                            // Title and introduction of each hit are rewritten through
                            // toSimplified before the list is published.
                            item.setTitle(CollectionUtils.toSimplified(item.getTitle()));
                            item.setIntroduction(CollectionUtils.toSimplified(item.getIntroduction()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stampSearchTime(list);
                    EventBus.getDefault().post(new KnowledgeTipListHolder(list));
                }
            }
        });
    }

    public void searchTipsWithFilter(final String keywords, final int startId, final int count, final int tag) {
        submitNetworkTask("KnowledgeSearchRequest", new HttpTaskBase() {
            @Override
            public void run() {
                List<KnowledgeTipDO> list = null;
                try {
                    // The response is an untyped object: its toString text is parsed as JSON, and
                    // its "data" field is turned into tips with fastjson.
                    HttpResult<Object> result = manager.get().fetchFilteredTips(getHttpHelper(), -1, keywords, getRoleMode(), startId, count, tag);
                    if (result != null && result.isSuccess()) {
                        String originJson = result.getResult().toString();
                        JSONObject jsonObject = new JSONObject(originJson);
                        list = (List<KnowledgeTipDO>) JSONArray.parseArray(jsonObject.optString("data"), KnowledgeTipDO.class);
                    }
                    if (list != null) {
                        for (KnowledgeTipDO item : list) {
                            // Converts with toTraditional, whereas searchTipsByKeyword converts
                            // with toSimplified.
                            item.setTitle(CollectionUtils.toTraditional(item.getTitle()));
                            item.setIntroduction(CollectionUtils.toTraditional(item.getIntroduction()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stampSearchTime(list);
                    EventBus.getDefault().post(new KnowledgeTipListHolder(list));
                }
            }
        });
    }

    /**
     * @param fromLabel 是否来自标签搜索
     * @param keyword   [可空] 标签对应的关键字
     */
    public void reportSearchExposure(final boolean fromLabel, final List<KnowledgeTipDO> list, final String keyword, boolean force, boolean isHint, int fromWhere, int firstItemIndex) {
        // Skips the report unless the search activity is on top or the caller forces it.
        if (!ActivityStackUtil.isCurrentActivity(KnowledgeSearchActivity.class) && !force) {
            return;
        }
        // Copied into final locals so the anonymous task can capture them; the other captured
        // parameters are already declared final.
        final int finalFromWhere = fromWhere;
        final int finalFirstItemIndex = firstItemIndex;
        final boolean finalIsHint = isHint;
        submitNetworkTask("post_knowledge_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO staticDO = new SearchResultStaticDO();
                // id, func and content_type are fixed for exposure reports; type separates label
                // searches (4) from keyword searches (3).
                staticDO.id = 0;
                staticDO.index = finalFirstItemIndex;
                staticDO.type = fromLabel ? 4 : 3;  // 4 标签搜索 3 关键字搜索
                staticDO.func = 5;
                staticDO.key = keyword;
                staticDO.content_type = 2;
                // A hint search always uses pos_id 3; otherwise a search gives 8, a list gives 9,
                // and anything else gives 3.
                if (finalIsHint) {
                    staticDO.pos_id = 3;
                } else {
                    if (finalFromWhere == INTENT_FROM_TYPE_SEARCH) {
                        staticDO.pos_id = 8;
                    } else if (finalFromWhere == INTENT_FROM_TYPE_LIST) {
                        staticDO.pos_id = 9;
                    } else {
                        staticDO.pos_id = 3;
                    }
                }
                if (list != null && list.size() > 0) {
                    // Tip ids are reported as strings in list order.
                    String[] str = new String[list.size()];
                    for (int i = 0; i < list.size(); ++i) {
                        KnowledgeTipDO item = list.get(i);
                        str[i] = String.valueOf(item.getId());
                    }
                    staticDO.tips = str;

                    // Reuses the first item's stamp in milliseconds, so the exposure and click
                    // reports for the same list share one search_key.
                    staticDO.search_key = StringUtils.join(getUserId(), "_", list.get(0).getSearchTimeMillis());
                } else {
                    // With no results the key falls back to the current time divided by 1000, in
                    // seconds rather than the milliseconds used above.
                    staticDO.search_key = StringUtils.join(getUserId(), "_", System.currentTimeMillis() / 1000);
                }
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), staticDO);
            }
        });
    }

    public void reportSearchClick(final List<KnowledgeTipDO> list, final int index, final String keyword, boolean force, boolean isHint, int fromWhere) {
        if (!ActivityStackUtil.isCurrentActivity(KnowledgeSearchActivity.class) && !force) {
            return;
        }
        final int finalFromWhere = fromWhere;
        final boolean finalIsHint = isHint;
        submitNetworkTask("post_knowledge_search_result_click", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO staticDO = new SearchResultStaticDO();
                // index is zero-based in the list and reported one-based here.
                staticDO.index = index + 1;
                staticDO.content_type = 2;
                // The page size is fixed at 20. Example: index 25 gives page_num 1,
                // index_by_page 6 and index 26.
                staticDO.page_num = String.valueOf(index / 20);
                staticDO.type = 0;
                staticDO.func = 4;
                staticDO.key = keyword;
                staticDO.index_by_page = String.valueOf(index % 20 + 1);
                // Requires index to be inside the list, and the list to be non-empty for the
                // search_key line; otherwise get throws inside the task.
                staticDO.click_id = String.valueOf(list.get(index).getId());
                staticDO.page_size = 20;
                if (finalIsHint) {
                    staticDO.pos_id = 3;
                } else {
                    if (finalFromWhere == INTENT_FROM_TYPE_SEARCH) {
                        staticDO.pos_id = 8;
                    } else if (finalFromWhere == INTENT_FROM_TYPE_LIST) {
                        staticDO.pos_id = 9;
                    } else {
                        staticDO.pos_id = 3;
                    }
                }
                staticDO.search_key = StringUtils.join(getUserId(), "_", list.get(0).getSearchTimeMillis());
                staticDO.content_id = 2;
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), staticDO);
            }
        });
    }

    /**
     * 请求下一页
     */
    public void requestTipPage(final int type, final int key, final int start, final int count) {
        submitNetworkTask("KnowledgeTipRequest", new HttpTaskBase() {
            @Override
            public void run() {
                // key is sent as the last request argument and is also copied into the event's
                // position.
                HttpResult<List<KnowledgeTipDO>> result = manager.get().getTips(getHttpHelper(), type, start, -1, count, key);
                final List<KnowledgeTipDO> list = result != null && result.isSuccess() ? result.getResult() : null;
                // Uses the subclass event so subscribers can tell page replies apart by position
                // while still receiving a KnowledgeTipListHolder.
                EventBus.getDefault().post(new KnowledgeTipPositionEvent(list, key));
            }
        });
    }

    public String getTipText(Context context) {
        return manager.get().getStringByMode(context);
    }

    public String getFormattedText(Context context, int resId) {
        return ResourceHelper.getStringById(context, resId);
    }

    /**
     * Adds the request key, stored as position, to the plain list holder.
     */
    public static class KnowledgeTipPositionEvent extends KnowledgeTipListHolder {
        public KnowledgeTipPositionEvent(List<KnowledgeTipDO> list, int position) {
            super(list);
            this.position = position;
        }

        public int position;
    }

    /**
     * Extra name under which a screen passes its origin; the two values are compared with
     * fromWhere to choose pos_id 9 for a list or 8 for a search.
     */
    public static final String INTENT_FROM = "intent_from";
    public static final int INTENT_FROM_TYPE_LIST = 1;
    public static final int INTENT_FROM_TYPE_SEARCH = 2;

    /**
     * 上报顶部推荐关注的曝光统计
     */

    public void reportRecentAttentionExposure(final Context context, final HomeRecentAttationStaticDO exposure) {
        submitNetworkTask("exposureForRecentAttentation", new HttpTaskBase() {
            @Override
            public void run() {
                if (exposure != null) {
                    // week_month is the gestation week in mode 1, the baby's age in months in mode
                    // 3, and "0" in mode 2; any other mode leaves it unchanged. pregnancy_mode is
                    // always set to the mode number.
                    int period = getRoleMode();
                    switch (period) {
                        case 1: {
                            exposure.week_month = getPregnancyWeekText();
                            break;
                        }
                        case 3: {
                            exposure.week_month = getBabyMonthText();
                            break;
                        }
                        case 2: {
                            exposure.week_month = "0";
                            break;
                        }
                        default:
                            break;
                    }
                    exposure.pregnancy_mode = String.valueOf(period);
                    oblatiaStatisticalManager.get().postRecentAttention(getHttpHelper(), exposure);
                }
            }
        });

    }

    /**
     * 上报顶部小贴士的曝光统计
     */

    public void reportTipsExposure(final Context context, final HomeTipsStaticDO exposure) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (exposure != null) {
                    // Calls reportTips, not reportTipsExposure as KnowledgeController does; a null
                    // exposure makes the task do nothing.
                    oblatiaStatisticalManager.get().reportTips(context, exposure, isLogined());
                }
            }
        });

    }

    private String getPregnancyWeekText() {
        int[] gestationWeekInfo = PregnancyCycleUtil.getGestationWeekInfo(getDueDate());
        // Only the first element of the week info computed from the due date is reported.
        return String.valueOf(gestationWeekInfo[0]);
    }

    /**
     * 获取Baby出生的月份
     */
    private String getBabyMonthText() {
        Calendar now = Calendar.getInstance();
        Calendar baby = getBirthdayCalendar();
        int[] gap = PregnancyCycleUtil.getDateDifference(now, baby);
        // Only gap[0] is clamped at zero; gap[1] is used as returned.
        if (gap[0] <= 0) {
            gap[0] = 0;
        }
        // gap[0] counts twelve per unit. Example: gap {1, 3} gives "15", and gap {-1, 5} is
        // clamped to {0, 5} and gives "5".
        return String.valueOf(gap[1] + gap[0] * 12);
    }
}
