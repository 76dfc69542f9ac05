/*
 * Routes push events from every vendor channel to the app's listeners. There is one legacy
 * callback, always notified first, and a list of callbacks notified in the order they were added.
 * The single shared instance also stores one proxy object per vendor so other code can fetch them.
 * Registering a listener asks PushMessageCache to replay intents that arrived before anyone
 * listened: the legacy setter replays the old-message queue, and adding to the list replays the
 * other queue.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.hwpush.HuaweiPushCallback;
import com.oblatia.pushsdk.jpush.JPushCallback;
import com.oblatia.pushsdk.mipush.MiPushProxy;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.oppopush.OppoPushCallback;
import com.oblatia.pushsdk.vivopush.VivoPushCallback;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同渠道数据分发的类
 */
public class PushDispatcher {
    private static volatile PushDispatcher instance;
    /**
     * Each proxy slot starts null and holds whatever its setter last stored; nothing in this class
     * calls the proxies.
     */
    private MiPushProxy miPushProxy = null;
    private JPushCallback jPushProxy = null;
    private OppoPushCallback oppoPushProxy = null;

    private VivoPushCallback vivoPushProxy = null;

    private HuaweiPushCallback huaweiPushProxy = null;



    /**
     * Legacy single listener: setPushCallback replaces it rather than adding to it, and it is
     * notified before the list.
     */
    private PushCallback pushCallback = null;
    /**
     * Ordered listener list without duplicates, because addPushCallback checks contains first.
     */
    private ArrayList<PushCallback> pushCallbacks = new ArrayList<>();

    private PushDispatcher() {

    }


    /**
     * Double-checked lazy initialisation; the field is volatile.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }

        return instance;
    }

    public MiPushProxy getMiPushProxy() {
        return miPushProxy;
    }

    public void setMiPushProxy(MiPushProxy miPushProxy) {
        this.miPushProxy = miPushProxy;
    }

    public JPushCallback getJPushProxy() {
        return jPushProxy;
    }

    public void setJPushProxy(JPushCallback jPushProxy) {
        this.jPushProxy = jPushProxy;
    }

    @Deprecated
    public PushCallback getPushCallback() {
        return pushCallback;
    }

    @Deprecated
    public void setPushCallback(PushCallback pushCallback) {
        // The replay runs after the assignment so cached old messages reach the new callback;
        // setting null leaves the queue in place, because the replay skips when no callback is
        // set.
        this.pushCallback = pushCallback;
        LogUtil.log("MYPUSH-PushSDK", "setIPushCallback : " + pushCallback);
        PushMessageCache.getInstance().dispatchOldMessages();
    }

    /**
     * Returns the live list, which PushMessageCache iterates when replaying.
     */
    public List<PushCallback> getPushCallbacks() {
        return pushCallbacks;
    }

    public void addPushCallback(PushCallback iPushCallback) {
        // A listener that is already registered (by equals) is not added again and does not
        // trigger a replay.
        if (!pushCallbacks.contains(iPushCallback)) {
            LogUtil.log("MYPUSH-PushSDK", "addIPushCallback : " + iPushCallback);
            pushCallbacks.add(iPushCallback);
            // Cached intents go to every listener registered at this moment and the queue is then
            // cleared, so a listener added later receives only intents cached after this point.
            PushMessageCache.getInstance().dispatchMessages();
        }
    }

    public void removePushCallback(PushCallback iPushCallback) {
        // Removing a listener that is not registered does nothing.
        if (pushCallbacks.contains(iPushCallback)) {
            pushCallbacks.remove(iPushCallback);
        }
    }

    public OppoPushCallback getOppoPushProxy() {
        return oppoPushProxy;
    }

    public void setOppoPushProxy(OppoPushCallback oppoPushProxy) {
        this.oppoPushProxy = oppoPushProxy;
    }

    public void setVivoPushProxy(VivoPushCallback vivoPushProxy) {
        this.vivoPushProxy = vivoPushProxy;
    }

    public VivoPushCallback getVivoPushProxy() {
        return vivoPushProxy;
    }

    public void setHuaweiPushProxy(HuaweiPushCallback huaweiPushProxy) {
        this.huaweiPushProxy = huaweiPushProxy;
    }

    public HuaweiPushCallback getHuaweiPushProxy() {
        return huaweiPushProxy;
    }

    public void dispatchMessage(int pushClientType, PushMsgModel pushMessage) {

        // Each listener is called in its own try, so an exception in one listener does not skip
        // the others; the other dispatch methods below use one try for the whole fan-out.
        try {
            if (null != pushCallback) {
                try {
                    pushCallback.onMessageReceived(pushClientType, pushMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A listener that adds or removes listeners during this loop can make the iterator
            // throw ConcurrentModificationException; the outer catch swallows it and the loop
            // ends.
            for (PushCallback callback : pushCallbacks) {
                try {
                    callback.onMessageReceived(pushClientType, pushMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With listeners A, B and C, an exception from B means C never receives the reg id; token,
     * alias and status dispatch behave the same way.
     */
    public void dispatchRegId(String regId) {
        try {
            if (null != pushCallback) {
                pushCallback.onRegIdReceived(regId);
            }

            for (PushCallback callback : pushCallbacks) {
                callback.onRegIdReceived(regId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void dispatchToken(int pushClientType, String token) {
        try {
            if (null != pushCallback) {
                pushCallback.onTokenReceived(pushClientType, token);
            }

            for (PushCallback callback : pushCallbacks) {
                callback.onTokenReceived(pushClientType, token);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivers the raw Intent rather than a parsed PushMsgModel, and guards each listener
     * separately as dispatchMessage does.
     */
    public void handleMessageData(int pushClientType, Intent intent) {

        try {
            if (null != pushCallback) {
                LogUtil.log("MYPUSH-PushSDK", "handleMessageData mIPushCallback : " + pushCallback + " , pushClientType : " + pushClientType);
                try {
                    pushCallback.onIntentReceived(pushClientType, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            for (PushCallback callback : pushCallbacks) {
                LogUtil.log("MYPUSH-PushSDK", "handleMessageData iPushCallback : " + callback + " , pushClientType : " + pushClientType);
                try {
                    callback.onIntentReceived(pushClientType, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Forwards the alias result string unchanged to every listener, legacy callback first.
     */
    public void dispatchAliasResult(String result) {
        try {
            if (null != pushCallback) {
                pushCallback.onAliasResult(result);
            }

            for (PushCallback callback : pushCallbacks) {
                callback.onAliasResult(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dispatchPushStatus(int status) {
        try {
            if (null != pushCallback) {
                pushCallback.onPushStatusChanged(status);
            }

            for (PushCallback callback : pushCallbacks) {
                callback.onPushStatusChanged(status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
