/*
 * Click listener for the ask-expert layout that opens the check's doctor link. Each click is sent
 * through the AspectJ aspect's aroundOnClick advice as a closure over the listener, the view and a
 * join point, whose static part is built once at class load. The body, trackAndOpenDoctorUrl, logs
 * an event and then opens the URL through DilutionsRouter. It reads the fragment's package-visible
 * userData, which is null until the fragment has stored its first data event for this check.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 咨询专家，打开医生链接
 */
class AntenatalCareDetailFragment$6 implements View.OnClickListener {

    final AntenatalCareDetailFragment fragment;

    AntenatalCareDetailFragment$6(final AntenatalCareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();

            Object[] args = new Object[]{this, v, jp};

            aspect.aroundOnClick(new AntenatalCareDetailClickClosure6(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void trackAndOpenDoctorUrl(AntenatalCareDetailFragment$6 ajc$this, View v, JoinPoint ajc$tjp_0) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        // Both checks are needed because this listener is attached in showDatePicker before any
        // data arrives, and onSavePhoto only hides the layout; with no data or an empty URL the
        // click just logs the event.
        if(ajc$this.fragment.userData != null && !TextUtils.isEmpty(ajc$this.fragment.userData.getDoctor_url())) {
            DilutionsRouter.getInstance().open(ajc$this.fragment.userData.getDoctor_url());
        }

    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("AntenatalCareDetailFragment.java", AntenatalCareDetailFragment$6.class);
        // Same static-part construction as the other click listeners of this fragment, differing
        // only in the class it is bound to.
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 222);
    }

    static {
        initJoinPoint();
    }
}
