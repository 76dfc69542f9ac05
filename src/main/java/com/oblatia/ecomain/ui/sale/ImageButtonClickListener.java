/*
 * Handles clicks on the channel list's close button for a ChannelListFragment. The static part is
 * prepared once in the class initializer. Each onClick builds a join point carrying the listener
 * and the view and passes a closure over them to AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button of the channel list. The click runs through AspectJ's AspectJFixAspect; onClickAdvice
 * holds the actual work, which hides the list while allowing state loss.
 */
class ImageButtonClickListener implements View.OnClickListener {

    private static final JoinPoint.StaticPart staticPart;

    final ChannelListFragment fragment;

    static {
        Factory factory = new Factory("ChannelListFragment.java", ImageButtonClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.ChannelListFragment$1", "android.view.View", "v", "", "void"), 166);
    }

    ImageButtonClickListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickAdvice(ImageButtonClickListener listener, View v, JoinPoint joinPoint) {
        // Logs the clicked view id beside the close button id under the fragment's TAG, so a
        // mismatch between the two shows up in the log before the list is dismissed.
        LogUtils.info(listener.fragment.TAG, "onClick:  v = " + v.getId() + "  dialog_channel_imgbtn = " + R.id.dialog_channel_imgbtn);
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        try {
            // 通过切面执行器运行点击逻辑
            AspectJFixAspect.getInstance().aroundOnClick(new ImageButtonClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
