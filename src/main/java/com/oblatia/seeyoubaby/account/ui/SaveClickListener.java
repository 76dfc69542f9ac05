/*
 * Validates the feedback form when the title-bar save button is tapped and, if it passes, starts
 * submission. The click is routed through AspectJFixAspect's aroundOnClick, with a closure
 * carrying this listener, the view and a join point built from static metadata.
 */
package com.oblatia.seeyoubaby.account.ui;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveClickListener implements View.OnClickListener {
    final BabyFeedBackActivity activity;
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    // Join point metadata for the woven onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("TbsSdkJava", SaveClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 431);
    }

    SaveClickListener(BabyFeedBackActivity babyFeedBackActivity) {
        this.activity = babyFeedBackActivity;
    }

    /**
     * The checks run in order and the first failure wins: a non-empty phone must pass
     * isPhoneNumber, so an empty phone is allowed; then the content must be non-empty; then the
     * network must be available. For example, an empty phone with text and a network submits,
     * while a bad phone shows its toast even if the content is empty.
     */
    static final void handleClick(SaveClickListener listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(listener.activity.getApplicationContext(), "");
        String content = listener.activity.contentEdit.getText().toString();
        String phone = listener.activity.phoneEdit.getText().toString();
        if (!StringUtils.isEmpty(phone) && !StringUtil.isPhoneNumber(phone)) {
            ToastUtils.show(listener.activity, "");
        } else if (StringUtils.isEmpty(content)) {
            ToastUtils.show(listener.activity, "为了更好的帮你，请写下反馈意见哦~");
        } else if (NetworkUtils.isNetworkAvailable(listener.activity.getApplicationContext())) {
            listener.activity.submitFeedBack();
        } else {
            BabyFeedBackActivity babyFeedBackActivity = listener.activity;
            // When offline, shows the network_broken string and leaves the form as it is.
            ToastUtils.show(babyFeedBackActivity, babyFeedBackActivity.getString(R.string.network_broken));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new SaveClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables raised through the aspect pass out unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The erased cast throws the throwable as it is; the return type only lets callers write
        // throw.
        throw (T) throwable;
    }
}
