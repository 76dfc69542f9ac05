/*
 * Handles a click on an icon ad by passing it through an around advice before the click is
 * recorded. onClick builds a join point from the static part made at class load and hands a
 * closure to AspectJFixAspect. When the advice proceeds, handleClick reports the click, marks the
 * model as clicked and notifies the caller's listener.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRIconView$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CRIconView owner;
    final OnCRClickListener listener;
    final CRModel model;

    static {
        // Fills clickJoinPoint at class load, before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("CRIconView.java", CRIconView$1.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRIconView$1", "android.view.View", "v", "", "void"), 67);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect createAspect = AspectJFixAspect.getInstance();
            createAspect.aroundOnClick(new CRIconView$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    CRIconView$1(CRIconView iconView, CRModel crModel, OnCRClickListener onCRClickListener) {
        this.owner = iconView;
        this.model = crModel;
        this.listener = onCRClickListener;
    }

    /**
     * The click statistic and the clicked flag are set before the listener runs, so the listener
     * already sees isClicked as true; a null listener only skips the callback.
     */
    static final void handleClick(CRIconView$1 clickListener, View view, JoinPoint joinPoint) {
        CRController.getInstance().postStatics(clickListener.model, ACTION.CLICK);
        clickListener.model.isClicked = true;
        if (clickListener.listener != null) {
            clickListener.listener.onClick(clickListener.model);
        }
    }

    // Rethrows whatever the advice threw without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
