/*
 * Owns the app's single push setup. init reads vendor keys from manifest meta-data and builds a
 * PushConfig. It then routes the PushManager.init call through an AspectJ closure handed to
 * AspectjUtil instead of calling it directly. start installs the PushManager callback, which fans
 * push events out to MessageController, MessageNotifier and EventBus. Intent deliveries are split
 * by channel: socket intents go to SocketProcessor and all others to XiaomiProcessor, and each
 * processor's execute is called directly on the callback's thread.
 */
package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageNotifier;
import com.oblatia.message.bean.IntPair;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushCallback;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PushWrapper {

    private static final String TAG = "PushWapper";

    private PushWrapper() {

    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first touched, which makes
     * creation thread-safe without locking.
     */
    public static PushWrapper getInstance(){
        return InstanceHolder.instance;
    }

    public void init(Bundle metaData){
        // A null metaData, a builder failure or an exception from the aspect all land in the
        // Throwable handler, so init never throws and a failure only prints a stack trace.
        try {
            // Bundle.getString returns null for a missing key, so an absent vendor key reaches the
            // builder as null.
            String xiaomiAppId = metaData.getString("xiaomi-appid");
            String xiaomiAppKey = metaData.getString("xiaomi-appkey");
            String oppoAppKey = metaData.getString("oppo-appkey");
            String oppoAppSecret = metaData.getString("oppo-appsecret");
            PushManager pushManager = PushManager.getInstance();
            Context context = AppContext.getContext();
            PushConfig config = PushConfig.builder()
                    .withAppId(xiaomiAppId)
                    .withAppKey(xiaomiAppKey)
                    .withOppoAppKey(oppoAppKey)
                    .withOppoAppSecret(oppoAppSecret)
                    .build();
            // The static part from initJoinPoints is joined with this call's target and arguments.
            // The closure state array must keep the order wrapper, manager, context, config, join
            // point, because SdkInitClosure.run unpacks slots 0 to 4 by position into
            // initPushSdk's parameters.
            JoinPoint initPoint = Factory.makeJP(joinPoint, this, pushManager, context, config);
            AspectjUtil.aspectOf().handleSDKInit(new SdkInitClosure(new Object[]{this, pushManager, context, config, initPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Reached only through SdkInitClosure.run; wapper and joinPoint travel with the closure but
     * are not used here.
     */
    static final void initPushSdk(PushWrapper wapper, PushManager pushManager, Context context, PushConfig config, JoinPoint joinPoint){
        pushManager.init(context, config);
    }

    public void start() {
        PushManager.getInstance().setCallback(new PushCallback() {
            @Override
            public void onMessageReceived(int clientType, PushMsgModel message) {
                //收到消息回调
                MessageController.getInstance().dispatchResult(message);
                // Each pushed model goes both to MessageController's result listeners and to its
                // message manager.
                MessageController.getInstance().getMessageManager().handlePushMessage(message);
            }

            @Override
            public void onRegIdReceived(String regId) {

                MessageNotifier.getInstance().dispatchResult(regId);

                long userId = FrameworkProxy.getInstance().getUserId();

                // Alias binding needs a known user: a userId of 0 or less skips bindPush, though
                // the regId has already been dispatched above.
                if (userId <= 0) {
                    LogUtil.debug(TAG, "此时还没有获取的用户ID,不进行设置别名");
                    return;
                }
                MessageController.getInstance().bindPush(userId, true);

            }

            @Override
            public void onAliasResult(String alia) {

            }

            @Override
            public void onIntentReceived(int clientType, Intent intent) {
                //收到消息回调

                dispatchIntent(clientType, intent);
            }

            @Override
            public void onTokenReceived(int clientType, String token) {
            }

            @Override
            public void onPushStatusChanged(int status) {
                // Any exception from an EventBus subscriber or the dispatcher is swallowed here.
                // The IntPair carries TYPE_TOPIC_REPLY as its key and the new status as its value.
                try {
                    // PUSH状态变化，发送EventBus
                    de.greenrobot.event.EventBus.getDefault().post(new IntPair(PeriodConstants.TYPE_TOPIC_REPLY, status));

                    ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-701, "");

                    // 注册推送状态
                    MessageNotifier.getInstance().registerCallback();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //注册广播
        PushManager.getInstance().registerLocalReceiver();
    }
    private void dispatchIntent(int clientType, Intent intent){
        // SOCKET intents carry their sub-type under socket_key, defaulting to 0, which matches no
        // case in SocketProcessor.execute. Other channels carry a PushMsgModel under socket_data,
        // and their channel id is kept on the processor for notifications and the click intent.
        if (clientType== PushChannelType.SOCKET.intValue()) {
            int messageType = intent.getIntExtra("socket_key", 0);
            SocketProcessor socketProcessor = new SocketProcessor(AppContext.getContext(), messageType, intent);
            socketProcessor.execute();
        } else {
            PushMsgModel message = (PushMsgModel) intent.getSerializableExtra("socket_data");
            XiaomiProcessor processor = new XiaomiProcessor(AppContext.getContext(), message);
            processor.setClientType(clientType);
            processor.execute();
        }
    }

    static class InstanceHolder{
        static PushWrapper instance = new PushWrapper();
    }
    /**
     * Built once by the static initializer when the class loads and read by every init call; it
     * describes a call to PushSDK.init(Context, PushSDKInitParams).
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PushWapper.java", PushWrapper.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "init", "com.oblatia.pushsdk.PushSDK", "android.content.Context:com.oblatia.pushsdk.PushSDKInitParams", "context:params", "", "void"), 55);

    }
}
