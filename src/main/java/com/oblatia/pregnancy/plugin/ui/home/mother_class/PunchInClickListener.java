/*
 * Click listener for the punch-in label on the class screen. A click builds a join point, wraps
 * itself in a PunchInClickClosure and passes it to the shared click aspect; the closure then calls
 * handleClick. The handler marks the day done in the UI, uploads the day, opens the finish dialog
 * and posts a ParentingDayEvent. The detail is captured when bindDetail creates the listener, so a
 * later reload does not change which day this listener reports.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.view.View;

import com.oblatia.pregnancy.data.MotherClassDetailPageDO;
import com.oblatia.pregnancy.plugin.event.ParentingDayEvent;
import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

class PunchInClickListener implements View.OnClickListener {
    final ClassDetailActivity activity;
    final MotherClassDetailPageDO detail;

    PunchInClickListener(ClassDetailActivity motherclassdetailactivity,  MotherClassDetailPageDO motherClassDetailPageDO) {
        activity = motherclassdetailactivity;
        detail = motherClassDetailPageDO;
    }

    static final void handleClick(PunchInClickListener listener, View view, JoinPoint joinpoint) {
        // The label is disabled at once, before the upload, so repeated taps cannot punch in twice
        // from this view.
        listener.activity.punchInView.setText("\u5DF2\u6253\u5361");
        listener.activity.punchInView.setEnabled(false);
        // The day is sent as its decimal string, for example day 12 as "12".
        listener.activity.detailController.uploadParentingInfo((new StringBuilder()).append("").append(listener.detail.getParenting_day()).toString());
        new FinishTaskDialog(listener.activity, new PunchInFinishListener(listener));
        // Posted on the default EventBus so other parts of the app can react to the finished day.
        EventBus.getDefault().post(new ParentingDayEvent(listener.detail.getParenting_day()));
    }

    // Routes the click through the click aspect before the handler runs.
    @Override
    public void onClick(View view){
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array order (listener, view, join point) is the order PunchInClickClosure.run
            // casts in.
            AspectJFixAspect.getInstance().aroundOnClick(new PunchInClickClosure(new Object[] {
                this, view, joinPoint
            }).linkClosureAndJoinPoint(0x11010));
        } catch (Throwable thrown) {
            // rethrow always throws; the throw keyword only tells Java's flow analysis that this
            // branch ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Run from the static initializer, so the static part is set before any onClick can use it.
     */
    private static  void ajc$preClinit(){
        Factory factory = new Factory("ClassDetailActivity.java", PunchInClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity$4", "android.view.View", "view", "", "void"), 155);
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        ajc$preClinit();
    }

}
