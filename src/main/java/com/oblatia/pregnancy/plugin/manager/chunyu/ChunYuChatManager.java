/*
 * Network calls and local storage for one consultation conversation. Each HTTP method puts env and
 * url routing entries in sortParam, signs only its business parameters with ParamsSigner, and
 * posts both as a TextBodyParams body to the single CHUNYU_POST endpoint using the form protocol
 * from ToolBaseManager. It returns the unparsed result, or null after printing any HttpException,
 * ParseException or IOException. The storage methods go through baseDAO for voice state, chat
 * cache and error records, keyed by userId plus a problem or record id.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatCacheDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatErrDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDetailDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatVoiceReadedDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.ParamsSigner;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuEnvironment;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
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
 * @ClassName: ChunYuChatManager
 * @Description: 春雨咨询 聊天界面 管理类
 * <p>1.获取问题详情</p>
 * <p>2.关闭问题</p>
 * <p>3.创建问题内容（发送消息）</p>
 * <p>4.语音状态的保存和获取</p>
 */
public class ChunYuChatManager extends ToolBaseManager {

    @Inject
    public ChunYuChatManager() {}

    /**
     * 关闭问题
     */
    public HttpResult closeProblem(HttpHelper httpHelper, String problemId) {
        // Every call shares the CHUNYU_POST URL; only this path in sortParam tells the calls
        // apart.
        String port = "/cooperation/server/problem/close";
        String resultJck = ChunYuEnvironment.getEnvironmentName();
        Map<String, String> sortParam = new HashMap<>();
        sortParam.put("env", resultJck);
        sortParam.put("url", port);
        Map<String, String> params = new HashMap<>();
        params.put("problem_id", problemId);
        // The signature covers problem_id only; env and url travel unsigned in sortParam.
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
        // Null means the request failed in this process, so callers must check for null before
        // reading a result.
        return null;
    }

    public HttpResult getProblemDetail(HttpHelper httpHelper, String problemId) {
        // Same flow as closeProblem; only the detail path differs.
        String port = "/cooperation/server/problem/detail";
        String resultJck = ChunYuEnvironment.getEnvironmentName();
        Map<String, String> sortParam = new HashMap<>();
        sortParam.put("env", resultJck);
        sortParam.put("url", port);
        Map<String, String> params = new HashMap<>();
        params.put("problem_id", problemId);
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
     * 回复问题
     */
    public HttpResult createProblemContent(HttpHelper httpHelper, String problemId, List<ChunYuChatReplyDetailDO> replyDetailDOs) {
        // 创建问题内容
        String port = "/cooperation/server/problem_content/create";
        String resultJck = ChunYuEnvironment.getEnvironmentName();
        Map<String, String> sortParam = new HashMap<>();
        sortParam.put("env", resultJck);
        sortParam.put("url", port);
        Map<String, String> params = new HashMap<>();
        params.put("problem_id", problemId);
        // The whole reply list is serialised to one JSON array string and signed as the content
        // parameter.
        params.put("content", JSON.toJSONString(replyDetailDOs));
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
     * 保存语音状态 已读和未读
     */
    public void saveVoiceReadState(ChunYuChatVoiceReadedDO voiceReadedDO) {
        // Works as an upsert keyed by userId and id: if no row exists, the whole object is
        // inserted; otherwise only isReaded is updated. An existing row with voiceLeght 12 keeps
        // 12 when its read state is saved.
        ChunYuChatVoiceReadedDO vDo = baseDAO.get().queryEntity(ChunYuChatVoiceReadedDO.class,
                SqlSelector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", voiceReadedDO.getUserId()).and(
                        "id", "=",
                        voiceReadedDO.getId()));
        if (vDo == null) {
            baseDAO.get().insert(voiceReadedDO);
        } else {
            baseDAO.get().update(voiceReadedDO,
                    SqlWhere.where("userId", "=", voiceReadedDO.getUserId()).and(
                            "id", "=",
                            voiceReadedDO.getId()), "isReaded");
        }
    }

    public void saveVoiceLength(ChunYuChatVoiceReadedDO voiceReadedDO) {
        // Same upsert as saveVoiceReadState, but an existing row gets only voiceLeght updated; a
        // first insert writes every field, read state included.
        ChunYuChatVoiceReadedDO vDo = baseDAO.get().queryEntity(ChunYuChatVoiceReadedDO.class,
                SqlSelector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", voiceReadedDO.getUserId()).and(
                        "id", "=",
                        voiceReadedDO.getId()));
        if (vDo == null) {
            baseDAO.get().insert(voiceReadedDO);
        } else {
            baseDAO.get().update(voiceReadedDO,
                    SqlWhere.where("userId", "=", voiceReadedDO.getUserId()).and(
                            "id", "=",
                            voiceReadedDO.getId()), "voiceLeght");
        }
    }

    /**
     * 获取语音阅读状态列表 通过userId
     */
    public List<ChunYuChatVoiceReadedDO> getVoiceReadedList(long userId) {
        // Returns the user's rows across all problems, not filtered by problem.
        List<ChunYuChatVoiceReadedDO> vDoList = baseDAO.get().query(
                ChunYuChatVoiceReadedDO.class,
                SqlSelector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", userId));
        return vDoList;
    }

    /**
     * 保存聊天缓存
     */
    public void saveChatCache(ChunYuChatCacheDO cacheDO) {
        // Deleting by user and problem before inserting replaces any earlier cache for that pair
        // with this one.
        baseDAO.get().delete(
                ChunYuChatCacheDO.class,
                SqlWhere.where("userId", "=", cacheDO.getUserId()).and(
                        "problemId", "=",
                        cacheDO.getProblemId()));
        baseDAO.get().insert(cacheDO);
    }

    /**
     * 获取缓存
     */
    public ChunYuChatCacheDO getChatCache(String problemId, long userId) {
        // A null or empty problemId returns null without querying.
        if (TextUtils.isEmpty(problemId)) {
            return null;
        }
        return baseDAO.get().queryEntity(ChunYuChatCacheDO.class,
                SqlSelector.from(ChunYuChatCacheDO.class).where("userId", "=", userId).and(
                        "problemId", "=",
                        problemId));
    }

    public void deleteErrors(List<ChunYuChatErrDO> chatErrDOs) {
        // A null or empty list does nothing; each element is removed through deleteError, which
        // skips null elements.
        if (chatErrDOs == null || chatErrDOs.isEmpty()) {
            return;
        }
        for (ChunYuChatErrDO erDO : chatErrDOs) {
            this.deleteError(erDO);
        }
    }

    public void deleteError(ChunYuChatErrDO erDO) {
        if (erDO == null) {
            return;
        }
        // A row is removed only when user, problem and id all match.
        baseDAO.get().delete(
                ChunYuChatErrDO.class,
                SqlWhere.where("userId", "=", erDO.getUserId()).and(
                        "problemId", "=",
                        erDO.getProblemId()).and("id", "=", erDO.getId()));
    }

    public void saveErrors(List<ChunYuChatErrDO> chatErrDOs) {
        if (chatErrDOs == null || chatErrDOs.size() <= 0) {
            return;
        }
        // Inserts all rows in one insertAll call, with no existence check.
        baseDAO.get().insertAll(chatErrDOs);
    }

    public void saveError(ChunYuChatErrDO chatErrDO) {
        if (chatErrDO == null) {
            return;
        }
        // A plain insert with no lookup, unlike the voice-state upserts.
        baseDAO.get().insert(chatErrDO);
    }

    public List<ChunYuChatErrDO> getErrorList(long userId, String problemId) {
        // Returns every stored error row for that user and problem.
        List<ChunYuChatErrDO> chatErrDOs = baseDAO.get().query(
                ChunYuChatErrDO.class,
                SqlSelector.from(ChunYuChatErrDO.class).where("userId", "=", userId).and(
                        "problemId", "=",
                        problemId));
        return chatErrDOs;
    }
}
