/*
 * Sends exposure statistics for home modules, at most once per module type until clearExposure,
 * plus per-item exposure for suggestions, questions, votes and music tips. It searches the data
 * lists it was given, which the adapter changes in place, by the data type of each list's first
 * item. Module-level reporting branches on the class of that first item, while reportSuggestionAt
 * reports a single suggestion without regard to the module flags. Items carry their own exposure
 * flags, which clearExposure leaves untouched.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.utils.SuggestionStatistics;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.LogUtil;

import java.util.List;

/**
 * Reports the exposure of home modules, once per module type.
 */

public class ModuleExposureHelper {

    private static final String TAG = "ModuleExposureHelper";

    /**
     * Module types already reported; an entry is set before its reports run, so a type whose
     * reporting stops partway still counts as reported.
     */
    private final SparseBooleanArray exposedFlags = new SparseBooleanArray();
    /**
     * Same list object the adapter fills; each entry is expected to be non-empty with a non-null
     * first item.
     */
    private final List<List<? extends IHomeData>> dataLists;
    private final HomeFragmentController fragmentController;
    private final Context context;
    public static final boolean enabled = true;

    public ModuleExposureHelper(@NonNull List<List<? extends IHomeData>> dataLists,
                                HomeFragmentController fragmentController,
                                Context context) {
        this.dataLists = dataLists;
        this.fragmentController = fragmentController;
        this.context = context;
    }

    /**
     * The flag is set before the lookup, so a type with no matching list is still marked and still
     * sends its module-code statistic once. A music-education module returns early and sends
     * module code 35 instead of its own type.
     */
    public void reportModuleExposure(int moduleType) {
        if (!enabled) {
            return;
        }
        if (isExposed(moduleType)) {
            return;
        }
        markExposed(moduleType, true);
        List<? extends IHomeData> items = findListByType(moduleType);
        if (items != null && items.size() > 0) {
            IHomeData item = items.get(0);
            if (item != null) {
                if (item instanceof HomeDataMusicEduDO) {
                    HomeDataMusicEduDO musicEdu = (HomeDataMusicEduDO) item;
                    reportMusicEduExposure(musicEdu);
                    return;
                }
                else if (item instanceof HomeDataSuggestionDO) {
                    // suggestions are not reported here
                }
                else if (item instanceof HomeDataAskAnswerDO) {
                    HomeDataAskAnswerDO askAnswer = (HomeDataAskAnswerDO) item;
                    reportAskAnswerExposure(askAnswer);
                }
                else if (item instanceof VoteDO) {
                    VoteDO vote = (VoteDO) item;
                    reportVoteExposure(vote);
                }
            }
        }

        PregnancyHomeStatisticsController.getInstance().showModuleByCode(moduleType);
    }


    private void reportVoteExposure(VoteDO vote) {
        // Only a link of type 1 that is in the view and not yet exposed is reported; it is marked
        // exposed before parsing, so a link that fails to parse is not retried.
        if (vote.getEv_link() != null && !vote.getEv_link().isExposure() && vote.getEv_link().isHasAddInView() && vote.getEv_link().getLink_type() == 1) {
            vote.getEv_link().setExposure(true);
            try {
                String link = vote.getEv_link().getLink_value();
                Uri uri = Uri.parse(link);
                String url = uri.getQueryParameter("tips_id");
                fragmentController.exposeTips(context, url, false, 1, "每日测一测");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each not-yet-exposed entry is reported with its list index and then marked, even when
     * reporting threw.
     */
    private void reportAskAnswerExposure(HomeDataAskAnswerDO askAnswer) {
        if (askAnswer.getList() != null) {
            for (int j = 0; j < askAnswer.getList().size(); j++) {
                ExpertQAListItemDO expertQAListItemDO = (ExpertQAListItemDO) askAnswer.getList().get(j);
                if (!expertQAListItemDO.isExposure()) {
                    try {
                        String id = expertQAListItemDO.getId();
                        fragmentController.exposeTips(context, id, false, j, "首页问答精选");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    expertQAListItemDO.setExposure(true);
                }
            }
        }
    }

    /**
     * Every item is cast to HomeDataSuggestionDO, so the list must hold suggestions only;
     * suggestions already exposed are skipped.
     */
    private void reportSuggestionListExposure(List<? extends IHomeData> items) {
        for (int i = 0; i < items.size(); i++) {
            HomeDataSuggestionDO suggestionDO = (HomeDataSuggestionDO) items.get(i);
            if (!suggestionDO.isExposure()) {
                reportSuggestionExposure(i, suggestionDO);
            }
        }
    }

    /**
     * Nothing is reported or marked when the id is -1 or the url is null. Urls without the
     * knowledgeweb prefix report the id; knowledgeweb urls report their url parameter through
     * SuggestionStatistics, and parse failures are only logged. Both paths mark the suggestion
     * exposed.
     */
    private void reportSuggestionExposure(int position, HomeDataSuggestionDO suggestionDO) {
        if (suggestionDO.getId() != -1 && suggestionDO.getUrl() != null) {
            if (!suggestionDO.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                fragmentController.exposeTips(context, String.valueOf(suggestionDO.getId()), false, position, "今日建议");
            }
            else {
                try {
                    JSONObject objects = UriParams.parseParams(suggestionDO.getUrl());
                    if (objects != null) {
                        String url = objects.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            SuggestionStatistics.getInstance().reportSuggestion(context, 1, url, position);
                        }
                    }
                }
                catch (Exception e) {
                    LogUtil.d(TAG,"Fail to reportSingleSuggestionExposure", e, new Object[0]);
                }
            }
            suggestionDO.setExposure(true);
        }
    }

    /**
     * Sends the fixed module code 35 on every call, then reports the tip id at position 0 only if
     * that tip is not yet exposed.
     */
    private void reportMusicEduExposure(HomeDataMusicEduDO musicEdu) {
        PregnancyHomeStatisticsController.getInstance().showModuleByCode(35);
        if (musicEdu.getEdu_tips() != null && !musicEdu.getEdu_tips().isExposure()) {
            musicEdu.getEdu_tips().setExposure(true);
            fragmentController.exposeTips(context, String.valueOf(musicEdu.getEdu_tips().getTips_id()), false, 0, "其它");
        }
    }

    /**
     * Unsynchronized counterpart of the adapter's lookup: returns the first list whose first item
     * has this data type, or null.
     */
    private List<? extends IHomeData> findListByType(int moduleType) {
        for (List<? extends IHomeData> module : dataLists) {
            if (module.get(0).getDataType() == moduleType) {
                return module;
            }
        }
        return null;
    }

    private void markExposed(int moduleType, boolean flag) {
        exposedFlags.put(moduleType, flag);
    }

    private boolean isExposed(int moduleType) {
        return exposedFlags.get(moduleType, false);
    }

    /**
     * Resets only the per-type flags; exposure flags stored on data items stay set.
     */
    public void clearExposure() {
        exposedFlags.clear();
    }

    /**
     * Reports one suggestion by its index in the suggestion list, skipping out-of-range indexes,
     * non-suggestion items and items already exposed; the module-level flags are not consulted.
     */
    public void reportSuggestionAt(int position) {
        // module type 0 holds the suggestions
        List<? extends IHomeData> suggestList = findListByType(0);
        if (suggestList == null || suggestList.isEmpty()) {
            return;
        }
        if (position < 0 || position >= suggestList.size()) {
            return;
        }
        IHomeData item = suggestList.get(position);
        if (item instanceof HomeDataSuggestionDO) {
            HomeDataSuggestionDO suggestion = (HomeDataSuggestionDO) item;
            if (suggestion.isExposure()) {
                return;
            }
            reportSuggestionExposure(position, suggestion);
        }
    }
}
