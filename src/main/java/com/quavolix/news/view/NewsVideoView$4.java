/*
 * Delayed check that a NewsVideoView posts after pausing or stopping. It sets the shared static
 * NewsVideoView.screenState from whether the app is in the foreground and whether the screen is
 * on, and a value of 2 lets shouldAutoPlayOnAttach resume playback later. The PowerManager is
 * fetched through the join point built once in the static block and an AspectjUtil closure.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsVideoView$4 implements Runnable
{
    private static JoinPoint.StaticPart getSystemServiceJoinPoint = null;
    final NewsVideoView outer;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory aspectfactory;
        getSystemServiceJoinPoint = (aspectfactory = new Factory("NewsVideoView.java", NewsVideoView$4.class))
                .makeSJP("method-call",
                aspectfactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 1077);
    }

    NewsVideoView$4(NewsVideoView nSuperClass)
    {
        outer = nSuperClass;
    }

    @Override
    public void run()
    {
        try {
            boolean flag = ActivityWatcherHub.getInstance().getForegroundWatcher().isForeground();
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            // When a resume is already pending and another activity is current, the state only
            // drops to 1 if the app is in the background; otherwise it stays.
            if (outer.shouldAutoPlayOnAttach() && activity != outer.getContext()) {
                if (!flag) {
                    NewsVideoView.screenState = 1;
                }
            } else {
                Context context = outer.getContext();
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, "power");
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] args = {this, context, "power", joinPoint};
                PowerManager pm = (PowerManager) util.location(new NewsVideoClosure(args).linkClosureAndJoinPoint(4112));
                // App in the background with the screen on gives 2; app in the foreground, or
                // screen off, gives 1.
                NewsVideoView.screenState = !flag && pm.isScreenOn() ? 1 : 2;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final Object getSystemServiceAdvice(NewsVideoView$4 runnable, Context context, String s, JoinPoint joinPoint)
    {
        return context.getSystemService(s);
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
