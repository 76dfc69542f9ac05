/*
 * Binds antenatal check entries into list rows for a quick-adapter list. For each entry it works
 * out the current gestational day from the controller's due-date calendar and the manager's
 * calculation base, then fills the date text either from the recorded check time or from the
 * check's day window. Colours and labels depend on how the entry's gcid compares with the
 * currentGcid given at construction: earlier entries are greyed, later ones use the orange tag,
 * and the equal one is marked as this visit with its reminder.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController;
import com.oblatia.pregnancy.ybbtools.manager.YbbAntenatalCareUserDataManager;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AntenatalCareListAdapter extends BaseQuickAdapter {

    private YbbAntenatalCareDetailController controller;
    private int currentGcid;
    private Calendar calendar;

    public AntenatalCareListAdapter(List<? extends AntenatalCareUserDataDO> data, final YbbAntenatalCareDetailController controller, int currentGcid) {
        super(R.layout.ybb_item_antenatal_care_list, data);
        this.controller = controller;
        this.currentGcid = currentGcid;
        // Fetched once here and reused for every row this adapter binds.
        calendar = controller.getDueDateCalendar();
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, Object antenatalEntryDO) {
        bindItem(baseViewHolder, (AntenatalCareUserDataDO) antenatalEntryDO);
    }

    public void bindItem(BaseViewHolder helper, final AntenatalCareUserDataDO acuddo) {
        helper.setText(R.id.text_check_point, acuddo.getCheck_point());
        helper.setText(R.id.text_title, acuddo.getTitle());
        int gestationalAgeDay = acuddo.computeAntenatalCareDay(calendar, YbbAntenatalCareUserDataManager.getCalculationBase());
        String daysOrHadCheck;
        // The recorded-time branch needs a nonzero check time and a gestational day inside the
        // entry's inclusive window; e.g. with a window of days 84 to 97, day 90 takes it and day
        // 100 falls to the window-dates branch.
        if (acuddo.getGravidity_check_time() != 0 && gestationalAgeDay >= acuddo.getGravidity_day_str() && gestationalAgeDay <= acuddo.getGravidity_day_end()) {
            String time = TextFormatUtil.formatDate(acuddo.computeAntenatalCareTimeMs(calendar, YbbAntenatalCareUserDataManager.getCalculationBase()), "");
            daysOrHadCheck = String.format(Locale.getDefault(), "", acuddo.getCheck_name(), time);

        } else {
            Calendar startCalendar = controller.getCalendarAfterDays(acuddo.getGravidity_day_str());
            Calendar endCalendar = controller.getCalendarAfterDays(acuddo.getGravidity_day_end());
            String time;
            // Dates in one year use the shorter pattern; a window crossing a year end, such as
            // late December to early January, uses the full yyyy.MM.dd form on both ends.
            if (isSameYear(startCalendar, endCalendar)) {
                time = StringUtils.concat(new Object[]{
                        TextFormatUtil.formatDate(startCalendar, ""),
                        "-",
                        TextFormatUtil.formatDate(endCalendar, "")});
            } else {
                time = StringUtils.concat(new Object[]{
                        TextFormatUtil.formatDate(startCalendar, "yyyy.MM.dd"),
                        "-",
                        TextFormatUtil.formatDate(endCalendar, "yyyy.MM.dd")});
            }
            daysOrHadCheck = String.format(Locale.getDefault(), "", acuddo.getCheck_name(), time);

        }
        helper.setText(R.id.text_date, daysOrHadCheck);

        // Rows are recycled, so the optional labels and title colour are reset before the gcid
        // checks; without this a row could keep the orange title or visible labels from an earlier
        // current entry.
        helper.setGone(R.id.text_remind, false);
        helper.setGone(R.id.text_this_time, false);
        helper.setTextColor(R.id.text_title, SkinManager.getInstance().getColor(R.color.black_a));

        // Entries at or after currentGcid keep dark text and the orange tag outline; the else
        // branch covers every entry before it, which is greyed.
        if (acuddo.getGcid() >= currentGcid) {//未完成的产检,标签颜色
            helper.setTextColor(R.id.text_check_point, SkinManager.getInstance().getColor(R.color.black_a));
            helper.setTextColor(R.id.text_date, SkinManager.getInstance().getColor(R.color.black_a));
            helper.setTextColor(R.id.text_check_point_tag, SkinManager.getInstance().getColor(R.color.yq_orange_a));
            SkinManager.getInstance().setDrawable(helper.getView(R.id.text_check_point_tag), R.drawable.shape_stroke_orange_corners_2);

        } else if (acuddo.getGcid() < currentGcid) {//已经过了的产检标签颜色和外线颜色
            helper.setTextColor(R.id.text_check_point, SkinManager.getInstance().getColor(R.color.black_c));
            helper.setTextColor(R.id.text_date, SkinManager.getInstance().getColor(R.color.black_c));
            helper.setTextColor(R.id.text_check_point_tag, SkinManager.getInstance().getColor(R.color.black_c));
            SkinManager.getInstance().setDrawable(helper.getView(R.id.text_check_point_tag), R.drawable.shape_stroke_black_k_corners_2);
        }

        // The current entry also gets the orange title and this-visit label; the reminder appears
        // only once a check time is recorded, falling back to a fixed string when computeNoticeStr
        // returns null or empty.
        if (acuddo.getGcid() == currentGcid) {//如果是最接近的产检（显示：本次产检、标题变成橙色、只有没完成的提醒时间）
            helper.setTextColor(R.id.text_title, SkinManager.getInstance().getColor(R.color.yq_orange_a));
            helper.setGone(R.id.text_this_time, true);
            if (acuddo.getGravidity_check_time() != 0) {
                helper.setGone(R.id.text_remind, true);
                String notice = acuddo.computeNoticeStr();
                if (TextUtils.isEmpty(notice)) {
                    helper.setText(R.id.text_remind, ToolInjector.getContext().getString(R.string.remind_early_one_day_ten_clock));
                } else {
                    helper.setText(R.id.text_remind, notice);
                }
            }
        }
    }

    /**
     * 判断两个是否是同一年
     *
     * @param a
     * @param b
     * @return boolean
     */
    public boolean isSameYear(Calendar a, Calendar b) {
        // A null calendar counts as a different year, so the caller uses the full yyyy.MM.dd form.
        if (a == null || b == null) return false;
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

}
