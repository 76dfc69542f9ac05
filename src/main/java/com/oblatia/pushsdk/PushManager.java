/*
 * Acts as the single push entry point for the process: init stores the context and config, opens
 * storage, adds a socket channel and then starts one vendor channel. That vendor is chosen by a
 * server request on first install, or otherwise by the type stored locally. Each vendor path first
 * installs a callback proxy on PushDispatcher and then creates its client, and every client
 * created goes into the channels list that setAlias, stop and removeChannel walk. Registration
 * callbacks write the id into PushClientTypeStore and hand the combined JSON of all ids to the
 * dispatcher. A failed registration falls back once to the stored base type, and a successful
 * OPPO, Vivo or Huawei registration also starts JPush or Xiaomi as a pass-through channel. Fields
 * such as registered, defaultChannelSwitched and channels are shared by init, the TaskRunner tasks
 * and the vendor callbacks.
 */
package com.oblatia.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pushsdk.callback.PushCallback;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.config.PushConfigStub;
import com.oblatia.pushsdk.client.PushClientTypeStore;
import com.oblatia.pushsdk.http.PushHttpManager;
import com.oblatia.pushsdk.hwpush.HuaweiPushCallback;
import com.oblatia.pushsdk.hwpush.HuaweiPushClient;
import com.oblatia.pushsdk.jpush.JPushCallback;
import com.oblatia.pushsdk.jpush.JPushClient;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.mipush.MiPushProxy;
import com.oblatia.pushsdk.mipush.XiaomiPushClient;
import com.oblatia.pushsdk.oppopush.OppoPushCallback;
import com.oblatia.pushsdk.oppopush.OppoPushClient;
import com.oblatia.pushsdk.receiver.QuavolixPushReceiver;
import com.oblatia.pushsdk.socket.DefaultSocketAdapter;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.pushsdk.vivopush.VivoPushCallback;
import com.oblatia.pushsdk.vivopush.VivoPushChannel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; implements PushClient2 so callers use init, setAlias, stop and the
 * callback methods without knowing which vendor channel is active.
 */
public class PushManager implements PushClient2 {
    public static final String LOG_TAG = "MYPUSH-PushSDK";
    /**
     * Name of the MMKV store, and the key in it, that record whether the new-user report has
     * already succeeded; see reportNewUser.
     */
    private final String newUserSpName = "push_new_user_sp";
    private final String newUserKey = "push_new_user_key";
    private static PushManager instance;
    private MMKVStore newUserStorage = null;
    private PushHttpManager pushHttpManager = null;
    /**
     * Holds the chosen client type, base type, first-install flag and each vendor's registration
     * id; it is null until initStorage runs, which is why the getters below check it.
     */
    private PushClientTypeStore pushInfo = null; // 消息类型表
    /**
     * Every running channel, with the socket adapter first; setAlias and stop fan out over this
     * list and removeChannel drops entries from it.
     */
    private ArrayList<RetryScheduler> channels = new ArrayList<RetryScheduler>();
    private Context context = null;
    private PushConfig strategy = null;

    /**
     * Xiaomi credentials kept from the last initChannel call so initPassThroughChannel can start
     * Xiaomi later from inside a registration callback.
     */
    private String miAppId = null;
    private String miAppKey = null;
    private String pendingRegIdCache = "";

    /**
     * Set by any vendor registration callback and never cleared in this class.
     */
    private boolean registered = false; // true 代表已经注册
    /**
     * Guards registerLocalReceiver so the receiver is added to LocalBroadcastManager once per
     * process.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    private QuavolixPushReceiver messageReceiver = new QuavolixPushReceiver();
    /**
     * Counts runs of initPushWayStrategy; only a call made while it is 0 can start a strategy
     * request.
     */
    private int strategyRunCount = 0;
    /**
     * Set by the first switchDefaultChannel call that acts, so a process falls back to the base
     * channel at most once even if several callbacks fail.
     */
    private boolean defaultChannelSwitched = false;
    /**
     * True after a Vivo registration succeeds; reset when Vivo reports a turn-on failure.
     */
    boolean vivoRegistered = false;

    private PushManager() {
    }

    public static PushManager getInstance() {
        // Creates the instance lazily; the second null check inside the lock stops two threads
        // that both passed the first check from each creating a manager.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * 初始化存储
     */
    public void initStorage() {
        // Uses the context field directly, so it needs init to have set it; the two managers below
        // fall back to the application context when the field is still null.
        newUserStorage = new MMKVStore(context, newUserSpName, true);
        pushHttpManager = new PushHttpManager(context == null ? AppContext.getContext() : context);
        pushInfo = new PushClientTypeStore(context == null ? AppContext.getContext() : context);
        // Empties the list so init starts with only the channels it adds next.
        channels.clear();
    }

    /**
     * local broadcast receiver.
     */
    public void registerLocalReceiver() {
        LogUtil.debug(LOG_TAG, "Register QuavolixPushReceiver State : " + receiverRegistered.get());
        // Registers messageReceiver for the action_socket_data action through the application
        // context, so this does not depend on the context stored by init.
        if (!receiverRegistered.get()) {
            synchronized (PushManager.class) {
                LogUtil.debug(LOG_TAG, "Register QuavolixPushReceiver Successed");
                receiverRegistered.set(true);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_socket_data");
                LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(messageReceiver, intentFilter);
            }
        }
    }

    /**
     * Send a local broadcast.
     *
     * @param intent Parcelable Intent.
     */
    public void sendLocalBroadcast(Intent intent) {
        // Uses the same application-context LocalBroadcastManager as registerLocalReceiver, so
        // intents with action_socket_data reach messageReceiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void init(Context ctx, final PushConfig pushConfig) {
        // A non-null context marks init as done; later calls return before touching storage or
        // channels, so the first config passed in is the one used.
        if (context != null) {
            LogUtil.info(LOG_TAG, "仅初始化一次!!!!!");
            return;
        }

        // Runs before context is set, which is fine because registerLocalReceiver only uses the
        // application context.
        registerLocalReceiver();

        context = ctx;
        strategy = pushConfig;

        // 初始化存储
        initStorage();
        // 启动策略更新
        initPushWayStrategy();

        // 初始化socket
        DefaultSocketAdapter socketChannel = new DefaultSocketAdapter();
        // The socket channel is created on every init whatever the vendor, and it goes into the
        // list first.
        socketChannel.init(ctx);
        channels.add(socketChannel);

        // 是否是第一次安装
        if (pushInfo.isFirstInstall()) {
            // The flag is cleared before the request; fetchChannelFromServer sets it back to true
            // on failure so that the next launch asks the server again.
            pushInfo.setFirstInstall(false);
            // 这里通过网络请求来拉取对应的配置
            pushInfo.recordTypeTime();
            LogUtil.info(LOG_TAG, "第一次安装，将从服务端获取");
            // The server call runs in onExcute and its Integer result reaches onFinish, which
            // starts the matching vendor; a null result leaves only the socket channel running.
            TaskRunner.execute(ctx, new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    return fetchChannelFromServer();
                }

                @Override
                public void onFinish(Object object) {
                    if (object == null) {
                        LogUtil.info(LOG_TAG, "error : initPush result is null");
                        return;
                    }
                    try {
                        // toString followed by parseInt turns the returned Integer back into a
                        // channel type. For example, a value equal to PushChannelType.OPPO takes
                        // the OPPO branch of initChannel; any exception here is only printed, and
                        // no vendor channel is started.
                        int channel = Integer.parseInt(object.toString());
                        initChannel(context, channel, pushConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // 读取本地存储，初始化推送
            int channel = pushInfo.getClientType();
            LogUtil.info(LOG_TAG, "非第一次安装，获取本地推送类型：" + channel);
            // A stored AUTO value is resolved to the base type inside initChannel.
            initChannel(ctx, channel, pushConfig);
        }
    }

    @Override
    public String getToken() {
        // The token is the socket serial number, not a vendor registration id; getRegId returns
        // those.
        return SocketManager.getInstance().getSn();
    }

    @Override
    public void setAlias(final Long uid, final Boolean open) {
        // Every channel, the socket included, gets the same uid and switch through its own
        // schedule method.
        Iterator itor = channels.iterator();
        while (itor.hasNext()) {
            RetryScheduler retryScheduler = (RetryScheduler) itor.next();
            retryScheduler.schedule(uid, open);
        }
    }

    @Override
    public void stop() {
        // Cancels every channel but keeps it in the list, so a later setAlias reaches the same
        // objects again.
        Iterator itor = channels.iterator();
        while (itor.hasNext()) {
            RetryScheduler retryScheduler = (RetryScheduler) itor.next();
            retryScheduler.cancel();
        }
    }

    @Override
    public void setCallback(PushCallback callback) {
        // Delegated to PushDispatcher, the same object that the vendor proxies below forward
        // messages, ids and tokens to.
        PushDispatcher.getInstance().setPushCallback(callback);
    }

    @Override
    public void addCallback(PushCallback callback) {
        PushDispatcher.getInstance().addPushCallback(callback);
    }

    @Override
    public void removeCallback(PushCallback callback) {

    }

    @Override
    public String getRegId() {
        // Returns the JSON of every stored vendor registration id, or an empty string if init has
        // not yet created pushInfo.
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.regIdsToJson();
        }
        return value;
    }

    /**
     * This method and the four getters below each return one vendor's stored registration id (in
     * order OPPO, Vivo, JPush, Xiaomi, Huawei), or an empty string while pushInfo is null.
     */
    public String getStoredAlias() {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getOppoRegId();
        }
        return value;
    }

    public String getStoredRegId() {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getVivoRegId();
        }
        return value;
    }

    public String getStoredAppKey() {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getJpushRegId();
        }
        return value;
    }

    public String getStoredTags() {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getXiaomiRegId();
        }
        return value;
    }

    public String getStoredDeviceId() {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getHuaweiRegId();
        }
        return value;
    }

    /**
     * Looks up the stored id for one PushChannelType value.
     */
    public String getChannelValue(int channelType) {
        String value = "";
        if (pushInfo != null) {
            value = pushInfo.getRegIdByPlatform(channelType);
        }
        return value;
    }

    public HashMap<String, String> getAllStoredInfo() {
        // Starts as an empty map, so callers get an empty map rather than null before initStorage;
        // after that, the store's own map is returned.
        HashMap<String, String> map = new HashMap<>();
        if (pushInfo != null) {
            map = pushInfo.getRegIds();
        }
        return map;
    }

    /**
     * 从服务端获取推送类型
     */
    private Integer fetchChannelFromServer() {
        // Runs on a TaskRunner worker from init and from initPushWayStrategy; it both stores the
        // answer in pushInfo and returns the chosen type to its caller.
        try {
            HttpResult httpResult = pushHttpManager.requestUserCidChannel();
            if (httpResult == null || !httpResult.isSuccess()) {
                LogUtil.info(LOG_TAG, "获取网络推送类型失败");
                // 由于失败，从本地获取，没有则使用极光
                pushInfo.setFirstInstall(true);
                // After a failed request the first-install flag is set again so the next launch
                // retries, and the locally stored type is returned instead.
                return pushInfo.getClientType();
            } else {
                // Both types default to JPush, and a server value that matches none of the five
                // known types keeps that default. For example, channel equal to OPPO and a
                // base_channel matching nothing give clientType OPPO and base type JPUSH.
                int clientType = PushChannelType.JPUSH;
                int pushClientBaseType = PushChannelType.JPUSH;

                // The body must parse as a JSON object; a parse failure is caught below and ends
                // in the JPush fallback.
                JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                if (jsonObject.has("data")) {
                    JSONObject dataStr = jsonObject.optJSONObject("data");
                    if (dataStr != null) {
                        // optInt returns 0 when the key is missing or not numeric, and that value
                        // goes through the same comparison chain.
                        int remoteChanel = dataStr.optInt("channel");
                        LogUtil.info(LOG_TAG, "获取网络下发推送渠道值为 ：" + remoteChanel);
                        if (remoteChanel == PushChannelType.XIAOMI) {
                            clientType = PushChannelType.XIAOMI;
                            LogUtil.info(LOG_TAG, "获取网络推送类型为 小米推送");
                        } else if (remoteChanel == PushChannelType.JPUSH) {
                            clientType = PushChannelType.JPUSH;
                            LogUtil.info(LOG_TAG, "获取网络推送类型为 极光推送");
                        } else if (remoteChanel == PushChannelType.OPPO) {
                            clientType = PushChannelType.OPPO;
                            LogUtil.info(LOG_TAG, "获取网络推送类型为 Oppo推送");
                        } else if (remoteChanel == PushChannelType.VIVO) {
                            clientType = PushChannelType.VIVO;
                            LogUtil.info(LOG_TAG, "获取网络推送类型为 Vivo推送");
                        } else if (remoteChanel == PushChannelType.HUAWEI) {
                            clientType = PushChannelType.HUAWEI;
                            LogUtil.info(LOG_TAG, "获取网络推送类型为 华为推送");
                        }
                        // Stored at once, so a later launch reads this type in the else branch of
                        // init.
                        pushInfo.setClientType(clientType);

                        int remoteBaseChanel = dataStr.optInt("base_channel");
                        LogUtil.info(LOG_TAG, "获取网络下发默认推送渠道值为 ：" + remoteBaseChanel);
                        if (remoteBaseChanel == PushChannelType.XIAOMI) {
                            pushClientBaseType = PushChannelType.XIAOMI;
                            LogUtil.info(LOG_TAG, "获取默认网络推送类型为 小米推送");
                        } else if (remoteBaseChanel == PushChannelType.JPUSH) {
                            pushClientBaseType = PushChannelType.JPUSH;
                            LogUtil.info(LOG_TAG, "获取默认网络推送类型为 极光推送");
                        } else if (remoteBaseChanel == PushChannelType.OPPO) {
                            pushClientBaseType = PushChannelType.OPPO;
                            LogUtil.info(LOG_TAG, "获取默认网络推送类型为 Oppo推送");
                        } else if (remoteBaseChanel == PushChannelType.VIVO) {
                            pushClientBaseType = PushChannelType.VIVO;
                            LogUtil.info(LOG_TAG, "获取默认网络推送类型为 Vivo推送");
                        } else if (remoteBaseChanel == PushChannelType.HUAWEI) {
                            pushClientBaseType = PushChannelType.HUAWEI;
                            LogUtil.info(LOG_TAG, "获取默认网络推送类型为 华为推送");
                        }
                        pushInfo.setClientBaseType(pushClientBaseType);
                    }
                    // If data is present but not an object, JPUSH is returned without storing
                    // anything and without resetting the first-install flag.
                    return clientType;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 由于失败，使用极光
        pushInfo.setFirstInstall(true);
        // Reached when the body has no data key or an exception was thrown; the flag is reset so
        // the next launch asks the server again.
        return PushChannelType.JPUSH;
    }

    /**
     * 更新推送方式请求
     */
    private void initPushWayStrategy() {
        // Makes this a one-shot per process; init also reaches it only once because of its context
        // guard.
        if (strategyRunCount == 0) {
            strategyRunCount++;
            // 策略过期才去更新
            if (pushInfo.isTypeExpired()) {
                // The server is asked only when pushInfo reports the stored type as expired.
                // onFinish does nothing, so the answer only updates storage and takes effect on a
                // later init.
                LogUtil.info(LOG_TAG, "initPushWayStrategy 触发请求通讯通道策略");
                TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        try {
                            // 这里增加推送的启动延时方案
                            boolean isOpenDelayed = DoorConfig.getStatus(context, "is_push_way_strategy_delayed", true);
                            if (isOpenDelayed) {
                                Calendar calendar = Calendar.getInstance();
                                int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                                int nowMinute = calendar.get(Calendar.MINUTE);
                                if (nowHour == 0 && nowMinute == 0) {
                                    Random random = new Random();
                                    Thread.sleep(random.nextInt(20) * 1000);
                                }
                            }
                        } catch (Exception e) {
                            // An interrupted sleep or a config error is only printed, and the
                            // request still runs.
                            e.printStackTrace();
                        }

                        return fetchChannelFromServer();
                    }

                    @Override
                    public void onFinish(Object result) {

                    }
                });
            }
        }
    }

    /**
     * 根据推送方式初始化推送通道
     */
    private void initChannel(Context context, int pushType, final PushConfig pushConfig) {
        // The base type is read from storage, so a server answer already stored by
        // fetchChannelFromServer is used. For example, pushType AUTO with a stored base type of
        // HUAWEI takes the Huawei branch below.
        int pushClientBaseType = pushInfo.getClientBaseType();
        if (pushType == PushChannelType.AUTO) { // 如果没设置则使用兜底推送方式
            pushType = pushClientBaseType; // 兜底推送方式
        }
        // Kept even when another vendor is chosen, because initPassThroughChannel may later start
        // Xiaomi with them.
        miAppId = pushConfig.getAppId();
        miAppKey = pushConfig.getAppKey();
        // Each branch installs the dispatcher proxy before starting the client, so callbacks from
        // that client find a handler; a pushType that matches no branch adds no vendor channel.
        if (pushType == PushChannelType.XIAOMI) {
            LogUtil.info(LOG_TAG, "初始化小米推送");
            // Passing false means a Xiaomi registration or alias failure here calls
            // switchDefaultChannel.
            initXiaomiPush(false);

            // 初始化小米推送通道
            XiaomiPushClient xiaomiChannel = new XiaomiPushClient();
            xiaomiChannel.init(context, pushConfig.getAppId(), pushConfig.getAppKey());
            channels.add(xiaomiChannel);
        } else if (pushType == PushChannelType.JPUSH) {
            // 极光进行推送
            LogUtil.info(LOG_TAG, "初始化极光推送");
            initJPush(false);
            JPushClient jpush = new JPushClient(context);
            jpush.init();
            channels.add(jpush);
        } else if (pushType == PushChannelType.OPPO) {
            // OPPO推送
            LogUtil.info(LOG_TAG, "初始化OPPO推送");

            initOppoPush();
            OppoPushClient oppoPushClient = new OppoPushClient();
            oppoPushClient.init(context, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret());
            channels.add(oppoPushClient);
        } else if (pushType == PushChannelType.VIVO) {
            // Vivo推送
            LogUtil.info(LOG_TAG, "初始化VIVO推送");
            initVivoPush();
            VivoPushChannel vivoPushChannel = new VivoPushChannel();
            channels.add(vivoPushChannel);
            // Vivo and Huawei are added to the list before they start, unlike the other three;
            // Vivo is given no key or secret from the config.
            vivoPushChannel.init(context, null, null);
        } else if (pushType == PushChannelType.HUAWEI) {
            // 华为推送
            LogUtil.info(LOG_TAG, "初始化华为推送");
            initHuaweiPush();
            HuaweiPushClient huaweiChannel = new HuaweiPushClient();
            channels.add(huaweiChannel);
            // Huawei starts through connect instead of init.
            huaweiChannel.connect();
        }
    }

    /**
     * 初始化小米推送
     *
     * @param useTransparentTransmitChannel true 启用透传通道
     */
    private void initXiaomiPush(final boolean useTransparentTransmitChannel) {
        // The proxy captures useTransparentTransmitChannel, so a Xiaomi instance started as
        // pass-through never triggers a fallback; only the primary instance can.
        PushDispatcher.getInstance().setMiPushProxy(new MiPushProxy() {
            @Override
            public void onMessageReceived(PushMsgModel pushMsgModel) {
                try {
                    LogUtil.info(LOG_TAG, "小米推送达到了：" + pushMsgModel.getJsonString());
                    PushDispatcher.getInstance().dispatchMessage(PushChannelType.XIAOMI, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegIdReceived(String regId) {
                try {
                    // Set before the id is stored, so isRegistered turns true even if a later step
                    // throws.
                    registered = true;
                    LogUtil.info(LOG_TAG, "小米注册成功RegId：" + regId);
                    // 接收注册 regID 操作
                    // 小米推送注册
                    pushInfo.setXiaomiRegId(regId);
                    // 能力外部透出
                    PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());
                    // 推送注册完成后，上传注册事件
                    postPushCompleteEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegIdFailed() {
                LogUtil.info(LOG_TAG, "小米注册Id失败");
                if (!useTransparentTransmitChannel) {
                    // 更换默认方式
                    switchDefaultChannel(PushChannelType.XIAOMI);
                }
            }

            @Override
            public void onAliasSucceeded(String alias) {
                try {
                    LogUtil.info(LOG_TAG, "小米设置别名成功：" + alias);
                    PushDispatcher.getInstance().dispatchToken(PushChannelType.XIAOMI, alias);
                    // Alias success is the point where the one-time new-user report is attempted.
                    reportNewUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAliasFailed(String alias) {
                LogUtil.info(LOG_TAG, "小米别名注册失败");
                if (!useTransparentTransmitChannel) {
                    // 更换默认方式
                    switchDefaultChannel(PushChannelType.XIAOMI);
                }
            }
        });
    }

    /**
     * 初始化极光推送
     */
    private void initJPush(final boolean useTransparentTransmitChannel) {
        PushDispatcher.getInstance().setJPushProxy(new JPushCallback() {
            @Override
            public void onMessage(PushMsgModel pushMsgModel) {
                try {
                    LogUtil.info(LOG_TAG, "极光推送达到了：" + pushMsgModel.getJsonString());
                    PushDispatcher.getInstance().dispatchMessage(PushChannelType.JPUSH, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegistered(String regId) {
                try {
                    // The JPush register callback stores and dispatches the id but posts no
                    // completion event; onAliasSet posts one when it has to recover the id.
                    registered = true;
                    LogUtil.info(LOG_TAG, "极光注册成功RegId：" + regId);
                    // 接收注册 regID 操作
                    // 极光推送注册
                    pushInfo.setJpushRegId(regId);
                    // 能力外部透出
                    PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAliasSet(String alias) {
                try {
                    LogUtil.info(LOG_TAG, "极光设置别名成功：" + alias);
                    PushDispatcher.getInstance().dispatchToken(PushChannelType.JPUSH, alias);
                    reportNewUser();
                    // 这里做一次容错处理（第一次登录RegId异常处理）
                    String nowId = pushInfo.getJpushRegId();
                    String regid = JPushInterface.getRegistrationID(context);
                    LogUtil.info(LOG_TAG, "极光目前的Id情况：nowId : " + nowId + " , regid : " + regid);
                    if (TextUtils.isEmpty(nowId)) {
                        if (!TextUtils.isEmpty(regid)) {
                            LogUtil.info(LOG_TAG, "极光非第一次注册，没有注册回调，需要更新regid");
                            pushInfo.setJpushRegId(regid);
                            // 能力外部透出
                            PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());
                            // 推送注册完成后，上传注册事件
                            postPushCompleteEvent();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTagSet(String alias) {
            }

            public void onAliasFailed(String alias) {
                LogUtil.info(LOG_TAG, "极光别名注册失败");
                if (!useTransparentTransmitChannel) {
                    // 更换默认方式
                    switchDefaultChannel(PushChannelType.JPUSH);
                }
            }
        });
    }

    /**
     * 初始化Oppo推送
     */
    private void initOppoPush() {
        PushDispatcher.getInstance().setOppoPushProxy(new OppoPushCallback() {
            @Override
            public void onMessageReceived(PushMsgModel pushMsgModel) {
                try {
                    LogUtil.info(LOG_TAG, "Oppo推送达到了：" + pushMsgModel.getJsonString());
                    PushDispatcher.getInstance().dispatchMessage(PushChannelType.OPPO, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegIdReceived(String aotuId) {
                try {
                    registered = true;
                    LogUtil.info(LOG_TAG, "Oppo注册成功RegId：" + aotuId);
                    // Oppo推送注册
                    pushInfo.setOppoRegId(aotuId);
                    // 能力外部透出
                    PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());

                    // After OPPO registers, a second pass-through channel is started from the
                    // stored base type, and the completion event is posted after that.
                    int pushClientBaseType = pushInfo.getClientBaseType();
                    LogUtil.info(LOG_TAG, "Oppo注册成功后，开始注册透传渠道 pushClientBaseType :" + pushClientBaseType);
                    initPassThroughChannel(pushClientBaseType);
                    // 推送注册完成后，上传注册事件
                    postPushCompleteEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegIdFailed(int whichError, String errorStr) {
                LogUtil.info(LOG_TAG, "Oppo注册RegId失败code:" + whichError + "  , error:" + errorStr);
                // OPPO has no pass-through flag, unlike Xiaomi and JPush, so any OPPO registration
                // failure goes to switchDefaultChannel.
                switchDefaultChannel(PushChannelType.OPPO);
            }

            @Override
            public void onAliasSucceeded(String alias) {
                try {
                    LogUtil.info(LOG_TAG, "Oppo设置别名成功：" + alias);
                    PushDispatcher.getInstance().dispatchToken(PushChannelType.OPPO, alias);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化VIVO推送
     */
    private void initVivoPush() {
        PushDispatcher.getInstance().setVivoPushProxy(new VivoPushCallback() {
            @Override
            public void onMessageReceived(PushMsgModel pushMsgModel) {
                try {
                    LogUtil.info(LOG_TAG, "Vivo推送达到了：" + pushMsgModel.getJsonString());
                    PushDispatcher.getInstance().dispatchMessage(PushChannelType.VIVO, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegIdReceived(String regId) {
                try {
                    registered = true;
                    vivoRegistered = true;
                    LogUtil.info(LOG_TAG, "Vivo注册成功RegId：" + regId);
                    // 接收注册 regID 操作
                    // Vivo推送注册
                    pushInfo.setVivoRegId(regId);
                    // 能力外部透出
                    PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());

                    // Starts the pass-through channel the same way as OPPO, but for Vivo the
                    // completion event is posted only from onAliasSucceeded.
                    int pushClientBaseType = pushInfo.getClientBaseType();
                    LogUtil.info(LOG_TAG, "Vivo注册成功后，开始注册透传渠道 pushClientBaseType :" + pushClientBaseType);
                    initPassThroughChannel(pushClientBaseType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTurnOnFailed(int code, String error) {
                LogUtil.info(LOG_TAG, "Vivo注册RegId失败code: " + code + " , error: " + error);
                vivoRegistered = false;
                switchDefaultChannel(PushChannelType.VIVO);
            }


            @Override
            public void onAliasSucceeded(String alias) {
                try {
                    PushDispatcher.getInstance().dispatchToken(PushChannelType.VIVO, alias);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted outside the try, so it runs even if dispatching the token throws.
                postPushCompleteEvent();
            }

            @Override
            public void onAliasFailed(String alias) {
            }
        });
    }

    /**
     * 初始化华为推送
     */
    private void initHuaweiPush() {
        PushDispatcher.getInstance().setHuaweiPushProxy(new HuaweiPushCallback() {
            @Override
            public void onToken(String regId) {
                try {
                    registered = true;
                    LogUtil.info(LOG_TAG, "华为注册成功RegId：" + regId);
                    // 接收注册 regID 操作
                    // 华为推送注册
                    pushInfo.setHuaweiRegId(regId);
                    // 能力外部透出
                    PushDispatcher.getInstance().dispatchRegId(pushInfo.regIdsToJson());

                    int pushClientBaseType = pushInfo.getClientBaseType();
                    LogUtil.info(LOG_TAG, "华为注册成功后，开始注册透传渠道 pushClientBaseType :" + pushClientBaseType);
                    // Huawei also starts the pass-through channel, but this proxy posts no
                    // completion event.
                    initPassThroughChannel(pushClientBaseType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int whichError, String errorStr) {
                LogUtil.info(LOG_TAG, "华为注册Id失败 error=" + errorStr);
                switchDefaultChannel(PushChannelType.HUAWEI);
            }

            @Override
            public void onMessage(PushMsgModel pushMsgModel) {
                try {
                    LogUtil.info(LOG_TAG, "华为推送达到了：" + pushMsgModel.getJsonString());
                    PushDispatcher.getInstance().dispatchMessage(PushChannelType.HUAWEI, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAliasSet(String alias) {

            }

            @Override
            public void onTagSet(String alias) {

            }
        });

    }

    /**
     * 初始化透传通道
     */
    private void initPassThroughChannel(int channel) {
        // For example, a base type of JPUSH starts JPush in pass-through mode. Any other base
        // type, OPPO included, starts Xiaomi if its credentials were kept, and otherwise nothing;
        // each call adds one more client to channels.
        if (PushChannelType.JPUSH == channel) {
            // 极光透传通道注册
            LogUtil.info(LOG_TAG, "初始化极光渠道为透传渠道");
            // 极光进行推送
            initJPush(true);
            JPushClient jpush = new JPushClient(context);
            jpush.init();
            channels.add(jpush);
        } else if (miAppId != null && miAppKey != null) {
            // 小米透传通道注册
            LogUtil.info(LOG_TAG, "初始化小米渠道为透传渠道");
            initXiaomiPush(true);
            XiaomiPushClient xiaomiChannel = new XiaomiPushClient();
            // Uses the application context, because this runs from a vendor callback rather than
            // from init.
            xiaomiChannel.init(AppContext.getContext(), miAppId, miAppKey);
            channels.add(xiaomiChannel);
        }
    }

    /**
     * 上报新用户
     */
    private void reportNewUser() {
        try {
            // The host app skips the report entirely.
            if (isHostApp()) {
                return;
            }
            boolean isReported = newUserStorage.getBoolean(newUserKey, false);
            if (!isReported) {
                // The flag is written before the request so that an alias callback arriving
                // meanwhile does not send a second report; it is reset to false on failure so the
                // next alias success tries again.
                newUserStorage.putBooleanAndCommit(newUserKey, true);
                TaskRunner.execute(context, new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        HttpResult httpResult = pushHttpManager.requestNewUser();
                        if (httpResult == null || !httpResult.isSuccess()) {
                            newUserStorage.putBooleanAndCommit(newUserKey, false);
                        } else {
                            newUserStorage.putBooleanAndCommit(newUserKey, true);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object o) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到默认推送方式
     */
    private void switchDefaultChannel(int clientType) {
        // For example, if OPPO fails with a base type of JPUSH, the OPPO channel is cancelled and
        // removed, JPUSH is stored as the client type for later launches, and JPush starts now. If
        // the failing type is the base type, or a switch has already happened, nothing is done.
        int pushClientBaseType = pushInfo.getClientBaseType();
        if (pushClientBaseType != clientType && !defaultChannelSwitched) {
            defaultChannelSwitched = true;
            LogUtil.info(LOG_TAG, "更换默认通道 : " + pushClientBaseType);
            removeChannel(clientType);
            pushInfo.setClientType(pushClientBaseType);
            try {
                // strategy is the config given to init, reused so the base channel gets the same
                // keys.
                initChannel(context, pushClientBaseType, strategy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeChannel(int clientType) {
        // Entries are removed through the iterator so the list can shrink while it is being
        // walked.
        Iterator itor = channels.iterator();
        while (itor.hasNext()) {
            RetryScheduler ch = (RetryScheduler) itor.next();
            // Each channel gives its own PushChannelType through getRetryCount.
            if (ch.getRetryCount() == clientType) {
                ch.cancel();
                itor.remove();
            }
        }
    }

    /**
     * 推送注册完成后事件上报
     */
    private void postPushCompleteEvent() {
        LogUtil.info(LOG_TAG, "postEventToCollect PushCompeleteEvent");
        // Posted on the default EventBus; nothing is set on the event object here.
        EventBus.getDefault().post(new PushConfigStub());
    }

    /**
     * 是否是主端
     */
    public boolean isHostApp() {
        // With no application context the check returns false, so reportNewUser goes ahead.
        if (AppContext.getContext() == null) {
            return false;
        }
        // Compares the running package name with one fixed package name.
        if (AppVersionUtil.getPackageInfo(AppContext.getContext()).packageName.equals("com.menstrual.menstrualcycle"))
            return true;
        return false;
    }

}
