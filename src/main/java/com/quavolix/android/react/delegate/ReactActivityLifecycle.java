/*
 * Passes an Activity's lifecycle, result, intent, back-press, skin and permission callbacks to the
 * React views and instance managers that a ReactHost exposes. Views receive JS events through
 * emitEvent, and instance managers receive the framework calls. Each per-item call has its own try
 * block, so one failing view does not stop the rest. The host and the main-looper Handler are
 * shared state: destroyViews sets both to null, after which the loops are skipped. Permission
 * results take two steps: setPermissionResultCallback stores them, and the next resumeViews runs
 * them.
 */
package com.quavolix.android.react.delegate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.ReactPrefetchCache;
import com.quavolix.android.react.host.ReactHost;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;

import javax.annotation.Nullable;

public class ReactActivityLifecycle {
    /**
     * 使用new Handler(Looper.getMainLooper())，Looper.getMainLooper()必然是在主线程的looper中
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    private ReactHost host;

    @Nullable

    private final Activity activity;

    @Nullable
    private PermissionListener permissionListener;

    @Nullable
    private Callback permissionCallback;


    /**
     * The activity must also implement DefaultHardwareBackBtnHandler, because resumeViews casts it
     * to that type for onHostResume. Otherwise each view's resume fails inside its catch block.
     */
    public ReactActivityLifecycle(Activity activity, ReactHost host) {
        this.activity = activity;
        this.host = host;
    }

    protected Activity getActivity() {
        return (Activity) getContext();
    }

    private Context getContext() {
        return this.activity;
    }

    /**
     * The bundle is ignored. The task runs 3000 ms later on the main thread, and destroyViews
     * cancels it if it is still pending.
     */
    public void scheduleReport(Bundle bundle) {
        handler.postDelayed(reportTask, 3000);
    }

    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Evicts the prefetch cache entry keyed by the activity's simple class name; any
                // failure is only printed.
                ReactPrefetchCache.getInstance().evictLink(activity.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void pauseViews() {
        if (this.host != null) {
            for (ReactView reactView : this.host.getReactViews()) {
                try {
                    this.sendLifecycleEvent(reactView, "rnViewPause");
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void resumeViews() {
        if (this.host != null) {
            for (ReactView reactView : this.host.getReactViews()) {
                try {
                    // The event is sent before onHostResume, and only to views that have a view
                    // id.
                    this.sendLifecycleEvent(reactView, "rnViewActive");
                    reactView.getReactView().getReactInstanceManager().onHostResume(this.getActivity(), (DefaultHardwareBackBtnHandler) this.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        // The callback runs at most once, because it is cleared after it is invoked. It runs even
        // when host is null.
        if (this.permissionCallback != null) {// 使用requestPermissions主动申请权限后的回调开关（注意，不是权限申请，只是开关）
            permissionCallback.invoke();
            permissionCallback = null;
        }
    }

    /**
     * 发送生命周期事件
     */
    public void sendLifecycleEvent(ReactView reactView, String eventName) {
        // Each event is emitted on the lifecycle channel with a single eventName entry, e.g.
        // {eventName: "rnViewPause"}.
        if (reactView.getViewId() != null) {
            WritableNativeMap map = new WritableNativeMap();
            map.putString("eventName", eventName);
            reactView.emitEvent("lifecycle", map);
        }
    }

    public void destroyViews() {
        if (this.host != null) {

            for (ReactView reactView : this.host.getReactViews()) {
                try {
                    // For each view, the steps run in this order: send the destroy event,
                    // unregister the JS bridge callback and the ReactManager view, decrement the
                    // shared instance's reference count, then unmount the app.
                    sendLifecycleEvent(reactView, "rnViewDestory");
                    // 删除对该模块的监听事件
                    OblaTiaJSBridgeUtil.getInstance().unRegisterCallBack(reactView.getViewId());
                    ReactManager.getInstance().removeView(reactView.getViewId());
                    int reff = ReactManager.getInstance().decrementRef(reactView.getReactView().getReactInstanceManager());
                    reactView.getReactView().unmountReactApplication();

                    // 引用计数为0时释放实例
                    if (reff == 0) {
                        // A count of zero means no view still holds the instance, so it is removed
                        // from ReactManager. onHostDestroy then runs only if the cache has no
                        // entry left under this page name.
                        ReactManager.getInstance().removeInstance(reactView.getPageName());
                        if (ReactManager.getInstance().instanceCache.get(reactView.getPageName()) == null) {
                            reactView.getReactView().getReactInstanceManager().onHostDestroy(this.getActivity());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Both host lists are cleared in place after the loop, so the host must return mutable
            // lists.
            this.host.getReactViews().clear();
            this.host.getReactInstanceManagers().clear();
        }
        host = null;
        handler.removeCallbacks(reportTask);
        // The handler is null from here on, so scheduleReport must not be called after
        // destroyViews.
        handler = null;
    }

    /**
     * 通知皮肤切换
     */
    public void notifySkinChanged() {
        if (this.host != null) {
            for (ReactView reactView : this.host.getReactViews()) {
                try {
                    WritableNativeMap map = new WritableNativeMap();
                    // Each view gets the same themeID, read from FrameworkProxy and converted to
                    // an int with StringUtils.toInt.
                    map.putInt("themeID", StringUtils.toInt(FrameworkProxy.getInstance().getThemeId()));
                    reactView.emitEvent("SkinDidChanged", map);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.host != null) {
            for (ReactInstanceManager reactInstanceManager : this.host.getReactInstanceManagers()) {
                try {
                    reactInstanceManager.onActivityResult(this.getActivity(), requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Returns true whenever the host has an instance, whether or not any emit succeeded. False
     * means there is no host or no instance, and no event was sent.
     */
    public boolean sendBackPressEvent() {
        if (this.host != null && this.host.hasInstance()) {
            for (ReactView reactView : this.host.getReactViews()) {
                try {
                    reactView.emitEvent("OnBackPressEvent", null);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Follows the same rule as sendBackPressEvent: returns true once the intent has been offered
     * to every instance manager of a host that has an instance.
     */
    public boolean forwardNewIntent(Intent intent) {
        if (this.host != null && this.host.hasInstance()) {
            for (ReactInstanceManager reactInstanceManager : this.host.getReactInstanceManagers()) {
                try {
                    reactInstanceManager.onNewIntent(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
        return false;
    }

    @TargetApi(23)
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // The listener is stored before the request is made, so the result can reach it later
        // through setPermissionResultCallback.
        this.permissionListener = listener;
        try {
            getActivity().requestPermissions(permissions, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求权限后回调情况
     */
    public void setPermissionResultCallback(final int requestCode, final String[] permissions, final int[] grantResults) {
        this.permissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                // The listener is cleared only when it returns true. A listener that returns false
                // stays registered for the next result.
                if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns false, so no key event is consumed here.
        return false;
    }


}
