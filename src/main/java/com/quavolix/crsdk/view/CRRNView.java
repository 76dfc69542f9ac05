/*
 * Shows an ad as a preview image and later swaps in a React Native view once the ad's bundle is
 * unpacked on disk. setData checks for the unpacked bundle and downloads it first if it is
 * missing. initRNView then sizes the preview to the model's aspect ratio and either loads at once
 * or waits. While it waits, the view listens on the default EventBus, and the stop-scroll string
 * event triggers loadRN. loadRN drops the subscription first and uses mHasLoad so the React
 * application is started at most once.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quavolix.android.react.a.a_2;
import com.quavolix.android.react.bridge.IVelmefenReactBridge;
import com.quavolix.android.react.view.AMYReactView;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.RNModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.f;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * RN广告View，内部包含预览ImageView和ReactView
 * 预览图默认显示，收到滚动停止事件（或模型要求直接加载）后加载并显示ReactView
 */
public class CRRNView extends RelativeLayout {

    /**
     * 广播通知rn可以显示
     */
    public static final String AD_EVENT_STOP_SCROLL = "ad_stop_scroll";

    private LoaderImageView mIvPreview;
    private ReactView mReactView;
    private CRModel mModel;
    /**
     * Subtracted twice from the width returned by f.n in getRealWidth.
     */
    private int mMarginOffset;
    /**
     * Set to true only after startReactApplication has been called, so later loadRN calls return
     * early.
     */
    private boolean mHasLoad;

    public CRRNView(Context context) {
        super(context);
        initView(context);
    }

    public CRRNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Registers before inflation, so stop-scroll events arrive from construction onward, even
        // before the view is attached.
        ebRegister();
        mHasLoad = false;
        View view = ViewFactory.a(context).a().inflate(R.layout.cr_rn_view, this, true);
        mIvPreview = (LoaderImageView) view.findViewById(R.id.iv_preview);
        mReactView = (ReactView) view.findViewById(R.id.rv);
        mReactView.init(context);
        // Stays hidden until loadRN succeeds, so the preview fills the space meanwhile.
        mReactView.setVisibility(GONE);
    }

    public void setMarginOffset(int marginOffset) {
        mMarginOffset = marginOffset;
    }

    public void setData(final CRModel model, final OnRNShowListener listener) {
        final Context context = getContext();
        final RNModel rnModel = model.rn_param;
        // A model without rn_param is dropped silently, and the listener is never called.
        if (rnModel == null) {
            return;
        }
        if (rnModel.isDecompressRNBundleExist(context)) { // 判断zip包有没解压
            initRNView(model, listener);
        } else { // 下载bundle包
            rnModel.downloadRNBundle(context, new OnRNBundleReady() {
                @Override
                public void onReady() { // 下载完成之后，判断bundle是否已解压
                    // If the download reports ready but the unpacked bundle is still absent,
                    // nothing is shown and the listener is not called.
                    if (rnModel.isDecompressRNBundleExist(context)) {
                        initRNView(model, listener);
                    }
                }
            });
        }
    }

    private void initRNView(CRModel model, final OnRNShowListener listener) {
        // mModel is set only here, so onEventMainThread ignores stop-scroll events that arrive
        // before this point.
        mModel = model;
        final RNModel rnModel = mModel.rn_param;

        if (listener != null) {
            listener.onRNShow();
        }

        if (rnModel != null) {
            int width = getRealWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvPreview.getLayoutParams();
            // Keeps the model's aspect ratio: with real width 1000, model width 750 and height
            // 300, the height is 1000*300/750 = 400, and integer division truncates.
            layoutParams.height = width * rnModel.height / rnModel.width;
            mIvPreview.setLayoutParams(layoutParams);
        }

        // Otherwise the view stays registered and waits for the stop-scroll event.
        if (mModel.directLoadRN()) { // 直接加载RN
            loadRN();
        }
    }

    private void loadRN() {
        // Unsubscribing first means each registration leads to at most one load attempt.
        ebUnregister();
        if (mHasLoad) {
            return;
        }

        Context context = getContext();
        RNModel rnModel = mModel.rn_param;
        File file = rnModel.getDecompressRNBundle(context);
        // Loading needs an unpacked, non-empty bundle file and a host context that implements
        // IVelmefenReactBridge; otherwise nothing is shown, the preview stays, and mHasLoad stays
        // false, but the subscription is already gone.
        if (file.exists() && file.length() > 0 && context instanceof IVelmefenReactBridge) {
            mReactView.setVisibility(VISIBLE);
            IVelmefenReactBridge bridge = (IVelmefenReactBridge) context;

            a_2 mParam = new a_2();
            mParam.e(rnModel.module_name);
            mParam.d(file.getAbsolutePath());
            // A null or empty rn_info is passed as an empty string.
            mParam.a("rn_info", TextUtils.isEmpty(rnModel.rn_info) ? "" : rnModel.rn_info);
            mParam.a("adModel", JSON.toJSONString(mModel));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mReactView.getLayoutParams();
            layoutParams.height = getRealWidth() * rnModel.height / rnModel.width;
            mReactView.setLayoutParams(layoutParams);
            // The same height goes to the ReactView, its RN height and the inner AMYReactView, if
            // that view already has layout params, so all three agree.
            mReactView.setRNHeight(layoutParams.height); // 设置rn高度
            AMYReactView reactView = mReactView.getReactView();
            if (reactView != null) {
                ViewGroup.LayoutParams params = reactView.getLayoutParams();
                if (params != null) {
                    params.height = layoutParams.height;
                    reactView.setLayoutParams(params);
                }
            }

            bridge.startReactApplication(mReactView, mParam);
            mHasLoad = true;
        }
    }

    /**
     * EventBus delivers every posted String here on the main thread, and only the stop-scroll
     * value acts.
     */
    public void onEventMainThread(String event) {
        if (event.equals(AD_EVENT_STOP_SCROLL)) {
            if (mModel == null) {
                return;
            }
            loadRN();
        }
    }

    private int getRealWidth() {
        return f.n(getContext()) - mMarginOffset * 2;
    }

    public ReactView getReactView() {
        return mReactView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes after a detach; the isRegistered check keeps this from registering twice.
        // After a successful load, a later event only unsubscribes again, because mHasLoad is set.
        ebRegister();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes before detaching so the bus stops delivering events to a view that is off
        // screen.
        ebUnregister();
        super.onDetachedFromWindow();
    }

    private void ebRegister() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void ebUnregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
