/*
 * Click listener for a LoadStateHelper's loading view. It routes each click through
 * AspectJFixAspect's around advice in a LoadStateClickClosure, and that closure's run calls
 * retryIfFailed. The reload listener is called only when the view shows one of the failure
 * statuses.
 */
package com.oblatia.period.base.helper.loader;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoadStateClickListener implements View.OnClickListener {

    /**
     * Created once by the static initializer, before any click builds its join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    final LoadStateHelper loadStateHelper;
    final com.lorrodex.loader.helper.listener.OnReloadListener listener;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("LoadStateHelper.java", LoadStateClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.loader.helper.LoadStateHelper$1", "android.view.View", "v",
                "", "void"), 81);
    }

    /**
     * Neither argument is null-checked; retryIfFailed dereferences both on a failure-status click.
     */
    LoadStateClickListener(LoadStateHelper loadStateHelper, com.lorrodex.loader.helper.listener.OnReloadListener listener) {
        this.loadStateHelper = loadStateHelper;
        this.listener = listener;
    }

    // 仅在无网络或加载失败的状态下点击才重新加载
    static final void retryIfFailed(LoadStateClickListener clickListener, View view, JoinPoint joinPoint) {
        // Only the two statuses set in LoadStateHelper.showError retry; a click during
        // loading does nothing.
        if (clickListener.loadStateHelper.loadingView.getStatus() == 30300001 ||
                clickListener.loadStateHelper.loadingView.getStatus() == 20200001) {
            clickListener.listener.onReload();
        }
    }

    // 点击经由切面处理，实际逻辑见 retryIfFailed
    @Override
    public void onClick(View view) {
        try {
            // The listener serves as both this and target, with the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new LoadStateClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable from the advice unwrapped, through the erased cast in
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
