/*
 * Loads and submits a vote for the current user. requestVote fetches the vote using the role mode,
 * the due-date week and the baby's age in days. It then marks the user's chosen option and the
 * option with the most votes, works out each option's share to one decimal place, and posts a
 * VoteWrapper whether or not the fetch succeeded. submitVote uploads the chosen option and, when a
 * value is already stored under the manager's token, replaces it with the vote as JSON and posts a
 * VoteItem. Both network methods run on a network task named "voteRequest".
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.VoteItem;
import com.oblatia.pregnancy.ybbtools.event.VoteWrapper;
import com.oblatia.pregnancy.plugin.manager.VoteInfoManager;
import com.oblatia.pregnancy.plugin.manager.VoteLinkManager;
import com.oblatia.pregnancy.plugin.manager.VoteManager;
import com.oblatia.pregnancy.plugin.manager.VoteOptionsManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class VoteController extends PregnancyToolBaseController {
    @Inject
    Lazy<VoteManager> manager;
    @Inject
    Lazy<VoteInfoManager> voteInfoManager;
    @Inject
    Lazy<VoteLinkManager> voteLinkManager;
    @Inject
    Lazy<VoteOptionsManager> voteOptionsManager;
    /**
     * 预产期第几周
     * @return 预产期第几周
     */
    public int getYuChanQiIndex() {
        int[] index = PregnancyCycleUtil.getGestationWeekInfo(getDueDate());
        // Only element 2 of the array from getGestationWeekInfo is used.
        return index[2];
    }
    /**
     * 宝宝年龄 返回天数
     * @return 宝宝年龄
     */
    public int getBabyAgeDays() {
        // One is added to the day span between the birthday Calendar and now.
        return DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), Calendar.getInstance())+1;
    }
    /**
     * 问卷调查
     */
    public void requestVote() {
        submitNetworkTask("voteRequest", new HttpTaskBase() {
            @Override
            public void run() {
                // The preparing mode's phase ("phase,day") is given nowhere: the manager then leaves it out.
                HttpResult result = manager.get().fetchVote(getHttpHelper(), getRoleMode(), getYuChanQiIndex(), getBabyAgeDays(), null);
                VoteDO voteDO = null;
                // If the call fails or returns null, voteDO stays null, and that null is still
                // posted at the end.
                if (result != null && result.isSuccess()) {
                    voteDO = ((VoteDO) result.getResult());
                }
                if(voteDO!=null && voteDO.getEv_options()!=null && voteDO.getEv_info()!=null){
                    long userId = getUserId();
                    VoteInfoDO ev = voteDO.getEv_info();
                    ev.setUserId(userId);
                    List<VoteOptionsDO> voteOptionsList = voteDO.getEv_options();
                    // This needs at least one option. Because the comparison below is a strict
                    // "greater than", a tie keeps the earliest option as the maximum.
                    VoteOptionsDO maxPercentVoteOptionsDO = voteOptionsList.get(0);
                    int total = 0;
                    for(VoteOptionsDO v:voteOptionsList){
                        // The option whose id matches the one recorded in the vote info is the one
                        // marked as selected.
                        if(v.getEvo_id()==ev.getEvo_id()){
                            v.setIsSelected(true);
                        }
                        if(v.getVote_count()>maxPercentVoteOptionsDO.getVote_count()){
                            maxPercentVoteOptionsDO = v;
                        }
                        v.setUserId(userId);
                        total += v.getVote_count();
                    }
                    maxPercentVoteOptionsDO.setIsMaxPercenet(true);
                    double lastRate = 100.0;
                    int size = voteOptionsList.size();
                    // Every option except the last gets its own rounded rate, and the last option
                    // takes whatever remains of 100. For example, counts 1, 1, 1 give 33.3 and
                    // 33.3, and the last gets 100 - 66.6, which rounds to 33.4.
                    for(int i = 0; i < size-1; i++){
                        VoteOptionsDO v = voteOptionsList.get(i);
                        // When total is 0, the float division gives NaN, and Math.round(NaN)
                        // returns 0, so the rate becomes 0.0.
                        float rate = (float) v.getVote_count()*100/total;
                        // Multiplying by ten, rounding, and dividing by ten keeps one decimal
                        // place, so 33.333 becomes 33.3.
                        double rateInt=(double)Math.round(rate*10)/10;
                        v.setVote_rate(rateInt);
                        lastRate -= rateInt;
                    }
                    // When total is 0 the last option is set to 0 directly, because the leftover
                    // would otherwise be 100.
                    voteOptionsList.get(size-1).setVote_rate(total == 0 ? 0 : (double)Math.round(lastRate*10)/10);
                }
                EventBus.getDefault().post(new VoteWrapper(voteDO));
            }
        });
    }
    /**
     * 提交问卷调查
     * @param vote 问卷调查数据
     */
    public void submitVote(final VoteDO vote) {
        submitNetworkTask("voteRequest", new HttpTaskBase() {
            @Override
            public void run() {
                // The result of the upload is not checked before the stored preference is updated.
                manager.get().uploadVote(getHttpHelper(), vote.getEv_info().getEv_id(), vote.getEv_info().getEvo_id());
                // The preference is saved and the VoteItem (with -1) is posted only when a
                // non-empty value already exists under the manager's token.
                if(!StringUtils.isEmpty(manager.get().getPreference(manager.get().getToken()))){
                    manager.get().savePreference(manager.get().getToken(), JSON.toJSONString(vote));
                    EventBus.getDefault().post(new VoteItem(-1,vote));
                }
            }
        });
    }
    public void saveVoteOptions(List<VoteOptionsDO> list) {
        // The options are saved under the current user's id, taken from the base class.
        voteOptionsManager.get().saveOptions(list, getUserId());
    }
}
