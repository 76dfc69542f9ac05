/*
 * Click listener for one share item that routes the click through AspectJFixAspect.aroundOnClick
 * before the dialog shares. Each click builds a join point from the static part made once at class
 * load. It wraps this listener, the view and the join point in a PreviewShareClickClosure and
 * passes the linked closure to the aspect. When the closure runs, dispatchShareClick calls
 * dialog.shareWith with the view and this item's type.
 */
package com.oblatia.cardshare;

import android.view.View;

import com.oblatia.framework.share.ShareType;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PreviewShareClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final ShareType shareType;
    final PreviewShareDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PreviewShareDialog.java", PreviewShareClickListener.class);
        // Describes onClick on PreviewShareDialog$5 with a View named v, so the aspect sees that
        // signature rather than this class.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.cardshare.PreviewShareDialog$5", "android.view.View", "v", "", "void"),
                230);
    }

    PreviewShareClickListener(PreviewShareDialog dialog, ShareType shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
    }

    static final void dispatchShareClick(PreviewShareClickListener o, View v, JoinPoint joinPoint) {
        o.dialog.shareWith(v, o.shareType);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new PreviewShareClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from the aspect, checked exceptions included, without declaring
            // it.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
