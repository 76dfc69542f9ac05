package com.oblatia.message.ui.news;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.ReplyNewsDeletedEvent;
import com.oblatia.message.bean.ReplyNewsState;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.db.ReplyNewsTableUtil;
import com.oblatia.message.summer.IMsgModuleOperateStub;
import com.oblatia.period.base.helper.NetworkTaskController;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Reply news controller
 */
public class ReplyNewsController extends NetworkTaskController {
    private static final String TAG = "ReplyNewsController";

    /**
     * Reply news table util
     */
    private ReplyNewsTableUtil tableUtil;


    private ReplyNewsController() {
        tableUtil = ReplyNewsTableUtil.getInstance();
    }

    /**
     * Holder class gives lazy, thread-safe creation on first getInstance call.
     */
    private static class SingletonHolder {
        static ReplyNewsController INSTANCE = new ReplyNewsController();
    }

    public static ReplyNewsController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Insert data
     *
     * @param reply reply data string
     */
    public void insertReply(final String reply) {
        // The timestamp makes each task name unique, so repeated calls are not merged as one task.
        submitLocalTask(TAG + System.currentTimeMillis() + "insertReplyNews", new Runnable() {
            @Override
            public void run() {
                tableUtil.insertReplyNews(reply);
            }
        });
    }

    /**
     * Load the replies of a news and post them
     *
     * @param newsId  news id
     * @param visible Whether to update the message list entry as well
     */
    public void loadReplies(final int newsId, final boolean visible) {
        submitLocalTask(TAG + System.currentTimeMillis() + "selectDatas", new Runnable() {
            @Override
            public void run() {
                List<ReplyNewsDetailsDo> list = ReplyNewsTableUtil.getInstance().selectDatas(newsId);
                ReplyNewsState state = new ReplyNewsState();
                state.details = list;
                state.visible = visible;
                // Posted before the message list update so the open details screen reacts even if
                // that update is slow.
                EventBus.getDefault().post(state);
                if (visible) {
                    // When nothing is left, the entry is deleted; otherwise it is refreshed from
                    // the first row.
                    if (list.isEmpty()) {
                        // The replies are deleted
                        MessageController.getInstance().deleteReplyNews(newsId);
                    } else {
                        ReplyNewsDetailsDo detailsDo = list.get(0);
                        // 更新本地数据库
                        MessageController.getInstance().updateReplyNews(detailsDo.getNews_id(), detailsDo.getJsonStringBase64());
                    }
                }
            }
        });
    }

    /**
     * Update data isRead status
     *
     * @param dos data list
     */
    public void updateIsRead(final List<ReplyNewsDetailsDo> dos) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsRead_s", new Runnable() {
            @Override
            public void run() {
                tableUtil.updateIsRead(dos);
            }
        });
    }

    /**
     * Update isRead by sn
     *
     * @param sn sn of the replies
     */
    public void updateIsReadWithSn(final String sn) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsReadWithSN", new Runnable() {
            @Override
            public void run() {
                tableUtil.updateIsRead(sn);
            }
        });
    }

    /**
     * Delete data
     *
     * @param newsId news id
     * @param notify Whether to notify the message list and close the details
     */
    public void deleteData(final int newsId, final boolean notify) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteData", new Runnable() {
            @Override
            public void run() {
                tableUtil.deleteData(newsId);
                // With notify the message list entry is removed and any open details screen
                // finishes on ReplyNewsDeletedEvent.
                if (notify) {
                    // 删除本地数据库
                    MessageController.getInstance().deleteReplyNews(newsId);
                    EventBus.getDefault().post(new ReplyNewsDeletedEvent());
                }
            }
        });
    }

    /**
     * Delete sub review
     *
     * @param newsId      news id
     * @param subReviewId sub review id
     */
    public void deleteSub(final int newsId, final int subReviewId) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteSub", new Runnable() {
            @Override
            public void run() {
                // Delete the sub review
                long num = tableUtil.deleteSub(newsId, subReviewId);
                // Reloads only when a row was actually deleted, with visible true so an emptied
                // news closes the screen and clears the list entry.
                if (num > 0) {
                    // Refresh view
                    loadReplies(newsId, true);
                }
            }
        });
    }

    /**
     * Delete review
     *
     * @param newsId          news id
     * @param masterReviewId  master review id
     */
    public void deleteReview(final int newsId, final int masterReviewId) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteReview", new Runnable() {
            @Override
            public void run() {
                // 删除该主回复
                long num = tableUtil.deleteReview(newsId, masterReviewId);
                if (num > 0) {
                    // 刷新界面
                    loadReplies(newsId, true);
                }
            }
        });
    }

    /**
     * Jump to the personal activity
     *
     * @param context  Context
     * @param type     Type
     * @param userId   User id
     * @param userName User name
     */
    public void jumpToPerson(Context context, int type, int userId, String userName) {
        jumpToPerson(context, type, userId, userName, null);
    }

    /**
     * Jump to the personal activity
     *
     * @param context  Context
     * @param type     Type
     * @param userId   User id
     * @param userName User name
     * @param callback The jump callback
     */
    public void jumpToPerson(Context context, int type, int userId, String userName, ResultCallback callback) {
        IMsgModuleOperateStub msgModuleOperateStub = ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class);
        msgModuleOperateStub.jumpToPersonActivity(context, type, userId, userName, callback);
    }
}
