/*
 * Loads the signed-in user's consultation problem history from the server, reconciles each
 * problem's status with the local copy, stores it, and announces it through an EventBus
 * ChunYuHistoryEvent. loadHistory runs on a network task: it requests pages of 50 through
 * requestProblemPage until a short or empty page arrives, then passes the whole list to
 * syncProblems before sorting and posting it. syncProblems reads the stored list and then
 * overwrites it, so a problem the user had already opened keeps that mark after a refresh. All
 * storage and server calls go through the inherited chunYuMainManager, keyed by getUserId().
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ChunYuMainControlller extends ChunYuBaseController
{

    @Inject
    public ChunYuMainControlller()
    {

    }

    /**
     * Subscribers receive the result on the network task's thread, and they receive it even when
     * the list is empty, so the screen can clear itself.
     */
    public void loadHistory()
    {
        submitNetworkTask("ConversationGetData", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                List<ChunYuHistoryProblemDO> results = new ArrayList<ChunYuHistoryProblemDO>();
                // Each page asks for the range from startPage*50 to (startPage+1)*50. For example,
                // 120 problems take three requests: 0–50 and 50–100 return 50 each, and 100–150
                // returns 20.
                int prePage = 50;
                int startPage = 0;
                List<ChunYuHistoryProblemDO> small = null;
                do
                {
                    small = requestProblemPage(getHttpHelper(), startPage * prePage, (startPage + 1) * prePage);
                    if (small != null && small.size() > 0)
                    {
                        results.addAll(small);
                        // A page shorter than 50 must be the last one. Clearing small ends the
                        // loop without spending one more request that would come back empty.
                        if (small.size() < 50)
                        {
                            small = null;
                        }
                        startPage++;
                    }

                } while (small != null && small.size() > 0);
                // The sync runs before sorting. It changes the status of the same objects held in
                // results, so the posted list carries the refund and viewed marks, and the store
                // receives the list in server order.
                syncProblems(getHttpHelper(), results);
                // 排序
                if (results.size() > 1)
                {
                    // The order comes from the natural ordering of ChunYuHistoryProblemDO.
                    Collections.sort(results);
                }
                EventBus.getDefault().post(new ChunYuHistoryEvent(results));
            }
        });

    }

    /**
     * 拉取本地的会话信息
     */
    public void loadLocalHistory()
    {
        List<ChunYuHistoryProblemDO> small = null;
        // Unlike loadHistory, this reads the store on the calling thread and posts whatever the
        // manager returns.
        small = chunYuMainManager.get().getHistoryProblems(getUserId());
        EventBus.getDefault().post(new ChunYuHistoryEvent(small));

    }

    /**
     * 删除某个问题
     */
    public void deleteProblem(int problemId)
    {
        // Only the local record for the current user is removed; no server request is made.
        chunYuMainManager.get().deleteProblem(problemId, getUserId());
    }

    /**
     * Does nothing for a null or empty list. Otherwise it stamps the user id on each problem,
     * carries viewed marks over from storage, asks the server for each problem's state, marks
     * refunded ones, and saves the whole list.
     */
    public void syncProblems(HttpHelper httpHelper, List<ChunYuHistoryProblemDO> problems)
    {
        if (problems != null && problems.size() > 0)
        {
            List<Integer> problemIds = new ArrayList<Integer>(); // 会话id
            Map<Integer, ChunYuHistoryProblemDO> problemList = new HashMap<Integer, ChunYuHistoryProblemDO>();
            long userId = getUserId();
            // This snapshot must be read before saveHistoryProblems runs at the end, because it is
            // the only place the earlier "v" marks come from.
            List<ChunYuHistoryProblemDO> oldProblems = chunYuMainManager.get().getHistoryProblems(getUserId());
            boolean isPro = oldProblems != null && oldProblems.size() > 0;
            for (ChunYuHistoryProblemDO pro : problems)
            {
                pro.setUserId(userId);
                int problemId = pro.getId();
                // If two problems share an id, the map keeps the later one, so only that object
                // can later be marked as refunded, although both ids are sent.
                problemList.put(problemId, pro);

                problemIds.add(problemId);

                // 本地已查看的问题保持已查看状态
                if (isPro)
                {
                    for (ChunYuHistoryProblemDO orp : oldProblems)
                    {
                        // A problem keeps its stored "v" only while the server still reports it as
                        // "s". Any other server status replaces the local one.
                        if (orp != null && orp.getId() == pro.getId() && "s".equals(pro.getStatus()) && "v".equals(orp.getStatus()))
                        {
                            pro.setStatus("v");
                        }
                    }
                }
            }

            // 请求问题状态
            com.oblatia.sdk.common.http.HttpResult result = chunYuMainManager.get().getConsultStatus(httpHelper, problemIds);

            // When the status request fails or returns a nonzero code, no refund marks are
            // applied, but the list is still saved below.
            if (result != null && result.isSuccess())
            {
                JSONObject object = JSONObject.parseObject(result.getResult().toString());
                int code = object.getInteger("code");

                String data = object.getString("data");

                if (code == 0 && !"[]".equals(data))
                {
                    JSONArray array = object.getJSONArray("data");
                    int length = array.size();

                    for (int i = 0; i < length; i++)
                    {
                        JSONObject oi = array.getJSONObject(i);
                        Integer status = oi.getInteger("status");
                        int problemId = oi.getInteger("problem_id");
                        // 退款成功
                        if (status == 3)
                        {
                            // Ids in the response that were not part of this sync are ignored.
                            if (problemList.get(problemId) != null)
                            {
                                ChunYuHistoryProblemDO problemInfo = problemList.get(problemId);
                                if (problemInfo != null)
                                {
                                    problemInfo.setStatus("refund");
                                }
                            }
                        }
                    }
                }
            }
            // This save runs whether or not the status request succeeded.
            chunYuMainManager.get().saveHistoryProblems(problems, getUserId());
        }
    }

    /**
     * Never returns null. A failed request, an empty body, a nonzero code, or data equal to "[]"
     * or "false" all give an empty list, which stops the paging loop in loadHistory.
     */
    private List<ChunYuHistoryProblemDO> requestProblemPage(HttpHelper httpHelper, int start, int end)
    {
        List<ChunYuHistoryProblemDO> results = new ArrayList<ChunYuHistoryProblemDO>();

        com.oblatia.sdk.common.http.HttpResult result = chunYuMainManager.get().getMyProblemList(httpHelper, start, end);
        if (result != null && result.isSuccess())
        {
            String resultStr = result.getResult().toString();
            if (!TextUtils.isEmpty(resultStr))
            {
                JSONObject object = JSONObject.parseObject(resultStr);
                int code = object.getInteger("code");

                String data = object.getString("data");

                if (code == 0 && !"[]".equals(data) && !"false".equals(data))
                {
                    JSONArray array = object.getJSONArray("data");
                    int length = array.size();
                    for (int i = 0; i < length; i++)
                    {
                        JSONObject oi = array.getJSONObject(i);
                        String problem = oi.getString("problem");
                        // An entry whose problem field is "[]" is skipped, so a page can hold
                        // fewer items than the server sent. That in turn can end the paging early
                        // in loadHistory.
                        if (!"[]".equals(problem))
                        {
                            ChunYuHistoryProblemDO obj = JSON.parseObject(problem, ChunYuHistoryProblemDO.class);
                            results.add(obj);
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * This is an inner, non-static class, so each event also holds a reference to the controller
     * that created it.
     */
    public class ChunYuHistoryEvent
    {
        public List<ChunYuHistoryProblemDO> problems;

        public ChunYuHistoryEvent(List<ChunYuHistoryProblemDO> problems)
        {
            this.problems = problems;
        }
    }

    public void openFeedback(Context context)
    {
        // The feedback screen opens with the app's share code and an empty string as its last
        // argument.
        getSeeyouStub().jumpToFeadBack(context, ShareConfig.getInstance().getShareCode(), "");
    }

}
