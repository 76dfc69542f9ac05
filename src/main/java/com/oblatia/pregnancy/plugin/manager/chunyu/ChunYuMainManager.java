/*
 * Network calls for the consultation home list, plus a local history of problems. login and
 * getMyProblemList follow the signed POST pattern: env and url go in sortParam, the signed
 * parameters form the body, and the request goes to CHUNYU_POST. getConsultStatus instead sends
 * plain, unsigned form parameters to a separate endpoint. Each HTTP method returns the unparsed
 * HttpResult, or null after printing the exception. Local history rows, keyed by userId and
 * problem id, carry a status string that markProblemViewed sets to "v" and markProblemReplied
 * moves from "v" to "s".
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.ParamsSigner;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuEnvironment;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * @ClassName: ChunYuMainManager
 * @Description: 春雨咨询 首页问题 管理类
 * <p>1.登陆春雨</p>
 * <p>2.获取自己的问题列表</p>
 * <p>3.获取问题的最新状态</p>
 * <p>4.问题的查看和未查看状态处理</p>
 * <p>5.问题的回复和未回复状态处理</p>
 */
public class ChunYuMainManager extends ToolBaseManager {
    @Inject public ChunYuMainManager(){}
    /**
     * 获取自己的问题
     */
    public HttpResult getMyProblemList(HttpHelper httpHelper, int startNum, int count) {
        String port = "/cooperation/server/problem/list/my";
        String resultJck = ChunYuEnvironment.getEnvironmentName();
        Map<String, String> sortParam = new HashMap<>();
        sortParam.put("env", resultJck);
        sortParam.put("url", port);
        Map<String, String> params = new HashMap<>();
        // Both numbers are sent as decimal strings: startNum 20 and count 10 become "20" and "10"
        // before signing.
        params.put("start_num", "" + startNum);
        params.put("count", "" + count);
        String content = ParamsSigner.sign(params);
        try {
            TextBodyParams httpParams = new TextBodyParams(content, sortParam);
            HttpResult result = requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpBizProtocol(),
                    httpParams);
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登陆
     *
     * @param defaultPwd : 密码
     */
    public HttpResult login(HttpHelper httpHelper, String defaultPwd) {
        String port = "/cooperation/server/login";
        String resultJck = ChunYuEnvironment.getEnvironmentName();
        Map<String, String> sortParam = new HashMap<>();
        sortParam.put("env", resultJck);
        sortParam.put("url", port);
        Map<String, String> spraams = new HashMap<>();
        spraams.put("password", defaultPwd);
        // The password goes into the signed parameters; env and url stay unsigned in sortParam.
        String content = ParamsSigner.sign(spraams);
        try {
            TextBodyParams httpParams = new TextBodyParams(content, sortParam);
            HttpResult result = requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpBizProtocol(),
                    httpParams);
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取问题接管状态
     */
    public HttpResult getConsultStatus(HttpHelper httpHelper, List<Integer> pIds) {
        JSONObject object = new JSONObject();
        // The id list is wrapped in a JSON object and sent as the single ids value: [3, 7] becomes
        // {"problem_id":[3,7]}.
        object.put("problem_id", pIds);
        String param = object.toJSONString();
        Map<String, String> params = new HashMap<>();
        params.put("ids", param);
        try {
            // Plain HttpParams with no ParamsSigner step and no form protocol argument, unlike the
            // other requests here.
            HttpParams httpParams = new HttpParams(params);
            HttpResult result = requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_CONSULT_STATUS.getUrl(), PregnancyToolAPI.CHUNYU_CONSULT_STATUS.getMethod(), httpParams);
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存问题
     */
    public void saveHistoryProblems(List<ChunYuHistoryProblemDO> historyProblems, long userId) {
        // Every history row of the user is deleted before the insert, so the given list fully
        // replaces the stored history; userId is used only for the delete, so each inserted item
        // keeps its own userId.
        baseDAO.get().delete(ChunYuHistoryProblemDO.class, SqlWhere.where("userId", "=", userId));
        baseDAO.get().insertAll(historyProblems);
    }

    /**
     * 获取历史问题列表
     */
    public List<ChunYuHistoryProblemDO> getHistoryProblems(long userId) {
        return baseDAO.get().query(ChunYuHistoryProblemDO.class,
                SqlSelector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId));
    }

    /**
     * 删除本地的某个问题
     */
    public void deleteProblem(int problemId, long userId) {
        // Removes only the local row for that user and id; no request is sent.
        baseDAO.get().delete(ChunYuHistoryProblemDO.class,
                SqlWhere.where("userId", "=", userId).and("id", "=", problemId));
    }

    /**
     * 设置问题为查看状态
     */
    public void markProblemViewed(int problemId, long userId) {
        // 设置为查看状态
        ChunYuHistoryProblemDO historyProblem = baseDAO.get().queryEntity(
                ChunYuHistoryProblemDO.class,
                SqlSelector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId).and(
                        "id",
                        "=",
                        problemId));
        // An unknown problem leaves the database unchanged.
        if (historyProblem != null) {
            // "v" overwrites any earlier status, including "s".
            historyProblem.setStatus("v");
            baseDAO.get().update(historyProblem);
        }
    }

    /**
     * 设置问题为回复状态
     */
    public void markProblemReplied(int problemId, long userId) {
        ChunYuHistoryProblemDO historyProblem = baseDAO.get().queryEntity(
                ChunYuHistoryProblemDO.class,
                SqlSelector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId).and(
                        "id",
                        "=",
                        problemId));
        // Only a problem currently marked "v" becomes "s"; any other status, such as one never
        // viewed, is left as is, so the viewed mark must come first.
        if (historyProblem != null && "v".equals(historyProblem.getStatus())) {
            historyProblem.setStatus("s");
            baseDAO.get().update(historyProblem);
        }
    }


}
