/*
 * Supplies a fixed number of date tabs, each a TextView whose text depends on the controller's
 * role mode and whose clicks reach an OnTabClickListener. A full bind sets the text, shadow,
 * colour and a fresh click listener. A bind carrying TEXT_COLOR_PAYLOAD only recolours the tab, so
 * calling setTextColor and then notifying with that payload changes colours without rebuilding the
 * text.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.OnTabClickListener;
import com.oblatia.pregnancy.ybbhome.ui.home.TabViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 沉浸式社区日期入口的Adapter
 */
public class ImmersiveCircleRVAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so the per-tab click listener can read it at click time; it may be null, in
     * which case clicks do nothing.
     */
    OnTabClickListener clickListener;
    private int itemCount;
    private HomeFragmentController controller;
    private Activity activity;
    /**
     * Read once from the controller in the constructor, so later role changes on the controller
     * are not picked up.
     */
    private int roleMode;
    public static final Object TEXT_COLOR_PAYLOAD = "textColor";
    private int textColor;

    public ImmersiveCircleRVAdapter(Activity activity, int itemCount, HomeFragmentController controller, OnTabClickListener clickListener) {
        this.itemCount = itemCount;
        this.activity = activity;
        this.clickListener = clickListener;
        this.controller = controller;
        this.roleMode = controller.getRoleMode();
        this.textColor = activity.getResources().getColor(R.color.black);
    }

    public TabViewHolder createScrollTabViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_header_scroll_tab_immersive, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScrollTabViewHolder(parent, viewType);
    }

    public void bindTab(TabViewHolder holder, final int position) {
        holder.itemView.setTag(R.id.tag_position, position);
        final TextView textView = holder.tabText;
        updateTabText(textView, position);
        // A new listener is attached on every full bind, so a recycled view reports its current
        // position.
        textView.setOnClickListener(new ImmersiveCircleRVAdapter$1(this, position));
    }

    /**
     * 用于更新Tab的文字颜色
     * @param holder
     * @param position
     */
    public void bindTabPayload(TabViewHolder holder, int position, List<Object> payloads){
        // Any other payloads, including an empty list, fall back to the base adapter, which does a
        // full bind through onBindViewHolder(holder, position).
        if(payloads.contains(TEXT_COLOR_PAYLOAD)){
            holder.tabText.setTextColor(textColor);
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void updateTabText(TextView textView, int position) {
        // Clears any shadow left by a role-mode-3 bind, since views are recycled between tabs.
        textView.setShadowLayer(0,0,0,0);
        String text =  "";
        if(roleMode == 1){
            text =  controller.formatWeekAndDay(position, itemCount);
        }else if(roleMode == 3){
            textView.setShadowLayer(2,0,1,activity.getResources().getColor(R.color.black_40));
            text =  controller.getBabyDateText(activity,position);
        }else {
            // In this mode every tab shows today's date, whatever its position.
            text = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Calendar.getInstance().getTime());
        }
        textView.setText(text);
        textView.setTextColor(textColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindTabPayload((TabViewHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setTextColor(int textColor) {
        // Only stores the colour; visible tabs change only when rebound, for example after a
        // notify with TEXT_COLOR_PAYLOAD.
        this.textColor = textColor;
    }
}
