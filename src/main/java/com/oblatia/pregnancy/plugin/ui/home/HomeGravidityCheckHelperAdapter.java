/*
 * Binds the home page's prenatal check helper list and lets the user pick a check date. getView
 * fills each row from careItems: a next-time or this-time notice, the brief or else the content
 * text, and, through bindDate, the shown date with either the set-time button or an arrow. Tapping
 * the button goes through GravidityCheckHelperClickListener back to showTimePicker. Its confirm
 * handler writes the chosen date and a recomputed user day into the item, refreshes the list and
 * passes the time to PregnancyHome2ToolStub. onEventMainThread applies a changed date to the first
 * item.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页孕检助手/产检助手 adapter
 */
public class HomeGravidityCheckHelperAdapter extends HomeModuleBaseAdapter {

    /**
     * After construction this is the same list object the base adapter counts, so getView and
     * getCount read the same rows.
     */
    List<HomeAntenataCareDO> careItems = new ArrayList<HomeAntenataCareDO>();
    HomeFragmentController controller;

    public HomeGravidityCheckHelperAdapter(Context context, List items, HomeFragmentController controller) {
        super(context, items, controller);
        // Subscribes this adapter to the default event bus so onEventMainThread receives
        // DateChangedEvent; unregister in the base class undoes it.
        register();
        careItems = items;
        this.controller = controller;
        // This due date, read once here, is the reference for every day-number conversion in
        // showTimePicker and onEventMainThread.
        dueCalendar = this.controller.getYuChanQi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ybb_home_antenata_care_item;
    }

    /**
     * This getView never calls the base getView, so no HomeModuleClickListener is attached by this
     * adapter and this empty binding is not reached through it.
     */
    @Override
    protected void bindItem(View convertView, IHomeData data, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates through the skin manager's inflater only when no recycled row is given; a
        // recycled row's cached views are overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater();
            convertView = inflater.inflate(getLayoutId(), null);
        }
        HomeAntenataCareDO hacdo = careItems.get(position);
        String content = hacdo.isNext() ? PregnancyHomeApp.getContext().getString(R.string.gravidity_check_next_time): PregnancyHomeApp.getContext().getString(R.string.gravidity_check_this_time);
        ((TextView) ViewFinder.findViewCached(convertView, R.id.tvNotice)).setText(content);
        TextView tvContent = ((TextView) ViewFinder.findViewCached(convertView, R.id.tvContent));
        // The brief takes priority over the content. With neither, or with no care data, the
        // content line is hidden.
        if (hacdo.getCareHomeDO() != null && !TextUtils.isEmpty(hacdo.getCareHomeDO().getBrief())){
            tvContent.setText(""+hacdo.getCareHomeDO().getBrief());
            tvContent.setVisibility(View.VISIBLE);
        }else if (hacdo.getCareHomeDO() != null && !TextUtils.isEmpty(hacdo.getCareHomeDO().getContent())){
            tvContent .setText(hacdo.getCareHomeDO().getContent());
            tvContent.setVisibility(View.VISIBLE);
        }else{
            tvContent.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this row and item, so a recycled row's button acts
        // on the item it now shows.
        ViewFinder.findViewCached(convertView, R.id.btnSetTime).setOnClickListener(
                new GravidityCheckHelperClickListener(this, convertView, hacdo));

    	bindDate(convertView, hacdo);
        return convertView;
    }

    private Calendar dueCalendar;

    ThreeWheelDialog timeDialog;

    /**
     * Shows the date picker; the dialog is rebuilt on each call, so its range, default date and
     * hacdo come from the item it was opened for.
     */
    void showTimePicker(View convertView, final HomeAntenataCareDO hacdo) {

        timeDialog = null;
        if (timeDialog == null) {
            // Start, end and default dates are day numbers converted to dates against the due
            // date. The default is the suggested day plus three, for example suggested day 84
            // opens on day 87.
            Calendar startCalender = controller.getDateForDay(hacdo.getCareHomeDO().getStartDay(), dueCalendar);
            Calendar endCalender = controller.getDateForDay(hacdo.getCareHomeDO().getEndDay(), dueCalendar);
            Calendar nextCalendar = controller.getDateForDay(hacdo.getCareHomeDO().getSuggestDay() + 3, dueCalendar);
            DateWheelController dwc = new DateWheelController(startCalender, endCalender,"产检时间", nextCalendar);
            ThreeWheelData data = dwc.getPicker(
                    new DateWheelController.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(int year, int month, int day) {
                        }
                    });
            timeDialog = new ThreeWheelDialog(context, R.style.antenatal_time_dialog, data);
            timeDialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
                @Override
                public void onConfirm(String... values) {
                    // Values arrive as year, month and day strings with a 1-based month, hence the
                    // minus one below. A non-numeric value throws NumberFormatException.
                    int curyear = Integer.valueOf(values[0]);
                    int curmonth = Integer.valueOf(values[1]);
                    int curday = Integer.valueOf(values[2]);

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(curyear, curmonth - 1, curday);
                    // Only milliseconds are cleared, so the hour, minute and second of the current
                    // time stay in the stored moment.
                    calendar.set(Calendar.MILLISECOND, 0);
                    hacdo.setShowDate(DateUtils2.formatByStyle(calendar, 1));

                    // Counts the picked date back from the due date as day 280. If
                    // daysBetweenCalendars returns 100, the item's user day becomes 180.
                    int userDay = 280 - DateUtils2.daysBetweenCalendars(calendar, dueCalendar);
                    hacdo.getCareHomeDO().setUserDay(userDay);
                    notifyDataSetChanged();
                    // Sends the item's time key together with the picked moment in milliseconds.
                    ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).updateAntentalTime(context, hacdo.getTime(), calendar.getTimeInMillis());
                }
            });
        }
        timeDialog.show();
    }

    private void bindDate(View rowView, final HomeAntenataCareDO hacdo) {
        ((TextView) ViewFinder.findViewCached(rowView, R.id.tvDate)).setText(hacdo.getShowDate());
        // A user day of zero or less shows the set-time button instead of the arrow. Missing care
        // data falls to the arrow branch.
        if (hacdo.getCareHomeDO() != null && hacdo.getCareHomeDO().getUserDay() <= 0) {
            ViewFinder.findViewCached(rowView, R.id.tvArrow).setVisibility(View.GONE);
            ViewFinder.findViewCached(rowView, R.id.btnSetTime).setVisibility(View.VISIBLE);
        } else {
            ViewFinder.findViewCached(rowView, R.id.tvArrow).setVisibility(View.VISIBLE);
            ViewFinder.findViewCached(rowView, R.id.btnSetTime).setVisibility(View.GONE);
        }
    }

    /**
     * Only the first item is considered, and only when its time equals the event's care time. The
     * date is applied only when daysBetweenCalendars from now to it is at most three, and it
     * updates the shown date and user day the same way showTimePicker does.
     */
    public void onEventMainThread(DateChangedEvent event) {
        if (careItems != null && careItems.size() > 0) {
            HomeAntenataCareDO hacdo = careItems.get(0);
            if(hacdo.getTime() == event.careTime)
            {
                Calendar now = Calendar.getInstance();
                // This local holds the event date and shadows the field; the user-day calculation
                // below uses this.dueCalendar, the real due date.
                Calendar dueCalendar = (Calendar) now.clone();
                dueCalendar.setTimeInMillis(event.dateMillis);
                if (dueCalendar != null && DateUtils2.daysBetweenCalendars(now, dueCalendar) <= 3) {
                    hacdo.setShowDate(DateUtils2.formatByStyle(DateUtils2.toCalendar(event.dateMillis), 1));
                    int userDay = 280 - DateUtils2.daysBetweenCalendars(DateUtils2.toCalendar(event.dateMillis), this.dueCalendar);
                    if(hacdo.getCareHomeDO() != null){
                        hacdo.getCareHomeDO().setUserDay(userDay);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
}
