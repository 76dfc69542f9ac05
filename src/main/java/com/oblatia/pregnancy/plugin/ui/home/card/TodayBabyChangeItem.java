/*
 * Shows a daily baby-growth card. bind fills the description and the height and weight lines with
 * their tags from a TodayBabyChangeBean. A click is meant to open the growth-record page for the
 * day that lies position days after the baby's birthday, but that path runs only while disabled is
 * false.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.TodayBabyChangeBean;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.dilutions.UiInterpreter;

import java.util.Calendar;
import java.util.HashMap;

public class TodayBabyChangeItem extends BaseHomeItem {
    private TextView descText;
    private TextView heightText;
    private TextView heightTagText;
    private TextView weightText;
    private TextView weightTagText;

    private TodayBabyChangeBean babyChange;
    private HomeFragmentController controller;
    private int position4;

    /**
     * Starts true and nothing here changes it, so the constructor hides the arrow and onItemClick
     * returns early.
     */
    private boolean disabled = true;

    public TodayBabyChangeItem(View itemView) {
        super(itemView);

        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        heightText = (TextView) itemView.findViewById(R.id.tv_height);
        heightTagText = (TextView) itemView.findViewById(R.id.tv_height_tag);
        weightText = (TextView) itemView.findViewById(R.id.tv_weight);
        weightTagText = (TextView) itemView.findViewById(R.id.tv_weight_tag);
        if (disabled) {
            itemView.findViewById(R.id.id_arrow).setVisibility(View.GONE);
        }
    }

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_today_change;
    }

    @Override
    protected void onItemClick() {
        try {
            if (disabled) {
                return;
            }
            // The clone keeps add() from changing the controller's birthday Calendar. For example,
            // a birthday of Jan 1 with position 10 selects Jan 11.
            Calendar todayCalendar = (Calendar) controller.getBabyBirthday().clone();
            todayCalendar.add(Calendar.DAY_OF_YEAR, position4);
            HashMap<String, Object> param = new HashMap<>();
            param.put("selectCalendar", todayCalendar.getTimeInMillis());
            param.put("selectPosition", position4);
            UiInterpreter.getInstance().open("oblatia//", "/record/growth", param);
            showTip("38");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(HomeFragmentController controller, IHomeData todayBabyChange, int position) {
        babyChange = (TodayBabyChangeBean) todayBabyChange;
        this.controller = controller;
        // Kept as the day offset that onItemClick adds to the birthday.
        position4 = position;
        descText.setText(babyChange.getDesc());
        // An empty height shows blank text instead of the label with nothing after it; weight is
        // handled the same way below.
        heightText.setText(TextUtils.isEmpty(babyChange.getHeight()) ? "" : "身高 " + babyChange.getHeight());
        heightTagText.setText(babyChange.getHeightTag());
        weightText.setText(TextUtils.isEmpty(babyChange.getWeight()) ? "" : "体重 " + babyChange.getWeight());
        weightTagText.setText(babyChange.getWeightTag());
    }
}
