/*
 * Click listener for SubBottomView's visible-range chooser. onClick builds a JoinPoint and a
 * SubBottomViewFirstClickClosure over itself and the view and hands it to
 * AspectJFixAspect.aroundOnClick. handleClick holds the click's work: it records a statistics
 * event, picking the branch by friendsSelected. It then starts EditRecordFriendActivity for
 * result, sending the bar's limit type, baby id and user ids as extras.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.EditRecordFriendActivity;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class SubBottomViewFirstListener implements View.OnClickListener {
    static private JoinPoint.StaticPart staticPart = null;
    final SubBottomView subBottomView;

    static {
        initPointcuts();
    }

    static private void initPointcuts() {
        Factory f = new Factory("SubBottomView.java", SubBottomViewFirstListener.class);
        staticPart = f.makeSJP("method-execution", f.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 63);
    }

    SubBottomViewFirstListener(SubBottomView subBottomView) {
        this.subBottomView = subBottomView;
    }

    /**
     * Static with view and joinPoint unused; everything it needs comes from the bar held by the
     * listener.
     */
    static final void handleClick(SubBottomViewFirstListener listener, View view, JoinPoint joinPoint) {
        if (listener.subBottomView.friendsSelected) {
            StatisticsUtil.recordEvent(listener.subBottomView.getContext(), "");
        } else {
            StatisticsUtil.recordEvent(listener.subBottomView.getContext(), "");
        }
        // The bar's context is cast to Activity, so the bar must sit in an Activity-context
        // hierarchy or the click throws ClassCastException.
        Activity activity = (Activity) listener.subBottomView.getContext();
        Intent intent = new Intent(activity, EditRecordFriendActivity.class);
        // Values are read at click time, so the picker gets whatever setLimitData stored last; the
        // reading side must use these exact key strings.
        intent.putExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_TYPE", listener.subBottomView.lookLimitType);
        intent.putExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", listener.subBottomView.babyId);
        intent.putExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_IDS", listener.subBottomView.lookLimitUserIds);
        // The Activity, not this view, receives the result under request code 1003.
        activity.startActivityForResult(intent, 1003);
    }

    @Override
    public void onClick(View view) {
        try {
            // The JoinPoint binds this listener as both this and target, with the clicked view as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objects = new Object[] { this, view, joinPoint };
            AroundClosure aspectClosure = new SubBottomViewFirstClickClosure(objects);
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
