/*
 * Replaces the action of the title bar's right text button on lucky-draw activity pages. A click
 * builds a share parameter string from the fragment's current URL, opens the share dialog with it,
 * and records a tracking event. onClick does not do this work itself: it packs the listener, the
 * view and a fresh JoinPoint into an args array and hands a closure over them to
 * AspectJFixAspect.aroundOnClick. Any Throwable from that call is rethrown unchecked.
 */
package com.oblatia.ecobase.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.LogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 肽活动分享按钮的点击
 */
class EcoWebViewFragment$1 implements View.OnClickListener {
    /**
     * Built once by ajc$preClinit when the class loads. It describes this class's onClick
     * execution and is reused as the static part of the JoinPoint made on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Outer fragment read for its URL, activity, context and log tag. It is fixed at construction.
     */
    final EcoWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EcoWebViewFragment.java", EcoWebViewFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoWebViewFragment$1", "android.view.View", "v", "", "void"), 227);
    }

    EcoWebViewFragment$1(EcoWebViewFragment ecoWebViewFragment) {
        this.fragment = ecoWebViewFragment;
    }

    /**
     * Everything runs inside one try block, so an exception from parsing, the dialog or resources
     * is printed and the steps after it are skipped. An empty pms only logs an error, and the
     * tracking event is still sent.
     */
    static final void shareUcoinActivity(EcoWebViewFragment$1 listener, View view, JoinPoint joinPoint) {
        try {
            // Returns an empty string when the activity id or JSON step fails, which sends control
            // to the error-log branch.
            String pms = listener.fragment.getUcoinActivitySharePms(listener.fragment.mUrl);
            if (!TextUtils.isEmpty(pms)) {
                // pms is appended unencoded after the triple slash. For example, a JSON text such
                // as {"activity_id":"42",...} follows the scheme prefix directly.
                String scheme = "meiyouecoshare:///" + pms;
                EcoTaeItemShareDialog.showShareDialog(listener.fragment.getActivity(), scheme);
            } else {
                LogUtils.error(listener.fragment.TAG, "resetShareClickListener, parse Ucoin activity url path error");
            }
            EventTracker.trackEventAttribute(listener.fragment.mContext, "ybcj-djfx", listener.fragment.mContext.getResources().getString(R.string.umeng_event_ucoin_lucky_draw_share));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A new JoinPoint is made for each click. It carries this listener as both this and
            // target, and v as the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new RecentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Casting to the erased type parameter lets a checked Throwable pass through without wrapping.
     * The RuntimeException return type lets callers write throw rethrow(...), so the compiler
     * treats the catch block as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
