/*
 * Click listener for the "married" row of MarriageActivity. onClick wraps this listener, the
 * clicked view and a new AspectJ join point in a MarriageMarriedClick closure and passes it to
 * AspectJFixAspect.aroundOnClick. selectMarried runs only when that closure is run.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarriageActivity$2 implements android.view.View.OnClickListener {
    final MarriageActivity activity;
    MarriageActivity$2(MarriageActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets married to true and then redraws, so the married check mark shows and the unmarried one
     * hides.
     */
    static final void selectMarried(MarriageActivity$2 listener, View view, JoinPoint joinpoint)
    {
    	   listener.activity.married = true;
    	   listener.activity.refreshCheckState();
    }

    @Override
    public void onClick(View view) {
        try {
            // clickStaticPart is already set here because the static block runs when the class is
            // initialized.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            MarriageMarriedClick closure = new MarriageMarriedClick((new Object[] {
                    this, view, joinPoint
            }));
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // A checked throwable from the advice passes through unchanged, even though onClick
            // declares none.
            throw rethrow(thrown);
        }
    }
    
    static {
        initStaticPart();
    }

    private static void initStaticPart()
    {
        Factory factory = new Factory("MarriageActivity.java", MarriageActivity$2.class);
        // Describes the public onClick(View) method of this listener class, for the join points
        // made in onClick.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity$2", "android.view.View", "view", "", "void"), 113);
    }
    /**
     * This field has no initializer, so the value set by the static block above survives class
     * initialization.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast throws whatever
        // came in.
        throw (T) thrown;
    }
}
