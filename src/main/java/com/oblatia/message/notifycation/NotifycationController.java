/*
 * Posts system notifications for incoming messages and remembers each posted one so it can later
 * be re-sent silently with new text or cancelled. showNotifycation chooses an id, builds a
 * broadcast PendingIntent for NotifycationReceiver and a launch intent for
 * MessageGlobalNotifycationActivity, sends both through NotificationController, and caches them on
 * success. The refresh methods re-post cached entries of their types, and the clear and cancel
 * methods cancel notifications and remove them from the same cache. As a singleton, it shares one
 * cache with every caller.
 */
package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.framework.notification.NotificationController;
import com.oblatia.framework.notification.NotificationParams;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.helper.MessageContentHelper;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 消息通知栏的控制器
 */
public class NotifycationController {
    /**
     * Created on the first cached notification and null until then; the refresh methods and
     * clearMessageNotifycation check for that.
     */
    private NotifyCacheHolder cache;
    private static final String TAG = "NotifycationController";

    public static NotifycationController getInstance() {
        return SingletonHolder.instance;
    }


    private static class SingletonHolder {
        static NotifycationController instance = new NotifycationController();
    }

    /**
     * 显示消息通知
     *
     * @param intent 数据跳转的Intent
     * @param model  消息Model
     */
    public void showNotifycation(Context context, Intent intent, MessageAdapterModel model) {
        try {
            // A null intent or model is logged and nothing is posted.
            if (intent == null) {
                LogUtil.warn(TAG, "showNotifycation intent为空");
                return;
            }
            if (model == null) {
                LogUtil.warn(TAG, "showNotifycation model为空");
                return;
            }
            // Default id: a random integer from 0 to 10000 is turned into a string and hashed, so
            // ordinary messages usually get separate notifications. For example, random 0.00042
            // gives ceil(4.2) = 5, and "5".hashCode() = 53.
            int notifyId = String.valueOf((int) Math.ceil(Math.random() * 10000)).hashCode();
            // These five types are suppressed while MessageController.isPaused returns true. They
            // also get ids that stay the same across messages, so a new message replaces the old
            // notification instead of adding one.
            if (model.getMessageDO().getType() == PeriodConstants.TYPE_COMMUNITY || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_TOPIC || model
                    .getMessageDO().getType() == PeriodConstants.TYPE_YOUMA || model
                    .getMessageDO().getType() == 201 || model
                    .getMessageDO().getType() == 202) {
                //判断是否处于消息页面
                if (MessageController.getInstance().isPaused()) {
                    LogUtil.warn(TAG, "正处于消息页面,不进行显示");
                    return;
                }
                //设置通知Id
                if (model.getMessageDO().getType() == PeriodConstants.TYPE_COMMUNITY || model
                        .getMessageDO().getType() == PeriodConstants.TYPE_TOPIC) {
                    //如果是社区消息设置通知ID为只有一个
                    notifyId = String.valueOf(PeriodConstants.TYPE_COMMUNITY).hashCode();
                } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_YOUMA) {
                    notifyId = String.valueOf(PeriodConstants.TYPE_YOUMA).hashCode();
                } else if (model.getMessageDO().getType() == 201) {
                    // Types 201 and 202 derive the id from uri type combined with session id, so
                    // each such value keeps one notification that later messages replace.
                    notifyId = String.valueOf(model.getUri_type() + model.getSessionId()).hashCode();
                } else if (model.getMessageDO().getType() == 202) {
                    notifyId = String.valueOf(model.getUri_type() + model.getSessionId()).hashCode();
                } else {
                    notifyId = String.valueOf(model.getUri_type()).hashCode();
                }
            }

            //矫正通知 ID
            notifyId = NotifyIdHelper.adjustNotifyId(model.getMessageDO().getType(), notifyId);

            //设置广播 用于通知栏点击监听
            Intent dealIntent = new Intent(NotifycationReceiver.NOTIFY_ACTION + "");
            // The broadcast carries the uri type and the final id so NotifycationReceiver can
            // cancel exactly this notification. The action is NOTIFY_ACTION as a string, which the
            // receiver parses back to an int.
            dealIntent.putExtra(NotifycationReceiver.pushTypeKey, model.getUri_type());
            dealIntent.putExtra(NotifycationReceiver.notifyIdKey, notifyId);
            // The current time cast to int serves as the request code, so each notification gets
            // its own PendingIntent rather than updating an earlier one with the same action.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System
                    .currentTimeMillis(), dealIntent, PendingIntent.FLAG_IMMUTABLE);
            /** 设置跳转的Intent */
            Intent notifyIntent = MessageGlobalNotifycationActivity.getNotifyIntent(context, intent, model);
            //显示通知

            //标题
            String content = model.getPush_title();
            // The title falls back to the app name when the push title is empty.
            if (TextUtils.isEmpty(content)) {
                content = context.getResources().getString(R.string.app_name);
            }
            String name = model.getPush_content();

            // Type 201 replaces the title with the chat title and the text with the message
            // content.
            if (model.getMessageDO() != null && model.getMessageDO().getType() == 201) {
                //私信消息
                content = model.getChatTitle();
                name = model.getContent();
            }
            // Empty text falls back to the push title, and then tags are stripped.
            if (StringUtils.isEmpty(name)) {
                name = model.getPush_title();
            }
            name = MessageContentHelper.stripAllTags(name);
            // When title and text are equal, the title becomes the app name so the same words are
            // not shown twice. A null title throws here, the catch swallows it, and nothing is
            // posted.
            if (content.equals(name)) {
                content = context.getResources().getString(R.string.app_name);
            }

            // The entry is cached only when the send succeeds and the manufacturer condition
            // holds. Only cached notifications can later be refreshed or cleared through this
            // class.
            if (NotificationController.getInstance().sendWithCallbacks(NotificationParams.newBuilder().setTitle(content).setText(name)
                    .setId(notifyId).setIntent(notifyIntent).setPendingIntent(pendingIntent)
                    .build()) && !Build.MANUFACTURER.equalsIgnoreCase("")) {
                //点击通知栏跳转的intent
                if (cache == null) {
                    cache = new NotifyCacheHolder(context);
                }
                NotifyCacheModel notifyCacheModel = new NotifyCacheModel();
                notifyCacheModel.setNotifyId(notifyId);
                notifyCacheModel.setIntent(notifyIntent);
                notifyCacheModel.setPendingIntent(pendingIntent);
                notifyCacheModel.setType(model.getMessageDO().getType());
                // Reusing an id replaces the cache entry, just as the fixed ids replace the
                // visible notification.
                cache.putNotify(notifyId, notifyCacheModel);
                //更新未读取的消息数据
                if (model.getMessageDO() != null && (model.getMessageDO().getType() ==
                        PeriodConstants.TYPE_TOPIC || model.getMessageDO().getType() == PeriodConstants
                        .TYPE_COMMUNITY)) {
                    // Topic and community notifications refresh the unread counts; Youma refreshes
                    // the unread data for its own type.
                    MessageController.getInstance().notifyUnreadCounts(false);
                }
                //更新未读数据
                if (model.getMessageDO() != null && model.getMessageDO().getType() == PeriodConstants.TYPE_YOUMA) {
                    MessageController.getInstance().notifyUnreadForType(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新社区消息
     *
     * @param content
     * @param name
     */
    public void refreshMessageNotifycations(String content, String name) {
        // Re-sends every cached community or topic notification silently, keeping its id and both
        // intents and setting the new title and text. An empty or missing cache does nothing.
        if (cache == null || cache.getNotifyMap() == null || cache.getNotifyMap().size() == 0) {
            return;
        }
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iterator = cache.getNotifyMap()
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> entity = iterator.next();
            int key = entity.getKey();
            NotifyCacheModel model = entity.getValue();
            if (model != null && (model.getType() == PeriodConstants.TYPE_COMMUNITY ||
                    model.getType() == PeriodConstants.TYPE_TOPIC)) {
                NotificationController.getInstance().sendWithCallbacks(NotificationParams.newBuilder().setTitle(content).setText(name)
                        .setId(key).setIntent(model
                                .getIntent()).setPendingIntent(model.getPendingIntent())
                        .setSilent(true).build());
            }
        }
    }

    /**
     * 刷新柚码消息
     *
     * @param content
     * @param name
     */
    public void refreshDataNotifycations(String content, String name) {
        // Same as refreshMessageNotifycations, but for cached Youma entries only.
        if (cache == null || cache.getNotifyMap() == null || cache.getNotifyMap().size() == 0) {
            return;
        }
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iterator = cache.getNotifyMap()
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> entity = iterator.next();
            int key = entity.getKey();
            NotifyCacheModel model = entity.getValue();
            if (model != null && (model.getType() == PeriodConstants.TYPE_YOUMA)) {
                NotificationController.getInstance().sendWithCallbacks(NotificationParams.newBuilder().setTitle(content).setText(name)
                        .setId(key).setIntent(model
                                .getIntent()).setPendingIntent(model.getPendingIntent())
                        .setSilent(true).build());
            }
        }
    }

    /**
     * FloatLayerController calls this before every dispatch. Only types 201, Youma, topic,
     * community and related-to-me are cancelled, but every non-null entry is removed from the
     * cache. Other types stay visible, yet can no longer be refreshed through the cache.
     */
    public void clearMessageNotifycation() {
        try {
            if (cache == null) {
                LogUtil.debug(TAG, "clearMessageNotifycation mNotifycationManager 為空");
                return;
            }
            Iterator<Map.Entry<Integer, NotifyCacheModel>> iterator = cache.getNotifyMap()
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, NotifyCacheModel> entity = iterator.next();
                int key = entity.getKey();
                NotifyCacheModel model = entity.getValue();
                if (model != null) {
                    if (model.getType() == 201 || model.getType() == PeriodConstants.TYPE_YOUMA || model
                            .getType() == PeriodConstants.TYPE_TOPIC || model.getType() ==
                            PeriodConstants.TYPE_COMMUNITY || model
                            .getType() == PeriodConstants.TYPE_RELATE_TO_ME) {
                        NotificationController.getInstance().cancelNotification(key);
                    }
                    // Iterator.remove is the only way to delete entries during this loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllNotifycations() {
        try {
            // Passes id 0 to cancelNotification and then empties the cache. If nothing was ever
            // cached, cache is null and the exception is caught and printed.
            NotificationController.getInstance().cancelNotification(0);
            cache.getNotifyMap().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotifycation(int notifyId) {
        try {
            // Cancels first, then drops the cache entry. NotifycationReceiver calls this with the
            // id from the tap broadcast. If cache is null, the removal throws after the cancel has
            // already happened, and the exception is only printed.
            NotificationController.getInstance().cancelNotification(notifyId);
            cache.getNotifyMap().remove(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
