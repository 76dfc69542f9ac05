/*
 * Item-click listener for the classroom list. It wraps each click, with the position and id boxed,
 * in a closure handed to AspectJFixAspect.aroundAdapterViewOnItemClickListener. handleItemClick
 * opens the detail screen for the tapped classroom and records a tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomActivity$3 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MotherClassRoomActivity activity;

    MotherClassRoomActivity$3(MotherClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JoinPoint itemJoinPoint = null;

        try {
            // Position and id are boxed with Conversions because the join point arguments and the
            // closure state are Object arrays.
            itemJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), itemJoinPoint};
            aspect.aroundAdapterViewOnItemClickListener((new MotherClassRoomActivity3ItemClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MotherClassRoomActivity.java", MotherClassRoomActivity$3.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 102);
    }

    static final void handleItemClick(MotherClassRoomActivity$3 listener, AdapterView parent, View view, int position, long id, JoinPoint itemJoinPoint) {
        // The position indexes classRoomList directly; for example, tapping position 2 opens the
        // detail for classRoomList.get(2), and its int id is widened to long for the call.
        int classRoomId = listener.activity.classRoomList.get(position).getId();
        PregnancyToolDock.instance.startMotherClassRoomDetailActivity((Context) listener.activity, (long) classRoomId);
        EventTracker.trackEvent(listener.activity, "");
    }

    /**
     * Rethrows any Throwable unwrapped, checked or not, through the unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
