/*
 * Handles taps on the collect icon of a ShareAndCollectionDialog. onClick builds a join point and
 * gives a ShareCollectionClickClosure to AspectJFixAspect.aroundOnClick, whose closure calls
 * handleClick. handleClick asks the dialog's CollectionListener for the new state, redraws the
 * icon and label only when that state differs, and then dismisses the dialog.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareAndCollectionClickListener implements View.OnClickListener {
    /**
     * Set once in the static block, before any click can use it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ShareAndCollectionDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareAndCollectionDialog.java", ShareAndCollectionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.ShareAndCollectionDialog$1",
                        "android.view.View", "view", "", "void"), 60);
    }

    ShareAndCollectionClickListener(ShareAndCollectionDialog dialog) {
        this.dialog = dialog;
    }

    static final void handleClick(ShareAndCollectionClickListener listener, View v, JoinPoint joinPoint) {
        // Reads the dialog's package-private fields directly, which is why this class shares its
        // package.
        ShareAndCollectionDialog dialog = listener.dialog;
        if (dialog.collectionListener != null) {
            // The listener receives the current state, which updateCollectedState keeps.
            boolean ret = dialog.collectionListener.onCollectRequested(dialog.isCollected);
            // If the listener returns the current state, nothing is redrawn.
            if (ret != dialog.isCollected)
                dialog.updateCollectedState(ret);
        }
        // The dialog closes after every tap, whether or not a collection listener is set.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交给切面处理后再执行 handleClick
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the indexes in
            // ShareCollectionClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ShareCollectionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from the advice unchanged, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
