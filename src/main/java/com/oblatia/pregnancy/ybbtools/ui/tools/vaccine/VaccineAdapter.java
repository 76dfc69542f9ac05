/*
 * Binds a list of VaccineDO rows to item views, grouping rows of the same month under one time
 * header, and lets the user mark a vaccine as done. Per-row click listeners call back into
 * toggleMark, resetMark and showDatePicker. These change the shared VaccineDO objects in place,
 * save them through YbbVaccineController, pass dates to VaccineDetailController and redraw the
 * list. setData must run before updateVaccine or getView, which read the list directly.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController;
import com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

public class VaccineAdapter extends BaseAdapter {
    /**
     * Schedule months; the checkbox listener looks up a vaccine's month here.
     */
    Context context;
    List<VaccineDO> vaccines;
    List<Integer> months;
    boolean roleModeThree;
    YbbVaccineController ybbController;
    VaccineDetailController detailController;
    /**
     * Defaults for a new notice: dayOffset days from the chosen day at noticeHour:noticeMinute, so
     * 10:00 on the day before.
     */
    int dayOffset = -1;
    int noticeHour = 10;
    int noticeMinute = 0;

    public VaccineAdapter(Context context, boolean roleModeThree,
                          YbbVaccineController controller, VaccineDetailController detailController) {
        this.context = context;
        this.roleModeThree = roleModeThree;
        this.ybbController = controller;
        this.detailController = detailController;
    }

    /**
     * Copies the mark, the notice time and both vaccinate times onto the first row with the same
     * vid, then redraws; with no match the list still redraws.
     */
    public void updateVaccine(VaccineDO vaccineDO) {
        for (VaccineDO childVaccineDO : vaccines) {
            if (childVaccineDO.getVid() != vaccineDO.getVid()) {
                continue;
            }
            childVaccineDO.setIs_mark(vaccineDO.getIs_mark());
            childVaccineDO.setNotice_time(vaccineDO.getNotice_time());
            childVaccineDO.setVaccinate_time(vaccineDO.getVaccinate_time());
            childVaccineDO.setUser_set_vaccinate_time(vaccineDO.getUser_set_vaccinate_time());
            break;
        }
        notifyDataSetChanged();
    }

    /**
     * Only swaps references, so call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<VaccineDO> vaccines, List<Integer> months) {
        this.vaccines = vaccines;
        this.months = months;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return vaccines == null ? 0 : vaccines.size();
    }

    @Override
    public Object getItem(int position) {
        return getVaccine(position);
    }

    public VaccineDO getVaccine(int position) {
        return vaccines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled with their ViewHolder in the tag, so every field below must be set on
        // each bind to replace a recycled row's old state.
        if (convertView == null) {
            convertView = SkinManager2.from(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_vaccine_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VaccineDO vaccineDO = vaccines.get(position);
        if (vaccineDO.getIs_useful() == 1) {
            holder.noticeView.setVisibility(View.VISIBLE);
        } else {
            holder.noticeView.setVisibility(View.GONE);
        }

        if (vaccineDO.getIs_mark()) {
            holder.checkBoxView.setImageResource(R.drawable.ybb_home_ic_chioce_down);
        } else {
            holder.checkBoxView.setImageResource(R.drawable.ybb_home_ic_chioce_up);
        }

        // A new listener on each bind captures this row's VaccineDO; a recycled view's old
        // listener would act on the item it last showed.
        holder.checkBoxView.setOnClickListener(new VaccineCheckBoxClickListener(this, vaccineDO));
        if (vaccineDO.getOrder() == 0) {
            holder.orderView.setVisibility(View.GONE);
        } else {
            holder.orderView.setVisibility(View.VISIBLE);
            holder.orderView.setText(StringUtils.format("", vaccineDO.getOrder(), ""));
        }
        holder.nameView.setText(vaccineDO.getName());

        // Only the first row of each run of equal months shows the time header and spacer, so the
        // list must stay grouped by month. With months 0, 0, 1: row 0 shows the header without a
        // spacer, row 1 hides both, and row 2 shows both.
        int vaccineMonth = vaccineDO.getMonth();
        if (position > 0) {
            if (vaccineMonth == vaccines.get(position - 1).getMonth()) {
                holder.spaceView.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.timeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
        }
        holder.timeLayout.setOnClickListener(new VaccineTimeLayoutClickListener(this));
        holder.monthDescView.setText(vaccineDO.getMonth_desc());

        // A zero user-set time means no date has been chosen, so the date text is hidden.
        if (vaccineDO.getUser_set_vaccinate_time() == 0) {
            holder.timeView.setVisibility(View.GONE);
        } else {

            int textColor;
            String timeStr = DateUtils2.formatDate(vaccineDO.getUser_set_vaccinate_time());
            // For an unmarked date, DateUtils2's day count from that date to now picks the colour:
            // above 0 gives orange, 0 down to -2 gives green, and below -2 gives black_b. A marked
            // date is always black_b.
            if (!vaccineDO.getIs_mark()) {
                Calendar markCalendar = Calendar.getInstance();
                markCalendar.setTimeInMillis(vaccineDO.getUser_set_vaccinate_time());
                if (DateUtils2.daysBetweenCalendars(markCalendar, Calendar.getInstance()) > 0) {
                    timeStr = "" + timeStr;
                    textColor = R.color.yq_orange_a;
                } else {
                    timeStr = "" + timeStr;
                    if (DateUtils2.daysBetweenCalendars(markCalendar, Calendar.getInstance()) < -2) {
                        textColor = R.color.black_b;
                    } else {
                        textColor = R.color.color_vaccine_green;
                    }
                }
            } else {
                textColor = R.color.black_b;
            }

            holder.timeView.setText(timeStr);
            holder.timeView.setTextColor(SkinManager.getInstance().getColor(textColor));
            holder.timeView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView timeView;
        public TextView monthDescView;
        public TextView nameView;
        public TextView orderView;
        public ImageView spaceView;
        public ImageView noticeView;
        public LinearLayout timeLayout;
        public ImageView checkBoxView;

        public ViewHolder(View v) {
            timeView = (TextView) v.findViewById(R.id.time);
            monthDescView = (TextView) v.findViewById(R.id.monthDesc);
            nameView = (TextView) v.findViewById(R.id.name);
            orderView = (TextView) v.findViewById(R.id.order);
            noticeView = (ImageView) v.findViewById(R.id.notice);
            spaceView = (ImageView) v.findViewById(R.id.space);
            checkBoxView = (ImageView) v.findViewById(R.id.checkBox);
            timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);
        }
    }

    /**
     * Loads user data for the vaccinate time, then flips the mark and redraws.
     */
    void resetMark(VaccineDO vaccineDO, String key) {
        ybbController.loadVaccineUserData(context, vaccineDO.getVaccinate_time());
        toggleMark(vaccineDO, key);
        notifyDataSetChanged();
    }

    /**
     * Flips is_mark, sets created_from to 2, saves, and sends statistics keys of the form
     * mark;date taken after and before the flip. An unmarked item gives keyBefore 0;date and
     * keyAfter 1;date. It does not redraw, so callers must do that.
     */
    final void toggleMark(VaccineDO vaccineDO, String oldkey) {
        String keyBefore = (vaccineDO.getIs_mark() ? "1" : "0")
                + ";" + DateUtils2.formatDate(vaccineDO.getVaccinate_time());

        vaccineDO.setIs_mark(!vaccineDO.getIs_mark());
        vaccineDO.setCreated_from(2);
        ybbController.saveVaccineUserData(context, vaccineDO);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(vaccineDO.getVaccinate_time());

        String keyAfter = (vaccineDO.getIs_mark() ? "1" : "0") + ";" +
                DateUtils2.formatDate(vaccineDO.getVaccinate_time());

        detailController.sendStatistics("宝宝疫苗小工具", vaccineDO.getName(), keyAfter, keyBefore);
    }

    /**
     * Opens a three-wheel date dialog built from the birthday shifted by the vaccine's month,
     * today, and the current vaccinate time. On confirm it stores the chosen day, moves the notice
     * and marks the vaccine. The only caller shown is the checkbox path for an unmarked item, so
     * the flip in resetMark marks it.
     */
    void showDatePicker(final VaccineDO vaccineDO, int defaultMonth) {
        Calendar babyCalendar = detailController.toCalendar(vaccineDO.getVaccinate_time());
        Calendar birthCalendar = ybbController.getBirthdayCalendar();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthCalendar.getTimeInMillis());
        calendar.add(Calendar.MONTH, vaccineDO.getMonth());
        Calendar today = Calendar.getInstance();
        ThreeWheelData wheelData = new DateWheelController(calendar,
                today, context.getString(R.string.vaccine_time), babyCalendar).getPicker();

        ThreeWheelDialog threeWheelDialog = new ThreeWheelDialog(context, wheelData);
        threeWheelDialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... values) {
                String oldkey = DateUtils2.formatDate(vaccineDO.getUser_set_vaccinate_time());
                // pick day only
                int year = Integer.valueOf(values[0]);
                // The wheel gives a 1-based month and Calendar months are 0-based, so 3 becomes 2.
                int month = Integer.valueOf(values[1]) - 1;
                int dayOfMonth = Integer.valueOf(values[2]);
                int hour = 23;
                int minute = 59;

                // This holds the chosen day at 23:59, not a birthday; it is built on a fresh
                // instance.
                Calendar birthCalendar = (Calendar) Calendar.getInstance().clone();
                birthCalendar.set(year, month, dayOfMonth, hour, minute, 0);

                Calendar noticeCalendar = detailController.toCalendarOrNow(vaccineDO.getNotice_time());
                // A null notice calendar is passed on to markVaccinated as null.
                if (noticeCalendar != null) {
                    if (noticeCalendar.getTimeInMillis() == 0) {
                        // no notice yet: default to the notice hour, dayOffset days from the chosen date
                        noticeCalendar = (Calendar) birthCalendar.clone();
                        noticeCalendar.set(Calendar.HOUR_OF_DAY, noticeHour);
                        noticeCalendar.set(Calendar.MINUTE, noticeMinute);
                        noticeCalendar.add(Calendar.DATE, dayOffset);
                    } else {
                        // shift the notice time by the same amount as the vaccinate time
                        long newTime = birthCalendar.getTimeInMillis()
                                - vaccineDO.getVaccinate_time()
                                + vaccineDO.getNotice_time();
                        // The gap is kept: a notice one day before the old vaccinate time ends up
                        // one day before the new one.
                        noticeCalendar = Calendar.getInstance();
                        noticeCalendar.setTimeInMillis(newTime);
                    }
                }

                // These setters overwrite the old vaccinate time that the shift above reads, so
                // they must stay after it.
                vaccineDO.setUser_set_vaccinate_time(birthCalendar.getTimeInMillis());
                vaccineDO.setVaccinate_time(birthCalendar.getTimeInMillis());
                detailController.markVaccinated(vaccineDO, birthCalendar, noticeCalendar);
                resetMark(vaccineDO, oldkey);
            }
        });
        threeWheelDialog.show();
    }
}
