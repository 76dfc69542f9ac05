/*
 * Sends clicks on the cart fragment's loading view through AspectJFixAspect's aroundOnClick. The
 * aspect receives a closure holding this handler, the clicked view and a join point, and the join
 * point is built from a static part that is created once when the class loads. handleClick then
 * acts only when ActionGate allows it and the view is not already showing status 111101. In that
 * case it sets that status, posts a CartRefreshEvent flagged by the host activity type, and puts
 * the fragment's header into its loading state.
 */
package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import com.oblatia.ecobase.event.CartRefreshEvent;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the loading view. onClick sends the call through AspectJFixAspect with a join
 * point, and the actual work is in handleClick.
 */
class EconomyCartFragment$6 implements View.OnClickListener {
    /**
     * Built once in initStaticParts and reused by every onClick call.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final EconomyCartFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("EconomyCartFragment.java", EconomyCartFragment$6.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.eco.tae.ui.cart.EconomyCartFragment$6", "android.view.View", "v", "", "void"), 249);
    }

    EconomyCartFragment$6(EconomyCartFragment fragment) {
        this.fragment = fragment;
    }

    static final void handleClick(EconomyCartFragment$6 handle, View v, JoinPoint thisJoinPoint) {
        // Repeated clicks do nothing while the status stays at 111101.
        if (ActionGate.isAllowed() && handle.fragment.mLoadingView.getStatus() != 111101) {
            handle.fragment.mLoadingView.setStatus(111101);
            boolean isSheepCart = handle.fragment.getActivity() instanceof SheepCartActivity;
            EventBus.getDefault().post(new CartRefreshEvent(isSheepCart));
            // 0 is the fragment's SHEEP_CART_STATUE_LOADING.
            handle.fragment.handleImageViewUI(0);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFixAspect.getInstance().aroundOnClick(new OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked throwable passes through undeclared. The return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
