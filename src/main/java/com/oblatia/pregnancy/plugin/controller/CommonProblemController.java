/*
 * Loads "common problems", which are categories each paired with their words, either from the
 * local store or from the network. Both paths post a CommonProblemsEvent carrying the list and the
 * requested mode. The network path builds request parameters from the user's role and progress.
 * After a usable response, it replaces the cached categories for that mode and the words of each
 * saved category, which is the data the cache path reads back by mode.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.plugin.manager.CommonProblemWordManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class CommonProblemController extends PregnancyToolBaseController {

    @Inject
    Lazy<CommonProblemCateManager> commonProblemCateManager;

    @Inject
    Lazy<CommonProblemWordManager> commonProblemWordManager;


    /**
     * Marked for injection, but the adapter calls this constructor directly and fills the fields
     * afterwards.
     */
    @Inject
    public CommonProblemController() {
    }

    /**
     * 从本地缓存加载常见问题数据（Cate & Word）
     */
    public void loadCommonProblemsFromCache(final int mode) {
        // Runs as a local task, not a network task. It posts a null list, rather than an empty
        // one, when no categories are cached for the mode.
        submitLocalTask("CommonProblemGetCache", new HttpTaskBase() {
            @Override
            public void run() {
                List<CommonProblemDO> problems = null;
                List<CommonProblemCateDO> cates = commonProblemCateManager.get().loadCategoriesByMode(mode);
                if (cates != null && cates.size() > 0) {
                    problems = new ArrayList<CommonProblemDO>();
                    for (CommonProblemCateDO cpcdo : cates) {
                        CommonProblemDO cpdo = new CommonProblemDO();
                        cpdo.setCate(cpcdo);
                        // Each category's words are loaded by that category's id, the same id the
                        // network path writes into every saved word.
                        cpdo.setWords(commonProblemWordManager.get().loadWords(cpcdo.getId()));
                        problems.add(cpdo);
                    }
                }
                EventBus.getDefault().post(new CommonProblemsEvent(problems, mode));
            }
        });
    }


    /**
     * 加载关常见问题（Cate & Word）
     */
    public void requestCommonProblems(final int mode) {
        submitNetworkTask("CommonProblemRequest", new HttpTaskBase() {
            @Override
            public void run() {
                List<CommonProblemDO> problems = null;
                Map<String, String> params = new TreeMap<>();

                // The role picks the progress parameter's key. Role 2 uses phase_info, role 3 uses
                // parenting_info, and role 1 or any other value keeps gestation_info.
                int roleMode = getRoleMode();
                String progressKey = "gestation_info";//孕期，默认
                switch (roleMode) {

                    case 2://备孕
                        progressKey = "phase_info";
                        break;

                    case 1://孕期
                        progressKey = "gestation_info";
                        break;

                    case 3://宝宝
                        progressKey = "parenting_info";
                        // For role 3, the year, month and day parts of the difference between the
                        // birthday and now are added to the parameters.
                        int[] intArray = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), getBirthdayCalendar());
                        params.put("parenting_year", intArray[0] + "");
                        params.put("month_of_year", intArray[1] + "");
                        params.put("day_of_month", intArray[2] + "");
                        break;
                    default:
                        break;
                }
                params.put(progressKey, getPregnancyProgressText());
                params.put("mode", String.valueOf(mode));
                params.put("type", "0");
                params.put("current_mode", roleMode + "");
                // A TreeMap keeps the parameters ordered by key.
                HttpResult<List<CommonProblemDO>> result = commonProblemCateManager.get().fetchCategories(getHttpHelper(), params);
                if (result != null && result.isSuccess()) {
                    problems = result.getResult();
                }
                //缓存已拉取的数据
                if (problems != null && problems.size() > 0) {
                    CommonProblemDO data = problems.get(0);
                    CommonProblemCateDO cate = data.getCate();
                    List<CommonProblemWordDO> words = data.getWords();
                    // Old categories are cleared only when the first item has a category and
                    // words. This stops an empty or partial response from wiping the cache.
                    if (cate != null && words != null && words.size() > 0) {//成功拉取完数据，删除旧数据
                        // Deletion uses the mode argument, the same mode saved categories are
                        // tagged with.
                        commonProblemCateManager.get().deleteCategoriesByMode(mode);
                    }

                    // Items without a category or with no words are skipped and are neither saved
                    // nor stamped.
                    for (CommonProblemDO data2 : problems) {
                        CommonProblemCateDO cate2 = data2.getCate();
                        List<CommonProblemWordDO> words2 = data2.getWords();
                        if (cate2 != null && words2 != null && words2.size() > 0) {
                            // The time and mode are stamped so that loadCategoriesByMode can find
                            // these categories again.
                            cate2.setDataTime(Calendar.getInstance().getTimeInMillis());
                            cate2.setMode(mode);
                            for (CommonProblemWordDO word2 : words2) {
                                // Every word is linked to its category's id so that loadWords can
                                // retrieve it later.
                                word2.setCommonProblemCateDOId(cate2.getId());
                            }
                            //保存Category
                            commonProblemCateManager.get().saveCategory(cate2);
                            //保存Word
                            commonProblemWordManager.get().deleteWords(cate2.getId() + "");
                            commonProblemWordManager.get().saveWords(words2);
                        }
                    }
                }
                // The fetched list is posted even when nothing was cached, and it is null if the
                // request failed.
                EventBus.getDefault().post(new CommonProblemsEvent(problems, mode));
            }
        });
    }

    public static class CommonProblemsEvent {
        public List<CommonProblemDO> problems;
        public int mode;

        public CommonProblemsEvent(List<CommonProblemDO> problems, int mode) {
            this.problems = problems;
            this.mode = mode;
        }
    }

    /**
     * 获取模式文本描述
     */
    public String getModeText(Context context, int mode) {
        // Gets the display text for a mode from the category manager, using the given context.
        return commonProblemCateManager.get().getStringByMode(context, mode);
    }
}
