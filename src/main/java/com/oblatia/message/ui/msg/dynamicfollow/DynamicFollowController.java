/*
 * Keeps one shared controller that checks whether a user is followed and loads the locally stored
 * dynamic-follow messages. loadFollowStatus passes checkFollow to TaskRunner.submit and reduces
 * the HttpResult it gets back in onFinish to one int for the callback. loadMessagesAndNotify reads
 * this user's dynamic-follow messages from the database and wraps each one in a
 * MessageAdapterModel. It saves them and announces the result on EventBus instead of returning it.
 * The remaining methods delete a list of models from the database, or read and set the select flag
 * on each model for an adapter.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * message相关的逻辑处理
 */
public class DynamicFollowController extends NetworkTaskController{

    private static final String LOG_TAG = "YoumaController";

    /**
     * Created on the first getInstance call. The constructor is public, so other instances can
     * exist beside this one.
     */
    private static DynamicFollowController instance;
    private DynamicFollowManager followManager;

    public static DynamicFollowController getInstance() {
        if (instance == null) {
            instance = new DynamicFollowController();
        }
        return instance;
    }
    /**
     * Builds the manager from UserManager's context, so UserManager must already hold a context
     * when the first instance is made.
     */
    public DynamicFollowController() {
        followManager = new DynamicFollowManager(UserManager
                .getInstance().getContext());
    }

    public DynamicFollowManager getFollowManager() {
        return followManager;
    }

    /**
     * Replaces the manager that later loadFollowStatus calls use for checkFollow.
     */
    public void setFollowManager(DynamicFollowManager followManager) {
        this.followManager = followManager;
    }

    /**
     * 获取状态
     */
    public void loadFollowStatus(Activity activity,final String appUrl,final int code, final ResultCallback callback) {
        // Whatever onExcute returns is handed to onFinish as data.
        TaskRunner.submit(activity, false, "获取中...",new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return followManager.checkFollow(appUrl);
            }

            @Override
            public void onFinish(Object data) {
                HttpResult result = (HttpResult) data;
                if (result.isSuccess()) {
                    String json = result.getResult().toString();
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            JSONObject o = new JSONObject(json);
                            // optInt gives 0 when the key is missing or not numeric. A body of
                            // {"isfollow":1} yields 1, but {} yields 0 rather than the caller's
                            // code.
                            int isFollow = o.optInt("isfollow");
                            if (callback != null) {
                                callback.onResult(isFollow);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A bad body, an empty body and a failed request all report the
                            // caller's code back unchanged.
                            if (callback != null) {
                                callback.onResult(code);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(code);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(code);
                    }
                }
            }
        });
    }


    /**
     * 加载本地数据，并通知更新
     */
    public void loadMessagesAndNotify(Context context) {
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Messages are looked up by the current user id or the virtual id, limited to the
                // dynamic-follow type.
                List<MessageDO> lastFeans = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), PeriodConstants.TYPE_DYNAMIC_FOLLOW);
                List<MessageAdapterModel> list = null;
                if (lastFeans != null && lastFeans.size() > 0) {
                    list = new ArrayList<MessageAdapterModel>();
                    for (MessageDO youmaEntity : lastFeans) {
                        list.add(new MessageAdapterModel(youmaEntity));
                    }
                    MessageController.getInstance().getMessageManager().saveMessages(list, false);
                    // The list event is posted before the ValueHolder carrying the type, so
                    // subscribers see them in that order.
                    EventBus.getDefault().post(new MessageListEvent(list));
                    EventBus.getDefault().post(new ValueHolder(PeriodConstants.TYPE_DYNAMIC_FOLLOW));
                } else {
                    // No messages means a MessageListEvent whose list is null, not empty, and no
                    // ValueHolder is posted.
                    EventBus.getDefault().post(new MessageListEvent(null));
                }
                return null;
            }

            // Nothing to do here because all results go out through EventBus.
            @Override
            public void onFinish(Object data) {
            }
        });
    }

    /**
     * 删除信息
     *
     * @param messages 要删除的信息列表
     * @return 信息是否批量删除成功
     */
    public boolean deleteMessages(List<MessageAdapterModel> messages) {
        // An empty list returns true without touching the database. Any exception, including one
        // from the database call, returns false.
        try {
            List<MessageDO> messageList = new ArrayList<MessageDO>();
            if (messages.size() > 0) {
                for (MessageAdapterModel messag : messages) {
                    messageList.add(messag.getMessageDO());
                }
                // The return value is exactly deleteMessageList's outcome.
                if (MessageController.getInstance().getDbManager().deleteMessageList(messageList)) {
                    LogUtil.log(LOG_TAG, "删除成功");
                    return true;
                } else {
                    LogUtil.log(LOG_TAG, "删除失败");
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If every item is selected, all are cleared and the button shows the hollow circle with no
     * background. Otherwise all are selected, even when only some were. An empty list changes
     * nothing and does not notify the adapter.
     */
    public void toggleSelectAll(List<MessageAdapterModel> data, ImageView btn_all_select, BaseAdapter adapter) {
        if (data.size() > 0) {
            if(isAllSelected(data)){
                setAllSelected(data, false);
                SkinManager.getInstance().setImageDrawable(btn_all_select,R.drawable.apk_white_hollow_circular);
                btn_all_select.setBackgroundResource(0);
            }else{
                setAllSelected(data, true);
                SkinManager.getInstance().setImageDrawable(btn_all_select,R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackgroundDrawable(btn_all_select,R.drawable.apk_press_red_circular);
            }
            // Makes the rows redraw with their new select state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null or empty counts as not all selected. For three items with one unselected, the loop
     * returns false at that item.
     */
    public boolean isAllSelected(List<MessageAdapterModel> data) {
        if ((data != null) && (data.size() != 0)) {
            for (MessageAdapterModel entityData : data) {
                if (!entityData.isSelect()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only models whose flag differs are written, and a null or empty list is left alone.
     */
    public void setAllSelected(List<MessageAdapterModel> data, boolean isSelected) {
        if ((data != null) && (data.size() > 0)) {
            for (MessageAdapterModel entityData : data) {
                if (entityData.isSelect() != isSelected) {
                    entityData.setSelect(isSelected);
                }
            }
        }
    }

}
