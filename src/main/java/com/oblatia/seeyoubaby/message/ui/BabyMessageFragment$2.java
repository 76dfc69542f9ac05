/*
 * Click handler for the close button on the fragment's notification tip: it records that the user
 * dismissed the tip, re-evaluates the tip's visibility and logs a tracking event. onClick does not
 * run that work itself; it builds an AspectJ join point for the click and passes this listener,
 * the view and the join point to AspectJFixAspect.aroundOnClick inside a closure, while
 * onClickAdvice holds the click's work.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.message.db.BabyMessagePref;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class BabyMessageFragment$2 implements View.OnClickListener {

    final BabyMessageFragment fragment$;

    BabyMessageFragment$2(BabyMessageFragment fragment) {
        fragment$ = fragment;
    }

    static final void onClickAdvice(BabyMessageFragment$2 _this, View view, JoinPoint _go) {
        // The flag is saved before the refresh so updateNotifyTipVisibility reads the new value
        // and takes its hidden branch.
        BabyMessagePref.getInstance().saveCloseNotifyTip(true);
        _this.fragment$.updateNotifyTipVisibility();

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "");
        EventTracker.trackEventMap(_this.fragment$.getContext(), "", map);
    }

    @Override
    public void onClick(View view){
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, clickJoinPoint};
            aspect.aroundOnClick(new BabyMessageFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the aspect, checked ones included, leave onClick
            // unchanged even though onClick declares no exceptions.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory _Factory =
                new Factory("BabyMessageFragment.java", BabyMessageFragment$2.class);

        joinPoint =
                _Factory.makeSJP("method-execution",
                        _Factory.makeMethodSig("1", "onClick", "",
                                "android.view.View", "", "",
                                "void"), 156);
    }
}
