package com.oblatia.ecobase.view;

import android.support.design.widget.TabLayout;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * Builds the custom views of the shop pages' tabs: an icon over a title (R.id.icon, R.id.text).
 */
public class TimeTabView {

    private final Context context;

    public TimeTabView(Context context) {
        this.context = context;
    }

    /** A tab with the given title, icon and title colour; colour 0 keeps the unselected colour. */
    public View createTabView(String text, int color, Drawable icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.eco_time_tab_view, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        if (color != 0) {
            textView.setTextColor(color);
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon);
        return view;
    }

    /** A tab of the title alone (R.id.tab_text), 15sp as an unselected tab; the index is the tab's place. */
    public View createTabView(String text, int index) {
        TextView textView = new TextView(context);
        textView.setId(R.id.tab_text);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setGravity(android.view.Gravity.CENTER);
        textView.setTag(index);
        return textView;
    }

    /** Scrollable tabs, padding dp at each side of a tab. */
    public void setupTabLayout(TabLayout tabLayout, int padding) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        int px = (int) (padding * context.getResources().getDisplayMetrics().density);
        tabLayout.setPadding(px, 0, px, 0);
    }

    /** A channel tab of the home's tab row: its name (in the colour colorRes) or its picture. */
    public TabView createTab(String name, String picture, float radio, int index, int colorRes) {
        TabView view = new TabView(context);
        view.setContent(name, picture, radio, context.getResources().getColor(colorRes));
        return view;
    }

    /** A channel tab of the pinned tab row, white on its coloured background. */
    public TabView createHeaderTab(SaleChannelTypeDo channel, float radio, int index) {
        TabView view = new TabView(context);
        view.setContent(channel.channel_name, channel.top_picture, radio, 0xFFFFFFFF);
        return view;
    }

    /** A session tab of a flash sale's time axis: its time over its status, and the arrow under a chosen one. */
    public View build(String time, String status, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.eco_flash_sale_time_tab, null);
        ((TextView) view.findViewById(R.id.tv_time_title)).setText(time);
        ((TextView) view.findViewById(R.id.tv_status_title)).setText(status);
        return view;
    }
}
