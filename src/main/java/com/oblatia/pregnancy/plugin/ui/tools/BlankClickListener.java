/*
 * Handles taps on the popup's blank area. onClick packs itself, the tapped view and a new join
 * point into a BlankClickClosure and passes it to the shared click aspect. Whether and when the
 * closure runs is up to aroundOnClick; running it reaches handleBlankClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BlankClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$sjp_0;

    final PopupStoryListWindow window;

    BlankClickListener(PopupStoryListWindow window) {
        this.window = window;
    }

    /**
     * Reached through BlankClickClosure.run when the aspect proceeds; it dismisses the window this
     * listener was built for.
     */
    static final void handleBlankClick(BlankClickListener inst, View v, JoinPoint jp) {
        inst.window.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint jp = null;
        try {
            jp = Factory.makeJP(ajc$sjp_0, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new BlankClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Passes any Throwable from the aspect on unchanged, checked ones included, although
            // onClick declares none.
            throw sneakyRethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PopupStoryListWindow.java", BlankClickListener.class);
        ajc$sjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.PopupStoryListWindow$3", "android.view.View", "v", "", "void"), 134);
    }
    static {
        // Runs once at class load, so ajc$sjp_0 is set before any onClick builds a join point from
        // it.
        initJoinPoint();
    }
}
