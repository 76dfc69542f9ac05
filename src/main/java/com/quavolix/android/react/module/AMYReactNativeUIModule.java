/*
 * Lets JavaScript drive the hosting screen's title bar and the React view's loading state. The
 * setters post their work through `uiThread` and fetch the activity or view again inside the
 * runnable, since it can be gone by the time the runnable runs. Several setters also return early
 * when no activity exists at call time. `setLoadingState` and `getLoadingState` translate between
 * the JavaScript states 0–5 and the view's status codes using matching tables, and
 * `getLoadingState` answers on the calling thread. `showToast` and `requestLayout` cover a toast
 * and a layout reset.
 */
package com.quavolix.android.react.module;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.MeetyouReactBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;

@ReactModule(name = AMYReactNativeUIModule.REACT_CLASS)
public class AMYReactNativeUIModule extends BaseVelmefenReactModule {

    protected static final String REACT_CLASS = "AMYReactNativeUIModule";

    public AMYReactNativeUIModule(int instanceId, ReactApplicationContext context) {
        super(instanceId, context);
    }

    @ReactMethod
    public void setRightButtonText(final String text) {
        LogUtil.d(REACT_CLASS, "setRightButtonText");
        // The early return skips posting when no activity exists; the runnable still checks again
        // before use.
        if (getVelmefenActivity() == null)
            return;
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setRightBtnText(text);
                }
            }
        });
    }

    @ReactMethod
    public void setRightButtonImageUrl(final String imageUrl) {
        LogUtil.d(REACT_CLASS, "setRightButtonImageUrl");
        if (getVelmefenActivity() == null)
            return;
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setRightBtnImageUrl(imageUrl);
                }
            }
        });
    }

    /**
     * No check before posting here; only the check inside the runnable guards this setter, as with
     * the text-color and title setters below.
     */
    @ReactMethod
    public void setRightButtonEnable(final boolean enable) {
        LogUtil.d(REACT_CLASS, "setRightBtnEnable");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setRightBtnTextEnable(enable);
                }
            }
        });
    }

    @ReactMethod
    public void setRightButtonOnClickListener(final String listenerName) {
        LogUtil.d(REACT_CLASS, "setRightBtn");
        if (getVelmefenActivity() == null)
            return;
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    // The listener name is passed through as a string; what happens on click is up
                    // to the activity.
                    getVelmefenActivity().setRightBtnOnClickListener(listenerName);
                }
            }
        });
    }

    @ReactMethod
    public void setRightButtonTextColor(final int color) {
        LogUtil.d(REACT_CLASS, "setRightButtonTextColor");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    // When the bridge has a listener, its "color" value is used, and the
                    // JavaScript color only serves as the default passed to `getInt`.
                    if (MeetyouReactBridge.getBridge().getListener() != null) {
                        getVelmefenActivity().setRightBtnTextColor(MeetyouReactBridge.getBridge().getListener().getInt("color", color));
                    } else {
                        getVelmefenActivity().setRightBtnTextColor(color);
                    }
                }
            }
        });
    }

    @ReactMethod
    public void setTitle(final String title) {
        LogUtil.d(REACT_CLASS, "setTitle");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setTitleBarTitle(title);
                }
            }
        });

    }

    @ReactMethod
    public void setLoadingState(final int state) {
        LogUtil.d(REACT_CLASS, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                ReactView view = getReactView();
                if (view == null)
                    return;
                // For example state 2 sets 111101, and any state outside 0–5 sets the same code as
                // state 4.
                switch (state) {
                    case 0:
                        view.setLoadingStatus(0);
                        break;
                    case 1:
                        view.setLoadingStatus(30300001);
                        break;
                    case 2:
                        view.setLoadingStatus(111101);
                        break;
                    case 3:
                        view.setLoadingStatus(50500001);
                        break;
                    case 4:
                        view.setLoadingStatus(20200001);
                        break;
                    case 5:
                        view.setLoadingStatus(40400001);
                        break;
                    default:
                        view.setLoadingStatus(20200001);
                }
            }
        });

    }

    @ReactMethod
    public void getLoadingState(Promise promise) {
        LogUtil.d(REACT_CLASS, "getLoadingState");
        ReactView view = getReactView();
        // With no view the method resolves -1.
        if (view == null) {
            promiseSuccess(promise, -1);
            return;
        }
        int state = view.getLoadingStatus();
        // -1 also comes back for a status missing from the table; since unknown states are stored
        // with state 4's code, setting 9 reads back as 4.
        int ret = -1;
        switch (state) {
            case 0:
                ret = 0;
                break;
            case 30300001:
                ret = 1;
                break;
            case 111101:
                ret = 2;
                break;
            case 50500001:
                ret = 3;
                break;
            case 20200001:
                ret = 4;
                break;
            case 40400001:
                ret = 5;
                break;
        }
        promiseSuccess(promise, ret);
    }

    @ReactMethod
    public void showToast(final String tip) {
        LogUtil.d(REACT_CLASS, "showToast");
        // Not posted through `uiThread`, unlike the setters; `ToastUtils` receives
        // `getCurrentActivity()` as it is.
        ToastUtils.show(getCurrentActivity(), tip);
    }

    @ReactMethod
    public void requestLayout() {
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // `assertNotNull` throws on a null context; that, or any failure in
                    // `resetView`, is caught and printed, so the posted runnable does not throw on
                    // the UI thread.
                    Assertions.assertNotNull(getReactApplicationContext())
                            .getNativeModule(UIManagerModule.class)
                            .resetView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
