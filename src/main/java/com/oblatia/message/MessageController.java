package com.oblatia.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.bean.FrameworkEvent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaHttpBizProtocol;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.bean.MessageAdapterList;
import com.oblatia.message.bean.MessageAdapterListState;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MessagePrefUtil;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.db.VersionCodeType;
import com.oblatia.message.helper.MessageJsonUtil;
import com.oblatia.message.helper.MessageSorter;
import com.oblatia.message.helper.MessageSyncManager;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.message.notifycation.NotifycationReceiver;
import com.oblatia.message.push.PushWrapper;
import com.oblatia.message.summer.IAccountMessage;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.summer.ICRMessage;
import com.oblatia.message.summer.MessageManagerImp;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.community.MsgCommunityController;
import com.oblatia.message.ui.community.reply.ReplyMsgDetailsController;
import com.oblatia.message.ui.community.reply.cache.ReplyMsgCache;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.callback.ResultListener;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.socket.MessageSyncHandler;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.mountain.CallbackConfig;
import com.oblatia.sdk.common.http.mountain.HttpInterceptorManager;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.common.taskold.TaskRunner.TaskCallback;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageController extends NetworkTaskController {
    private Context context;
    private MessageManager messageManager;
    private List<ResultCallback> resultCallbacks = new ArrayList<>();
    // 最新消息返回的回调
    private List<ResultCallback> msgCallbacks = new ArrayList<>();
    private List<com.oblatia.period.base.listener.ResultListener> changeListeners = new ArrayList<>();
    private boolean paused;
    private MessageDBManager dbManager;
    private static final String TAG = "MessageController";

    private static class SingletonHolder {
        static MessageController INSTANCE = new MessageController();
    }

    public static MessageController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MessageController() {
        try {
            context = AppContext.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialize(Bundle savedInstanceState) {
        try {
            PushWrapper.getInstance().init(savedInstanceState);
            getDbManager();
            getMessageManager();
            ChatController.getInstance().retryFailedMessages();
            ProtocolInterpreter.getDefault().enableCheckMethod(ConfigManager.getInstance(context).isDebug());
            ProtocolInterpreter.getDefault().enableCheckMethodToast(context, ConfigManager.getInstance(context).isDebug());
            registerInterceptors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register() {
        MessageSyncManager.getInstance().register();
        PushWrapper.getInstance().start();

        NotifycationReceiver receiver = new NotifycationReceiver(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(String.valueOf(1234));
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(receiver, filter);

        ShortcutBadgeController.getInstance();

        EventBus.getDefault().register(this);

    }

    public void refreshBottomMenu() {
        loadBottomMenu();
    }

    /**
     * 设置拦截器
     */
    private void registerInterceptors() {
        try {
            HttpInterceptorManager.getInstance().addCallbackConfig(new CallbackConfig() {

                @Override
                public HttpRequest onRequest(HttpRequest request) {
                    if (request == null) {
                        return request;
                    }
                    try {
                        if (FrameworkProxy.getInstance().getUserId() <= 0) {
                            return request;
                        }
                        String elder = SocketManager.getInstance().getDeviceToken();
                        if (!StringUtils.isEmpty(elder)) {
                            request.putParam("elder", elder);
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    return request;
                }
                @Override
                public int getOrder() {return 6;
                }

                @Override
                public HttpResponse2 onResponse(HttpResponse2 response) {
                    return response;
                }
            });

            HttpHelper.addInterceptor(new BaseInterceptor() {

                @Override
                public BaseInterceptor.InterceptorRequest beforeExecute(BaseInterceptor.InterceptorRequest request) {
                    try {
                        if (request.params != null && request.params.getParams().containsKey("rn_request")) {
                            return super.beforeExecute(request);
                        }
                        if (request.protocolParams != null && request.protocolParams.containsKey("rn_request")) {
                            return super.beforeExecute(request);
                        }
                        if (request == null || request.url == null || request.httpProtocol == null) {
                            return super.beforeExecute(request);
                        }
                        String elder = SocketManager.getInstance().getDeviceToken();
                        if (!StringUtils.isEmpty(elder)) {
                            if (request.httpProtocol instanceof GaHttpBizProtocol) {
                                ((GaHttpBizProtocol) request.httpProtocol).getHeaders().put("elder", elder);
                            }
                            request.params.getParams().put("elder", elder);
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    return super.beforeExecute(request);
                }

                @Override
                public HttpResult afterExecute(BaseInterceptor.InterceptorRequest request, HttpResult result) {
                    return super.afterExecute(request, result);
                }

                @Override
                public String getName() { return "dynmictoken";
                }
            });
        } catch (Exception e) { e.printStackTrace();
        }
    }

    @Cost
    public void bindPush(long alias, boolean isTo) {
        PushManager.getInstance().setAlias(alias, ConfigManager.getInstance(AppContext.getContext()).isTestEnv());
        MessageNotifier.getInstance().registerCallback();
    }

    /**
     * 刷新
     */
    public void refresh() {
        try {
            MessageNotifier.getInstance().registerCallback();
            if (getMessageManager() == null) {
                return;
            }
            getMessageManager().clearUnread();
        } catch (Exception e) {e.printStackTrace();}
    }

    public void onEventMainThread(ValueHolder valueHolder) {
        try {
            if (valueHolder.getValue() == PeriodConstants.TYPE_VOTE_REPLY || valueHolder.getValue() == PeriodConstants.TYPE_TOPIC_REPLY) {
                LogUtil.info("MessageController", "话题类型不会发这个事件,也不需要接收这个事件,因为对同步无效");
                return;
            }
            MessageAdapterModel model = new MessageAdapterModel();
            MessageDO messageDO = new MessageDO();
            messageDO.setType(valueHolder.getValue());
            model.setMessageDO(messageDO);
            final List<MessageAdapterModel> clearmessage = new ArrayList<>();
            clearmessage.add(model);
            TaskRunner.execute(context.getApplicationContext(), "", new TaskCallback() {
                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean) || !((Boolean) result)) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(model));
                }
                @Override
                public Object onExcute() {
                    return clearMessages(clearmessage);
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void onEventMainThread(PendingMessage pending) {
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-701, null);
        MessageNotifier.getInstance().registerCallback();
    }

    @Deprecated
    public void addCallback(ResultCallback messageCallback) {
        addResultCallback(messageCallback);
    }

    /** A listener of each stored push message (from type, type, originalData), as addChangeListener. */
    public void addCallback(com.oblatia.period.base.listener.ResultListener listener) {
        addChangeListener(listener);
    }

    @Deprecated
    public void notifyResult(Object dataList) {
        dispatchResult(dataList);
    }

    public void addResultCallback(ResultCallback resultCallback) {
        if (resultCallback != null && !resultCallbacks.contains(resultCallback)) {
            resultCallbacks.add(resultCallback);
        }
    }

    public void dispatchResult(Object result) {
        for (ResultCallback resultCallback : resultCallbacks) {
            try {
                resultCallback.onResult(result);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    @Deprecated
    public void addMsgCallback(ResultCallback msgCallback) {
        if (msgCallback != null && !msgCallbacks.contains(msgCallback)) {
            msgCallbacks.add(msgCallback);
        }
    }

    @Deprecated
    public void removeMsgCallback(ResultCallback msgCallback) {
        if (msgCallback != null && msgCallbacks.contains(msgCallback)) {
            msgCallbacks.remove(msgCallback);
        }
    }

    /**
     * 添加消息更新通知
     *
     * @param msgCallback 更新监听
     */
    public void addChangeListener(com.oblatia.period.base.listener.ResultListener msgCallback) {
        if (msgCallback != null && !changeListeners.contains(msgCallback)) {
            changeListeners.add(msgCallback);
        }
    }

    /**
     * 消息更新不通知
     *
     * @param msgCallback 更新监听
     */
    public void removeChangeListener(com.oblatia.period.base.listener.ResultListener msgCallback) {
        if (msgCallback != null && changeListeners.contains(msgCallback)) {
            changeListeners.remove(msgCallback);
        }
    }

    public void dispatchMessage(MessageDO messageDO) {
        if (messageDO == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("from_type", "1");
        values.put("type", messageDO.getType());
        values.put("originalData", messageDO.getOriginalData());
        for (ResultCallback resultCallback : msgCallbacks) {
            try {
                resultCallback.onResult(values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (com.oblatia.period.base.listener.ResultListener changeCallback : changeListeners) {
            try {
                changeCallback.onResult("1", messageDO.getType(), messageDO.getOriginalData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MessageDBManager getDbManager() {
        if (dbManager == null) {
            dbManager = new MessageDBManager();
        }
        return dbManager;
    }

    public MessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageManager(context);
        }
        return messageManager;
    }

    /**
     * 是否已登录
     *
     * @return success true
     */
    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(UserManager.getInstance().getUserToken(context));
    }

    public void openMessageActivity(Context context, Bundle bundle) {
        // 跳转页面
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 打开对应Activity
        intent.setClass(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * socket长链接
     * 处理推送消息
     */
    public void handlePushMessage(final String msg, boolean isChat) {
        try {
            if (StringUtils.isNotEmpty(msg)) {
                List<MessageAdapterModel> msgs = new ArrayList<>();
                String originalData = new String(Base64Util.encode(msg.getBytes()));
                MessageDO messageDO = new MessageDO(originalData);
                MessageAdapterModel model = new MessageAdapterModel(messageDO);
                model.getMessageDO().setUserId(getUserIdOrVirtual()); //如果登陆了，就设置用户id
                model.getMessageDO().setUpdates(1);
                msgs.add(model);
                saveMessages(msgs, isChat);
                MessageTracker.getInstance().reportSystemPush(model.getUri(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveMessages(final List<MessageAdapterModel> msgs, final boolean isChat) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        for (MessageAdapterModel requestDataModel : msgs) {
            if (requestDataModel.getMessageDO().getLeapType() == 1 || requestDataModel.getMessageDO().getLeapType() == 2) {
                showNotificationDefault(requestDataModel);
            }
        }
        TaskRunner.execute(context, "", new TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> messageDOList = new ArrayList<>();
                for (MessageAdapterModel requestDataModel : msgs) {
                    MessageDO messageDO = requestDataModel.getMessageDO().reSetMessageValue("content", requestDataModel.getContent());
                    messageDOList.add(messageDO);
                }
                return getDbManager().addMessageAll(messageDOList);
            }

            @Override
            public void onFinish(Object result) {
                if (result == null || !(result instanceof Boolean) || !((Boolean) result) || !isChat) {
                    return;
                }
                EventBus.getDefault().post(new PendingMessage(null));
            }
        });
    }

    public int getPushCount(String type) {
        return SocketManager.getInstance().sendRawMessage(type);
    }

    public String getPushId() {
        try {
            return SocketManager.getInstance().getDeviceToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void updateNotifyCount(final int type, final int count) {
        submitNetworkTask("postMsgNotifyCount", new HttpTaskBase() {
            @Override
            public void run() {
                if (getMessageManager() != null) {
                    getMessageManager().requestMessageData(type, count);
                }
            }
        });
    }

    public void saveMessage(final MessageAdapterModel model, final boolean isPush) {
        if (model == null) {
            return;
        }
        try {
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    MessageAdapterModel existModel = findExistingModel(model);
                    if (existModel == null) {
                        LogUtil.info("MessageController", "该聊天会话不存在,进行插入:" + model.getSessionId());
                        model.getMessageDO().setUserId(getUserIdOrVirtual());
                        return getDbManager().addMessage(model.getMessageDO());
                    } else {
                        LogUtil.info("MessageController", "该聊天会话已存在,进行更新:" + model.getSessionId());
                        model.getMessageDO().setUpdates(existModel.getMessageDO().getUpdates() + model.getMessageDO().getUpdates());
                        return mergeMessage(existModel, model);
                    }
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean) || !((Boolean) result) || !isPush) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入消息到数据库
     */
    public void saveMessageList(final List<MessageAdapterModel> msgs, final boolean isPush) {
        try {
            if (msgs == null || msgs.size() == 0) {
                return;
            }
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    for (MessageAdapterModel msg : msgs) {
                        MessageAdapterModel existModel = findExistingModel(msg);
                        if (existModel == null) {
                            LogUtil.info("MessageController", "该聊天会话不存在,进行插入:" + msg.getSessionId());
                            msg.getMessageDO().setUserId(getUserIdOrVirtual());
                            getDbManager().addMessage(msg.getMessageDO());
                        } else {
                            LogUtil.info("MessageController", "该聊天会话已存在,进行更新:" + msg.getSessionId());
                            msg.getMessageDO().setUpdates(existModel.getMessageDO().getUpdates() + msg.getMessageDO().getUpdates());
                            mergeMessage(existModel, msg);
                        }
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    if (!isPush) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateReplyNews(final int news_id, final String msg) {
        submitLocalTask("upDataFromReplyNews" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                getDbManager().upDataFromReplyNews(news_id, msg);
                EventBus.getDefault().post(new PendingMessage(null));
            }
        });
    }

    public void deleteReplyNews(final int news_id) {
        submitLocalTask("delDataFromReplyNews" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                getDbManager().delDataFromReplyNews(news_id);
                EventBus.getDefault().post(new PendingMessage(null));
            }
        });
    }

    /**
     * 处理从链接获取到的聊天消息
     *
     * @param chatModel model
     * @param isPush    true
     * @param resultCallback 执行结果
     */
    public void onChatReceived(final ChatModel chatModel, final boolean isPush, final ResultCallback resultCallback) {
        if (chatModel == null) {
            return;
        }
        try {
            final int chat_type = chatModel.chat_type;
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    MessageAdapterModel existModel = findModelBySession(chatModel);
                    if (existModel == null) {
                        LogUtil.info("MessageController", "该聊天会话不存在,进行插入");
                        MessageAdapterModel model = new MessageAdapterModel(chatModel, null);
                        model.getMessageDO().setUserId(getUserIdOrVirtual());
                        return getDbManager().addMessage(model.getMessageDO());
                    } else {
                        LogUtil.info("MessageController", "该聊天会话已存在,进行更新");
                        MessageAdapterModel model = new MessageAdapterModel(chatModel, existModel.getMessageDO());
                        return mergeMessage(existModel, model);
                    }
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean)) {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                        return;
                    }
                    if (((Boolean) result) && isPush) {
                        EventBus.getDefault().post(new PendingMessage(null));
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(result);
                    }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 修改回话列表中的最后一条聊天内容
     *
     * @param sessionId session_id
     * @param content   最后一条聊天等内容
     */
    public void updateChatContent(final String sessionId, final String content) {
        try {
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                        List<MessageAdapterModel> msgModels = new ArrayList<>();
                        if (msgs != null && msgs.size() > 0) {
                            for (MessageDO msg : msgs) {
                                MessageAdapterModel model1 = new MessageAdapterModel(msg);
                                if (model1.getSessionId().equals(sessionId)) { msgModels.add(model1); }
                            }
                        }
                        if (msgModels.size() > 0) {
                            for (MessageAdapterModel msg : msgModels) {
                                String originalData = new String(Base64Util.decode(msg.getMessageDO().getOriginalData()));
                                JSONObject all = new JSONObject(originalData);
                                String data = all.optString("data");
                                if (StringUtils.isEmpty(data)) {
                                    return false;
                                }
                                JSONObject json = new JSONObject(data);
                                json.put("content", content);
                                all.put("data", json.toString());
                                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
                                msg.getMessageDO().setOriginalData(newOriginalData);

                                return getDbManager().updateMessage(msg.getMessageDO());
                            }
                        }
                        return true;
                    } catch (Exception e) { e.printStackTrace(); }
                    return false;
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean) || !((Boolean) result)) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(null));
                }
            });
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * 修改聊天的最后一条消息的 media_type
     */
    public void updateMediaType() {
        try {
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                        List<MessageAdapterModel> msgModels = new ArrayList<>();
                        if (msgs != null && msgs.size() > 0) {
                            for (MessageDO msg : msgs) {
                                MessageAdapterModel model1 = new MessageAdapterModel(msg);
                                if (model1.getChatMediaType() == 0) { msgModels.add(model1); }
                            }
                        }
                        if (msgModels.size() > 0) {
                            for (MessageAdapterModel msg : msgModels) {
                                String originalData = new String(Base64Util.decode(msg.getMessageDO().getOriginalData()));
                                JSONObject all = new JSONObject(originalData);
                                String data = all.optString("data");
                                if (StringUtils.isEmpty(data)) {
                                    return false;
                                }
                                JSONObject json = new JSONObject(data);
                                json.put("media_type", 2);
                                all.put("data", json.toString());
                                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
                                msg.getMessageDO().setOriginalData(newOriginalData);

                                return getDbManager().updateMessage(msg.getMessageDO());
                            }
                        }
                        return true;
                    } catch (Exception e) { e.printStackTrace(); }
                    return false;
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean) || !((Boolean) result)) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(null));
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 融合获取到的最新数据
     *
     * @param model    已存在的
     * @param msgModel 最新加入的
     * @return 处理结果
     */
    private boolean mergeMessage(MessageAdapterModel model, MessageAdapterModel msgModel) {
        try {
            String originalData = new String(Base64Util.decode(model.getMessageDO().getOriginalData()));
            JSONObject all = new JSONObject(originalData);
            JSONObject json = null;
            String data = all.optString("data");
            if (!StringUtils.isEmpty(data)) {
                json = new JSONObject(data);
            }
            if (json == null) {return false;}

            if (model.getMessageDO().isMine() && msgModel.getMessageDO().isMine()) { // 都是自己发的，以最新的为准
                json.put("content", msgModel.getPeerModel().chatModel.content);
                json.put("media_type", msgModel.getPeerModel().chatModel.media_type);
                json.put("updates", msgModel.getMessageDO().getUpdates());
                all.put("data", json.toString());
                all.put("time", msgModel.getPeerModel().chatModel.msg_time);
                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
                model.getMessageDO().setOriginalData(newOriginalData);
                model.getMessageDO().setMine(true);
                model.getMessageDO().setSend(msgModel.getMessageDO().isSend());
                model.getMessageDO().setUpdates(msgModel.getMessageDO().getUpdates());
                if (model.getMessageDO().isPublicChat() != 1) { model.getMessageDO().setPublicChat(msgModel.getMessageDO().isPublicChat());}
            } else if (!model.getMessageDO().isMine() && !msgModel.getMessageDO().isMine()) {// 都是别人发的,以最新的为准
                json.put("content", msgModel.getPeerModel().chatModel.content);
                json.put("media_type", msgModel.getPeerModel().chatModel.media_type);
                json.put("updates", msgModel.getMessageDO().getUpdates());
                all.put("data", json.toString());
                all.put("time", msgModel.getPeerModel().chatModel.msg_time);
                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
                model.getMessageDO().setOriginalData(newOriginalData);
                model.getMessageDO().setMine(false);
                model.getMessageDO().setSend(false);
                model.getMessageDO().setUpdates(msgModel.getMessageDO().getUpdates());
                if (model.getMessageDO().isPublicChat() != 1) { model.getMessageDO().setPublicChat(msgModel.getMessageDO().isPublicChat());}
            } else if (model.getMessageDO().isMine() && !msgModel.getMessageDO().isMine()) {// 当前是自己,收到别人的聊天消息
                json.put("content", msgModel.getPeerModel().chatModel.content);
                json.put("from_id", msgModel.getPeerModel().chatModel.msg_from);// 对方
                json.put("", msgModel.getPeerModel().chatModel.msg_to);// 自己
                if (!StringUtils.isEmpty(msgModel.getPeerModel().chatModel.from_name)) {
                    json.put("from_name", msgModel.getPeerModel().chatModel.from_name);
                }
                if (!StringUtils.isEmpty(msgModel.getPeerModel().chatModel.to_name)) {
                    json.put("to_name", msgModel.getPeerModel().chatModel.to_name);
                }
                json.put("media_type", msgModel.getPeerModel().chatModel.media_type);
                json.put("updates", msgModel.getMessageDO().getUpdates());
                all.put("data", json.toString());
                all.put("time", msgModel.getPeerModel().chatModel.msg_time);
                all.put("from", msgModel.getPeerModel().chatModel.msg_from);
                all.put("", msgModel.getPeerModel().chatModel.msg_to);

                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
                model.getMessageDO().setOriginalData(newOriginalData);
                model.getMessageDO().setMine(false);
                model.getMessageDO().setSend(false);
                model.getMessageDO().setUpdates(msgModel.getMessageDO().getUpdates());
                if (model.getMessageDO().isPublicChat() != 1) { model.getMessageDO().setPublicChat(msgModel.getMessageDO().isPublicChat());}
            } else if (!model.getMessageDO().isMine() && msgModel.getMessageDO().isMine()) {// 当前是别人,收到自己的聊天消息
                json.put("content", msgModel.getPeerModel().chatModel.content);
                json.put("from_id", msgModel.getPeerModel().chatModel.msg_from);// 对方
                json.put("", msgModel.getPeerModel().chatModel.msg_to);// 自己
                if (!StringUtils.isEmpty(msgModel.getPeerModel().chatModel.from_name)) {
                    json.put("from_name", msgModel.getPeerModel().chatModel.from_name);
                }
                if (!StringUtils.isEmpty(msgModel.getPeerModel().chatModel.to_name)) {
                    json.put("to_name", msgModel.getPeerModel().chatModel.to_name);
                }
                json.put("media_type", msgModel.getPeerModel().chatModel.media_type);
                json.put("updates", msgModel.getMessageDO().getUpdates());
                json.put("chat_type", msgModel.getPeerModel().chatModel.chat_type);
                all.put("data", json.toString());
                all.put("time", msgModel.getPeerModel().chatModel.msg_time);
                all.put("from", msgModel.getPeerModel().chatModel.msg_from);
                all.put("", msgModel.getPeerModel().chatModel.msg_to);
                String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));

                model.getMessageDO().setOriginalData(newOriginalData);
                model.getMessageDO().setMine(true);
                model.getMessageDO().setSend(msgModel.getMessageDO().isSend());
                model.getMessageDO().setUpdates(msgModel.getMessageDO().getUpdates());
                if (model.getMessageDO().isPublicChat() != 1) { model.getMessageDO().setPublicChat(msgModel.getMessageDO().isPublicChat());}
            }
            return getDbManager().updateMessage(model.getMessageDO());
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    private MessageAdapterModel findExistingModel(MessageAdapterModel msg) {
        try {
            return msg == null || msg.getPeerModel() == null || msg.getPeerModel().getChatModel() == null
                    ? null : findModelBySessionId(msg.getSessionId());
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * 获取匹配消息的内容
     *
     * @param extra extra
     * @return result
     */
    public ContentValues getMessageValues(final String extra) {
        try {
            if (StringUtils.isBlank(extra)) { return null; }
            String originalData = new String(Base64Util.encode(extra.getBytes()));
            MessageDO messageDO = new MessageDO(originalData);
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            model.getMessageDO().setUserId(getUserIdOrVirtual());// 如果登陆了，就设置用户id

            MessageAdapterModel tmpMeesage = findMatchingModel(model);
            if (tmpMeesage == null) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put("updated_date", tmpMeesage.getUpdated_date());
            values.put("count", tmpMeesage.getCount());
            values.put("content", tmpMeesage.getContent());
            return values;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public MessageAdapterModel findMatchingModel(MessageAdapterModel msg) {
        try {
            List<MessageDO> all = getDbManager().getMessageListByType(getUserIdOrVirtual(), msg.getMessageDO().getType());
            if (all == null) {
                return null;
            }
            List<MessageAdapterModel> allMessage = new ArrayList<>();
            for (MessageDO mdo : all) {
                allMessage.add(new MessageAdapterModel(mdo));
            }
            List<MessageAdapterModel> sorted = MessageSorter.sortMessagesByTime(allMessage, false);
            int size = sorted.size();
            for (int i = 0; i < size; i++) {
                MessageAdapterModel tmp = sorted.get(i);
                if (tmp.getUri_type() == msg.getUri_type()) { return tmp; }
            }
            return null;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public void notifyUnreadCounts(final boolean isShock) {
        getUnreadCounts(new int[]{PeriodConstants.TYPE_VOTE_REPLY, PeriodConstants.TYPE_TOPIC_REPLY}, new ResultCallback() {
            @Override
            public void onResult(Object extra) {
                if (extra == null) {
                    return;
                }
                int[] data = (int[]) extra;
                if (data.length != 2) {
                    return;
                }
                int sum = data[0] + data[1];
                if (sum == 0) {
                    return;
                } else if (sum == 1) {
                    if (isShock) {
                        NotifycationController.getInstance().refreshMessageNotifycations(context.getResources().getString(R.string.app_name), sum + "");
                    }
                } else {
                    NotifycationController.getInstance().refreshMessageNotifycations(context.getResources().getString(R.string.app_name), sum + "");
                }

            }
        });
    }

    public void notifyUnreadForType(final boolean isShock) {
        getUnreadCount(PeriodConstants.TYPE_PARENTING_KNOWLEDGE, new ResultCallback() {
            @Override
            public void onResult(Object extra) {
                if (extra == null) {
                    return;
                }
                int count = (int) extra;
                if (count == 0) {
                    return;
                } else if (count == 1) {
                    if (isShock) {
                        NotifycationController.getInstance().refreshDataNotifycations(context.getResources().getString(R.string.app_name), count + "");
                    }
                } else {
                    NotifycationController.getInstance().refreshDataNotifycations(context.getResources().getString(R.string.app_name), count + "");
                }
            }
        });
    }

    public void reassignMessages(final long fromUserId, final long toUserId) {
        TaskRunner.execute(context, "", new TaskCallback() {
            @Override
            public void onFinish(Object result) {

            }

            @Override
            public Object onExcute() {
                List<MessageDO> all = getDbManager().getMessageList(fromUserId);
                if (all == null || all.size() == 0) {
                    return null;
                }
                for (MessageDO mdo : all) {
                    mdo.setUserId(toUserId);
                }

                getDbManager().updateMessageList(all);

                return null;
            }
        });
    }

    /**
     * 根据session获取model
     *
     * @param chatModel 会话
     * @return model
     */
    private MessageAdapterModel findModelBySession(ChatModel chatModel) {
        if (chatModel == null) {
            return null;
        }
        try {
            return findModelBySessionId(chatModel.session_id);
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    private MessageAdapterModel findModelBySessionId(String sessionId) {
        try {
            List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
            if (msgs == null || msgs.size() == 0) {
                return null;
            } else {
                for (MessageDO msg : msgs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(msg);
                    if (model1.getPeerModel() == null) {
                        continue;
                    }
                    if (model1.getSessionId().equals(sessionId)) {
                        return model1;
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 获取消息列表
     *
     * @return result
     */
    public List<MessageAdapterModel> getMessageModels() {
        List<MessageAdapterModel> messageAdupters = new ArrayList<>();
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
            if (messageDOs == null || messageDOs.size() <= 0) {
                return messageAdupters;
            }
            return getMessageManager().buildMessageList(messageDOs);
        } catch (Exception e) { e.printStackTrace();}
        return messageAdupters;
    }

    /**
     * 加载消息界面消息信息
     */
    public void loadAccountsChat() {
        submitLocalTask("loadAccountsChatMsg", new Runnable() {
            @Override
            public void run() {
                List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                List<MessageAdapterModel> datas = getMessageManager().getPublicChatModels(msgs);
                EventBus.getDefault().post(new MessageAdapterList(datas));
            }
        });
    }

    /**
     * 加载全部数据
     */
    public void loadCommunityMessages(final boolean showMarkBtn) {
        submitLocalTask("loadMsgCommunity" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> list = getMessageManager().getMessagesByType(getDbManager(), getUserIdOrVirtual());
                EventBus.getDefault().post(new MessageAdapterListState(list, showMarkBtn));
            }
        });
    }

    /**
     * 删除回复消息对应新闻的数据
     */
    public void deleteReplyNewsItem(final int news_id) {
        submitLocalTask("MessageControllerdeleteReplyNewsMessageItem" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                try {
                    List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
                    List<MessageDO> toDeleteNews = new ArrayList<>();
                    if (messageDOs != null && messageDOs.size() > 0) {
                        for (MessageDO messageDO : messageDOs) {
                            MessageAdapterModel model = new MessageAdapterModel(messageDO);
                            if (news_id == model.getNews_id() && model.getMessageDO().getType() == PeriodConstants.TYPE_NEWS_REPLY) {
                                toDeleteNews.add(messageDO);
                            }
                        }
                    }
                    if (toDeleteNews.size() > 0) {
                        if (getDbManager().deleteMessageList(toDeleteNews)) {
                            LogUtil.info("MessageController", "");
                            EventBus.getDefault().post(new MessageHolder(null));
                        } else {
                            LogUtil.info("MessageController", "");
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

    }

    /**
     * 删除回复消息对应新闻的数据
     *
     * @param model item
     * @return success
     */
    private boolean deleteNewsMessages(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
            List<MessageDO> toDelete = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getNews_id() == model1.getNews_id() && model1.getMessageDO().getType() == PeriodConstants.TYPE_NEWS_REPLY) {
                        toDelete.add(messageDO);
                    }
                }
            }

            if (toDelete.size() > 0) {
                if (getDbManager().deleteMessageList(toDelete)) {
                    LogUtil.info("MessageController", "");
                    return true;
                }
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除同一扩展类型和标识的数据
     *
     * @param model item
     * @return success
     */
    private boolean deleteExpendMessages(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
            List<MessageDO> toDelete = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getExpendType() == model1.getExpendType() && model.getExpendId() == model1.getExpendId() && model1.getMessageDO().getType() == PeriodConstants.TYPE_PRAISE) {
                        toDelete.add(model1.getMessageDO());
                    }
                }
            }

            if (toDelete.size() > 0) {
                if (getDbManager().deleteMessageList(toDelete)) {
                    LogUtil.info("MessageController", "");
                    return true;
                }
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除同一扩展标识的数据
     *
     * @param model item
     * @return success
     */
    private boolean deleteExpendByType(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_EXPEND);
            List<MessageDO> toDelete = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getExpendId() == model1.getExpendId()) {
                        toDelete.add(messageDO);
                    }
                }
            }

            if (toDelete.size() > 0) {
                if (getDbManager().deleteMessageList(toDelete)) {
                    LogUtil.info("MessageController", "");
                    return true;
                }
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除同一话题的数据
     *
     * @param model item
     * @return success
     */
    private boolean deleteTopicMessages(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
            List<MessageAdapterModel> toDeleteNews = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getTopic_id() == model1.getTopic_id() && (model1.getMessageDO().getType() == PeriodConstants.TYPE_TOPIC_REPLY
                            || model1.getMessageDO().getType() == PeriodConstants.TYPE_VOTE_REPLY)) {
                        toDeleteNews.add(model1);
                    }
                }
            }
            List<MessageDO> toDelete = new ArrayList<>();
            if (toDeleteNews.size() > 0) {
                for (MessageAdapterModel model1 : toDeleteNews) {
                    toDelete.add(model1.getMessageDO());
                }
            }

            if (toDelete.size() > 0) {
                if (getDbManager().deleteMessageList(toDelete)) {
                    LogUtil.info("MessageController", "");
                    return true;
                }
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 标记已读
     *
     * @param model mode
     * @return success
     */
    private boolean markNewsRead(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_NEWS_REPLY);
            List<MessageAdapterModel> toMark = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getNews_id() == model1.getNews_id() && model.getMessageDO().getType() == PeriodConstants.TYPE_NEWS_REPLY) {
                        toMark.add(model1);
                    }
                }
            }
            List<MessageDO> toMarks = new ArrayList<>();
            if (toMark.size() > 0) {
                for (MessageAdapterModel model1 : toMark) {
                    model1.getMessageDO().setUpdates(0);
                    toMarks.add(model1.getMessageDO());
                }

                if (getDbManager().updateMessageList(toMarks)) {
                    LogUtil.info("MessageController", "");
                    return true;
                } else {
                    LogUtil.info("MessageController", "");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 标记已读
     *
     * @param model mode
     * @return success
     */
    private boolean markExpendRead(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_PRAISE);
            List<MessageAdapterModel> toMark = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getExpendType() == model1.getExpendType() && model.getExpendId() == model1.getExpendId() && model.getMessageDO().getType() == PeriodConstants.TYPE_PRAISE) {
                        toMark.add(model1);
                    }
                }
            }
            List<MessageDO> toMarks = new ArrayList<>();
            if (toMark.size() > 0) {
                for (MessageAdapterModel model1 : toMark) {
                    model1.getMessageDO().setUpdates(0);
                    toMarks.add(model1.getMessageDO());
                }

                if (getDbManager().updateMessageList(toMarks)) {
                    LogUtil.info("MessageController", "");
                    return true;
                } else {
                    LogUtil.info("MessageController", "");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean markAllRead(List<MessageAdapterModel> msgModels) {
        if (msgModels == null || msgModels.isEmpty()) {
            return false;
        }

        for (MessageAdapterModel msgModel : msgModels) {
            if (!markPublisherRead(msgModel)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 标记已读
     *
     * @param model mode
     * @return success
     */
    public boolean markPublisherRead(MessageAdapterModel model) {
        try {
            List<MessageDO> all = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_COMMUNITY);
            List<MessageDO> delete = new ArrayList<>();
            for (MessageDO mdo : all) {
                MessageAdapterModel tmp = new MessageAdapterModel(mdo);
                if (model.getPublisherId() == tmp.getPublisherId()) {
                    mdo.setUpdates(0);
                    delete.add(mdo);
                }
            }
            if (getDbManager().updateMessageList(delete)) {
                LogUtil.info("MessageController", "");
                return true;
            } else {
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 标记已读
     *
     * @param model mode
     * @return success
     */
    private boolean markExpendIdRead(MessageAdapterModel model) {
        try {
            List<MessageDO> all = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_EXPEND);
            List<MessageDO> delete = new ArrayList<>();
            for (MessageDO mdo : all) {
                MessageAdapterModel tmp = new MessageAdapterModel(mdo);
                if (model.getExpendId() == tmp.getExpendId()) {
                    mdo.setUpdates(0);
                    delete.add(mdo);
                }
            }
            if (getDbManager().updateMessageList(delete)) {
                LogUtil.info("MessageController", "");
                return true;
            } else {
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 标记已读
     *
     * @param model mode
     * @return success
     */
    private boolean markTopicRead(MessageAdapterModel model) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
            List<MessageAdapterModel> toMark = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model.getTopic_id() == model1.getTopic_id() && (model.getMessageDO().getType() == PeriodConstants.TYPE_TOPIC_REPLY
                            || model.getMessageDO().getType() == PeriodConstants.TYPE_VOTE_REPLY)) {
                        toMark.add(model1);
                    }
                }
            }
            List<MessageDO> toMarks = new ArrayList<>();
            if (toMark.size() > 0) {
                for (MessageAdapterModel model1 : toMark) {
                    model1.getMessageDO().setUpdates(0);
                    toMarks.add(model1.getMessageDO());
                }

                if (getDbManager().updateMessageList(toMarks)) {
                    LogUtil.info("MessageController", "");
                    return true;
                } else {
                    LogUtil.info("MessageController", "");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 标记全部消息已读
     *
     * @param type PeriodConstants type
     */
    public boolean markTypeRead(int type) {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageListByType(getUserIdOrVirtual(), type);
            List<MessageDO> delete = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    messageDO.setUpdates(0);
                    delete.add(messageDO);
                }
            } else {
                return true;
            }
            if (getDbManager().updateMessageList(delete)) {
                LogUtil.info("MessageController", "");
                return true;
            } else {
                LogUtil.info("MessageController", "");
                return false;
            }
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 回话设置为已读
     *
     * @param sessionId 回话标识
     * @return 结果
     */
    public boolean markSessionRead(final String sessionId) {
        try {
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    return markSessionReadLocal(sessionId);
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean) || !((Boolean) result)) {
                        return;
                    }
                    EventBus.getDefault().post(new PendingMessage(null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param sessionId 会话标记
     * @return 结果
     */
    public boolean markSessionReadLocal(final String sessionId) {
        try {
            List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
            List<MessageAdapterModel> delete = new ArrayList<>();
            if (msgs != null && msgs.size() > 0) {
                for (MessageDO msg : msgs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(msg);
                    if (model1.getSessionId().equals(sessionId)) { delete.add(model1); }
                }
            } else {
                return false;
            }
            List<MessageDO> toMarks = new ArrayList<>();
            if (delete.size() > 0) {
                for (MessageAdapterModel model1 : delete) {
                    model1.getMessageDO().setUpdates(0);
                    toMarks.add(model1.getMessageDO());
                }
                if (getDbManager().updateMessageList(toMarks)) {
                    LogUtil.info("MessageController", "");
                    return true;
                } else {
                    LogUtil.info("MessageController", "");
                    return false;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    private boolean markPublicChatRead() {
        try {
            List<MessageDO> messageDOs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
            List<MessageAdapterModel> toMark = new ArrayList<>();
            if (messageDOs != null && messageDOs.size() > 0) {
                for (MessageDO messageDO : messageDOs) {
                    MessageAdapterModel model1 = new MessageAdapterModel(messageDO);
                    if (model1.getMessageDO().isPublicChat() == 1) {
                        toMark.add(model1);
                    }
                }
            }
            List<MessageDO> toMarks = new ArrayList<>();
            if (toMark.size() > 0) {
                for (MessageAdapterModel model1 : toMark) {
                    model1.getMessageDO().setUpdates(0);
                    toMarks.add(model1.getMessageDO());
                }

                if (getDbManager().updateMessageList(toMarks)) {
                    LogUtil.info("MessageController", "");
                    return true;
                } else {
                    LogUtil.info("MessageController", "");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除回话
     *
     * @param sessionId 回话标识
     */
    public void deleteSession(final String sessionId, final ResultCallback resultCallback) {
        try {
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                    List<MessageAdapterModel> msgModels = new ArrayList<>();
                    if (msgs != null && msgs.size() > 0) {
                        for (MessageDO msg : msgs) {
                            MessageAdapterModel model1 = new MessageAdapterModel(msg);
                            if (model1.getSessionId().equals(sessionId)) {msgModels.add(model1);}
                        }
                    }
                    if (msgModels.size() > 0) {
                        for (MessageAdapterModel msg : msgModels) {
                            if (getDbManager().deleteMessage(msg.getMessageDO())) {
                                LogUtil.info("MessageController", "");
                                return true;
                            }
                            LogUtil.info("MessageController", "");
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean)) {
                        if (resultCallback != null) { resultCallback.onResult(false);}
                        return;
                    }
                    if ((Boolean) result) { EventBus.getDefault().post(new PendingMessage(null));}
                    if (resultCallback != null) {resultCallback.onResult((boolean) result);}
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * 删除回话
     *
     * @param sessionId 回话标识
     */
    public void deleteSessions(final List<String> sessionId, final ResultCallback resultCallback) {
        try {
            if (sessionId == null || sessionId.size() == 0) {
                if (resultCallback != null) { resultCallback.onResult(false);}
                return;
            }
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    List<MessageDO> msgs = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                    List<MessageAdapterModel> msgModels = new ArrayList<>();
                    if (msgs != null && msgs.size() > 0) {
                        for (MessageDO msg : msgs) {
                            MessageAdapterModel model1 = new MessageAdapterModel(msg);
                            for (String s : sessionId) {
                                if (model1.getSessionId().equals(s)) {
                                    msgModels.add(model1);
                                }
                            }
                        }
                    }
                    if (msgModels.size() > 0) {
                        for (MessageAdapterModel msg : msgModels) {
                            if (getDbManager().deleteMessage(msg.getMessageDO())) {
                                LogUtil.info("MessageController", "");
                            } else {
                                LogUtil.info("MessageController", "");
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean)) {
                        if (resultCallback != null) { resultCallback.onResult(false);}
                        return;
                    }
                    if ((Boolean) result) { EventBus.getDefault().post(new PendingMessage(null));}
                    if (resultCallback != null) {resultCallback.onResult(result);}
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * 删除小区
     *
     * @param publisherId 小区id
     */
    public void deleteCommunity(final int publisherId) {
        submitLocalTask("MessageController" + " deleteCommunity" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                deleteByPublisher(publisherId);
            }
        });
    }


    public void deleteByPublisher(int publisherId) {
        List<MessageDO> messages = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_COMMUNITY);
        for (MessageDO mdo : messages) {
            MessageAdapterModel model = new MessageAdapterModel(mdo);
            if (model.getPublisherId() == publisherId) {
                getDbManager().deleteMessage(mdo);
            }
        }
    }

    /**
     * 删除消息
     *
     * @param model   model
     * @param isPush  true
     * @param resultCallback 执行结果
     */
    public void deleteMessage(final MessageAdapterModel model, final boolean isPush, final ResultCallback resultCallback) {
        try {
            Map<String, String> tmpMap = new HashMap<>();
            int type = model.getMessageDO().getType();
            if (type == PeriodConstants.TYPE_PARENTING_KNOWLEDGE) {
                tmpMap.put("", "");
            } else if (type == PeriodConstants.TYPE_BABY_DYNAMIC) {
                tmpMap.put("", "");
            } else if (type == PeriodConstants.TYPE_TOPIC_REPLY || type == PeriodConstants.TYPE_VOTE_REPLY) {
                tmpMap.put("", getInstance().getCommunityName() + "");
            } else if (type == 201) {// 所有聊天
                if (model.getTitle() != null && model.getTitle().equals("柚柚")) {
                    tmpMap.put("", "柚柚");
                } else { tmpMap.put("", ""); }
            } else if (type == PeriodConstants.TYPE_COMMUNITY) {
                tmpMap.put("", "");
            } else if (type == PeriodConstants.TYPE_EXPEND) {
                tmpMap.put("", "");
            }
            EventTracker.trackEventMap(context.getApplicationContext(), "", tmpMap);
            TaskRunner.execute(context, "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    if (model.getMessageDO().getType() == 201 && model.getMessageDO().isPublicChat() == 1) {
                        List<MessageDO> models = getDbManager().getMessageListByType(getUserIdOrVirtual(), 201);
                        List<MessageAdapterModel> models1 = getMessageManager().getPublicChatModels(models);
                        if (models1 != null) {
                            for (MessageAdapterModel model1 : models1) {
                                ChatController.getInstance().deleteFriendMessages(model1.getSessionId(), (ChatCallback) null);
                            }
                        }
                    }
                    if (model.getMessageDO().getType() == PeriodConstants.TYPE_NEWS_REPLY && model.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        if (deleteNewsMessages(model)) {
                            ReplyNewsController.getInstance().deleteData(model.getNews_id(), false);
                            return true;
                        } else {
                            return false;
                        }
                    } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_PRAISE && model.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        return deleteExpendMessages(model);
                    } else if (model.getMessageDO().getType() == PeriodConstants.TYPE_EXPEND && model.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        return deleteExpendByType(model);
                    } else if (getDbManager().deleteMessage(model.getMessageDO())) {
                        LogUtil.info("MessageController", "");
                        int type = model.getMessageDO().getType();
                        if (type != PeriodConstants.TYPE_VOTE_REPLY && type != PeriodConstants.TYPE_TOPIC_REPLY) {
                            if (type != PeriodConstants.TYPE_PARENTING_KNOWLEDGE && type != PeriodConstants.TYPE_BABY_DYNAMIC && type != PeriodConstants.TYPE_PREGNANCY_KNOWLEDGE && type != PeriodConstants.TYPE_SYSTEM_NOTICE
                                    && type != PeriodConstants.TYPE_REMIND && type != PeriodConstants.TYPE_TIPS && type != PeriodConstants.TYPE_ACTIVITY && type != PeriodConstants.TYPE_SERVICE
                                    && type != PeriodConstants.TYPE_OFFICIAL && type != PeriodConstants.TYPE_MY_FOLLOW_TOPIC && type != PeriodConstants.TYPE_PRAISE && type != PeriodConstants.TYPE_NEW_FRIEND
                                    && type != PeriodConstants.TYPE_COMMUNITY && type != PeriodConstants.TYPE_COMMUNITY_NOTICE && type < PeriodConstants.TYPE_DYNAMIC_START) {
                                if (type == 201) {
                                    if (model.getMessageDO().isPublicChat() == 1) {
                                        if (getDbManager().deleteMessageByTypeAndPublicChat(model.getMessageDO().getType(), model.getMessageDO().isPublicChat())) {
                                            LogUtil.info("MessageController", "二次删除成功");
                                            return true;
                                        }
                                        LogUtil.warn("MessageController", "");
                                        return false;
                                    } else { ChatController.getInstance().deleteFriendMessages(model.getSessionId(), (ChatCallback) null);}
                                }
                                return true;
                            } else {
                                if (getDbManager().deleteMessageByType(model.getMessageDO().getType(), getUserIdOrVirtual())) {
                                    LogUtil.info("MessageController", "二次删除成功");
                                    if (type == PeriodConstants.TYPE_COMMUNITY) {MsgCommunityDetailTableUtil.getInstance().deleteAllData(getUserIdOrVirtual());}
                                    return true;
                                } else {
                                    LogUtil.warn("MessageController", "");
                                    return false;
                                }
                            }
                        } else {return deleteTopicMessages(model);}
                    } else {
                        LogUtil.warn("MessageController", "");
                        return false;
                    }
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null || !(result instanceof Boolean)) {
                        if (resultCallback != null) { resultCallback.onResult(false);}
                        return;
                    }
                    boolean isSuccess = (boolean) result;
                    if (resultCallback != null) {resultCallback.onResult(isSuccess);}
                    if (isSuccess) {
                        if (isPush) { EventBus.getDefault().post(new MessageHolder(model)); }
                        syncPushStatus(model);
                    }
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * 清除数据
     *
     * @param msgs item
     * @return result
     */
    public boolean clearMessages(List<MessageAdapterModel> msgs) {
        try {
            for (MessageAdapterModel model : msgs) {
                int type = model.getMessageDO().getType();
                if (type == PeriodConstants.TYPE_VOTE_REPLY || type == PeriodConstants.TYPE_TOPIC_REPLY) {
                    markTopicRead(model);
                } else if (type == PeriodConstants.TYPE_NEWS_REPLY && model.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                    markNewsRead(model);
                } else if (type == PeriodConstants.TYPE_PRAISE && model.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                    markExpendRead(model);
                } else if (type == PeriodConstants.TYPE_COMMUNITY) {
                    setMsgCommunityRead(true);
                } else if (type == PeriodConstants.TYPE_EXPEND) {
                    markExpendIdRead(model);
                } else if (type != PeriodConstants.TYPE_PARENTING_KNOWLEDGE && type != PeriodConstants.TYPE_BABY_DYNAMIC
                        && type != PeriodConstants.TYPE_PREGNANCY_KNOWLEDGE && type != PeriodConstants.TYPE_SYSTEM_NOTICE && type != PeriodConstants.TYPE_REMIND
                        && type != PeriodConstants.TYPE_TIPS && type != PeriodConstants.TYPE_ACTIVITY && type != PeriodConstants.TYPE_SERVICE
                        && type != PeriodConstants.TYPE_OFFICIAL && type != PeriodConstants.TYPE_MY_FOLLOW_TOPIC && type != PeriodConstants.TYPE_PRAISE
                        && type != PeriodConstants.TYPE_NEW_FRIEND && type != PeriodConstants.TYPE_NEWS_REPLY && type != PeriodConstants.TYPE_COMMUNITY_NOTICE
                        && type != PeriodConstants.TYPE_COMMUNITY_REPLY && type < PeriodConstants.TYPE_DYNAMIC_START) {
                    if (type == 201) {
                        if (model.getMessageDO().isPublicChat() == 1) {
                            markPublicChatRead();
                        } else { markSessionReadLocal(model.getSessionId()); }
                    } else { markTypeRead(model.getMessageDO().getType()); }
                } else {
                    markTypeRead(model.getMessageDO().getType());
                }
            }
            return true;
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 更新消息状态
     *
     * @param model model
     * @param sid url_title
     * @param unreadCount  未读数
     * @param isShensu is_shensu
     * @return 更新结果
     */
    public boolean updateShensuState(MessageAdapterModel model, String sid, int unreadCount, boolean isShensu) {
        try {
            String originalData = new String(Base64Util.decode(model.getMessageDO().getOriginalData()));
            JSONObject all = new JSONObject(originalData);
            JSONObject msg = all.optJSONObject("message");
            if (msg != null) {
                msg.put("url_title", sid);
                msg.put("updates", unreadCount);
                msg.put("is_shensu", isShensu);
            }
            String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
            model.getMessageDO().setOriginalData(newOriginalData);
            return getDbManager().updateMessage(model.getMessageDO());
        } catch (Exception e) { e.printStackTrace();}
        return false;
    }

    /**
     * 更新消息内容和时间
     *
     * @param model       原始
     * @param content     内容
     * @param updatedDate 时间
     * @return 结果
     */
    public boolean updateContentAndDate(MessageAdapterModel model, String content, String updatedDate) {
        try {
            String originalData = new String(Base64Util.decode(model.getMessageDO().getOriginalData()));
            JSONObject all = new JSONObject(originalData);
            JSONObject json = all.optJSONObject("message");
            if (json != null) {
                json.put("content", content);
                json.put("updated_date", updatedDate);
            }
            String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
            model.getMessageDO().setOriginalData(newOriginalData);
            return getDbManager().updateMessage(model.getMessageDO());
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * 更新是否已经关注了
     *
     * @param model 原始
     * @param isFollow 是否关注
     * @return 结果
     */
    public boolean updateFollowState(MessageAdapterModel model, int isFollow) {
        try {
            String originalData = new String(Base64Util.decode(model.getMessageDO().getOriginalData()));
            JSONObject all = new JSONObject(originalData);
            JSONObject json = all.optJSONObject("relation");
            if (json != null) {
                JSONObject json1 = json.optJSONObject("fans");
                json1.put("isfollow", isFollow);
            }
            String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
            model.getMessageDO().setOriginalData(newOriginalData);
            return getDbManager().updateMessage(model.getMessageDO());
        } catch (Exception e) { e.printStackTrace();}
        return false;
    }

    /**
     * 更新消息内容和时间
     *
     * @param model       原始
     * @param content     内容
     * @param updatedDate 时间
     * @return 结果
     */
    public boolean updateRelationContent(MessageAdapterModel model, String content, String updatedDate) {
        try {
            String originalData = new String(Base64Util.decode(model.getMessageDO().getOriginalData()));
            JSONObject all = new JSONObject(originalData);
            JSONObject json = all.optJSONObject("relation");
            if (json != null) {
                json.put("content", content);
                json.put("update_time", updatedDate);
            }
            String newOriginalData = new String(Base64Util.encode(all.toString().getBytes()));
            model.getMessageDO().setOriginalData(newOriginalData);
            return getDbManager().updateMessage(model.getMessageDO());
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 获取未读条数
     *
     * @param type 消息类型
     * @param resultCallback 返回内容
     */
    /** The unread count of a message type, handed on as the count and whether there is any. */
    public void getUnreadCount(final int type, final ResultListener listener) {
        getUnreadCount(type, new ResultCallback() {
            @Override
            public void onResult(Object extra) {
                int count = extra instanceof Integer ? (Integer) extra : 0;
                listener.OnResult(count, count > 0);
            }
        });
    }

    public void getUnreadCount(final int type, final ResultCallback resultCallback) {
        TaskRunner.execute(context.getApplicationContext(), "", new TaskCallback() {
            @Override
            public Object onExcute() {
                return getDbManager().getMessageListByTypeUnread(getUserIdOrVirtual(), type);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    List<MessageDO> newS = (List<MessageDO>) result;
                    if (resultCallback != null && newS != null) {
                        resultCallback.onResult(newS.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShortcutBadgeController.getInstance().refreshBadge();
            }
        });
    }

    /**
     * 各条数
     *
     * @param types          消息类别
     * @param resultCallback 获取结果
     */
    public void getUnreadCounts(final int[] types, final ResultCallback resultCallback) {
        if (types == null || types.length == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(null);
            }
            return;
        }
        TaskRunner.execute(context.getApplicationContext(), "", new TaskCallback() {
            @Override
            public Object onExcute() {
                int[] counts = new int[types.length];
                for (int i = 0; i < types.length; i++) {
                    List<MessageDO> newS = getDbManager().getMessageListByTypeUnread(getUserIdOrVirtual(), types[i]);
                    counts[i] = newS.size();
                }
                return counts;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    int[] counts = (int[]) result;
                    if (resultCallback != null && counts != null) {
                        resultCallback.onResult(counts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadUnreadStatus(final int homeType, final ResultListener listen) {
        try {
            TaskRunner.execute(context.getApplicationContext(), "", new TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        Object[] objects = new Object[2];
                        List<MessageDO> messageDOs = getDbManager().getMessageList(getUserIdOrVirtual());
                        int retCount = 0;
                        boolean hasRedMsg = false;
                        if (messageDOs != null && messageDOs.size() != 0) {
                            if (homeType == 1000) {
                                for (MessageDO mdo : messageDOs) {
                                    if (mdo.getType() == PeriodConstants.TYPE_VOTE_REPLY) {
                                        retCount += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_TOPIC_REPLY) {
                                        retCount += mdo.getUpdates();
                                    }
                                }
                            } else if (homeType == 1001) {
                                for (MessageDO mdo : messageDOs) {
                                    if (mdo.getType() == PeriodConstants.TYPE_PARENTING_KNOWLEDGE) {
                                        retCount += mdo.getUpdates();
                                    }
                                }
                            } else if (homeType == 1002) {
                                for (MessageDO mdo : messageDOs) {
                                    if (mdo.getType() == PeriodConstants.TYPE_VOTE_REPLY) {
                                        retCount += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_TOPIC_REPLY) {
                                        retCount += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_PARENTING_KNOWLEDGE) {
                                        retCount += mdo.getUpdates();
                                    }
                                }
                            } else if (homeType == 1003 || homeType == 10030) {
                                int[] type = new int[21];
                                Map<Integer, Integer> typeIds = new HashMap<>();
                                HashMap<Integer, Integer> dymaticIds = new HashMap<>();
                                List<Integer> showTypes = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getShowUnReadNumTypes();
                                List<Integer> redTypes = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getSowRedPointTypes();
                                for (MessageDO mdo : messageDOs) {
                                    if (mdo.getType() == PeriodConstants.TYPE_VOTE_REPLY) {
                                        type[0] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_TOPIC_REPLY) {
                                        type[1] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_PARENTING_KNOWLEDGE) {
                                        type[2] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_BABY_DYNAMIC) {
                                        if (mdo.getUpdates() > 0) {
                                            if (homeType == 10030) {
                                                hasRedMsg = true;
                                                type[6] = 0;
                                            } else {
                                                type[6] = 0;
                                            }
                                        }
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_NEW_FRIEND) {
                                        if (mdo.getUpdates() > 0) {
                                            if (homeType == 10030) {
                                                hasRedMsg = true;
                                                type[8] = 0;
                                            } else {
                                                type[8] = 0;
                                            }
                                        }
                                    }
                                    if (mdo.getType() == 201 && mdo.getUpdates() > 0) {
                                        type[9] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_PREGNANCY_KNOWLEDGE) {
                                        type[10] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_SYSTEM_NOTICE) {
                                        type[11] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_REMIND) {
                                        type[12] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_TIPS) {
                                        type[13] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_ACTIVITY) {
                                        type[14] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_SERVICE) {
                                        type[15] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() == PeriodConstants.TYPE_OFFICIAL) {
                                        type[16] += mdo.getUpdates();
                                    }
                                    if (mdo.getType() >= 10000) {
                                        int mType = mdo.getType();
                                        int update = mdo.getUpdates();
                                        if (typeIds.containsKey(mType)) {
                                            int count2 = typeIds.get(mType) + update;
                                            typeIds.put(mType, count2);
                                        } else {
                                            typeIds.put(mType, update);
                                        }
                                    }

                                    boolean isShowMyCareItem = MessageController.getInstance().isFollowTopicShown();
                                    if (mdo.getType() == PeriodConstants.TYPE_MY_FOLLOW_TOPIC && isShowMyCareItem) {
                                        type[17] += mdo.getUpdates();
                                    }

                                    if (mdo.getType() == PeriodConstants.TYPE_PRAISE && MessageController.getInstance().isPraiseNoticeOpen()
                                            && mdo.getUpdates() > 0) {
                                        hasRedMsg = true;
                                        type[18] = 0;
                                    }

                                    if (mdo.getType() == PeriodConstants.TYPE_NEWS_REPLY) {
                                        retCount += mdo.getUpdates();
                                    }

                                    if (mdo.getType() == PeriodConstants.TYPE_COMMUNITY && MessageController.this.getMsgCommunityRead() > 0) {
                                        hasRedMsg = true;
                                        type[19] = 0;
                                    }

                                    if (mdo.getType() == PeriodConstants.TYPE_SUBSCRIBE) {
                                        type[20] += mdo.getUpdates();
                                    }
                                    if ((mdo.getType() == PeriodConstants.TYPE_EXPEND
                                            || mdo.getType() == PeriodConstants.TYPE_COMMUNITY_NOTICE
                                            || mdo.getType() == PeriodConstants.TYPE_COMMUNITY_REPLY)
                                            && mdo.getUpdates() > 0) {
                                        hasRedMsg = true;
                                        type[19] = 0;
                                    }
                                    int curType = mdo.getType();
                                    if (showTypes != null && showTypes.contains(curType)) {
                                        if (dymaticIds.containsKey(curType)) {
                                            int num = dymaticIds.get(curType);
                                            num += mdo.getUpdates();
                                            dymaticIds.put(curType, num);
                                        } else {
                                            dymaticIds.put(curType, mdo.getUpdates());
                                        }
                                    }
                                    if (redTypes != null && redTypes.contains(curType)) {
                                        if (mdo.getUpdates() > 0) {
                                            hasRedMsg = true;
                                        }
                                    }
                                }
                                for (int i : type) {
                                    retCount += i;
                                }
                                for (Map.Entry<Integer, Integer> entry : typeIds.entrySet()) {
                                    retCount += entry.getValue();
                                }
                                for (Map.Entry<Integer, Integer> entry : dymaticIds.entrySet()) {
                                    retCount += entry.getValue();
                                }
                            }
                            LogUtil.debug(TAG, homeType + "" + retCount + "-->hasRedMsg:" + hasRedMsg);
                            if (retCount == 0 && hasRedMsg) {
                                LogUtil.debug(TAG, "只有红点，没有数字");
                                objects[0] = 0;
                                objects[1] = true;
                            } else {
                                objects[0] = retCount < 0 ? 0 : retCount;
                                objects[1] = false;
                            }
                        } else {
                            objects[0] = 0;
                            objects[1] = false;
                        }
                        return objects;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null) {
                        return;
                    }
                    Object[] mArrayObj = (Object[]) result;

                    if (mArrayObj == null || mArrayObj.length != 2) {
                        return;
                    }

                    int retCount = (int) mArrayObj[0];
                    boolean hasRedMsg = (boolean) mArrayObj[1];

                    if (listen != null) {
                        listen.OnResult(retCount, hasRedMsg);
                    }
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }


    public boolean isFollowTopicShown() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).isShowMyFollowTopicInMessage();
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public boolean isPraiseNoticeOpen() {
        try {
            return ConfigStore.getBoolean(context, "view_praise_notice", true);
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * 同步推送状态
     *
     * @param model model
     */
    @Cost
    public void syncPushStatus(MessageAdapterModel model) {
        try {
            if (StringUtils.isEmpty(model.getMessageDO().getSn())) {
                return;
            }
            String topicId = "";
            // 小组话题回复 和 投票回复
            if (model.getMessageDO().getType() == PeriodConstants.TYPE_VOTE_REPLY || model.getMessageDO().getType() == PeriodConstants.TYPE_TOPIC_REPLY) {
                topicId = StringUtils.valueOf(model.getTopic_id());
            }
            MessageSyncHandler.getInstance().notifyUpdated(context, model.getMessageDO().getType(), model.getUpdated_date(), topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有选中
     *
     * @param mData 结果
     */
    public boolean hasSelected(List<MessageAdapterModel> mData) {
        if (mData == null || mData.size() == 0) {
            return false;
        }
        for (MessageAdapterModel model : mData) {
            if (model.isSelect()) {return true;}
        }
        return false;
    }

    /**
     * 是否不为空
     *
     * @param mData 结果
     */
    public boolean isNotEmpty(List<MessageAdapterModel> mData) {
        return mData != null && mData.size() != 0;
    }

    /**
     * 全选
     *
     * @param mData 数据
     * @param all 全选
     */
    public void selectAll(List<MessageAdapterModel> mData, boolean all) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        for (MessageAdapterModel model : mData) {
            if (model.isSelect() != all) {
                model.setSelect(all);
            }
        }
    }

    /**
     * 获取删除提示
     *
     * @param mData 数据
     * @return 提示文案
     */
    public String getDeleteTip(List<MessageAdapterModel> mData) {
        String deleteTip = context.getResources().getString(R.string.is_delete_topic);
        if (mData == null || mData.size() == 0) {
            return deleteTip;
        } else {
            boolean hasTopic = false;
            boolean hasFollow = false;
            for (MessageAdapterModel messageAdapterModel : mData) {
                if (messageAdapterModel.getMessageDO().getType() == PeriodConstants.TYPE_NEW_FRIEND) {
                    hasTopic = true;
                } else if (messageAdapterModel.getMessageDO().getType() == PeriodConstants.TYPE_MY_FOLLOW_TOPIC) {
                    hasFollow = true;
                }
            }
            if (hasTopic && hasFollow) {
                deleteTip = "我的追贴和新的好友栏目删除后，只在收到新通知时才出现哦，是否要删除该内容？";
            } else if (hasTopic) {
                deleteTip = "新的好友栏目删除后，只在收到新的关注通知时才出现哦，是否要删除该内容？";
            } else if (hasFollow) {
                deleteTip = "我的追帖栏目删除后，只在收到帖子更新通知时才出现哦，是否要删除该内容？";
            }
            return deleteTip;
        }
    }

    public String getCommunityName() {
        try {
            String communityName = ProtocolInterpreter.getDefault().create(IAppMessage.class).getCommunityName();
            if (!StringUtils.isEmpty(communityName)) {
                return communityName;
            }
        } catch (Exception e) {e.printStackTrace();}
        return "";
    }

    public String getIdentifyText() {
        try {
            String identifyText = ProtocolInterpreter.getDefault().create(IAppMessage.class).getIdentifyString();
            if (!StringUtils.isEmpty(identifyText)) {
                return identifyText;
            }
        } catch (Exception e){e.printStackTrace();}
        return "";
    }

    public int getUserIdOrVirtual() {
        try {
            int virtualId = UserManager.getInstance().getUserVirtualId(context);
            int userId = UserManager.getInstance().getUserId(context);
            return userId > 0 ? userId : virtualId;
        } catch (Exception e) {e.printStackTrace();}
        return 0;
    }

    public boolean hasNewVersion(Context context) {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).hasNewVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkNewVersion(Activity activity) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).handleCheckNewVersion(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearShowActivity() {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).cleanShowActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backToMainActivity(Context context) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).handleBackToMainActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoModeSetting(Context context) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).gotoModeSetting(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onMessageItemClick(Context mContext, MessageAdapterModel model) {
        try {
            MessageTracker.getInstance().reportMessageClick(model);
            model.getMessageDO().getType();
            int tipsType = PeriodConstants.TYPE_TIPS;
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).handleMessageItemClick(mContext, model.getMessageDO().getOriginalData(), model.getMessageDO().getMessageId(), model.getChatMsgFrom(), model.getChatTitle());
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    public void clickYoumaItem(String url) {
        try {
            ProtocolInterpreter.getDefault().create(ICRMessage.class).clickYoumaMessageItem(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {this.context = context;}

    public Intent getNotifyIntentIfEnabled(MessageAdapterModel model) {
        try {
            boolean allowNotify = true;
            if (model.getMessageDO().getType() == PeriodConstants.TYPE_TOPIC_REPLY // 话题评论在这显示
                    || model.getMessageDO().getType() == PeriodConstants.TYPE_VOTE_REPLY// 投票评论在这显示
                    || model.getMessageDO().getType() == PeriodConstants.TYPE_NEWS_REPLY) {// 新闻回复
                // 先查询总开关是否打开
                allowNotify = ProtocolInterpreter.getDefault().create(IAppMessage.class).isQuavolixNotifyOpen(context);
                if (!allowNotify) {
                    return null;
                }
                if (model.getMessageDO().getType() != PeriodConstants.TYPE_NEWS_REPLY) {
                    allowNotify = ProtocolInterpreter.getDefault().create(IAppMessage.class).isPushOpen(context, model.getTopic_id());
                }
            } else if (model.getMessageDO().getType() == 201) {// 聊天
                allowNotify = ProtocolInterpreter.getDefault().create(IAppMessage.class).isNotificationChatShow(context);
            }
            if (!allowNotify) {
                return null;
            }
            return buildNotifyIntent(model);
        } catch (Exception e) {e.printStackTrace();}
        return null;
    }

    public Intent buildNotifyIntent(MessageAdapterModel model) {
        try {
            String json = MessageJsonUtil.addVideoPlayPosition(model.getMessageDO().getOriginalData(), true);
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).getNotifyIntent(context, json, model.getMessageDO().getMessageId(), model.getChatMsgFrom(), model.getChatTitle(), model.getMessageDO().getPushType());
        } catch (Exception e) { e.printStackTrace();}
        return null;
    }

    /**
     * 显示通知
     *
     * @param model model
     */
    public void showNotification(MessageAdapterModel model, int pushClientType) {
        if (paused) {
            return;
        }
        // 当前属于消息页面状态，并且已经显示了这个类型,无需通知
        if (model.getMessageDO().getType() == 201) {
            if (ChatController.getInstance().isActive() && model.getMessageDO().isPublicChat() == 1)
                return;
            if (ChatController.getInstance().isCurrentSession(model.getSessionId()))
                return;
            if (MsgCommunityController.getInstance().isEditing())
                return;
        }
        Intent intent = getNotifyIntentIfEnabled(model);
        if (intent != null && model.getMessageDO() != null && pushClientType >= 0) {
            intent.putExtra("", model.getMessageDO().getSn());
            intent.putExtra("pushClientType", pushClientType);
        }

        NotifycationController.getInstance().showNotifycation(context, intent, model);
    }

    public void showNotificationDefault(MessageAdapterModel model) {
        showNotification(model, -1);
    }

    /**
     * 显示通知
     *
     * @param chatModels model
     */
    public void onChatListReceived(List<ChatModel> chatModels) {
        if (chatModels == null) {
            return;
        }
        try {
            for (ChatModel chatModel : chatModels) {
                MessageAdapterModel model = new MessageAdapterModel();
                MessageDO messageDO = new MessageDO();
                if (chatModel.user_type != 1 && chatModel.chat_type != 1) {
                    messageDO.setPublicChat(0);
                    messageDO.setType(201);
                    messageDO.setPushType(201);
                } else {
                    messageDO.setPublicChat(1);
                    messageDO.setType(202);
                    messageDO.setPushType(202);
                }
                model.setMessageDO(messageDO);
                if (chatModel.media_type == 1) {
                    model.setContent(chatModel.content);
                    model.setTitle(chatModel.from_name + ":" + chatModel.content);
                    model.setPush_title(chatModel.from_name + ":" + chatModel.content);
                } else if (chatModel.media_type == 2) {
                    model.setTitle(chatModel.from_name + "");
                    model.setPush_title(chatModel.from_name + "");
                    model.setContent("");
                } else if (chatModel.media_type == 7) {
                    model.setContent(chatModel.content);
                    model.setTitle(chatModel.from_name + ":" + chatModel.content);
                    model.setPush_title(chatModel.from_name + ":" + chatModel.content);
                }
                model.setSessionId(chatModel.session_id);
                model.setChatMsgFrom(chatModel.msg_from);
                model.setChatTitle(chatModel.from_name);
                showNotificationDefault(model);
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // 获取用户昵称
    public String getNickName() {
        try {
            return ProtocolInterpreter.getDefault().create(IAccountMessage.class).getUserNickName();
        } catch (Exception e) {e.printStackTrace();}
        return "";
    }

    // 获取用户头像地址
    public String getPhotoUrl() {
        try {
            return ProtocolInterpreter.getDefault().create(IAccountMessage.class).getUserPhotoNetUrl();
        } catch (Exception e) {e.printStackTrace();}
        return "";
    }

    // 获取是否解析链接中图片
    public boolean isParseShuoshuoUrl() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).isParseChatShuoshuoUrl();
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    // 获取发布图片数量上限
    public int getShuoshuoImageLimit() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).getPublishShuoshuoLimitImageCount();
        } catch (Exception e) {e.printStackTrace();}
        return 3;
    }

    // 话题是否存在于小区回复缓存中
    public boolean isTopicExistInCommunity(int topicId) {
        try {
            boolean existed = false;
            long start = System.currentTimeMillis();
            existed = !ReplyMsgCache.getInstance().getListByTopic(topicId).isEmpty();
            long end = System.currentTimeMillis() - start;
            LogUtil.info(TAG, "====>isTopicExsitedInCommunity 查询耗时:" + end);
            if (end > 500L) {
                LogUtil.warn(TAG, "====>isTopicExsitedInCommunity 查询时间超过500ms,会导致消息页面显示过慢,需要优化!!!!:" + end);
            }
            return existed;
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * 清除通知
     */
    public void clearNotifications() {
        try {NotifycationController.getInstance().clearAllNotifycations();
        } catch (Exception e) {e.printStackTrace();}
    }

    public void addFollowCallback(ResultCallback resultCallback) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).addFollowCallback(resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeFollowCallback(ResultCallback resultCallback) {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).removeFollowCallback(resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setMsgCommunityRead(boolean isRead) {
        int userId = getUserIdOrVirtual();
        MessagePrefUtil.saveMsgCommunityRead(isRead, userId);
    }

    public int getMsgCommunityRead() {
        int userId = getUserIdOrVirtual();
        return MessagePrefUtil.getMsgCommunityRead(userId);
    }

    /**
     * 删除宝宝数据
     *
     * @param babyId 宝宝标识
     * @return 结果
     */
    public boolean deleteBabyMessage(int babyId) {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_RECORD);
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            if (model.getBaby_id() != babyId) {
                continue;
            }
            return getDbManager().deleteMessage(messageDO);
        }
        return false;
    }

    /**
     * 标记宝宝消息已读
     *
     * @param babyId 宝宝标识
     * @return 结果
     */
    public boolean markBabyRead(int babyId) {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_RECORD);
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            if (model.getBaby_id() != babyId) {
                continue;
            }
            messageDO.setUpdates(0);
            return getDbManager().updateMessage(messageDO);
        }
        return false;
    }

    /**
     * 获取宝宝消息数据
     *
     * @param babyId 宝宝标识
     * @return 结果
     */
    public ContentValues getBabyValues(long babyId) {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_RECORD);
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            if (model.getBaby_id() != babyId) {
                continue;
            }
            ContentValues value = new ContentValues();
            value.put("json", new String(Base64Util.decode(messageDO.getOriginalData())));
            value.put("read", messageDO.getUpdates());
            return value;
        }
        return null;
    }

    /**
     * 获取所有数据
     *
     * @return 全部宝宝
     */
    public List<ContentValues> getAllBabyValues() {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_RECORD);
        List<ContentValues> all = new ArrayList<>();
        for (MessageDO messageDO : messageDOS) {
            ContentValues value = new ContentValues();
            value.put("json", new String(Base64Util.decode(messageDO.getOriginalData())));
            value.put("read", messageDO.getUpdates());
            all.add(value);
        }
        return all;
    }

    /**
     * 获取所有宝宝总的未读数
     *
     * @return 总未读
     */
    public Map<Long, Integer> getBabyUnreadCounts() {
        Map<Long, Integer> ret = new HashMap<>();
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_DYNAMIC);
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel dto = new MessageAdapterModel(messageDO);
            long babyId = dto.getBaby_id();
            if (babyId <= 0) {
                continue;
            }
            if (ret.containsKey(babyId)) {
                int count = ret.get(babyId);
                count += messageDO.getUpdates();
                ret.put(babyId, count);
            } else {
                ret.put(babyId, messageDO.getUpdates());
            }
        }
        return ret;
    }

    public boolean markSnRead(String sn) {
        return markMessageRead((String)null, sn);
    }

    public boolean markMessageRead(String news_id, String sn) {
        boolean success = false;
        MessageDO m = getDbManager().getMessageBySn(sn);
        if (m != null) {
            m.setUpdates(0);
            success = getDbManager().updateMessage(m);
        }
        if (success) {
            if (!TextUtils.isEmpty(news_id)) {
                ReplyNewsController.getInstance().updateIsReadWithSn(news_id);
                ReplyMsgDetailsController.getInstance().markAsReadById(news_id);
            }
            MessageAdapterModel model = new MessageAdapterModel(m);
            getInstance().syncPushStatus(model);
            EventBus.getDefault().post(new PendingMessage(model));
        }
        return success;
    }

    /**
     * 删除宝宝数据
     *
     * @param babyId 宝宝标识
     * @return 结果
     */
    public boolean deleteBabyGroup(long babyId) {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_DYNAMIC);
        List<MessageDO> toMarks = new ArrayList<>();
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            if (babyId == model.getBaby_id()) { toMarks.add(messageDO);}
        }
        if (toMarks.size() > 0) {
            return getDbManager().deleteMessageList(toMarks);
        }
        return false;
    }

    /**
     * 标记宝宝消息已读
     *
     * @param babyId 宝宝标识
     * @return 结果
     */
    public boolean markBabyGroupRead(long babyId) {
        List<MessageDO> messageDOS = getDbManager().getMessageListByType(getUserIdOrVirtual(), PeriodConstants.TYPE_BABY_DYNAMIC);
        List<MessageDO> toMarks = new ArrayList<>();
        for (MessageDO messageDO : messageDOS) {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            if (babyId == model.getBaby_id() && messageDO.getUpdates() > 0) {
                messageDO.setUpdates(0);
                toMarks.add(messageDO);
            }
        }
        if (toMarks.isEmpty()) {
            return false;
        }
        return getDbManager().updateMessageList(toMarks);
    }

    public void loadMessagesByType(final int type, final Callback callback) {
        TaskRunner.execute(context, "loadMessageListByType", new TaskCallback() {
            @Override
            public Object onExcute() {
                return getDbManager().getMessageListByType(getUserIdOrVirtual(), type);
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.call(result);
                }
            }
        });
    }

    // 底部菜单
    private void loadBottomMenu() {
        submitNetworkTask("loadBottomMenuDatas", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = getMessageManager().requestMessageList();
                if (result.isSuccess()) {
                    MessagePrefUtil.saveBottomMenuDatas(result.getResult().toString());
                }
            }
        });
    }


    public String getGaJumpClick(String quavolixUri) {
        String gaJumpClick = "";
        try {
            Uri uri = Uri.parse(quavolixUri);
            String params = uri.getQueryParameter("params");
            if (StringUtils.isNotEmpty(params)) {
                String decodeUri = new String(Base64Util.decode(params));
                JSONObject jsonObject = new JSONObject(decodeUri);
                if (jsonObject.has("ga_jump_click")) {
                    gaJumpClick = jsonObject.optString("ga_jump_click");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gaJumpClick;
    }

    public void onEventMainThread(FrameworkEvent event) {

    }
}
