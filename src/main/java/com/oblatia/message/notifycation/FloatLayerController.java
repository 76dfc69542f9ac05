/*
 * Shows an incoming message as a floating bar or a confirm dialog. When the user taps it, the
 * message is routed to the screen that matches its push type or message type. showFloatLayer and
 * showDialog both end in dispatchMessage, which first clears the cached message notifications and
 * logs the click. It then picks one branch, opens an activity or a protocol URI, and in most
 * branches calls saveAndNotifyMessage. That method clears the message in a TaskRunner task and,
 * only when the clear returns true, syncs push status and posts a PendingMessage on the EventBus.
 */
package com.oblatia.message.notifycation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.helper.MessageContentHelper;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.chat.AccountsListActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.message.ui.msg.fuli.FuliController;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziController;
import com.oblatia.message.ui.msg.youma.YoumaActivity;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.util.Base64Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 悬浮条的管理类
 */
public class FloatLayerController {
    private static final String TAG = "FloatLayerController";

    /**
     * The JVM creates the instance once, when SingletonHolder is first loaded by this call, so
     * every caller shares one controller.
     */
    public static FloatLayerController getInstance() {
        return FloatLayerController.SingletonHolder.instance;
    }


    private FloatLayerController instance;


    /**
     * 悬浮条逻辑入口,如果条件满足则显示悬浮条
     *
     * @param model
     */
    public void showFloatLayer(Context context, final MessageAdapterModel model,boolean isRealFloat) {

        // A null model shows nothing and returns quietly.
        if (model == null) {
            return;
        }
        try {
            // The bar appears when the model itself is flagged as floating or when the caller
            // forces it with isRealFloat; in every other case nothing is shown.
            if (model.is_float() ||isRealFloat) {
                // The application context is passed so the bar is not tied to the calling
                // activity. The callback supplies the texts on demand: the stripped content on the
                // left and nothing on the right.
                FloatViewUtil.getInstance().show(context.getApplicationContext(), new FloatViewUtil.FloatViewCallback() {
                    @Override
                    public String getLeftText() {
                        // Markup tags are stripped from the content before display, and each time
                        // the bar asks for the left text a tracking event is also recorded.
                        String content = model.getContent();
                        content = MessageContentHelper.stripAllTags(content);
                        //统计
                        EventTracker.trackEvent(UserManager.getInstance().getContext(),
                                "");

                        return content;
                    }

                    @Override
                    public String getRightText() {
                        return null;
                    }

                    @Override
                    public void onRightClick() {
                        //统计
                        EventTracker.trackEvent(UserManager.getInstance().getContext(),
                                "");
                        // A right-side tap routes through dispatchMessage with the shared context
                        // from UserManager, not with the context passed to showFloatLayer.
                        dispatchMessage(UserManager.getInstance().getContext(), model);
                    }

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public boolean isRightClickConsumed() {
                        return false;
                    }

                });
            }
        } catch (Exception e) {
            // Any exception while building or showing the bar is only printed, so the caller never
            // sees a failure.
            e.printStackTrace();
        }
    }

    /**
     * The model must be non-null, because getContent is called before any check.
     */
    public void showDialog(final MessageAdapterModel model) {
        String content = model.getContent();
        content = MessageContentHelper.stripAllTags(content);
        // Shows the stripped content in a confirm dialog activity. Only OK dispatches the message;
        // cancel does nothing and the message stays as it was.
        XiuAlertDialogActivity.showDialog(UserManager.getInstance().getContext(), null, content, "", "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                dispatchMessage(UserManager.getInstance().getContext(), model);
            }
        });
    }

    /**
     * 分发消息
     *
     * @param context
     * @param model
     */
    private void dispatchMessage(Context context, MessageAdapterModel model) {
        // A null model is ignored. Any exception thrown later in any branch is caught at the end
        // and only printed, so a dispatch that stops halfway reports nothing to the caller.
        if (model == null) {
            return;
        }
        // Every tap first cancels the cached message notifications and logs the click, and only
        // then is a branch chosen.
        try {
            //清除消息通知栏
            NotifycationController.getInstance().clearMessageNotifycation();

            //记录点击事件
            EventLogger.getInstance().recordEvent(context
                    .getApplicationContext(), "", -323, "");

            // Push type is tested before message type, so a community or topic push takes this
            // path even if its type would match a later branch. The path logs and tracks, queues
            // the save, refreshes the unread counts of the message page, and then opens a topic
            // route.
            if (model.getMessageDO().getPushType() == PeriodConstants.TYPE_COMMUNITY || model.getMessageDO().getPushType() == PeriodConstants.TYPE_TOPIC) {
                //判断如果评论的类型为社区,则记录
                if (model.getMessageDO().getPushType() == PeriodConstants.TYPE_COMMUNITY) {
                    EventLogger.getInstance().recordEvent(context, "", -323, MessageController
                            .getInstance().getCommunityName() + "");
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("", "");
                EventTracker.trackEventMap(context, "", params);

                EventLogger.getInstance().recordEvent(context, "", -334, null);
                EventTracker.trackEvent(context, "");

                saveAndNotifyMessage(context, model);
                //刷新消息页面未读数据
                MessageController.getInstance().notifyUnreadCounts(true);
                // With no explicit push URI, a route is built. New-style messages open the reply
                // page with key "topicid", older ones open the topic page with key "topicID". The
                // JSON is Base64-encoded into the params query, so topic id 42 becomes
                // {"topicid":42}, which is encoded and appended after params=.
                if (StringUtils.isEmpty(model.getUri_push())) {
                    if (model.isMesssageNew()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("topicid", model.getTopic_id());
                        String data = new String(
                                Base64Util.encode(jsonObject
                                        .toString().getBytes()));
                        UiInterpreter
                                .getInstance()
                                .open("oblatia:///circles/group/topicreply?params="
                                        + data);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("topicID", model.getTopic_id());
                        String data = new String(
                                Base64Util.encode(jsonObject
                                        .toString().getBytes()));
                        UiInterpreter
                                .getInstance().open("oblatia:///circles/group/topic?params=" + data);
                    }
                } else {
                    // A non-empty push URI is opened exactly as given and takes the place of both
                    // built routes.
                    UiInterpreter.getInstance().open(model.getUri_push());
                }

            } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_YOUMA) {
                // A Youma message with uri type 0 and no positive forum id only opens the Youma
                // list and returns early, so it is neither saved nor cleared here.
                if (model.getUri_type() == 0 && model.getForum_id() <= 0) {
                    //跳转柚码列表页
                    MiscUtils.startActivityInNewTask(context, YoumaActivity.class);
                    return;
                }
                // Uri type 48 skips the save, so that message is not cleared by this branch.
                if (model.getUri_type() != 48) {
                    saveAndNotifyMessage(context, model);
                }

                // The current activity comes from the "activity-stack" watcher so the item click
                // can start from a live activity. The reference is weak, so both the reference and
                // its target are checked before use.
                WeakReference<Activity> currentActivity = ((ActivityStackWatcher) WatcherManager
                        .getInstance().getWatcher("activity-stack"))
                        .getmCurrentActivity();
                if (currentActivity != null && currentActivity.get() != null) {
                    YoumaController.getInstance().handleItemClick(
                            currentActivity.get(), model, false);
                } else {
                    LogUtil.warn(TAG, "获取不到Activity实例");
                    EventTracker.trackEvent(context,"");
                    // When no live activity is known, the miss is logged and tracked, and the
                    // plain context is passed instead.
                    YoumaController.getInstance().handleItemClick(context, model, false);
                }

            } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_XIAOYOUZI) {
                // Uri type 0 opens the Xiaoyouzi screen and returns before any save. Every other
                // uri type is handled as an item click and saved afterwards, the reverse of the
                // Youma order.
                if (model.getUri_type() == 0) {
                    // 跳转小柚子
                    MiscUtils.startActivityInNewTask(context, XiaoyouziActivity.class);
                    return;
                }
                WeakReference<Activity> currentActivity = ((ActivityStackWatcher) WatcherManager
                        .getInstance().getWatcher("activity-stack"))
                        .getmCurrentActivity();
                if (currentActivity != null && currentActivity.get() != null) {
                    XiaoyouziController.getInstance().onItemClicked(
                            currentActivity.get(), model, false);
                } else {
                    LogUtil.warn(TAG, "获取不到Activity实例");
                    EventTracker.trackEvent(context,"");
                    XiaoyouziController.getInstance().onItemClicked(context, model, false);
                }
                saveAndNotifyMessage(context, model);
            } else if (model.getMessageDO().getType() == 201) {
                // A type 201 message flagged as public chat (value 1) opens the account list. Any
                // other value opens the one-to-one chat with the friend id, the chat title and the
                // peer chat model's isfake flag. Both cases then queue the save.
                if (model.getMessageDO().isPublicChat() == 1) {
                    //统计
                    EventTracker.trackEvent(context,"");
                    AccountsListActivity.enterActivity(context);

                } else {

                    // Only a chat titled "柚柚" logs the extra event, with that title as its value.
                    if (model.getChatTitle() != null && model.getChatTitle().equals("柚柚")) {
                        EventLogger.getInstance().recordEvent(context, "", -323, "柚柚");
                    }
                    //统计
                    EventTracker.trackEvent(context,"");
                    // A null peer model or chat model throws here; the outer catch swallows it, so
                    // no chat opens and the save below is skipped.
                    ChatActivity.enterDetail(context, model.getFriendId(), model
                                    .getChatTitle(), model.getPeerModel().getChatModel().isfake,
                            null);
                }
                saveAndNotifyMessage(context, model);
            } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_YOUZIJIE) {
                // 跳转与子捷
                MiscUtils.startActivityInNewTask(context, YouzijieActivity.class);
                saveAndNotifyMessage(context, model);
            } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_FULI_1 || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_FULI_2 || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_FULI_3 || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_FULI_4 || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_FULI_5 || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_FULI_6) {
                // FuliController gets the message first. The Fuli center opens only when
                // FuliController declines it and the uri type is not 119. The message is saved
                // either way.
                if (!FuliController.getInstance().handleMessage(context,
                        model) && model.getUri_type() != 119) {
                    // 不能当做福利消息处理时
                    // 跳转到福利中心
                    MiscUtils.startActivityInNewTask(context, FuliActivity.class);
                }
                saveAndNotifyMessage(context, model);
            } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_DYNAMIC_FOLLOW) {//动态关注消息
                // The dynamic-follow screen is started in a new task from the application context.
                MiscUtils.startActivityInNewTask(context.getApplicationContext(), DynamicFollowActivity
                        .class);
                saveAndNotifyMessage(context, model);
            }else if(model.getMessageDO().getType() == PeriodConstants.TYPE_RELATE_TO_ME){
                // For this type and the next, the save is queued before the route opens.
                saveAndNotifyMessage(context, model);
                UiInterpreter
                        .getInstance()
                        .open("");
            }else if(model.getMessageDO().getType() == PeriodConstants.TYPE_MY_FOLLOW_TOPIC){ //我关注的话题
                saveAndNotifyMessage(context, model);
                UiInterpreter
                        .getInstance()
                        .open("oblatia:///myfollowtopic");
            }else if(model.getMessageDO().getType() == PeriodConstants.TYPE_COMMENT_REPLY) {//回复的回复消息
                // An extra tracking event is sent only when the message carries a positive update
                // count.
                if(model.getMessageDO().getUpdates()>0){
                    //统计
                    EventTracker.trackEvent(context,"");
                }
                saveAndNotifyMessage(context, model);
                // Builds {"reviewId":..., "gotoId":...} from the review id and sub-review id,
                // Base64-encodes it, and opens the comment detail route with it as params.
                JSONObject json = new JSONObject();
                json.put("reviewId", model.getReview_id());
                json.put("gotoId", model.getSub_review_id());
                String data = new String(
                        Base64Util.encode(json
                                .toString().getBytes()));
                UiInterpreter
                        .getInstance()
                        .open("oblatia:///news/comment/detail?params="
                                + data);
            }else {
                // Any type not matched above falls back to MessageController's notify intent. If
                // that intent is null nothing opens, and this branch never queues a save.
                LogUtil.warn(TAG, "消息类型为0,跳过了所有过滤");
                Intent targetIntent = MessageController.getInstance().buildNotifyIntent(model);
                if (targetIntent!=null){
                    context.startActivity(targetIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步处理消息数据并通知
     *
     * @param context
     * @param model
     */
    private void saveAndNotifyMessage(Context context, final MessageAdapterModel model) {
        // Wraps the single model in a one-element list for clearMessages, which runs in onExcute.
        // Its return value is handed to onFinish.
        TaskRunner.submit(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
                models.add(model);
                return MessageController.getInstance().clearMessages(models);
            }

            // onFinish casts the result to Boolean, so clearMessages must return one. On true the
            // push status is synced and a PendingMessage is posted for subscribers; on false
            // nothing further happens.
            @Override
            public void onFinish(Object o) {
                //处理成功
                if ((Boolean) o) {
                    MessageController.getInstance().syncPushStatus(model);
                    EventBus.getDefault().post(new PendingMessage(model));
                }
            }
        });
    }


    /**
     * Holder idiom: the instance field is initialised when the JVM first loads this nested class,
     * which happens on the first getInstance call.
     */
    private static class SingletonHolder {
        static FloatLayerController instance = new FloatLayerController();
    }
}
