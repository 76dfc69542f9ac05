/*
 * Shows one row of a baby's daily change: a description plus height and weight lines, each with a
 * tag. bind caches the data, controller and position and fills the texts; onItemClick reads those
 * cached values.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.TodayBabyChangeBean;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TodayBabyChangeItem extends BaseHomeItem {

    private TodayBabyChangeBean babyChangeData;
    private HomeFragmentController controller;
    private boolean disabled;// 为 true 时不响应点击，并隐藏箭头
    private int position6;

    private TextView descText;

    private TextView heightText;
    private TextView heightTagText;
    private TextView weightText;
    private TextView weightTagText;


    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_today_change;
    }

    public TodayBabyChangeItem(View itemView) {
        super(itemView);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);

        heightText = (TextView) itemView.findViewById(R.id.tv_height);
        heightTagText = (TextView) itemView.findViewById(R.id.tv_height_tag);
        weightText = (TextView) itemView.findViewById(R.id.tv_weight);
        weightTagText = (TextView) itemView.findViewById(R.id.tv_weight_tag);
        // disabled is fixed to true here, so the arrow is hidden for every row and onItemClick
        // returns before doing anything.
        disabled = true;
        if(disabled){
            itemView.findViewById(R.id.id_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * iHomeData must be a non-null TodayBabyChangeBean; the cast throws for any other type, and
     * null reaches getDesc.
     */
    public void bind(HomeFragmentController controller, IHomeData iHomeData, int position6) {
        babyChangeData = (TodayBabyChangeBean) iHomeData;
        this.controller = controller;
        this.position6 = position6;
        descText.setText(babyChangeData.getDesc());

        // An empty value yields an empty line instead of a bare label; e.g. height "50cm" shows
        // "身高 50cm", while null or "" shows nothing.
        heightText.setText(TextUtils.isEmpty(babyChangeData.getHeight()) ? "" :  "身高 " + babyChangeData.getHeight());
        heightTagText.setText(babyChangeData.getHeightTag());
        weightText.setText(TextUtils.isEmpty(babyChangeData.getWeight()) ? "" : "体重 " + babyChangeData.getWeight());
        weightTagText.setText(babyChangeData.getWeightTag());
    }

    @Override
    protected void onItemClick() {
        // Any exception in the click path is printed and swallowed, so a tap does not propagate an
        // error to the list.
        try {
            if (disabled) {
                return;
            }
            Calendar selectCalendar = (Calendar) controller.getBabyBirthday().clone();
            selectCalendar.add(Calendar.DAY_OF_YEAR, position6);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("selectCalendar", selectCalendar.getTimeInMillis());
            map.put("selectPosition", position6);
            DilutionsRouter.getInstance().navigate("oblatia//", "/record/growth", map);
            biClick2("38");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
