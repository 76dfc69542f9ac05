/*
 * Transparent activity started by a notification tap. It receives the message model and the target
 * intent, records the click, and opens the target, inserting the welcome screen first when this
 * activity is the only one recorded. getNotifyIntent builds the intent that starts it. onCreate
 * runs loadIntentData and then dispatchNotification, which ends in finish on both the normal path
 * and the error path.
 */
package com.oblatia.message.notifycation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.helper.MessageJsonUtil;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.helper.MessageSyncManager;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.PushChannelType;

import de.greenrobot.event.EventBus;

/**
 * 消息通知
 * 此处使用的是透明Activity 功能是响应各种通知的跳转
 */
public class MessageGlobalNotifycationActivity extends VelmefenActivity {
    /**
     * 跳转的Intent 数据
     */
    public static final String INTENT = "intentdata";
    /**
     * 消息通知的Model数据
     */
    public static final String DATA = "data";
    /**
     * 本页面剩余跳转的Intent
     */
    private Intent targetIntent;
    /**
     * 消息model 用来获取具体的数据
     */
    private MessageAdapterModel messageModel;

    /**
     * 获取Intent
     *
     * @param context
     * @param intent
     * @param model
     * @return
     */
    public static Intent getNotifyIntent(Context context, Intent intent, MessageAdapterModel model) {
        // The model is stored as a Serializable extra and the target as a Parcelable extra.
        // NEW_TASK lets a non-activity context, such as the notification path, start this
        // activity.
        Intent callIntent = new Intent();
        callIntent.putExtra(DATA, model);
        callIntent.putExtra(INTENT, intent);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setClass(context, MessageGlobalNotifycationActivity.class);
        return callIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A finish call inside loadIntentData does not stop this method. dispatchNotification
        // still runs and guards a null model on its own.
        loadIntentData();
        dispatchNotification();
    }

    /**
     * 加载数据
     */
    private void loadIntentData() {
        try {
            //获取intent
            targetIntent = getIntent().getParcelableExtra(INTENT);
            //获取具体数据
            messageModel = (MessageAdapterModel) getIntent().getSerializableExtra(DATA);
            // A missing model ends the page; a missing target intent alone does not.
            if (messageModel == null) {
                //如果没有数据则直接结束当前页面
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            //如果出现任何异常则直接结束当前页面
            finish();
        }

    }

    /**
     * 根据类型分发消息
     */
    private void dispatchNotification() {

        try {
            if (messageModel != null) {
                // Youma messages with push type other than 48, and Xiaoyouzi messages with push
                // type 8, only post a ValueHolder event for their type. Every other message is
                // marked read using its original data and sn. The click is reported in all three
                // cases.
                if (messageModel.getMessageDO().getType() == PeriodConstants.TYPE_YOUMA && messageModel.getMessageDO().getPushType() != 48) {
                    //发布事件
                    EventBus.getDefault().post(
                            new ValueHolder(PeriodConstants.TYPE_YOUMA));
                } else if (messageModel.getMessageDO().getType() == PeriodConstants.TYPE_XIAOYOUZI && messageModel
                        .getMessageDO().getPushType() == 8) {
                    //发布事件
                    EventBus.getDefault().post(
                        new ValueHolder(PeriodConstants.TYPE_XIAOYOUZI));
                } else {
                    //标记消息已读
                    MessageController.getInstance().markMessageRead(messageModel.getMessageDO()
                        .getOriginalData(),messageModel.getMessageDO().getSn());
                }
                //记录和上报
                MessageStatistics.gaJumpClick(messageModel.getMessageDO().getSn(), messageModel.getUri(), true);
            }
            // Without a target intent nothing opens and the page just finishes.
            if (targetIntent != null) {
                //表示有待跳转的路由
                Intent targetWelcomeIntent = null;
                // The welcome screen is looked up only when exactly one activity is recorded and
                // its name is this class.
                int activityCount = MessageSyncManager.getInstance().getActivityCount();
                // The bottom activity is read only when one is recorded: an app that never registered
                // the watcher records none, and the tap then opens its screen directly.
                if (activityCount == 1 && MessageSyncManager.getInstance().getActivityName(0).equals(MessageGlobalNotifycationActivity.class.getName())) {
                    //这里用来判断消息页面之下是否还有其他的Activity,如果没有则需要插入欢迎页
                    targetWelcomeIntent = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
                }
                // When a welcome intent exists, the jump_community flag is added for topic URIs
                // before the target is stored as pending, so the stored intent carries the flag.
                // The welcome screen then starts in place of the target.
                if (targetWelcomeIntent != null) {
                    //如果查找到的欢迎页不为空
                    if (MessageJsonUtil.isTopicUri(messageModel)) {
                        //判断是否需要跳转社区
                        targetIntent.putExtra("jump_community", true);
                    }
                    //保存待跳转的Intent
                    MessageJsonUtil.getInstance().setPendingIntent(targetIntent);
                    //添加欢迎页
                    startActivity(targetWelcomeIntent);
                } else {
                    //跳转具体路由
                    startActivity(targetIntent);
                }
                //统计数据
                int pushClientType = targetIntent.getIntExtra("pushClientType", PushChannelType.DEFAULT_CHANNEL);
                //统计
                MessageTracker.getInstance().reportMessageClick(messageModel);
            }
            //销毁当前页面 避免重复跳转
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }
}
