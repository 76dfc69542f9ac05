/*
 * Listener for the title bar's back button in MarriageActivity. A click goes through
 * AspectJFixAspect.aroundOnClick inside a MarriageBackClick closure, and running that closure
 * calls goBack. goBack uses the activity's own onBackPressed, so the back button and the system
 * back key report the choice the same way.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarriageActivity$3 implements android.view.View.OnClickListener {
     /**
      * Static initializers run in source order. This "= null" runs first and the static block
      * below runs after it, so the field ends up set. Moving this declaration below the block
      * would reset it to null.
      */
     private static JoinPoint.StaticPart clickStaticPart = null;
     final MarriageActivity activity;

     static {
         MarriageActivity$3.initStaticPart();
     }

    MarriageActivity$3(MarriageActivity activity) {
        this.activity = activity;
    }

    /**
     * Goes through onBackPressed rather than finish, so the callback receives the current choice
     * before the activity closes.
     */
    static final void goBack(MarriageActivity$3 listener, View view, JoinPoint joinpoint) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect instance = AspectJFixAspect.getInstance();
            MarriageBackClick closure = new MarriageBackClick(new Object[]{this, view, joinPoint});
            instance.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throws the advice's throwable as it is, with no wrapper.
            throw rethrow(thrown);
        }
    }
    
    private static void initStaticPart()
    {
        Factory factory = new Factory("MarriageActivity.java", MarriageActivity$3.class);
        // Builds the method signature of this class's onClick, used by each join point made in
        // onClick.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity$3", "android.view.View", "view", "", "void"), 120);
    }

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast only satisfies the compiler, so the same throwable object is thrown.
        throw (T) thrown;
    }
}
