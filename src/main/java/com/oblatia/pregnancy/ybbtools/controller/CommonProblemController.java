/*
 * Loads common-problem lists for a mode, either from the local store or from the server, and
 * delivers each result as a CommonProblemListHolder on EventBus. The cache path rebuilds each
 * entry from a stored category plus the words saved under that category's id. The network path
 * sends role-dependent parameters, replaces the cached rows for the mode and writes each usable
 * category and its words back; loadCachedProblems later reads this data. Both paths post a holder
 * tagged with the mode argument, and the list is null when nothing was found.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.CommonProblemListHolder;
import com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.ybbtools.manager.CommonProblemWordManager;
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

    @Inject
    public CommonProblemController() {
    }

    public void loadCachedProblems(final int mode) {
        submitLocalTask("CommonProblemGetCache",
                new HttpTaskBase() {
                    @Override
                    public void run() {
                        // When the mode has no categories, whether the query returns null or an
                        // empty list, the posted holder carries a null list rather than an empty
                        // one.
                        List<CommonProblemCateDO> mCommonProblemCateDOs = commonProblemCateManager.get().queryByMode(mode);
                        List<CommonProblemDO> mCommonProblemDOs = null;
                        if (mCommonProblemCateDOs != null && mCommonProblemCateDOs.size() > 0) {
                            mCommonProblemDOs = new ArrayList<CommonProblemDO>();
                            for (CommonProblemCateDO hmCateDO : mCommonProblemCateDOs) {
                                CommonProblemDO badInfoDO = new CommonProblemDO();
                                badInfoDO.setCate(hmCateDO);
                                // Words are fetched by category id, one query per category,
                                // matching the commonProblemCateDOId that requestProblems writes
                                // onto each word.
                                List<CommonProblemWordDO> problemWordDOs =
                                        commonProblemWordManager.get().queryByCateId(hmCateDO.getId());
                                badInfoDO.setWords(problemWordDOs);
                                mCommonProblemDOs.add(badInfoDO);
                            }
                        }
                        EventBus.getDefault().post(new CommonProblemListHolder(mCommonProblemDOs, mode));
                    }
                });
    }

    public void requestProblems(final int mode) {
        submitNetworkTask("CommonProblemRequest",
                new HttpTaskBase() {
                    @Override
                    public void run() {
                        // The TreeMap keeps the parameters in key order.
                        Map<String, String> params = new TreeMap<String, String>();
                        String state = "gestation_info";
                        int month;
                        int day;
                        int current_mode = getRoleMode();
                        // Role modes other than 1, 2 and 3 match no case and keep gestation_info
                        // as the key for getInfo().
                        switch (current_mode) {
                            case 1:
                                state = "gestation_info";
                                break;
                            case 2:
                                state = "phase_info";
                                break;
                            case 3:
                                state = "parenting_info";
                                // The three differences between today and the birthday become the
                                // year, month and day parameters; for diffs {1, 2, 5} they are
                                // sent as 1, 2 and 5.
                                int diffs[] = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), getBirthdayCalendar());
                                params.put("parenting_year", "" + diffs[0]);
                                month = diffs[1];
                                params.put("month_of_year", "" + month);
                                day = diffs[2];
                                params.put("day_of_month", "" + day);
                                break;
                        }
                        params.put(state, getInfo());
                        params.put("mode", String.valueOf(mode));
                        params.put("type", "0");
                        params.put("current_mode", "" + current_mode);
                        HttpResult<List<CommonProblemDO>> result = commonProblemCateManager.get().requestProblems(getHttpHelper(), params);
                        List<CommonProblemDO> commonProblemDOs = null;
                        if (result != null && result.isSuccess()) {
                            commonProblemDOs = result.getResult();
                        }
                        // The old rows for this mode are removed only when the first entry has a
                        // category and at least one word; otherwise the cache is not cleared,
                        // although later usable entries are still saved.
                        if (commonProblemDOs != null && commonProblemDOs.size() > 0) {
                            CommonProblemCateDO cate = commonProblemDOs.get(0).getCate();
                            List<CommonProblemWordDO> words = commonProblemDOs.get(0).getWords();
                            if (cate != null && words != null && words.size() > 0) {
                                // Deletes rows by the mode argument, the same mode the saved rows
                                // are tagged with.
                                commonProblemCateManager.get().deleteByMode(mode);
                            }
                            for (CommonProblemDO problemResult : commonProblemDOs) {
                                cate = problemResult.getCate();
                                words = problemResult.getWords();
                                // Entries without a category or words are skipped for caching but
                                // stay in the posted list.
                                if (cate != null && words != null && words.size() > 0) {
                                    cate.setDataTime(Calendar.getInstance().getTimeInMillis());
                                    cate.setMode(mode);
                                    for (CommonProblemWordDO wordDO : words) {
                                        // Links each word to its category so that
                                        // loadCachedProblems can find it with queryByCateId.
                                        wordDO.setCommonProblemCateDOId(cate.getId());
                                    }
                                    commonProblemCateManager.get().save(cate);
                                    // The category's old words are deleted before the new ones are
                                    // saved, so a refresh does not store the same words twice.
                                    commonProblemWordManager.get()
                                            .deleteByCateId(cate.getId() + "");
                                    commonProblemWordManager.get().save(words);
                                }

                            }
                        }
                        // Posts the server's list unfiltered, or null when the request failed or
                        // returned no result.
                        EventBus.getDefault().post(new CommonProblemListHolder(commonProblemDOs, mode));
                    }
                });
    }

    public String getCategoryName(Context context,int categoryId) {
        return ResourceHelper.getCategoryName(context, categoryId);
    }

}
