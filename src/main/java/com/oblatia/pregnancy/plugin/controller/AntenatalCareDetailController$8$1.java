/*
 * Carries the limit and callback of one photo choice into the camera button's tap. onClick hands
 * the listener to WovenClick with a factory for AntenatalCareDetailClickClosure, and that closure
 * then calls onClickBody.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The photo picker's camera button, as choosePhoto sets it: opens the camera page with the same limit (woven: the
 * body runs through AntenatalCareDetailClickClosure).
 */
class AntenatalCareDetailController$8$1 implements View.OnClickListener {
    final int maxCount;
    final PhotoSelectCallback callback;

    AntenatalCareDetailController$8$1(int maxCount, PhotoSelectCallback callback) {
        this.maxCount = maxCount;
        this.callback = callback;
    }

    /**
     * Sets the shared PhotoController's limit before starting the page, so the picker and the
     * upload page count against the same maxCount; both calls use the app context, not the view's.
     */
    static final void onClickBody(AntenatalCareDetailController$8$1 listener, View v, JoinPoint joinPoint) {
        PhotoController.getInstance(AppContext.getContext()).setMaxCount(listener.maxCount);
        PregnancyToolDock.instance.startSelectAndUploadPicActivity(AppContext.getContext(), true, listener.maxCount, listener.callback);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, AntenatalCareDetailClickClosure::new);
    }
}
