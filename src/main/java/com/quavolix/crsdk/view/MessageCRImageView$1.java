/*
 * Handles the close click on an image message card. onClick builds a join point and passes a
 * closure to AspectJFixAspect.aroundOnClick. The body run through that closure records the removal
 * with MessageCRTool, then gives the plan id to the optional listener. The static initializer
 * prepares the static join-point part before any click can happen.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageCRTool;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageCRImageView$1 implements View.OnClickListener {
    /**
     * Filled once in the static initializer; onClick relies on it being set.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MessageCRImageView outerView;
    final CRModel model;
    final OnRemoveCRListener listener;

    static {
        ajc$preClinit();
    }

    MessageCRImageView$1(MessageCRImageView view, CRModel crModel, OnRemoveCRListener onRemoveCRListener) {
        this.outerView = view;
        this.model = crModel;
        this.listener = onRemoveCRListener;
    }

    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("MessageCRImageView.java", MessageCRImageView$1.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.MessageCRImageView$1", "android.view.View", "v", "", "void"), 60);
    }

    /**
     * The removal is recorded before the listener runs; a null listener skips only the callback,
     * but model must be non-null.
     */
    static final void onClickBody(MessageCRImageView$1 messageCRImageView$1, View view, JoinPoint joinPoint) {
        MessageCRTool.onRemove(messageCRImageView$1.model);
        if (messageCRImageView$1.listener != null) {
            messageCRImageView$1.listener.onRemove(messageCRImageView$1.model.planid);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            // The body runs only if the aspect proceeds on the closure, which reads state in the
            // order this, view, joinPoint.
            aspect.aroundOnClick(new MessageCRImageView$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged, because rethrow erases its type and
            // never returns normally.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
