/*
 * Handles a tap on a whole row by opening AntenatalCareActivity for that row. onClick builds a
 * join point, packs listener, view and join point into an AddClickInvoker and passes it to
 * AspectJFixAspect; when the aspect proceeds, the invoker calls handleClick, which logs an event
 * and starts the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.content.Intent;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
 * 整行条目的点击处理: 打开产检页
 */
class ItemClickListener implements View.OnClickListener{

    final AntenatalCareListAdapter adapter;
    final  int position;

    /**
     * Static join-point part for onClick(View), built once in the static block and reused by every
     * tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        Factory aspectFactory = new Factory("AntenatalCareListAdapter.java", ItemClickListener.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 213);
    }

    ItemClickListener(AntenatalCareListAdapter antenatalCareListAdapter, int position) {
        this.adapter = antenatalCareListAdapter;
        this.position = position;
    }

    static final void handleClick(ItemClickListener self, View view,JoinPoint jc) {

        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");

       // The adapter position is 0-based but the time extra is 1-based: the first row opens check
       // 1.
       self.adapter.activity.startActivity(new Intent(self.adapter.activity, AntenatalCareActivity.class).putExtra("time", self.position + 1));

    }

    @Override
    public void onClick(View arg1) {

        try {

            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,arg1);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();

            // Slot order must match AddClickInvoker's casts: listener, view, join point.
            Object[] args = {this, arg1, joinPoint};

            AddClickInvoker clickInvoker = new AddClickInvoker(args);

            aspectJFixAspect.aroundOnClick(clickInvoker.linkClosureAndJoinPoint(69648));

        } catch (Throwable e) {

            // Rethrows whatever the aspect or handleClick threw, unchanged and unwrapped.
            throw sneakyThrow(e);
        }

    }

    /**
     * 不经包装地重新抛出异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
