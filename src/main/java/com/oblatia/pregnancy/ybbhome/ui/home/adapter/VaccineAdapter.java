/*
 * Lists vaccine reminders on the home page. Each row shows a title, date and notice from a
 * HomeVacccineDO, and every row click goes to the vaccine tool. This class picks the row layout
 * from the immersive flag and binds one position at a time. getFirstVaccine gives callers the head
 * of the list, or null when there is none.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.utils.ViewFinder;

import java.util.List;

public class VaccineAdapter extends SimpleLayoutAdapter<HomeVacccineDO> {

    private boolean immersive;
    public VaccineAdapter(Context context, List<HomeVacccineDO> items, HomeFragmentController homeFragmentController, boolean immersive) {
        super(context, items, homeFragmentController);
        this.immersive = immersive;
    }

    @Override
    protected int getLayoutId() {
        return immersive ? R.layout.ybb_home_vaccine_item_new_style : R.layout.ybb_home_vaccine_item;
    }

    @Override
    public void bindView(int position, View view) {
        // position must lie within the list's bounds, or items.get throws.
        HomeVacccineDO hvdo = items.get(position);
        TextView txtTitle = ViewFinder.findTextView(view, R.id.tvTitle);
        txtTitle.setText(hvdo.getTitle());

        String showDate = hvdo.getShowDate();
        if (hvdo.isExpire()) { // 过期接种
            showDate = showDate + "";
        }
        TextView txtTime = ViewFinder.findTextView(view, R.id.tvDate);
        txtTime.setText(showDate);

        TextView txtContent = ViewFinder.findTextView(view, R.id.tvContent);
        txtContent.setText(hvdo.getNotice());

        // The listener carries no entry, so every row opens the same destination.
        view.setOnClickListener(new VaccineItemClickListener(this));
    }

    /**
     * Returns null for both a null list and an empty list.
     */
    public HomeVacccineDO getFirstVaccine() {
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }
}
