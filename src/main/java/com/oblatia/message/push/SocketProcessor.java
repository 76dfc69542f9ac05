/*
 * Handles one socket-channel intent. execute switches on the sub-type read by PushWrapper and
 * casts the socket_data extra to the matching model. Push models (types 1 and 2) become MessageDO
 * rows that a TaskRunner task stores and then shows as notifications or float layers. Chat models
 * (10, 11, 12) go to ChatController and MessageController and are announced as ChatOperation
 * events on EventBus, and status 40 triggers a queue resend or a delayed reconnect. Each handler
 * catches its own exceptions, so a malformed payload only prints a stack trace.
 */
package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.ListenerDispatcher;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.ChatOperation;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.pushsdk.model.StatusModel;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到socket后的处理
 */
public class SocketProcessor implements PushTask {
    /**
     * Created per intent; reconnecting and failCount are static, so they are shared between
     * intents.
     */
    private static final String TAG = "SocketProcessor";

    /**
     * Used for the app version code, the network check before reconnecting, and the float layer.
     */
    private Context context;
    private int messageType;
    private Intent intent;
    private static volatile boolean reconnecting = false; //标识是否正在重连
    private static volatile int failCount = 0; //失败次数

    public SocketProcessor(Context context, int messageType, Intent intent) {
        this.context = context;
        this.messageType = messageType;
        this.intent = intent;
    }


    /**
     * Copies the push fields into a new row with an empty name, updates set to 1 and the current
     * or virtual user id. Unlike XiaomiProcessor.buildMessageDO, no message id is set.
     */
    private MessageDO buildMessageDO(PushMsgModel message) {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setPushType(message.getPushType());
        messageDO.setLeapType(message.getLeapType());
        messageDO.setOriginalData(message.getJsonStringBase64());
        messageDO.setSn(message.getMsgSn());
        messageDO.setType(message.getType());
        messageDO.setIcon(message.getIcon());
        messageDO.setUserId((long) MessageController.getInstance().getUserIdOrVirtual());
        messageDO.setUpdates(1);
        messageDO.setVersionCode(AppVersionUtil.getVersionCode(context));
        return messageDO;
    }

    private void saveMessage(MessageDO message) {
        // Only types outside two skip lists are inserted: 24, 25 and 26 are logged as
        // close-friend-circle messages, and 28, 29, the two red-dot types, 304, 305, 504 and 505
        // are logged as red-dot messages. For example, type 304 is never written and logs the
        // red-dot line. A successful insert posts an empty PendingMessage so listeners refresh.
        if (message.getType() != 26 && message.getType() != 24 && message.getType() != 25) {
            if (message.getType() != 28 && message.getType() != 29 && message.getType() != PeriodConstants.TYPE_RED_DOT_MAIN
                    && message.getType() != PeriodConstants.TYPE_RED_DOT_SUB && message.getType() != 304
                    && message.getType() != 305 && message.getType() != 504 && message.getType() != 505
                    && message.getType() != 505) {
                if (MessageController.getInstance().getDbManager().addMessage(message)) {
                    LogUtil.debug(TAG, "add message success");
                    de.greenrobot.event.EventBus.getDefault().post(new PendingMessage(null));
                } else {
                    LogUtil.warn(TAG, "add message fail");
                }
                return;
            }
            LogUtil.debug(TAG, "红点消息,不进行插入数据库:" + message.getType());
            return;
        }
        LogUtil.debug(TAG, "密友圈消息,不进行插入数据库:" + message.getType());
    }

    /**
     * 处理push数据
     */
    private void handlePushData(final PushMsgModel message) {
        try {
            Log.d("dynamic", "handlePushData ");
            // Built before the task starts, so the storing step and the finish step share the same
            // row.
            final MessageDO messageDO = buildMessageDO(message);
            // 插入数据库
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Leap type decides the work: 1 stores and notifies, 3 only stores, 2 only
                    // notifies, and any other value does neither.
                    switch (message.getLeapType()) {
                        case 1:
                            saveMessage(messageDO);
                            break;
                        case 3:
                            saveMessage(messageDO);
                            break;
                        default:
                            break;
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    switch (message.getLeapType()) {
                        case 1:
                            dispatchMessage(messageDO);
                            break;
                        case 2:
                            dispatchMessage(messageDO);
                            break;
                        default:
                            break;
                    }
                    // The float-layer check and MessageController.dispatchMessage run for every
                    // leap type, including those that were neither stored nor notified.
                    showFloatNotification(messageDO);
                    MessageController.getInstance().dispatchMessage(messageDO);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //socket通知显示浮层通知
    private void showFloatNotification(MessageDO messageDO) {
        try {
            // Decodes the Base64 original data as JSON and shows the float layer when
            // message.is_float is true. Only JSONException is caught here, and unlike
            // XiaomiProcessor.showFloatNotice there is no background check.
            String msg = new String(Base64Util.decode(messageDO.getOriginalData()));
            JSONObject jsObject = new JSONObject(msg);
            JSONObject json = jsObject.optJSONObject("message");
            boolean is_float = StringUtil.getBooleanOrFalse(json, "is_float");
            if (is_float) {
                FloatLayerController.getInstance().showFloatLayer(context, new MessageAdapterModel(messageDO), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Cost
    @Override
    public void execute() {
        //此处需要做不同类型分发处理
        try {
            Log.d("dynamic", "execute ");
            // Sub-types: 1 is one push, 2 a list of pushes, 40 a connection status, 10 a chat
            // message, 11 a send confirmation and 12 offline chats. Any other value, including the
            // default 0, is ignored. A payload of the wrong class throws ClassCastException, which
            // the outer catch absorbs.
            switch (messageType) {
                case 1:
                    handlePushData((PushMsgModel) intent.getSerializableExtra("socket_data"));
                    break;
                case 40:
                    handleStatus((StatusModel) intent.getSerializableExtra("socket_data"));
                    break;
                case 2:
                    // A null list is skipped; each item starts its own TaskRunner task through
                    // handlePushData.
                    List<PushMsgModel> messages = (ArrayList<PushMsgModel>) intent.getSerializableExtra("socket_data");
                    if (messages != null) {
                        for (PushMsgModel msg : messages) {
                            handlePushData(msg);
                        }
                    }
                    break;
                case 10:  //接收到聊天消息
                    PeerModel model = (PeerModel) intent.getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_MSG, model);
                    break;
                case 11://接消息确认
                    PeerModel model1 = (PeerModel) intent.getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG, model1);
                    break;
                case 12:  //接收到离线消息
                    List<PeerModel> listModels = (List<PeerModel>) intent.getSerializableExtra("socket_data");
                    // An empty offline list is skipped here, before handleOfflineMessages runs its
                    // own check.
                    if (listModels != null && listModels.size() > 0) {
                        handleOfflineMessages(SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG, listModels);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dispatchMessage(MessageDO msg) {
        MessageAdapterModel item = new MessageAdapterModel(msg);
        MessageController.getInstance().showNotificationDefault(item);
    }

    /**
     * 处理聊天信息相关操作
     *
     * @param socketOperationKey 执行动作
     * @param model              信息数据范性
     */
    private void handleChatModel(SocketOperationKey socketOperationKey, PeerModel model) {
        try {
            if (model == null || model.getChatModel() == null) return;
            final ChatModel chatModel = model.getChatModel();
            LogUtil.info(TAG, " 接收器 handleChatModel media type:" + chatModel.media_type);
            // A non-null result is treated as the locally sent copy. When it exists and msg_status
            // is non-zero, its recipient, sender, content, time and media type replace the
            // server's values before anything is saved.
            ChatModel sendChatModel = ChatController.getInstance().removeFromSendQueue(chatModel);//从发送队列中移除此消息
            if (sendChatModel != null && chatModel.msg_status != 0) {
                //用发送时的消息数据覆盖服务器返回的数据
                chatModel.msg_to = sendChatModel.msg_to;
                chatModel.msg_from = sendChatModel.msg_from;
                chatModel.content = sendChatModel.content;
                chatModel.msg_time = sendChatModel.msg_time;
                chatModel.media_type = sendChatModel.media_type;
            }
            // Received messages are wrapped with a false second flag and updates set to 1.
            // Confirmations use a true flag and leave updates unchanged.
            if (socketOperationKey == SocketOperationKey.RECEIVE_CHAT_MSG || socketOperationKey == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(model, false, false, null);
                MessageDO msg = messageAdapterModel.getMessageDO();
                msg.setUserId((long) MessageController.getInstance().getUserIdOrVirtual());
                msg.setUpdates(1);
                MessageController.getInstance().saveMessage(messageAdapterModel, true);
            } else if (socketOperationKey == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {//如果是消息确认，则保存到数据库中
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(model, true, false, null);
                MessageDO msg = messageAdapterModel.getMessageDO();
                msg.setUserId((long) MessageController.getInstance().getUserIdOrVirtual());
                MessageController.getInstance().saveMessage(messageAdapterModel, true);
            }
            // unread is set before the hint and the chat save, so the saved ChatModel and the
            // posted event both carry it.
            chatModel.unread = 1;
            ChatController.getInstance().sendPromotionHint(chatModel.msg_from, chatModel.from_name, 0);

            List<ChatModel> modles = new ArrayList<>();
            if (socketOperationKey == SocketOperationKey.RECEIVE_CHAT_MSG) {//如果接受消息，则需要显示通知，并保存到数据库
                ChatController.getInstance().getChatManager().saveChatModel(chatModel);
                // A negative msg_status still saves the chat model and posts the event, but keeps
                // it out of onChatListReceived.
                if (chatModel.msg_status >= 0) {
                    modles.add(chatModel);
                    saveChatModels(modles);
                }
                de.greenrobot.event.EventBus.getDefault().post(new ChatOperation(socketOperationKey, chatModel));
            } else if (socketOperationKey == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {//如果是消息确认，则保存到数据库中
                //发通知给UI更新消息数据
                ChatController.getInstance().getChatManager().updateChatModelStatus(chatModel);
                de.greenrobot.event.EventBus.getDefault().post(new ChatOperation(socketOperationKey, chatModel));
            } else if (socketOperationKey == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {//如果接受消息，则需要显示通知，并保存到数据库
                ChatController.getInstance().getChatManager().updateChatModelStatus(chatModel);
                if (!StringUtils.isEmpty(chatModel.content)) {
                    ChatController.getInstance().getChatManager().saveChatModel(chatModel);
                    if (chatModel.msg_status >= 0) {
                        modles.add(chatModel);
                        saveChatModels(modles);
                    }
                }
                de.greenrobot.event.EventBus.getDefault().post(new ChatOperation(socketOperationKey, chatModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理离线消息
     */
    private void handleOfflineMessages(SocketOperationKey socketOperationKey, List<PeerModel> models) {
        try {

            // For N offline peers this builds N chat models and N adapter models in the same
            // order, then saves them in three bulk calls.
            if (models == null || models.size() == 0) return;
            List<ChatModel> chatModels = new ArrayList<>();
            List<MessageAdapterModel> adapterModels = new ArrayList<>();
            for (PeerModel smodel : models) {
                chatModels.add(smodel.getChatModel());
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(smodel, false, false, null);

                messageAdapterModel.getMessageDO().setUserId((long) MessageController.getInstance().getUserIdOrVirtual());
                messageAdapterModel.getMessageDO().setUpdates(1);
                adapterModels.add(messageAdapterModel);
            }
            saveChatModels(chatModels);

            MessageController.getInstance().saveMessageList(adapterModels, true);

            ChatController.getInstance().getChatManager().saveChatModelList(chatModels);

            //发通知给UI更新消息数据
            de.greenrobot.event.EventBus.getDefault().post(new ChatOperation(socketOperationKey, chatModels.get(0)));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 处理连接状态：认证成功后重发队列，认证失败或超时时重连
     */
    private void handleStatus(StatusModel model) {
        // A null status is dropped before the try block, so nothing is logged.
        if (model == null) return;
        try {
            LogUtil.info(TAG, " 接收器handleStatusModel ：" + model.status);
            // Status 2 resends queued chats, notifies listeners and resets failCount to 0.
            if (model.status == 2) {
                ChatController.getInstance().resendQueue();
                ListenerDispatcher.getInstance().notifyListeners();
                failCount = 0; //重置失败次数
            } else if ((model.status == 4 || model.status == 3) && !reconnecting && NetworkUtils.isConnected(context)) {
                failCount++; //失败次数+1
                // failCount is shared across instances, so this cap applies until status 2 resets
                // it.
                if (failCount <= 5) { //最多重连5次
                    // Set before scheduling and cleared when the runnable fires, so further 3 or 4
                    // statuses inside the 10-second wait neither count nor schedule.
                    reconnecting = true; //标识正在重连
                    //等待10s后进行重连
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnecting = false;
                            LogUtil.info(TAG, "执行重连：" + failCount);
                            SocketManager.getInstance().reconnect(); //进行重连
                        }
                    }, 10000L);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegate shared by the live and offline paths, so both report chat lists to
     * MessageController the same way.
     */
    private void saveChatModels(List<ChatModel> models) {
        MessageController.getInstance().onChatListReceived(models);
    }
}
