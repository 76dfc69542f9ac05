/*
 * Toggles one habit's done state from its check icon. onClick routes through AspectJFixAspect with
 * a GoodHabitToggleClosure. handleToggle flips the icon and is_active, shows a toast only when
 * checking, posts a FlagPair for the third slot, and uploads the habit through the controller in
 * both directions.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.event.FlagPair;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class GoodHabitToggleListener implements View.OnClickListener{

    final GoodHabitAdapter adapter ;
    final ImageView iconView ;
    final HomeDataHabitDO habit;
    final HomeDataGoodHabitListDO habitGroup;
    /**
     * The slot index within the group's three layouts, from 0 to 2; only 2 makes handleToggle post
     * a FlagPair.
     */
    final int position;

    GoodHabitToggleListener(GoodHabitAdapter adapter,
                            ImageView iconView,
                            HomeDataHabitDO habit,
                            HomeDataGoodHabitListDO habitGroup,
                            int position
    ){
        this.adapter = adapter ;
        this.iconView = iconView ;
        this.habit = habit ;
        this.habitGroup = habitGroup ;
        this.position = position ;
    }

    static final void handleToggle(GoodHabitToggleListener _this, View view, JoinPoint joinPoint){
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        // The icon's selected flag, not habit.is_active, decides the direction, so the two must
        // agree; bindHabits sets both from is_active.
        if (_this.iconView.isSelected()) {
            _this.iconView.setBackgroundResource(R.drawable.apk_sy_finish_up);
            _this.iconView.setSelected(false);
            _this.habit.setIs_active(0);
        } else {
            _this.adapter.controller.showGoodHabitToast(_this.habitGroup.getGestation_info());
            _this.iconView.setBackgroundResource(R.drawable.apk_sy_finish);
            _this.iconView.setSelected(true);
            _this.habit.setIs_active(1);
            EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        }
        // The event is posted after the icon is updated, so enabled carries the new state. With
        // gestation_info 27 and the habit just checked, the event is FlagPair(4, true), because 28
        // / 7 is 4.
        if (_this.position == 2) {
            int start = _this.habitGroup.getGestation_info();
            EventBus.getDefault().post(new FlagPair(((start + 1) / 7), _this.iconView.isSelected()));
        }
        // The upload runs after either branch, so unchecking a habit is sent as well as checking
        // it.
        _this.adapter.controller.uploadGoodHabit(_this.habit);
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = new Object[] { this, view, localJoinPoint };
            AroundClosure closure = new GoodHabitToggleClosure(arrayOfObject);
            // 69648: closure flags used by the woven click advice
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw keyword here satisfies the compiler's flow check; rethrow always throws
            // and never returns.
            throw rethrow(throwable);
        }
    }

    // rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Created once at class load. Static initializers run in textual order, so this null
     * assignment comes before initJoinPoint sets the value.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory aspectFactory = new Factory("GoodHabitAdapter.java", GoodHabitToggleListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution",aspectFactory.makeMethodSig("1","onClick","","android.view.View","view","","void"),95);
    }

}
