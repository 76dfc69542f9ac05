/*
 * Click listener for the prompt view in the upload layout, which is the view the fragment shows
 * instead of the grid when no photo has been added. Each click is sent through the AspectJ
 * aspect's aroundOnClick advice as a closure over the listener, the view and a join point built
 * from a static part prepared once at class load. The click body, trackAndPickPhoto, logs an event
 * and calls the fragment's loadPhotos. That opens the photo picker with a limit derived from how
 * many entries photoPaths already has.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 拍照按钮，选择照片
 */
class AntenatalCareDetailFragment$5 implements View.OnClickListener {

    final AntenatalCareDetailFragment fragment;

    AntenatalCareDetailFragment$5(final AntenatalCareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();

            Object[] args = new Object[]{this, v, jp};

            aspect.aroundOnClick(new AntenatalCareDetailClickClosure5(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void trackAndPickPhoto(AntenatalCareDetailFragment$5 ajc$this, View v, JoinPoint ajc$tjp_0) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        // Unlike the add-cell path in setSelectedWeek, this leaves photoInsertIndex as it is; that
        // index starts at 0 and is reset to 0 when a deletion leaves only the add cell, so picks
        // go in front of that cell.
        ajc$this.fragment.loadPhotos();
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("AntenatalCareDetailFragment.java", AntenatalCareDetailFragment$5.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 215);
    }

    static {
        initJoinPoint();
    }
}
