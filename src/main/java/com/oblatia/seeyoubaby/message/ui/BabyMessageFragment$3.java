/*
 * Click handler for the tip's open-settings button: it opens the system notification settings for
 * the app and logs a tracking event. As with the close button, onClick only packages this
 * listener, the view and a join point into a closure for AspectJFixAspect.aroundOnClick, while
 * onClickAdvice carries the work.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.notifications_permission.NotificationPermissionUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class BabyMessageFragment$3 implements View.OnClickListener {

    final BabyMessageFragment fragment$;

    BabyMessageFragment$3(BabyMessageFragment fragment) {
        fragment$ = fragment;
    }

    static final void onClickAdvice(BabyMessageFragment$3 _this, View view, JoinPoint _go) {
        // The tip is not refreshed here; the fragment's onResume re-evaluates it when the user
        // comes back from the settings screen and hides it once notifications are enabled.
        NotificationPermissionUtil.openNotificationSettings(AppContext.getContext(), "");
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
            aspect.aroundOnClick(new BabyMessageFragmentItemClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is while the method's signature lets callers treat it as unchecked.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory _Factory =
                new Factory("BabyMessageFragment.java", BabyMessageFragment$3.class);

        joinPoint =
                _Factory.makeSJP("method-execution",
                        _Factory.makeMethodSig("1",
                                "onClick", "", "android.view.View", "", "",
                                "void"), 167);
    }

}
