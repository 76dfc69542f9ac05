/*
 * Backs the antenatal check list: each row shows one AntenatalCareUserDataDO with its title, brief
 * and computed check date, colored by whether its day range is current, past or future relative to
 * today's pregnancy day. getView binds a recycled row through ViewHolder and attaches fresh
 * EditDateClickListener, MarkClickListener and ItemClickListener instances, which read the
 * adapter's package-visible fields and call the static callShow* bridges. Editing a date goes
 * through showDatePicker, which saves via the controller and runs a RefreshCallback only when the
 * day actually changes. Marking a record without photos can lead to showHospitalWarning and then
 * pickPhotos, which stores compressed photo paths and opens AntenatalCareActivity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AntenatalCareListAdapter extends BaseAdapter {

    /**
     * Host activity used for dialogs and for starting AntenatalCareActivity; showHospitalWarning
     * returns early when it is null, and ItemClickListener reads it directly.
     */
    Activity activity;

    /**
     * 产检数据
     */
    private List<AntenatalCareUserDataDO> items = new ArrayList<>();
    /**
     * 产检标题
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Computes pregnancy dates and texts and persists check time, mark and photo changes;
     * MarkClickListener also uses it directly.
     */
    AntenatalCareDetailController controller;

    /**
     * 产检开始的时间
     */
    Calendar gravidityStart;

    /**
     * Element 2 of getPregnancyWeekDay for the current time, taken once in the constructor and
     * never recomputed, so rows keep being classified against the day the adapter was built.
     */
    final int todayDay;
    /**
     * Skin colors resolved once in the constructor and reused by MarkClickListener when it
     * recolors a row after a toggle.
     */
    int blackColor;
    int redColor;
    int grayColor;
    /**
     * notifyCalendarChange sends its notice only when this equals 1; the field defaults to 0.
     */
    int calendarMode;

    /**
     * 供同包的点击监听类调用私有方法
     */
    static void callShowHospitalWarning(AntenatalCareListAdapter adapter, AntenatalCareUserDataDO record, int position) {
        adapter.showHospitalWarning(record, position);
    }

    /**
     * Used by EditDateClickListener and MarkClickListener; the callback runs only after the user
     * confirms a day different from the stored check time.
     */
    static void callShowDatePicker(AntenatalCareListAdapter adapter, AntenatalCareUserDataDO record, TextView dateTextView, RefreshCallback callback) {
        adapter.showDatePicker(record, dateTextView, callback);
    }

    /**
     * Titles are copied, so later changes to the caller's list do not affect rows; colors,
     * todayDay and the pregnancy start are captured here and not refreshed afterwards.
     */
    public AntenatalCareListAdapter(Activity pActivity, AntenatalCareDetailController pController, List<String> pTitles) {
        this.activity = pActivity;
        this.controller = pController;
        this.titles.addAll(pTitles);

        blackColor = SkinManager.getInstance().getColor(R.color.black);
        redColor = SkinManager.getInstance().getColor(R.color.red_b);
        grayColor = SkinManager.getInstance().getColor(R.color.black_b);
        todayDay = pController.getPregnancyWeekDay(Calendar.getInstance())[2];

        gravidityStart = pController.getPregnancyStartCalendar();
    }

    /**
     * Replaces the rows with a copy of list; null is ignored and keeps the current rows. It does
     * not call notifyDataSetChanged, so the list redraws only when the caller does.
     */
    public void setItems(List<AntenatalCareUserDataDO> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position: listItemIndex
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView reuses the ViewHolder in its tag, so any view a step below leaves
        // untouched still shows what an earlier row set.
        ViewHolder holder;
        if (convertView == null) {
            SkinManager2 skinManager2 = SkinManager2.from(PregnancyToolApp.getContext());
            convertView = skinManager2.getLayoutInflater().inflate(R.layout.item_antenatal_care_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 获取此产检项目数据
        final AntenatalCareUserDataDO record = items.get(position);
        // brief
        holder.descView.setText(record.getBrief());

        // 产检时间
        long checkTimeMs = record.computeAntenatalCareTimeMs(this.gravidityStart, AntenatalCareUserDataManager.getCheckDays());
        // The check time comes from the pregnancy start plus the check-day table; bindDateText
        // repeats the same computation to pick the date color.
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.setTimeInMillis(checkTimeMs);
        bindDateText(record, checkCalendar, holder.timeView);

        // Titles are matched to rows by index; when titles is shorter than items, the recycled
        // view keeps its previous title.
        if (titles.size() > position) {
            holder.titleView.setText(titles.get(position) + "");
        }
        // The brief is reset to black because only the past branch grays it again; the time color
        // from bindDateText survives only for current rows, since past and future rows overwrite
        // it with gray.
        holder.descView.setTextColor(blackColor);

        // Exactly one branch applies: end before today is past, otherwise start at or before today
        // is current, otherwise future. Example: with todayDay 100, days 84 to 97 are past, 98 to
        // 111 current, and a start of 112 is future.
        if (record.getGravidity_day_str() <= todayDay && todayDay <= record.getGravidity_day_end()) {
            /**
             * 当前产检: 标题红
             */
            holder.titleView.setTextColor(redColor);
            // Only a current check can show the edited pencil, and only once a check time is
            // saved; past and future rows always get the unedited one.
            holder.editIcon.setImageResource(
                record.getGravidity_check_time() > 0 ? R.drawable.tools_icon_bianji : R.drawable.tools_icon_weibianji
            );

        } else if (record.getGravidity_day_end() < todayDay) {
            /**
             * 历史产检: 标题, 简介, 时间灰色
             */
            holder.titleView.setTextColor(grayColor);
            holder.descView.setTextColor(grayColor);
            holder.timeView.setTextColor(grayColor);           // 时间
            holder.editIcon.setImageResource(R.drawable.tools_icon_weibianji);

        } else if (record.getGravidity_day_str() > todayDay) {
            /**
             * 未来产检: 标题黑, 时间灰色
             */
            holder.titleView.setTextColor(blackColor);
            holder.timeView.setTextColor(grayColor);    // 时间
            holder.editIcon.setImageResource(R.drawable.tools_icon_weibianji);
        }

        // 选中图标
        holder.checkIcon.setImageResource(record.isIs_mark() ? R.drawable.tools_icon_yixuan : R.drawable.tools_icon_weixuan);
        // 修改产检日期 铅笔图标
        holder.editIcon.setOnClickListener(new EditDateClickListener(this, record, holder));

        // 选中图标的点击
        holder.checkIcon.setOnClickListener(new MarkClickListener(this, record, holder, position));

        // 每一行产检条目
        convertView.setOnClickListener(new ItemClickListener(this, position));


        // The three listeners are rebuilt on every bind, so taps on a recycled row act on the
        // record and position it now shows.
        return convertView;

    }

    /**
     * 展示Hospital Warning dialog
     *
     * @param record   产检数据
     * @param position 产检序号(从1开始)
     */
    private void showHospitalWarning(final AntenatalCareUserDataDO record, final int position) {
        // Shows at most once per stored preference: it returns without an activity or once the
        // flag is set, and the flag is set right after showing, whether the user confirms or
        // cancels.
        if (activity == null) return;
        if (PregnancyToolsPrefs.getInstance().isShowedAntenatalCareUploadPhotoDialog()) return;

        ConfirmDialog dialog = new ConfirmDialog(
            activity, null, StringUtils.concat(new Object[]{"产检报告最后会被医院收走\n", ""})
        );

        dialog.setButtonCancleText("").setButtonOkText("")
            .setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    pickPhotos(record, position);
                }

                @Override
                public void onCancle() {
                }
            });

        // Only the buttons close the dialog; OK calls pickPhotos with the same record and 1-based
        // position, cancel does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        PregnancyToolsPrefs.getInstance().setShowedAntenatalCareUploadPhotoDialog();
    }

    /**
     * 添加photo
     *
     * @param record   产检数据
     * @param position 产检序号(从1开始)
     */
    private void pickPhotos(final AntenatalCareUserDataDO record, final int position) {
        // Only onResultSelectCompressPath acts; plain selection and cancel are ignored, so nothing
        // changes until compressed paths arrive.
        controller.choosePhoto(activity, new PhotoSelectCallback() {
            @Override
            public void onResultSelect(List<PhotoModel> photos) {
            }

            /**
             * 选择完图片后更新产检照片并打开产检页
             *
             * @param paths 压缩后的图片路径
             */
            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                // A null or empty result leaves the record untouched. Otherwise the paths replace
                // its photos, has_photo becomes 1 so MarkClickListener stops prompting, the change
                // is saved, and AntenatalCareActivity opens with the already 1-based position and
                // the scroll-to-photo flag.
                if (paths != null && paths.size() > 0) {
                    record.setCheck_photos(paths);
                    record.setHas_photo(1);
                    controller.updateCheckPhotos(record);
                    if (activity != null) {
                        //打开产检页
                        activity.startActivity(
                            new Intent(activity, AntenatalCareActivity.class).putExtra("time", position).putExtra("tag_is_scroll_to_photo_in_intent_time", true)
                        );
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, 12);

    }

    /**
     * Runs after showDatePicker has saved a changed day, letting the row's listener update its own
     * icon and state.
     */
    interface RefreshCallback {
        void onComplete();
    }

    /**
     * 展示产检时间
     *
     * @param calendar 产检日期
     * @param timeView 时间View
     */
    private void bindDateText(AntenatalCareUserDataDO record, Calendar calendar, TextView timeView) {
        if (calendar == null || timeView == null || record == null) return;

        String calendarDateText = controller.formatDate(calendar);

        // Gray marks a date that is only computed: no saved check time, or a computed time of zero
        // or less. Otherwise the same formatted date and week text is shown in black.
        if (
            record.getGravidity_check_time() == 0 ||
                record.computeAntenatalCareTimeMs(gravidityStart, AntenatalCareUserDataManager.getCheckDays()) <= 0
            ) {
            timeView.setText("" + calendarDateText + controller.getPregnancyWeekText(calendar));
            timeView.setTextColor(grayColor);    //时间
        } else {
            timeView.setText(calendarDateText + controller.getPregnancyWeekText(calendar));
            timeView.setTextColor(blackColor);
        }
    }

    /**
     * 展示产检日期选择对话框
     *
     * @param record       产检数据
     * @param dateTextView 时间View
     * @param callback     日期修改后的回调
     */
    private void showDatePicker(
            final AntenatalCareUserDataDO record,
            final TextView dateTextView,
            final RefreshCallback callback) {


        // The picker is bounded by the calendars of the record's first and last check day and
        // opens on the computed check time.
        Calendar startCal = controller.getCheckCalendar(record.getGravidity_day_str());
        Calendar endCal = controller.getCheckCalendar(record.getGravidity_day_end());

        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(record.computeAntenatalCareTimeMs(gravidityStart, AntenatalCareUserDataManager.getCheckDays()));

        DateWheelController wheelDate = new DateWheelController(startCal, endCal, "", curCal);

        ThreeWheelData wheelData = wheelDate.getPicker(new DateWheelController.OnDateChangedListener() {
            @Override
            public void onDateChanged(int newYear, int newMonth, int newDay) {
            }
        });

        ThreeWheelDialog dialog = new ThreeWheelDialog(activity, wheelData);
        dialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... args) {
                // Wheel values arrive as strings in year, month, day order with a 1-based month;
                // Integer.valueOf throws NumberFormatException for a non-numeric value.
                int year = Integer.valueOf(args[0]);
                int month = Integer.valueOf(args[1]);
                int day = Integer.valueOf(args[2]);

                Calendar calendar = Calendar.getInstance();
                // Calendar months are 0-based, so month 3 from the wheel becomes index 2; the time
                // is pinned to 23:59:00.000 of the chosen day.
                calendar.set(year, month - 1, day, 23, 59, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // Confirming the day already stored does nothing: no save, no calendar notice and
                // no callback, so a mark waiting on MarkDateCallback is not toggled.
                if (!isSameDay(record.getGravidity_check_time(), calendar)) {

                    // Stored in seconds: the millisecond value is divided by 1000.
                    record.setGravidity_check_time(calendar.getTimeInMillis() / 1000);
                    controller.updateAntenatalTime(PregnancyToolApp.getContext(), record);
                    notifyCalendarChange();

                    // bindDateText checks the updated record again to choose the text color.
                    bindDateText(record, calendar, dateTextView);

                    if (null != callback) {
                        callback.onComplete();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Notifies the calendar module through ProtocolInterpreter that antenatal data changed, only
     * when calendarMode is 1.
     */
    public void notifyCalendarChange() {
        if (calendarMode == 1) {
            ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setAntenatalChange();
        }
    }

    /**
     * Reads lastTime as epoch milliseconds and leaves the calendar-day comparison to DateUtils2.
     */
    boolean isSameDay(long lastTime, Calendar record) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastTime);
        return DateUtils2.isSameDay(calendar, record);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; listeners keep a reference to
     * restyle the row in place.
     */
    static class ViewHolder {
        TextView titleView, timeView, descView;
        ImageView editIcon, checkIcon;
        LinearLayout timeLayout;

        public ViewHolder(View view) {
            titleView = (TextView)view.findViewById(R.id.tv_title); //标题
            timeView = (TextView)view.findViewById(R.id.tv_time);   // 时间
            descView = (TextView)view.findViewById(R.id.tv_desc);   // 简介
            editIcon = (ImageView)view.findViewById(R.id.iv_edit);
            checkIcon = (ImageView)view.findViewById(R.id.iv_check);
            titleView.getPaint().setFakeBoldText(true);
            timeLayout = (LinearLayout)view.findViewById(R.id.ll_time);
        }
    }

}
