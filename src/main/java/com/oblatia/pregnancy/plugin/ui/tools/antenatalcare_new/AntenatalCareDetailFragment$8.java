/*
 * Click listener on the loading view that retries the detail request. Each click is sent through
 * the AspectJ aspect's aroundOnClick advice as a closure over the listener, the view and a join
 * point whose static part is built once at class load. The body, reloadOnClick, shows the loading
 * state and asks the controller to fetch the detail for the fragment's gcid. The page only leaves
 * that state when the fragment's onEventMainThread handles a matching AntenatalUserDataEvent,
 * switching to content or back to the error view.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击加载数据
 */
class AntenatalCareDetailFragment$8 implements View.OnClickListener {

    final AntenatalCareDetailFragment fragment;

    AntenatalCareDetailFragment$8(final AntenatalCareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();

            Object[] args = new Object[]{this, v, jp};

            aspect.aroundOnClick(new AntenatalCareDetailClickClosure8(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void reloadOnClick(AntenatalCareDetailFragment$8 ajc$this, View v, JoinPoint ajc$tjp_0) {
        // Showing the loading state first hides the scroll view, so no stale content stays visible
        // while the request runs.
        ajc$this.fragment.showLoading();
        // This always uses the remote fetch, unlike refreshPhotos, which uses the local one when
        // the page is not a first visit.
        ajc$this.fragment.controller.getAntenatalCareDetail(ajc$this.fragment.gcid);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("AntenatalCareDetailFragment.java", AntenatalCareDetailFragment$8.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 238);
    }

    static {
        initJoinPoint();
    }
}
