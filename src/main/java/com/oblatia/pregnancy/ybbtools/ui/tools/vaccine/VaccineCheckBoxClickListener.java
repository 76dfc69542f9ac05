/*
 * Handles taps on a row's checkbox. A marked vaccine is unmarked at once. An unmarked one is
 * marked, refused with a toast, or sent to the date picker, depending on its dates. onClick routes
 * each tap through AspectJFixAspect.aroundOnClick inside a VaccineAdapter1Closure, whose run calls
 * onClickBody.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class VaccineCheckBoxClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final VaccineAdapter adapter;
    final VaccineDO vaccineDO;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        // Built once in the static initializer and reused to make every click's join point.
        clickStaticPart = (factory = new Factory("VaccineAdapter.java", VaccineCheckBoxClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "arg0", "", "void"), 114);
    }

    VaccineCheckBoxClickListener(VaccineAdapter adapter, VaccineDO vaccineDO) {
        this.adapter = adapter;
        this.vaccineDO = vaccineDO;
    }

    static final void onClickBody(VaccineCheckBoxClickListener listener, View view, JoinPoint joinPoint) {
        VaccineAdapter adapter = listener.adapter;
        VaccineDO vaccineDO = listener.vaccineDO;
        EventTracker.trackEvent(adapter.context, "");
        String oldkey = DateUtils2.formatDate(vaccineDO.getUser_set_vaccinate_time());
        // Unmarking needs no date check; toggleMark does not redraw, so the refresh follows.
        if (vaccineDO.getIs_mark()) {
            adapter.toggleMark(vaccineDO, oldkey);
            adapter.notifyDataSetChanged();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // The user-chosen date takes priority over the scheduled vaccinate time.
        calendar.setTimeInMillis(vaccineDO.getUser_set_vaccinate_time() == 0 ?
                vaccineDO.getVaccinate_time() : vaccineDO.getUser_set_vaccinate_time());
        Calendar babyCalendar = Calendar.getInstance();
        babyCalendar.setTimeInMillis(adapter.ybbController.getBirthdayCalendar().getTimeInMillis());
        babyCalendar.add(Calendar.MONTH, vaccineDO.getMonth());
        Calendar today = Calendar.getInstance();
        int days = DateUtils2.daysBetweenCalendars(calendar, today);
        // A user date with a day count of zero or more is marked through resetMark. A negative
        // count shows a toast that the vaccination time has not come. With no user date yet, the
        // picker opens.
        if (vaccineDO.getUser_set_vaccinate_time() != 0 && days >= 0) {
            adapter.resetMark(vaccineDO, oldkey);
        } else if (days < 0) {
            ToastUtils.show(adapter.context, "接种时间还没到哦～");
        } else {
            // The month after this one in months, or 84 for the last entry. With months 0, 2, 4:
            // month 2 gives 4 and month 4 gives 84.
            int index = adapter.months.indexOf(vaccineDO.getMonth());
            int defaultMonth = index == (adapter.months.size() - 1) ?
                    84 : adapter.months.get(index + 1);

            adapter.showDatePicker(vaccineDO, defaultMonth);
        }
    }

    // runs onClickBody through the click aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match what VaccineAdapter1Closure.run reads: listener, view, join
            // point.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new VaccineAdapter1Closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Erased generics let any checked Throwable escape onClick undeclared; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
