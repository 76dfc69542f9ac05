/*
 * Handles the popup's OK button. It logs an event through MobclickAgent, joins PopView.selectedIds
 * into one comma-separated string, dismisses the popup, and passes the string to
 * OnFilterListener.onConfirm when a listener is set. The click reaches onClickBody through the
 * same JoinPoint and AspectJFixAspect.aroundOnClick wrapping that the other popup listeners use.
 */
package com.oblatia.ecomain.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;

class ConfirmClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$staticPart = null;
    final PopView popView;

    static {
        ajc$preClinit();
    }

    ConfirmClickListener(PopView popView) {
        this.popView = popView;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PopView.java", ConfirmClickListener.class);
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.PopView$2", "android.view.View", "v", "", "void"), 88);
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑经切面包装后执行
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart, this, this, v);

        try {
            Object[] args = new Object[]{this, v, joinPoint};
            AspectJFixAspect.aspectOf().aroundOnClick((new ConfirmClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(ConfirmClickListener clickListener, View v, JoinPoint joinPoint) {
        MobclickAgent.onEvent(clickListener.popView.context, "ssspjg-qdxs");
        StringBuilder builder = new StringBuilder();
        int size = clickListener.popView.selectedIds.size();

        // 选中的 id 以逗号拼接
        for (int i = 0; i < size; i++) {
            // No separator follows the last id: selectedIds ["3", "7", "12"] gives "3,7,12", a
            // single id gives just that id, and an empty list gives an empty string.
            if (i != size - 1) {
                builder.append(clickListener.popView.selectedIds.get(i) + ",");
            } else {
                builder.append(clickListener.popView.selectedIds.get(i));
            }
        }

        clickListener.popView.dismiss();
        if (clickListener.popView.listener != null)
            clickListener.popView.listener.onConfirm(builder.toString());
    }

    /**
     * Rethrows the Throwable as it is, checked or not; the generic cast is erased, and the
     * RuntimeException return type exists only so onClick can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
