package com.oblatia.seeyoubaby.message.protocol;

import android.app.Activity;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The community's side of the message screens ("ICommunityMessageFunction", called through
 * message/summer/ICommunityMessage): the community database that the topic replies' cache reads
 * and writes, and the quick reply to a comment.
 */
@Protocol(value = "ICommunityMessageFunction")
public class CommunityMessageFunctionRoute {

    static final String DB_NAME = "community";
    static final int DB_VERSION = 1;

    /** A reply to a topic's comment (path chosen). */
    static final ApiBase TOPIC_REPLY = new ApiBase("https://api.example", "/circles/topic/reply", 1);

    public BaseDAO getCommunityDAO() {
        return new DatabaseManager(AppContext.getContext(), DB_NAME, DB_VERSION).createDao();
    }

    /**
     * Sends the reply to the comment (reviewId) of the topic, answering the reply parentReplyId,
     * then closes the screen's sending dialog and says how it went.
     */
    public void fastReply2Comment(final Activity activity, final int topicId, final int parentReplyId, final String content, final int reviewId) {
        TaskRunner.submit(activity, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("topic_id", String.valueOf(topicId));
                    params.put("review_id", String.valueOf(reviewId));
                    params.put("referenced_id", String.valueOf(parentReplyId));
                    params.put("content", content);
                    return MessageController.getInstance().getMessageManager().requestWithoutParse(new HttpHelper(),
                            TOPIC_REPLY.getUrl(), TOPIC_REPLY.getMethod(), new HttpParams(params));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                ProgressDialogManager.dismiss(activity);
                boolean sent = result instanceof HttpResult && ((HttpResult) result).isSuccess();
                ToastUtils.show(activity, sent ? R.string.message_reply_sent : R.string.message_reply_failed);
            }
        });
    }
}
