/*
 * Handles a push message that arrived through a non-socket channel. A notification click builds
 * the target intent and either starts it directly or, when the app has no other activities, parks
 * it in MessageJsonUtil and starts the welcome screen instead. A non-click message may first be
 * shown as a popup dialog, which changes its leap type. It is then stored and/or notified by leap
 * type and always gets a float-layer check and a MessageController dispatch. Storage runs on a
 * TaskRunner task that also fills community-detail, news-reply and reply-cache tables for some
 * types.
 */
package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.watcher.BehaviorActivityWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.CountHolder;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.helper.MessageJsonUtil;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.helper.MessageSyncManager;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.ui.community.reply.cache.ReplyMsgCache;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对小米推送过来的消息做特殊处理
 */
public class XiaomiProcessor implements PushTask {

    private static final String TAG = "XiaomiProcessor";

    private Context context;
    /**
     * Stays 0 unless setClientType is called before execute; it is passed to notifications and
     * added to the click intent as pushClientType.
     */
    private int clientType;
    private PushMsgModel message;

    public XiaomiProcessor(Context context, PushMsgModel message) {
        this.context = context;
        this.message = message;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    @Cost
    @Override
    public void execute() {
        if (message.isClick()) {
            //通知栏点击过来的
            MessageDO messageDO = buildMessageDO();
            MessageAdapterModel item = new MessageAdapterModel(messageDO);

            //检查启动模式
            Intent intent = null;
            // The welcome intent is built only when no other app activity exists; otherwise intent
            // stays null and the target opens directly.
            if(!MessageSyncManager.getInstance().hasOtherActivities()) {
                intent = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
            }

            Intent intentNav = MessageController.getInstance().buildNotifyIntent(item);
            if(intentNav != null){
                // PushWrapper passes AppContext.getContext(), and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
                intentNav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNav.putExtra("pushClientType", getClientType());
                intentNav.putExtra("sn", this.message.getMsgSn());
            }
            // 点击上报埋点
            MessageStatistics.gaPushClick(item.getMessageDO().getSn(), item.getUri());

            if (intent != null) {
                // jump_community is added only on the deferred path, and only for topic URIs.
                if(intentNav != null && MessageJsonUtil.isTopicUri(item)){
                    intentNav.putExtra("jump_community", true);
                }
                // 暂存跳转
                MessageJsonUtil.getInstance().setPendingIntent(intentNav);
                context.startActivity(intent);
            } else if (intentNav != null) {
                context.startActivity(intentNav);
            }

            MessageTracker.getInstance().reportMessageClick(item);//点击过来的消息，需要进行统计
        } else {
            //非点击的消息则需要进行存数据库与显示通知形式
            int type = message.getLeapType();
            MessageDO messageDO = buildMessageDO();
            // isAppBg is checked first, so the popup dialog inside shouldPopup is shown only in
            // the foreground. After a popup, leap 2 becomes -1 and nothing is stored or notified.
            // Any other leap becomes 3 and is stored only; for example, leap 1 with popup true is
            // stored without a notification.
            if (!BehaviorActivityWatcher.isAppBg() && shouldPopup(messageDO)) {
                //是否显示弹窗
                if (type == 2) {
                    type = -1; //就显示弹窗就不显示其他模式的通知了
                } else {
                    type = 3; // 先存起来
                }
            }
            // Leap 1 stores and notifies only while MessageController is not paused, 2 only
            // notifies, 3 only stores, and anything else does neither.
            switch (type) {
                case 1:
                    storeMessage(messageDO);
                    if (!MessageController.getInstance().isPaused())
                        notifyClient(messageDO, getClientType()); //当前APP不是后台的时候才发通知
                    break;
                case 2:
                    notifyClient(messageDO, getClientType());
                    break;
                case 3:
                    storeMessage(messageDO);
                    break;
                default:
                    break;
            }
            // Runs for every leap type, including -1 after a popup.
            showFloatNotice(messageDO); //判断是否显示浮层通知

            MessageController.getInstance().dispatchMessage(messageDO);
        }
    }

    /**
     * Same fields as SocketProcessor's version, plus the message id.
     */
    private MessageDO buildMessageDO() {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setPushType(message.getPushType());
        messageDO.setLeapType(message.getLeapType());
        messageDO.setOriginalData(message.getJsonStringBase64());
        messageDO.setSn(message.getMsgSn());
        messageDO.setType(message.getType());
        messageDO.setIcon(message.getIcon());
        messageDO.setUserId((long) MessageController.getInstance().getUserIdOrVirtual());
        messageDO.setMessageId(message.getMsgId());
        messageDO.setUpdates(1); //消息需要更新
        messageDO.setVersionCode(AppVersionUtil.getVersionCode(context));
        return messageDO;
    }

    private void storeMessage(final MessageDO message) {
        // Uses the same skip lists as SocketProcessor.saveMessage, and a skipped type posts no
        // events.
        if (message.getType() != 26 && message.getType() != 24 && message.getType() != 25) {
            if (message.getType() != 28 && message.getType() != 29 && message.getType() != PeriodConstants.TYPE_RED_DOT_MAIN
                    && message.getType() != PeriodConstants.TYPE_RED_DOT_SUB && message.getType() != 304
                    && message.getType() != 305 && message.getType() != 504 && message.getType() != 505
                    && message.getType() != 505) {
                TaskRunner.executeNamed(context, "", new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // The insert result gates the community-comment detail row and the news
                        // reply. The topic, comment and sub-reply cache is filled whatever
                        // addMessage returned. Errors in these side tables are caught, so result
                        // is still returned to onFinish.
                        boolean result = MessageController.getInstance().getDbManager().addMessage(message);

                        try {
                            if (result && message.getType() == PeriodConstants.TYPE_COMMUNITY_COMMENT) {
                                MessageAdapterModel management = new MessageAdapterModel(message);
                                MsgCommunityDetailDo item = new MsgCommunityDetailDo(message.getUserId(),
                                        management.getPublisherId(), message.getOriginalData());
                                MsgCommunityDetailTableUtil.getInstance().insertData(item);
                            } else if (result && message.getType() == PeriodConstants.TYPE_NEWS_REPLY) {
                                ReplyNewsController.getInstance().insertReply(message.getOriginalData());
                            } else if (message.getType() == PeriodConstants.TYPE_TOPIC_REPLY || message.getType() == PeriodConstants.TYPE_COMMENT_REPLY || message.getType() == PeriodConstants.TYPE_SUB_REPLY) {
                                String originalData2 = new String(Base64Util.decodeBytes(message.getOriginalData()
                                        .getBytes()));
                                JSONObject jsObject = new JSONObject(originalData2);
                                JSONObject json = jsObject.optJSONObject("message");
                                if (json != null) {
                                    ReplyMsgCache.getInstance().insertFromJson(json.toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    public void onFinish(Object result) {
                        // A successful insert posts an empty PendingMessage, and a community
                        // comment also posts a CountHolder for its type.
                        if ((Boolean) result) {
                            LogUtil.debug(TAG, "add message success");
                            de.greenrobot.event.EventBus.getDefault().post(new PendingMessage(null));
                            if (message.getType() == PeriodConstants.TYPE_COMMUNITY_COMMENT) {
                                de.greenrobot.event.EventBus.getDefault().post(new CountHolder(message.getType()));
                            }
                        } else {
                            LogUtil.warn(TAG, "add message fail");
                        }
                    }
                });
                return;
            }
            LogUtil.debug(TAG, "红点消息,不进行插入数据库:" + message.getType());
            return;
        }
        LogUtil.debug(TAG, "密友圈消息,不进行插入数据库:" + message.getType());
    }

    /**
     * Notification failures are caught and only printed, so execute continues to the float layer
     * and dispatch.
     */
    private void notifyClient(MessageDO message, int clientType) {
        try {
            MessageAdapterModel item = new MessageAdapterModel(message);
            MessageController.getInstance().showNotification(item, clientType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the original data and reads message.popup. When it is true, the dialog is shown
     * here, and true is returned. A missing message object or bad Base64 or JSON ends in the
     * catch, logs an error and yields false.
     */
    private boolean shouldPopup(MessageDO message) {
        try {
            String msg = new String(Base64Util.decode(message.getOriginalData()));
            JSONObject jsObject = new JSONObject(msg);
            JSONObject json = jsObject.optJSONObject("message");
            boolean popup = json.optBoolean("popup");
            if (popup) {
                MessageAdapterModel item = new MessageAdapterModel(message);
                FloatLayerController.getInstance().showDialog(item);
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "收到消息，显示弹窗异常");
        }
        return false;
    }

    //xiaomi通知显示浮层通知
    private void showFloatNotice(MessageDO message) {
        try {
            // Float layers are never shown while the app is in the background.
            if (BehaviorActivityWatcher.isAppBg()) {
                return;
            }
            String msg = new String(Base64Util.decode(message.getOriginalData()));
            JSONObject jsObject = new JSONObject(msg);
            JSONObject json = jsObject.optJSONObject("message");
            boolean is_float = StringUtil.getBooleanOrFalse(json, "is_float");
            if (is_float) {
                FloatLayerController.getInstance().showFloatLayer(context, new MessageAdapterModel(message), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
