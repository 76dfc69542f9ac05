/*
 * Keeps one chat controller per process that sends, stores and reloads one-to-one chat messages. A
 * text message is first passed to MessageController.onChatReceived, then saved through
 * ChatManager, then sent over SocketManager, and then kept in sendQueue under its sn until
 * removeFromSendQueue drops it, so resendQueue can send it again. An image message is stored in
 * modelMap under its local path and handed to ImageUploader. notifyImageUploadProgress later finds
 * the message again by that same path. History loads run as background tasks and deliver their
 * lists either as EventBus ChatListState events or through a ChatCallback, and addWithShowTime
 * marks which messages show a time stamp. The class also fetches a user's profile, requests friend
 * actions, reports users and deletes a session's messages.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.expression.manager.ExpressionConfigManager;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.ChatListState;
import com.oblatia.message.bean.ContentHolder;
import com.oblatia.message.bean.TextHolder;
import com.oblatia.message.model.ChatInfo;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ChatController extends NetworkTaskController {

    private static ChatController instance;
    /**
     * Taken from UserManager when the singleton is built; used for toasts, the web page launch and
     * background tasks that have no Activity.
     */
    private Context context;

    /** 发送消息列表 */
    private List<ChatModel> sendQueue = new ArrayList<>();
    /**
     * Created on the first putModel call, so getModel and containsModel must cope with it being
     * null. Maps an image's local path to the message being uploaded.
     */
    private HashMap<String, ChatModel> modelMap;
    private static final String LOG_TAG = "ChatController";

    /**
     * Checks, locks on the class and checks again, so two threads racing on the first call still
     * end up with a single instance.
     */
    public static ChatController getInstance() {
        if (instance == null) {
            synchronized (ChatController.class) {
                if (instance == null) {
                    instance = new ChatController();
                }
            }
        }
        return instance;
    }

    private ChatManager chatManager;

    /**
     * The constructor already sets chatManager; this null check rebuilds it from UserManager's
     * context if the field is ever null.
     */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(UserManager.getInstance().getContext());
        }
        return chatManager;
    }

    private ChatController() {

        chatManager = new ChatManager(UserManager.getInstance().getContext());
        context = UserManager.getInstance().getContext();
    }


    /**
     * The callback is called only on the saved path, with the socket's int result. If
     * onChatReceived reports false, a toast is shown and the callback never runs. Any exception
     * while registering the message is printed and swallowed, so in that case the callback also
     * never runs.
     */
    public void sendChatModel(final ChatModel model, final ResultCallback callback) {

        try {
            MessageController.getInstance().onChatReceived(model, true, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    // The result object is unboxed straight to boolean, so a null or non-Boolean
                    // result throws inside the callback.
                    boolean isSaveDB = (boolean) object;
                    if (isSaveDB) {

                        getChatManager().saveChatModel(model);
                        int sendResult;
                        // isfake values above 0 go out as public-service messages here, the same
                        // threshold resendQueue uses, so first send and resend take one channel.
                        if (model.isfake > 0) {
                            sendResult = sendFakeMessage(model);
                        } else {
                            sendResult = sendRealMessage(model);
                        }
                        if (callback != null) {
                            callback.onResult(sendResult);
                        }
                    } else {
                        ToastUtils.show(context, "发送失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The model is queued whatever the socket returns, so a message whose send failed stays
     * eligible for resendQueue. The raw code is returned, and callers treat a negative value as a
     * failure.
     */
    private int sendRealMessage(ChatModel model) {

        int sendResult = SocketManager.getInstance().sendChatMessage(model.msg_to, model);
        enqueueSend(model);
        if (sendResult == -9993) {
            //返回-9993时重新连接socket
            SocketManager.getInstance().reconnect();
        }
        return sendResult;
    }

    /**
     * Mirrors sendRealMessage except that it takes the public-service send, which has no separate
     * recipient argument; queueing and the reconnect rule are the same.
     */
    private int sendFakeMessage(ChatModel model) {

        int sendResult = SocketManager.getInstance().sendPublicServiceMessage(model);
        enqueueSend(model);
        if (sendResult == -9993) {
            //返回-9993时重新连接socket
            SocketManager.getInstance().reconnect();
        }
        return sendResult;
    }


    /**
     * A second put with the same path replaces the earlier model.
     */
    public void putModel(String url, ChatModel model) {
        if (modelMap == null) {
            modelMap = new HashMap<>();
        }
        modelMap.put(url, model);
    }

    public void removeModel(String url) {
        if (modelMap != null) {
            modelMap.remove(url);
        }
    }

    public boolean containsModel(String url) {
        return modelMap != null && modelMap.containsKey(url);
    }

    /**
     * Returns a new empty ChatModel when the map was never created, but null when the map exists
     * and holds no such path. Callers must handle both results.
     */
    public ChatModel getModel(String url) {
        if (modelMap == null)
            return new ChatModel();
        return modelMap.get(url);
    }

    /**
     * 将要发送的消息放入数组
     *
     * @param model 要发送的消息
     */
    private void enqueueSend(ChatModel model) {
        // This is a linear scan on sn. For example, with queued sns "a" and "b", enqueueing
        // another "b" only logs and leaves the queue at two entries.
        boolean isHasSameItem = false;
        for (ChatModel s : sendQueue) {
            if (StringUtils.isEqual(s.sn, model.sn)) {
                isHasSameItem = true;
                break;
            }
        }
        if (!isHasSameItem) {
            LogUtil.info(LOG_TAG, "加入发送队列,sn：" + model.sn);
            sendQueue.add(model);
        } else {
            LogUtil.info(LOG_TAG, "已存在发送队列,sn：" + model.sn);
        }
    }

    /**
     * 将发送有返回结果的消息从队列中移除
     *
     * @param model 发送有返回结果的消息
     * @return 队列中移除的对象
     */
    public ChatModel removeFromSendQueue(ChatModel model) {
        // Uses the iterator's remove so that an entry can be dropped during the scan. Only the
        // first entry with a matching sn is removed. The queued instance is returned, not the
        // argument, and the result is null when nothing matches or an exception is caught.
        try {
            Iterator<ChatModel> iterator = sendQueue.iterator();
            while (iterator.hasNext()) {
                ChatModel nextModel = iterator.next();
                if (StringUtils.isEqual(nextModel.sn, model.sn)) {
                    iterator.remove();
                    LogUtil.info(LOG_TAG, "从发送队列中移除，sn为：" + model.sn);
                    return nextModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重新发送正在发送中，但没得到任何结果的消息
     */
    public void resendQueue() {
        try {
            // Sends in insertion order and removes nothing, so entries stay queued until
            // removeFromSendQueue runs. If several sends return -9993, reconnect is called once
            // for each of them.
            for (ChatModel chatModel : sendQueue) {

                int resultFlag;
                // This threshold is > 0, the same one sendChatModel uses to pick the
                // public-service path.
                if (chatModel.isfake > 0) {
                    LogUtil.info(LOG_TAG, "从发送队列中重新发送数据，sn为：" + chatModel.sn);
                    resultFlag = SocketManager.getInstance().sendPublicServiceMessage(chatModel);
                } else {
                    LogUtil.info(LOG_TAG, "从发送队列中重新发送数据，sn为：" + chatModel.sn);
                    resultFlag = SocketManager.getInstance().sendChatMessage(chatModel.msg_to, chatModel);
                }
                if (resultFlag == -9993) {
                    //返回-9993时重新连接socket
                    SocketManager.getInstance().reconnect();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPromotionHint(String msg_to, String to_name, int isFake) {

        // The hint is created only once per msg_to, and only when the pair session has no chat
        // record yet. The hint is marked as shown before the model is built.
        if (!getChatManager().isChatHintShown(msg_to)) {
            // The session id is built with buildPairKey from both user ids, the same way as
            // session_id in createAndSendMessage and line 237.
            if (!getChatManager().hasChatRecord(SdkUtils.buildPairKey("" + MessageController.getInstance().getUserIdOrVirtual(), msg_to))) {

                getChatManager().setChatHintShown(msg_to);
                // This model is only saved to the local database, never sent through
                // SocketManager; isOnlyShowHint marks it as a display-only hint. Its sn comes from
                // SocketManager.getSn, while createAndSendMessage takes its sn from
                // MessageController.getPushId.
                ChatModel hintModel = new ChatModel();
                hintModel.promotion = "可以与该用户开始聊天，如果聊天过程中接收到任何不良信息，请点击右上角的小人，举报该用户或将用户拉入黑名单以免继续被骚扰。";
                hintModel.isOnlyShowHint = true;
                hintModel.msg_from = "" + MessageController.getInstance().getUserIdOrVirtual();
                hintModel.msg_to = msg_to;
                hintModel.session_id = SdkUtils.buildPairKey(hintModel.msg_from, hintModel.msg_to);
                hintModel.to_name = to_name;
                hintModel.from_name = MessageController.getInstance().getNickName();

                hintModel.msg_time = String.valueOf(System.currentTimeMillis());

                hintModel.media_type = 1;
                hintModel.isSend = 0;
                hintModel.isfake = isFake;
                hintModel.sn = SocketManager.getInstance().getSn();
                getChatManager().saveChatModel(hintModel);

            }

        }

    }

    /**
     * 更新数据库和UI 状态
     */
    public void updateSendStatus(String session_id, final ChatModel model, final int isSend, ChatCallback callback) {

        // Updates the in-memory model and notifies the callback before writing to the database, so
        // the UI can change even if the database update later fails. Callers in this class pass 2
        // when a send fails.
        model.isSend = isSend;
        if (callback != null)
            callback.onNitifation(model);
        getChatManager().getChatDataBase().updateSendStatus(session_id, model.sn, isSend);
    }

    /**
     * 更新图片上传进度
     */
    public void notifyImageUploadProgress(List<ChatModel> chatModelList, String fileName, int progress, ChatCallback callback) {
        // Returns with no callback when the name or the list is empty.
        try {
            if (StringUtils.isEmpty(fileName) || chatModelList == null || chatModelList.size() == 0) {
                return;
            }
            // Scans from the newest message backwards and updates only the first match. The
            // callback gets fileName, not the message, and it runs even when no message matched.
            for (int i = chatModelList.size() - 1; i >= 0; i--) {
                ChatModel currentChatMessage = chatModelList.get(i);
                //还是用本地路径作校验
                if (fileName.equals(currentChatMessage.image_local_url)) {
                    LogUtil.info(LOG_TAG, "file upload progress2:" + progress + ";filePath:" + fileName);
                    currentChatMessage.imageSendProgress = progress;

                    getChatManager().getChatDataBase().updateImageUploadProgress(currentChatMessage.session_id, currentChatMessage.sn, currentChatMessage.imageSendProgress);
                    break;
                }
            }
            if (callback != null) {
                LogUtil.info(LOG_TAG, "file upload progress3:" + progress + ";filePath:" + fileName);
                callback.onNitifation(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 组建并发送消息
     *
     * @param isFake    聊天类型
     * @param chat_type 话题类型
     * @param user_type 用户类型
     */
    public ChatModel createAndSendMessage(String message, final String msg_to, String to_name, int isFake, int chat_type, int user_type) {

        // Builds a text message for the current user or the virtual id. media_type is fixed to 1
        // below, so the switch always takes the text branch. The returned model is the same object
        // whose isSend the send callback may later set to 2.
        final String msg_from = "" + MessageController.getInstance().getUserIdOrVirtual();
        final ChatModel chatModel = new ChatModel();
        chatModel.content = message;
        chatModel.msg_from = msg_from;
        chatModel.msg_to = msg_to;
        chatModel.session_id = SdkUtils.buildPairKey(chatModel.msg_from, chatModel.msg_to);
        chatModel.to_name = to_name;
        chatModel.from_name = MessageController.getInstance().getNickName();

        chatModel.msg_time = String.valueOf(System.currentTimeMillis());

        chatModel.media_type = 1;
        chatModel.isSend = 0;
        chatModel.isfake = isFake;
        // enqueueSend and removeFromSendQueue match messages on this sn.
        chatModel.sn = MessageController.getInstance().getPushId();
        chatModel.user_type = user_type;
        chatModel.chat_type = chat_type;
        LogUtil.info(LOG_TAG, "chat sn send:" + chatModel.toString() + " chatModel.sn :" + chatModel.sn);
        //区分gif
        if (ExpressionConfigManager.getInstance().isGif(message)) {
            LogUtil.info(LOG_TAG, "i am gif");
            chatModel.isGif = true;
        }
        // The arguments are in the opposite order from line 309. buildPairKey is expected to
        // give the same id either way. This value is the session used to mark the message failed
        // (isSend = 2).
        final String session_id = SdkUtils.buildPairKey(msg_to, msg_from);
        //根据消息类型，去发送对应类型的消息

        switch (chatModel.media_type) {
            case 2://图片
                ToastUtils.show(context, "图片发送请使用旧的方法");
                break;
            case 1://文字
                sendChatModel(chatModel, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // A negative socket code marks the message failed (2). Zero or positive
                        // codes leave isSend at 0, and the flag is not updated here.
                        int flag = (int) object;
                        if (flag < 0) {
                            updateSendStatus(session_id, chatModel, 2, null);
                        }
                    }
                });
                break;
            default:
                break;

        }
        return chatModel;
    }

    /**
     * 发送消息
     *
     * @param session_id 会话id
     * @param model      发送的消息
     */
    public void sendMediaMessage(final String session_id, final ChatModel model, final ChatCallback callback, final UploadListener listener) {

        // A null model returns at once. Media types other than 1 and 2 fall through the switch and
        // do nothing.
        if (model == null) return;

        switch (model.media_type) {

            case 1://文字
                sendChatModel(model, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // Unlike createAndSendMessage, this path also hands the model to the
                        // callback after every send result, whether it failed or not.
                        int flag = (int) object;
                        if (flag < 0) {
                            updateSendStatus(session_id, model, 2, null);
                        }
                        if (callback != null) {
                            callback.onNitifation(model);
                        }
                    }
                });
                break;
            case 2://图片

                UnUploadPicModel unUploadPicModel = new UnUploadPicModel();

                unUploadPicModel.strFilePathName = model.image_local_url;
                // When no file name is set, the last path segment is used instead, so
                // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                unUploadPicModel.strFileName = StringUtils.isEmpty(model.image_file_name) ? new File(model.image_local_url).getName() : model.image_file_name;
                LogUtil.info(LOG_TAG, "chat url:" + model.image_local_url + ";name:" + model.image_file_name);
                // Registered under its local path, the same key that notifyImageUploadProgress
                // compares against image_local_url.
                putModel(model.image_local_url, model);
                //先存起来 后面用
                MessageController.getInstance().onChatReceived(model, true, null);

                // Only the file path reaches uploadFile. The upload is forced, its progress
                // display is turned off, and the caller's listener receives the upload events.
                ImageUploader.getInstance().uploadFile(unUploadPicModel.getStrFilePathName(), UploadParams.newBuilder().setForceUpload(true).setShowProgress(false).setUploaderType(10).build(), listener);
                break;

        }

    }

    /**
     * Runs on a TaskRunner task. For every friend table it calls updateSendStatus with the current
     * user's id and the values 0 and 2, the in-progress and failed isSend values used elsewhere in
     * this class.
     */
    private void markUnsentAsFailed(final Context context) {
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {

                List<String> list = getChatManager().getAllFriendTables(context);
                for(String sessionId:list){
                    getChatManager().getChatDataBase().updateSendStatus(sessionId, MessageController.getInstance().getUserIdOrVirtual(), 0, 2);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * 将发送中的消息标记为失败
     */
    public void retryFailedMessages() {
        // Does nothing when no user is logged in. After scheduling the background status update,
        // it calls MessageController.updateMediaType straight away, without waiting for that
        // update to finish.
        try {
            if (!MessageController.getInstance().isLoggedIn()) return;

            markUnsentAsFailed(context);
            MessageController.getInstance().updateMediaType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加消息及展示时间
     *
     * @param model       要添加的实体
     * @param messageList 添加到的集合
     */
    public void addWithShowTime(ChatModel model, List<ChatModel> messageList) {

        // A null list or model is ignored. In an empty list the first message always shows its
        // time.
        if (messageList == null || model==null) {
            return ;
        }
        try {
            int size = messageList.size();
            if (size > 0) {

                // lastShowTime carries the time of the last message that showed a stamp, not the
                // time of the previous message. With an anchor of 1,000,000 ms, a message at
                // 1,200,000 ms differs by 200,000 and only inherits the anchor. A message at
                // 1,400,000 ms differs by 400,000, which is more than 300,000, so it shows its
                // time and becomes the new anchor.
                long lastShowTime = messageList.get(size - 1).lastShowTime;
                long msg_time = StringUtils.parseLong(model.msg_time);
                if (msg_time - lastShowTime > 5 * 60 * 1000) {//间隔五分钟
                    model.lastShowTime = msg_time;
                    model.isShowTime = true;
                } else {
                    // isShowTime is not cleared on this branch, so a model that already has it set
                    // keeps showing its time.
                    model.lastShowTime = lastShowTime;
                }
            } else {
                model.lastShowTime = StringUtils.parseLong(model.msg_time);
                model.isShowTime = true;
            }
            messageList.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面刚打开加载当前数据库所有表消息 id为单聊id
     */
    void loadChatHistory(final String session_id, final String msg_from) {
        // The timestamp in the task name gives each call its own task name. The login check runs
        // inside the task, so a logged-out user gets no ChatListState event at all.
        submitLocalTask("loadChatMsgs" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {

                if (!MessageController.getInstance().isLoggedIn()) return;

                List<ChatModel> messageList = getChatManager().getChatDataBase().selectAllMsg(session_id, false);
                // A null query result becomes an empty list, so subscribers always receive a list.
                // The false flag separates this event from the one posted by loadReceiveMessages.
                if (messageList == null) {
                    messageList = new ArrayList<>();
                }
                if (messageList.size() > 0) {
                    // This local session_id hides the parameter. The pending session is rebuilt
                    // from msg_from and the current user id instead of using the id that was
                    // queried.
                    String session_id = SdkUtils.buildPairKey(msg_from, StringUtils.longToString(MessageController.getInstance().getUserIdOrVirtual()));
                    if (!getChatManager().isPendingSession(session_id)) {
                        getChatManager().addPendingSession(session_id);
                    }

                }
                EventBus.getDefault().post(new ChatListState(messageList, false));

            }
        });
    }

    /**
     * 加载当前数据库所有聊天内容
     *
     * @param currentTime 时间
     */
    void loadAllMessages(final Activity activity, final String session_id, final String msg_from, final long currentTime, final ChatCallback callback) {
        // Unlike loadChatHistory, the login check runs before scheduling. The callback receives
        // the query result as it is, which may be null.
        if (!MessageController.getInstance().isLoggedIn()) return;
        TaskRunner.execute(activity, "", new TaskRunner.TaskCallback() {
            public Object onExcute() {

                List<ChatModel> messageList = getChatManager().getChatDataBase().getAllMsgList(session_id, msg_from, currentTime);
                if (messageList != null && messageList.size() > 0) {
                    String session_id = SdkUtils.buildPairKey(msg_from, StringUtils.longToString(MessageController.getInstance().getUserIdOrVirtual()));
                    if (!getChatManager().isPendingSession(session_id)) {
                        LogUtil.info(LOG_TAG, "handleUpdateSendStatus");
                        getChatManager().addPendingSession(session_id);

                    }
                    // This loop only logs gif content; it changes no message.
                    for (ChatModel chatModel : messageList) {
                        String message = chatModel.content;
                        if (chatModel.media_type == 1) {
                            if (ExpressionConfigManager.getInstance().isGif(message)) {//表情
                                LogUtil.info(LOG_TAG, "检测到gif:" + message);
                            }
                        }
                    }

                }
                return messageList;
            }

            public void onFinish(Object result) {
                if (callback != null) {
                    callback.onNitifation(result);
                }
            }
        });
    }

    /**
     * 加载聊天记录并通过事件发出
     *
     * @param session_id 单聊id
     * @param msg_time   时间
     */
    void loadReceiveMessages(final String session_id, final String msg_time, final int limit) {
        // There is no login check here, and the posted list is passed on without a null check, so
        // it may be null.
        submitLocalTask("getReceiveList" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                List<ChatModel> messageListCurrent = getChatManager().getChatDataBase().getReceiveMsgList(session_id, msg_time, limit);
                EventBus.getDefault().post(new ChatListState(messageListCurrent, true));
            }
        });
    }

    /**
     * 加载历史聊天记录
     *
     * @param session_id 单聊id
     * @param msg_time   时间
     */
    void fetchReceiveMessages(final String session_id, final String msg_time, final int limit, ChatCallback callback) {

        // Runs the database query on the calling thread, unlike the other load methods, and
        // returns its result only through the callback.
        if (!MessageController.getInstance().isLoggedIn()) return;
        List<ChatModel> messageListCurrent = getChatManager().getChatDataBase().getReceiveMsgList(session_id, msg_time, limit);
        if (callback != null) {
            callback.onNitifation(messageListCurrent);
        }

    }

    /**
     * The order of newMessages matters, because each message is compared with whatever is last in
     * messageList after the previous one was added.
     */
    public void addAllWithShowTime(List<ChatModel> newMessages, List<ChatModel> messageList) {
        if (newMessages == null || messageList == null) {
            return;
        }
        for (ChatModel model : newMessages) {
            addWithShowTime(model, messageList);
        }
    }


    /**
     * Starts empty. isCurrentSession rejects an empty or null id even when it equals this field.
     */
    private String currentSessionId="";


    public boolean isCurrentSession(String session_id) {

        return StringUtils.isEqual(currentSessionId, session_id) && !StringUtils.isEmpty(session_id);
    }



    public void setCurrentSessionId(String session_id){
        this.currentSessionId=session_id;
    }

    /**
     * 是否活跃的
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 获取对方的信息
     */
    public void fetchChatInfo(final int userId, final ChatCallback callback) {

        // Returns an empty ChatInfo when the request fails, the content is empty or the JSON
        // cannot be parsed. The callback therefore always receives a ChatInfo object.
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                ChatInfo chatInfo = new ChatInfo();
                try {
                    HttpResult httpResult = getChatManager().fetchUserHomepage(context, userId);
                    if (httpResult != null && httpResult.isSuccess()) {
                        String content = httpResult.getResult().toString();
                        if (!StringUtils.isEmpty(content)) {
                            JSONObject jObj = new JSONObject(content);
                            chatInfo = new ChatInfo(jObj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chatInfo;
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.onNitifation(result);
                }
            }
        });

    }

    /**
     * 请求好友操作，结果以true/false回调
     */
    public void requestMessageAction(final Context context, final int userId, final int isAdd, final String loadMsg, final ChatCallback callback) {
        // The callback gets true only for a successful, non-null HttpResult. A null or failed
        // result gives false.
        TaskRunner.submit(context, false, loadMsg, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return getChatManager().requestFriendAction(context, userId, isAdd);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (httpResult != null && httpResult.isSuccess()) {
                    if (callback != null) {
                        callback.onNitifation(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onNitifation(false);
                    }
                }
            }
        });
    }


    public void openWebPage(String url) {
        try {
            // The title is left empty and the page's own title is used.
            WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
            WebViewActivity.enterActivity(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportUser(final Activity activity, final String userId, final String reason, final int reportType) {
        // The success toast uses the community_report string resource.
        TaskRunner.execute(activity, "正在举报", new TaskRunner.TaskCallback() {
            public Object onExcute() {
                return getChatManager().reportUser(activity, userId, reason, reportType).isSuccess();
            }

            public void onFinish(Object result) {
                if ((boolean) result) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.community_report));
                } else {
                    ToastUtils.show(activity, "举报失败");
                }
            }
        });
    }



    public void closeChatManager(){
        // Goes through getChatManager, so a missing manager is rebuilt before the database is
        // reopened.
        getChatManager().reopenDB();
    }

    /**
     * 清空数据库聊天记录
     */
    public void deleteFriendMessages(final String session_id, ChatCallback callback) {
        // A logged-out user gets no callback.
        if (!MessageController.getInstance().isLoggedIn()) return;
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return getChatManager().getChatDataBase().deleteFriendMsg(session_id);
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.onNitifation(result);
                }

                // The callback runs first. Only a true result posts a ContentHolder event for the
                // session, and the result is cast without a null check.
                if ((boolean) result) {
                    EventBus.getDefault().post(new ContentHolder(session_id));
                }
            }
        });

    }

    /**
     * 清空单聊聊天记录
     */
    public void clearSessionRecord(final String session_id) {
        try {

            // On success it keeps the session and only clears its stored content to an empty
            // string.
            deleteFriendMessages(session_id, new ChatCallback() {
                @Override
                public void onNitifation(Object data) {
                    if ((boolean) data) {
                        MessageController.getInstance().updateChatContent(session_id, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void removeFriendSession(final String session_id) {
        try {

            // On success it also deletes the session itself and posts a TextHolder event. The cast
            // picks the deleteSession overload that takes a ResultCallback.
            deleteFriendMessages(session_id, new ChatCallback() {
                @Override
                public void onNitifation(Object data) {
                    if ((boolean) data) {
                        MessageController.getInstance().deleteSession(session_id, (ResultCallback) null);
                        EventBus.getDefault().post(new TextHolder(session_id));

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
