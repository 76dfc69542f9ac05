/*
 * Click listener on the fragment's canReadView text that starts a screen through
 * PregnancyToolDock. Each click is sent through the AspectJ aspect's aroundOnClick advice as a
 * closure over the listener, the view and a join point. The join point's static part is built once
 * in the static initializer. The body, trackAndOpenDock, logs an event and then calls
 * startBScanActivity on the dock's shared instance with the fragment's context.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareDetailFragment$7 implements View.OnClickListener {

    final AntenatalCareDetailFragment fragment;

    AntenatalCareDetailFragment$7(final AntenatalCareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();

            Object[] args = new Object[]{this, v, jp};

            aspect.aroundOnClick(new AntenatalCareDetailClickClosure7(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void trackAndOpenDock(AntenatalCareDetailFragment$7 ajc$this, View v, JoinPoint ajc$tjp_0) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        // Nothing from userData is read here, so unlike the expert-link listener this one does not
        // depend on a data event having arrived.
        PregnancyToolDock.instance.startBScanActivity(ajc$this.fragment.getContext(), -1);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // Lets a checked Throwable escape onClick unwrapped; the method never returns normally.
        throw (T) th;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("AntenatalCareDetailFragment.java", AntenatalCareDetailFragment$7.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 231);
    }

    static {
        initJoinPoint();
    }
}
