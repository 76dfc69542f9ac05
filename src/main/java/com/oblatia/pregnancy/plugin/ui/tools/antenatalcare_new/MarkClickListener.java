/*
 * Handles taps on a row's check icon. onClick routes the tap through AspectJFixAspect in a
 * MarkClickInvoker, which calls handleClick. A record that is already marked, or has a saved and
 * positive computed check time, is toggled at once by toggleMark; otherwise the date picker opens
 * and MarkDateCallback toggles only after a new day is saved. toggleMark persists the flag,
 * restyles the row in place and may lead to the photo prompt.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选中图标的点击处理
 */
class MarkClickListener implements View.OnClickListener  {
    final AntenatalCareListAdapter adapter;
    final AntenatalCareUserDataDO  record;
    final AntenatalCareListAdapter.ViewHolder holder;
    final int position;

    private static JoinPoint.StaticPart clickJoinPoint =null;
    static {
        Factory aspectFactory = new Factory("AntenatalCareListAdapter.java", MarkClickListener.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 154);
    }

    MarkClickListener(AntenatalCareListAdapter antenatalCareListAdapter, AntenatalCareUserDataDO record, AntenatalCareListAdapter.ViewHolder holder, int position) {
        this.adapter = antenatalCareListAdapter;
        this.record = record;
        this.holder = holder;
        this.position = position;
    }

    static final void handleClick(MarkClickListener self, View view,JoinPoint jc) {
        // The event is logged only when the tap starts from the unmarked state, whether it then
        // toggles or opens the picker.
        if (!self.record.getIs_mark()) {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        }

        // Unmarking never needs a date. Example: an unmarked record with check time 0 opens the
        // picker; confirming a new day saves it and MarkDateCallback then marks it, while
        // confirming the stored day leaves it unmarked.
        if (self.record.getIs_mark() ||
            (   self.record.getGravidity_check_time() > 0 &&
                self.record.computeAntenatalCareTimeMs(
                    self.adapter.gravidityStart,
                    AntenatalCareUserDataManager.getCheckDays()
                ) > 0
            )
        ) {
            self.toggleMark(); // 切换选中状态
        } else {
            // 展示选择日期dialog
            AntenatalCareListAdapter.callShowDatePicker(self.adapter, self.record, self.holder.timeView, new MarkDateCallback(self));
        }

    }

    @Override
    public void onClick(View view) {

        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();

            // Slot order must match MarkClickInvoker's casts: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            MarkClickInvoker clickInvoker = new MarkClickInvoker(args);

            aspectJFixAspect.aroundOnClick(clickInvoker.linkClosureAndJoinPoint(69648));

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }


    /**
     * 切换选中状态并刷新该行显示
     */
    final void toggleMark() {
        // Flipped first, so the save, icon, calendar notice and restyling below all see the new
        // state.
        this.record.setIs_mark(!this.record.getIs_mark());     //正反选中状态

        adapter.controller.updateAntenatalIsMark(this.record);      // 更新数据库
        holder.checkIcon.setImageResource(
            (this.record.isIs_mark()) ? R.drawable.tools_icon_yixuan : R.drawable.tools_icon_weixuan
        );

        // Sends the calendar notice only when the adapter's calendarMode is 1.
        adapter.notifyCalendarChange(); //刷新界面

        // A marked row is styled like a past check whatever its day range; unmarking applies the
        // same current, past or future choice that getView makes from todayDay.
        if (record.getIs_mark()) {
            /**
             * 标题, 简介, 时间灰色
             */
            holder.titleView.setTextColor(adapter.grayColor);
            holder.descView.setTextColor(adapter.grayColor);
            holder.timeView.setTextColor(adapter.grayColor);        //时间
            holder.editIcon.setImageResource(R.drawable.tools_icon_weibianji);

        } else {  //恢复此元素
            if (record.getGravidity_day_str() <= this.adapter.todayDay && this.adapter.todayDay <= record.getGravidity_day_end()) {
                /**
                 * 当前产检: 标题红
                 */
                holder.titleView.setTextColor(adapter.redColor);
                holder.editIcon.setImageResource(
                        record.getGravidity_check_time() > 0 ? R.drawable.tools_icon_bianji : R.drawable.tools_icon_weibianji
                );

            } else if (record.getGravidity_day_end() < this.adapter.todayDay) {
                /**
                 * 历史产检: 标题, 简介, 时间灰色
                 */
                holder.titleView.setTextColor(adapter.grayColor);
                holder.descView.setTextColor(adapter.grayColor);
                holder.timeView.setTextColor(adapter.grayColor);        //时间
                holder.editIcon.setImageResource(R.drawable.tools_icon_weibianji);

            } else if (record.getGravidity_day_str() > this.adapter.todayDay) {
                holder.titleView.setTextColor(adapter.blackColor);      //未来产检: 标题黑, 时间灰色
                holder.timeView.setTextColor(adapter.grayColor);
                holder.editIcon.setImageResource(R.drawable.tools_icon_weibianji);

            }

        }
        //已选中且没有照片时提示上传产检报告
        if (record.getIs_mark() && record.getHas_photo() == 0) {
            // Prompts only when marking a record with no photos; position is 0-based here, so
            // showHospitalWarning and any AntenatalCareActivity launch it leads to get position +
            // 1. The dialog itself still appears only once.
            AntenatalCareListAdapter.callShowHospitalWarning(adapter, record, position + 1);
        }

    }

    /**
     * 不经包装地重新抛出异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets a checked Throwable leave without wrapping.
        throw (T) thrown;
    }

}
