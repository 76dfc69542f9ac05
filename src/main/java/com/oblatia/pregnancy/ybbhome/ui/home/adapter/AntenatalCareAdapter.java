/*
 * Binds prenatal checkup rows on the home screen and lets the user choose a checkup date in a
 * three-wheel dialog. bindView fills the texts and attaches an AntenatalTimeClickListener, which
 * calls the static showTimePicker. Its confirm callback writes the chosen date into the same
 * entity, recomputes userDay, rebinds through bindDateViews and sends the time through the tool
 * stub. The due date read in the constructor is the base for every week-to-date conversion.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2ToolStub;
import com.oblatia.pregnancy.ybbhome.utils.ViewFinder;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;

import java.util.Calendar;
import java.util.List;

/**
 * 产检
 *
 */
public class AntenatalCareAdapter extends SimpleLayoutAdapter<HomeAntenataCareDO> {

  /**
   * Due date, read once at construction; showTimePicker converts the record's week values against
   * it and counts userDay back from it.
   */
  Calendar calendar;
  boolean useNewLayout;

  public AntenatalCareAdapter(Context context, List<HomeAntenataCareDO> items, HomeFragmentController controller, boolean useNewLayout) {
    super(context, items, controller);
    this.useNewLayout = useNewLayout;
    calendar = controller.getYuChanQi();
  }

  @Override
  protected int getLayoutId() {
    return useNewLayout ? R.layout.ybb_home_antenata_care_item_new : R.layout.ybb_home_antenata_care_item;
  }

  @Override
  public void bindView(int position, View view) {
    final HomeAntenataCareDO entity = items.get(position);
    String tip = entity.isNext() ? "下一次产检时间" : "本次产检时间";
    ViewFinder.findTextView(view, R.id.tvNotice).setText(tip);
    ViewFinder.findTextView(view, R.id.tvContent).setText(entity.getCareHomeDO().getContent());
    TextView btnSetTime = ViewFinder.findTextView(view, R.id.btnSetTime);
    int res = useNewLayout ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
    SkinManager.getInstance().setViewBackground((View) btnSetTime, res);
    // A new listener is made on each bind and captures this row view and entity, so a confirmed
    // date updates the row that was tapped.
    btnSetTime.setOnClickListener(new AntenatalTimeClickListener(this, view, entity));
    bindDateViews(view, entity, useNewLayout);
  }

  /**
   * Static so the picker callback can rebind without an adapter instance. A positive userDay hides
   * the set-time button and, in the old layout, shows the arrow; zero or a negative value does the
   * reverse.
   */
  public static void bindDateViews(View view, HomeAntenataCareDO entity, boolean useNewLayout) {
    ViewFinder.findTextView(view, R.id.tvDate).setText(entity.getShowDate());
    if (entity.getCareHomeDO().getUserDay() > 0) {
      if (!useNewLayout) ViewFinder.findView(view, R.id.tvArrow).setVisibility(View.VISIBLE);
      ViewFinder.findTextView(view, R.id.btnSetTime).setVisibility(View.GONE);
    } else {
      if (!useNewLayout) ViewFinder.findView(view, R.id.tvArrow).setVisibility(View.GONE);
      ViewFinder.findTextView(view, R.id.btnSetTime).setVisibility(View.VISIBLE);
    }
  }

  public static void showTimePicker(HomeFragmentController controller, final View view, final HomeAntenataCareDO entity, final boolean useNewLayout, final Calendar calendar, final Context ctx) {
    Calendar startCal = controller.getDateForWeek(entity.getCareHomeDO().getStartDay(), calendar);
    Calendar endCal = controller.getDateForWeek(entity.getCareHomeDO().getEndDay(), calendar);
    Calendar selected = controller.getDateForWeek(entity.getCareHomeDO().getSuggestDay()+3, calendar);
    ThreeWheelData data = new DateWheelController(startCal, endCal, "", selected).getPicker(new DateWheelController.OnDateChangedListener() {
      @Override
      public void onDateChanged(int year, int month, int day) {

      }
    });
    ThreeWheelDialog picker = new ThreeWheelDialog(ctx, R.style.antenatal_time_dialog, data);
    picker.setOkSelectionListener(new ThreeWheelConfirmListener() {
      @Override
      public void onConfirm(final String... params) {
        // The month arrives 1-based, so "3" becomes Calendar index 2, which is MARCH.
        // Integer.valueOf throws NumberFormatException on non-numeric text.
        final int year = Integer.valueOf(params[0]);
        final int month = Integer.valueOf(params[1]);
        int day = Integer.valueOf(params[2]);
        // set replaces only the year, month and day, so the current hour, minute and second stay
        // in the timestamp sent below; only the milliseconds are cleared.
        Calendar selected = Calendar.getInstance();
        selected.set(year, month - 1, day);
        selected.set(Calendar.MILLISECOND, 0);
        entity.setShowDate(DateUtils2.formatByStyle(selected, 1));
        // pregnancy day of the chosen date, counted back from the due date
        int userDay = 280-DateUtils2.daysBetweenCalendars(selected, calendar);
        // For example, if daysBetweenCalendars reports 40, userDay is 240, which is positive and
        // so hides the set-time button in bindDateViews.
        entity.getCareHomeDO().setUserDay(userDay);
        bindDateViews(view, entity, useNewLayout);
        // The request is sent after the views are rebound. It is keyed by the entity's getTime and
        // carries the chosen time in milliseconds.
        ProtocolInterpreter.getDefault().create(YbbPregnancyHome2ToolStub.class).updateAntentalTime(ctx, entity.getTime(), selected.getTimeInMillis());
      }
    });
    picker.show();
  }
}
