/*
 * Click listener for SubBottomView's delete button, built like its sibling: onClick wraps itself,
 * the view and a JoinPoint in a SubBottomViewSecondClickClosure for
 * AspectJFixAspect.aroundOnClick. handleClick records a statistics event and shows a BabyDialog.
 * Only confirming posts a DeleteFutureMessageEvent on the default EventBus, and cancelling does
 * nothing. This class holds no reference to the content, so the deletion itself is left to
 * subscribers of that event.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class SubBottomViewSecondListener implements View.OnClickListener {
    static private JoinPoint.StaticPart staticPart = null;
    final SubBottomView subBottomView;

    static {
        initPointcuts();
    }

    static private void initPointcuts() {
        Factory f = new Factory("SubBottomView.java", SubBottomViewSecondListener.class);
        staticPart = f.makeSJP("method-execution", f.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 80);
    }

    SubBottomViewSecondListener(SubBottomView subBottomView) {
        this.subBottomView = subBottomView;
    }

    static final void handleClick(SubBottomViewSecondListener listener, View view, JoinPoint joinPoint) {
        StatisticsUtil.recordEvent(listener.subBottomView.getContext(), "");
        (new BabyDialog.BabyDialogBuilder(listener.subBottomView.getContext())).setContent("").setListener(new BabyDialog.BabyDialogListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm() {
                // A fresh event object is posted per confirmation, so two confirmations post two
                // events.
                EventBus.getDefault().post(new DeleteFutureMessageEvent());
            }
        }).build().show();
    }

    @Override
    public void onClick(View view) {
        try {
            // The JoinPoint binds this listener as both this and target, with the clicked view as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objects = new Object[] { this, view, joinPoint };
            AroundClosure aspectClosure = new SubBottomViewSecondClickClosure(objects);
            aspectJFixAspect.aroundOnClick(aspectClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so any Throwable from the aspect, checked or not, leaves
            // onClick unchanged.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常也能原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
