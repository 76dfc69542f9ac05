/*
 * Handles clicks on the panel (the cover in home mode, the bottom bar otherwise) by passing them
 * through the around advice of AspectJFixAspect. onClick builds a join point from the static part
 * made once at class load, packs listener, view and join point into a closure and hands it to
 * aroundOnClick; the closure leads to onClickBody, which calls the panel's onPanelClick. Any
 * Throwable from the advice is rethrown unchanged, checked ones included.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PanelClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AudioPlayerPanel panel;

    static {
        initStaticPart();
    }

    // Describes the onClick execution join point handed to the click aspect.
    private static void initStaticPart() {
        Factory factory = new Factory("AudioPlayerPanel.java", PanelClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.AudioPlayerPanel$2", "android.view.View",
                        "v", "", "void"), 328);
    }

    PanelClickListener(AudioPlayerPanel audioPlayerPanel) {
        this.panel = audioPlayerPanel;
    }

    // The actual click handling, run by the aspect through the closure.
    static final void onClickBody(PanelClickListener listener, View view, JoinPoint joinPoint) {
        // The view and join point are not used; the click only triggers the panel's own handler.
        listener.panel.onPanelClick();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new AudioPlayerPanelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable escape without a throws
     * clause; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
