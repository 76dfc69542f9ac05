/*
 * Click listener for the "unmarried" row of MarriageActivity. onClick does not change state
 * itself: it builds an AspectJ join point, packs this listener, the view and the join point into a
 * MarriageUnmarriedClick closure, and passes it to AspectJFixAspect.aroundOnClick. selectUnmarried
 * runs only when that closure is run.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarriageActivity$1 implements android.view.View.OnClickListener {
    final MarriageActivity activity;
    MarriageActivity$1(MarriageActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the activity's married flag to false and redraws the check marks. The join point is not
     * used.
     */
    static final void selectUnmarried(MarriageActivity$1 listener, View view, JoinPoint joinpoint)
    {
        listener.activity.married = false;
        listener.activity.refreshCheckState();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            MarriageUnmarriedClick closure = new MarriageUnmarriedClick((new Object[] {
                    this, view, joinPoint
            }));
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice leaves onClick as it is, without being wrapped.
            throw rethrow(thrown);
        }
    }
    
    static {
        // The static part is built once, when the class loads, before any click.
        initStaticPart();
    }
    
    private static void initStaticPart()
    {
        Factory factory = new Factory("MarriageActivity.java", MarriageActivity$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity$1", "android.view.View", "view", "", "void"), 106);
    }
    
    /**
     * There is no initializer here, so this later declaration does not reset the value set by the
     * static block. Adding "= null" would make it null again.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw", so the compiler treats that
        // branch as ending.
        throw (T) thrown;
    }
}
