/*
 * A singleton that runs reply-message cache work as named local tasks and sends results over the
 * default EventBus. It also holds helpers for profile navigation and login, nickname and phone
 * checks. Loads post a ReplyMsgListHolder, and inserts post a ReplyMsgHolder and then queue a trim
 * of that topic's cached replies. Read marks and deletes post nothing. The check methods show a
 * toast and open the login or nickname screen through IMsgModuleOperateStub when a requirement is
 * missing.
 */
package com.oblatia.message.ui.community.reply;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.message.MessageTaskHelper;
import com.oblatia.message.R;
import com.oblatia.message.summer.IMsgModuleOperateStub;
import com.oblatia.message.ui.community.reply.cache.ReplyMsgCache;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReplyMsgDetailsController extends MessageTaskHelper {

    private static final String TAG = "ReplyMsgDetailsController";

    /**
     * Marked volatile so the double-checked lookup in getInstance cannot see a partly constructed
     * instance.
     */
    private static volatile ReplyMsgDetailsController instance;

    /**
     * The cache used by every task below.
     */
    private ReplyMsgCache replyRepository;

    private ReplyMsgDetailsController() {
        replyRepository = ReplyMsgCache.getInstance();
    }

    public static ReplyMsgDetailsController getInstance() {
        if (instance == null) {
            synchronized (ReplyMsgDetailsController.class) {
                if (instance == null) {
                    instance = new ReplyMsgDetailsController();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the topic's cached replies inside a task and posts them as a ReplyMsgListHolder.
     * Callers receive the list through that event, not as a return value.
     */
    public void loadReplies(final int topicId) {
        submitLocalTask("ReplyMsgDetailsControllerselectDatas", new Runnable() {
            @Override
            public void run() {
                List<ReplyMsgDetailsModel> models = replyRepository.getListByTopic(topicId);
                ReplyMsgListHolder event = new ReplyMsgListHolder();
                event.list = models;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Stores one reply parsed from JSON, posts it, then queues a trim for its topic, so
     * subscribers receive the event before any overflow is removed.
     */
    public void insertReply(final String json) {
        submitLocalTask("ReplyMsgDetailsControllerinsertData", new Runnable() {
            @Override
            public void run() {
                ReplyMsgDetailsModel model = replyRepository.insertFromJson(json);
                ReplyMsgHolder event = new ReplyMsgHolder();
                event.model = model;
                EventBus.getDefault().post(event);
                deleteOverflowReplies(model.getTopic_id());
            }
        });
    }

    public void markAsRead(final ReplyMsgDetailsModel model) {
        submitLocalTask("ReplyMsgDetailsControllerupdateIsRead", new Runnable() {

            @Override
            public void run() {
                replyRepository.markTopicRead(model);
            }
        });
    }

    /**
     * Uses the same task name as markAsRead. The JSON is handed to the cache unparsed.
     */
    public void markAsReadById(final String json) {
        submitLocalTask("ReplyMsgDetailsControllerupdateIsRead", new Runnable() {

            @Override
            public void run() {
                replyRepository.markReadFromJson(json);
            }
        });
    }

    public void markAllAsRead(final List<ReplyMsgDetailsModel> models) {
        submitLocalTask("ReplyMsgDetailsControllerupdateIsRead_s", new Runnable() {

            @Override
            public void run() {
                replyRepository.markListRead(models);
            }
        });
    }

    /**
     * Deletes one cached reply and logs only when at least one row was removed.
     */
    public void deleteReply(final ReplyMsgDetailsModel model) {
        submitLocalTask("ReplyMsgDetailsControllerdeleteData", new Runnable() {
            @Override
            public void run() {
                int row = replyRepository.delete(model);
                if (row > 0) {
                    LogUtil.d(TAG, "deleteData success");
                }
            }
        });
    }

    /**
     * The id is passed to the cache's topic-based delete, and a positive row count is logged.
     */
    public void deleteReplyById(final int id) {
        submitLocalTask("ReplyMsgDetailsControllerdeleteData_id", new Runnable() {

            @Override
            public void run() {
                int del = replyRepository.deleteByTopic(id);
                if (del > 0) {
                    LogUtil.d(TAG, "deleteData success");
                }
            }
        });
    }

    public void deleteOverflowReplies(final int topicId) {
        submitLocalTask("ReplyMsgDetailsControllerdeleteOverflowData", new Runnable() {
            @Override
            public void run() {
                replyRepository.trimByTopic(topicId);
            }
        });
    }

    /**
     * Opens the profile only for a positive author id with realAnonymous 0. Otherwise, only in
     * debug or test builds, realAnonymous 1 shows the unknown-publisher toast and 2 shows the
     * banned-account toast. Other combinations, such as the adapter's anonymous call (0, 0), do
     * nothing.
     */
    public void handlePublisherState(int authorId, int realAnonymous) {
        if (authorId > 0 && realAnonymous == 0) {
            ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class)
                    .jumpToPersonActivity(AppContext.getContext(), authorId, 1, "", null);
        } else if (CommonConfig.isDebugMode() || CommonConfig.isTestEnvironment()) {
            if (realAnonymous == 1) {
                ToastUtils.showToast(AppContext.getContext(), R.string.unknown_publisher);
            } else if (realAnonymous == 2) {
                ToastUtils.showToast(AppContext.getContext(), R.string.account_had_been_banned_tips);
            }
        }
    }

    /**
     * Replaces empty messages with default texts, then requires a logged-in user (positive id) and
     * a non-empty circle nickname. The first check that fails shows its toast, opens the login or
     * nickname screen and returns false.
     */
    public boolean checkLoginAndNickname(String msgNotLogin, String msgNotNickname) {
        Context ct = AppContext.getContext();
        if (StringUtils.isEmpty(msgNotLogin)) {
            msgNotLogin = ct.getString(R.string.login_if_youwant_something);
        }
        if (StringUtils.isEmpty(msgNotNickname)) {
            msgNotNickname = ct.getString(R.string.you_need_nickname);
        }
        int uid = UserManager.getInstance().getUserId(ct);
        if (uid <= 0) {
            ToastUtils.showToast(ct, msgNotLogin);
            ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).jumpToLogin(ct, false);
            return false;
        }
        String nickname = UserManager.getInstance().getUserCircleNickName(ct);
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showToast(ct, msgNotNickname);
            ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).jumpToNickNameActivity(ct);
            return false;
        }
        return true;
    }

    /**
     * A nickname-only check. Unlike checkLoginAndNickname, it uses the given message as is, with
     * no default.
     */
    public boolean checkNickname(Context ct, String msgNotNickname) {
        String nickname = UserManager.getInstance().getUserCircleNickName(ct);
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showToast(ct, msgNotNickname);
            ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).jumpToNickNameActivity(ct);
            return false;
        }
        return true;
    }

    /**
     * Returns the stub's isNeedGotoBindPhone result unchanged.
     */
    public boolean checkBindPhone(Activity ct) {
        return ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).isNeedGotoBindPhone(ct);
    }
}
