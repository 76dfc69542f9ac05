/*
 * Flips a habit's done state when its icon is tapped. onClick routes the tap through the around
 * advice of AspectJFixAspect, and that advice's closure calls performToggle. performToggle
 * switches the icon's drawable and selected flag, sets the habit's is_active to match and uploads
 * the habit through the fragment controller. The selected flag that GoodHabitAdapter sets while
 * binding is what decides which way a tap goes.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

/**
 * 好习惯条目的点击事件
 */
class HabitToggleClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final ImageView toggleView;
    final HomeDataHabitDO habit;
    final HomeDataGoodHabitListDO habitList;
    final GoodHabitAdapter adapter;
    /**
     * Row index from the adapter, from 0 to 2, where 2 is the third habit whose state is broadcast
     * to other modules.
     */
    final int position;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GoodHabitAdapter.java", HabitToggleClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 112);
    }

    HabitToggleClickListener(GoodHabitAdapter adapter, ImageView toggleView, HomeDataHabitDO habit, HomeDataGoodHabitListDO habitList, int position) {
        this.adapter = adapter;
        this.toggleView = toggleView;
        this.habit = habit;
        this.habitList = habitList;
        this.position = position;
    }

    static final void performToggle(HabitToggleClickListener listener, View view, JoinPoint joinPoint) {
        EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
        // Selected means done, so a tap clears it. Otherwise the tap marks the habit done, after
        // first asking the controller for a toast based on the gestation value.
        if (listener.toggleView.isSelected()) {
            listener.toggleView.setBackgroundResource(R.drawable.apk_sy_finish_up);
            listener.toggleView.setSelected(false);
            listener.habit.setIs_active(0);
        } else {
            listener.adapter.fragmentController.loadToastMessage(listener.habitList.getGestation_info());
            listener.toggleView.setBackgroundResource(R.drawable.apk_sy_finish);
            listener.toggleView.setSelected(true);
            listener.habit.setIs_active(1);
            EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
        }
        // 第三个习惯的状态同步给其他模块
        if (listener.position == 2) {
            // This is the same week formula the adapter checks when the event arrives: gestation
            // 13 gives (13 + 1) / 7 = 2, which matches the adapter's list with that value.
            int gestationInfo = listener.habitList.getGestation_info();
            EventBus.getDefault()
                    .post(new AntenatalCareController.AntenatalCareInfo((gestationInfo + 1) / 7,
                            listener.toggleView.isSelected()));
        }
        // The upload runs on both branches, after the change, so the uploaded habit carries the
        // new is_active value.
        listener.adapter.fragmentController.uploadGoodHabit(listener.habit);
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new HabitToggleAspectRunnable(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throwable is rethrown unchanged, so checked exceptions from the advice pass
            // through without being wrapped.
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
