/*
 * Handles taps on a row's pencil icon. onClick wraps the tap in an AspectJ join point and hands it
 * to AspectJFixAspect inside a PhotoClickInvoker, and handleClick runs only when that closure
 * proceeds. handleClick logs an event and opens the adapter's date picker for this row's record,
 * passing an EditDateCallback that restyles the pencil after a change.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 铅笔图标的点击处理
 */
class EditDateClickListener implements View.OnClickListener {
    final AntenatalCareListAdapter adapter;
    final AntenatalCareUserDataDO  record;
    final AntenatalCareListAdapter.ViewHolder holder;

    /**
     * Static join-point part describing execution of onClick(View), built once in the static block
     * and shared by every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        Factory aspectFactory = new Factory("AntenatalCareListAdapter.java", EditDateClickListener.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 141);
    }

    EditDateClickListener(AntenatalCareListAdapter antenatalCareListAdapter, AntenatalCareUserDataDO record, AntenatalCareListAdapter.ViewHolder holder) {
        this.adapter = antenatalCareListAdapter;
        this.record = record;
        this.holder = holder;
    }

    /**
     * 修改产检日期
     */
    static final void handleClick(EditDateClickListener self, View view, JoinPoint jc) {

        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");

        // Binds the picker to this holder's time view, so a confirmed new day is redrawn in this
        // row without a list refresh.
        AntenatalCareListAdapter.callShowDatePicker(self.adapter, self.record, self.holder.timeView, new EditDateCallback(self));
    }

    @Override
    public void onClick(View view) {

        try {

            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();

            // Slot order must match PhotoClickInvoker's casts: listener, view, join point.
            Object[] args = {this, view, joinPoint};

            PhotoClickInvoker clickInvoker = new PhotoClickInvoker(args);
            aspectJFixAspect.aroundOnClick(clickInvoker.linkClosureAndJoinPoint(69648));

        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged; sneakyThrow never returns, and
            // the throw keyword only lets this branch end without a return value.
            throw sneakyThrow(e);
        }

    }

    /**
     * 不经包装地重新抛出异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable leaves unwrapped even when
        // it is a checked exception.
        throw (T) thrown;
    }

}
