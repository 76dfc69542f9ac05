/*
 * Fetches the vote for the user's current stage, works out each option's share of the votes,
 * stores the vote locally and posts it. It also submits a chosen option and reloads the stored
 * vote. Network work runs through submitNetworkTask and storage reads through submitLocalTask.
 * Results reach listeners as VoteResultEvent posts, or as a VoteEvent after a submit. Info, link
 * and options are kept by three separate managers under the user id.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.event.VoteEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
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

public class VoteController extends PregnancyToolBaseController
{

    @Inject
    Lazy<VoteManager> manager;
    @Inject
    Lazy<VoteInfoManager> voteInfoManager;
    @Inject
    Lazy<VoteLinkManager> voteLinkManager;
    @Inject
    Lazy<VoteOptionsManager> voteOptionsManager;

    /**
     * Third element of the array that getGestationWeekInfo returns for the due date.
     */
    public int getRequester()
    {
        return PregnancyCycleUtil.getGestationWeekInfo(getDueDate())[2];
    }

    public int getDayIndex()
    {
        // Adding 1 makes a day difference of 0 give index 1.
        return DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), Calendar.getInstance()) + 1;
    }

    /**
     * 加载投票列表
     */
    public void loadVote()
    {

        submitNetworkTask("voteRequest", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                HttpResult<VoteDO> httpResult = manager
                        .get()
                        .fetchVote(getHttpHelper(), getMode(), getRequester(), getDayIndex(),
                                getRequestExtra());
                VoteDO vote = null;
                if (httpResult != null && httpResult.isSuccess())
                {
                    vote = httpResult.getResult();
                }

                // A vote missing options or info is posted unchanged (or null after a failed
                // request), and nothing is saved.
                if (vote != null && vote.getEv_options() != null && vote.getEv_info() != null)
                {
                    long userId = getUserId();
                    VoteInfoDO info = vote.getEv_info();
                    info.setUserId(userId);
                    List<VoteOptionsDO> options = vote.getEv_options();

                    // 计算百分比
                    int index = 0;
                    // Requires at least one option, since get(0) on an empty list throws; the
                    // first option is the starting maximum.
                    VoteOptionsDO maxOption = options.get(index);
                    int count = 0;
                    for (VoteOptionsDO option : options)
                    {
                        if (option.getEvo_id() == info.getEvo_id())
                        {
                            option.setIsSelected(true);
                        }
                        // The comparison is strictly greater, so on a tie the earliest option
                        // stays marked as the maximum.
                        if (option.getVote_count() > maxOption.getVote_count())
                        {
                            maxOption = option;
                        }
                        option.setUserId(userId);
                        count += option.getVote_count();
                    }
                    maxOption.setIsMaxPercenet(true);
                    double restRate = 100;
                    int size = options.size();
                    for (int i = 0; i < size - 1; i++)
                    {
                        VoteOptionsDO option = options.get(i);
                        // Every option but the last is rounded to one decimal, and the last takes
                        // what remains of 100, so the rates add up to 100. E.g. counts 1, 1, 1
                        // give 33.3, 33.3 and 100 - 66.6 = 33.4. With count 0 the division gives
                        // NaN, Math.round turns it into 0, and the check on the last option also
                        // gives 0.
                        option.setVote_rate(Math.round(option.getVote_count() * 100.0f / count * 10.0f) / 10.0);
                        restRate -= option.getVote_rate();
                    }
                    VoteOptionsDO lastOption = options.get(size - 1);
                    lastOption.setVote_rate(count == 0 ? 0 : Math.round(restRate * 10.0) / 10.0);
                    // Reached only when info and options were present, and only after every rate
                    // is set.
                    saveVoteLocally(info, options, vote.getEv_link(), userId);
                }

                // Posted in every case, with a null vote when the request fails.
                EventBus.getDefault().post(new VoteResultEvent(vote));
            }
        });
    }

    /**
     * 保存投票信息
     */
    private void saveVoteLocally(VoteInfoDO info, List<VoteOptionsDO> options, VoteLinkDO voteLink, long userId)
    {
        // All three parts are stored under userId; options go through replaceOptions here, while
        // saveOptions uses the manager's saveOptions.
        voteInfoManager.get().saveVoteInfo(info, userId);
        voteLinkManager.get().saveVoteLink(voteLink, userId);
        voteOptionsManager.get().replaceOptions(options, userId);
    }

    /**
     * 保存投票选项数据
     */
    public void saveOptions(List<VoteOptionsDO> options)
    {
        long userId = getUserId();
        voteOptionsManager.get().saveOptions(options, userId);
    }

    /**
     * 提交投票结果
     *
     * @param vote
     *            投票结果数据
     */
    public void submitVote(final VoteDO vote)
    {
        submitNetworkTask("voteRequest", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                // The upload's return value is not read; the steps below run whatever it returns.
                manager.get().uploadVote(getHttpHelper(), vote.getEv_info().getEv_id(),
                        vote.getEv_info().getEvo_id());
                String dropToken = manager.get().getPreference(manager.get().getToken());
                // The vote is saved as JSON and a VoteEvent with -1 is posted only when the
                // preference stored under the manager's token key is non-empty.
                if (!StringUtils.isEmpty(dropToken))
                {
                    manager.get()
                            .savePreference(manager.get().getToken(),
                                    JSON.toJSONString(vote));
                    EventBus.getDefault().post(new VoteEvent(-1, vote));
                }
            }
        });
    }

    /**
     * 加载缓存投票数据
     */
    public void loadCachedVote()
    {
        submitLocalTask("getVoteCahceData", new Runnable()
        {
            @Override
            public void run()
            {

                VoteDO vote = null;
                VoteInfoDO info = voteInfoManager.get().getVoteInfo(getUserId());
                // With no stored info, link and options are not read and a null vote is posted.
                if (info != null)
                {
                    vote = new VoteDO();
                    vote.setEv_info(info);
                    vote.setEv_link(voteLinkManager.get().getVoteLink(getUserId()));
                    vote.setEv_options(voteOptionsManager.get().getOptions(getUserId()));
                }

                EventBus.getDefault().post(new VoteResultEvent(vote));
            }
        });
    }

    public static class VoteResultEvent
    {
        /**
         * Null when the fetch fails or nothing is stored; otherwise it may lack options or info.
         */
        public VoteDO vote;

        public VoteResultEvent(VoteDO vote)
        {
            this.vote = vote;
        }
    }
}
