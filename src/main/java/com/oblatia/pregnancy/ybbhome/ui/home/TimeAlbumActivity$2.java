/*
 * Item-click listener for the album's photo grid. AspectJ join-point data is built once, in the
 * static initializer. Each click wraps this listener, the click arguments and a join point in a
 * TimeAlbumItemClickClosure, and passes it to AspectJFixAspect's around advice for AdapterView
 * item clicks. The click's own work is in onItemClick_aroundBody0, which opens the photo-flow
 * screen through a ProtocolInterpreter stub.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class TimeAlbumActivity$2 implements AdapterView.OnItemClickListener {
    /**
     * Shared by every click, so the method signature is described only once per class load.
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    /**
     * The body method reads the day and the adapter's photo list from this activity.
     */
    final TimeAlbumActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        itemClickStaticPart = (factory = new Factory("TimeAlbumActivity.java", TimeAlbumActivity$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.ybbhome.ui.home.TimeAlbumActivity$2",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 101);
    }

    TimeAlbumActivity$2(TimeAlbumActivity timeAlbumActivity) {
        this.activity = timeAlbumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspectFixAspectj = AspectJFixAspect.getInstance();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            // The args array keeps the order the closure expects: listener, parent, view, boxed
            // position, boxed id, then the join point.
            aspectFixAspectj.aroundAdapterViewOnItemClickListener(new TimeAlbumItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onItemClick_aroundBody0(TimeAlbumActivity$2 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // The flow screen gets the album day, the photo list currently in the adapter and the
        // clicked grid position.
        ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).jumpToTimePhotoFlowActivity(listener.activity.day, listener.activity.adapter.getPhotos(), position);
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method with no throws clause. The
     * RuntimeException return type only lets callers write "throw rethrow(...)"; the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
