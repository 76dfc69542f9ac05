/*
 * Fills a TabLayout's existing tabs with centred text views of their names and styles them: the
 * selected tab white and bold, the others plain in the unselected colour. updateTabStyle restyles
 * a single tab and does nothing for a tab whose custom view is not a TextView.
 */
package com.oblatia.ecomain.ui.pomelo;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.oblatia.ecomain.R;

import java.util.List;

/**
 * The discover feed's channel tabs: each tab a text (its channel's name), the selected one white
 * and bold, the others the unselected colour.
 */
public class SearchItemClosure {

    private final Activity activity;

    public SearchItemClosure(Activity activity) {
        this.activity = activity;
    }

    public void setupTabs(TabLayout tabLayout, List<String> names, int selected) {
        if (tabLayout == null) {
            return;
        }
        // Stops at the shorter of the tabs and the names and adds no tab. For example, 5 tabs with
        // 3 names gives texts to tabs 0 to 2 and leaves 3 and 4 untouched.
        for (int i = 0; i < tabLayout.getTabCount() && i < names.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setText(names.get(i));
            tab.setCustomView(text);
            if (i == selected) {
                tab.select();
            }
            updateTabStyle(tab, i == selected ? R.color.white : R.color.pomelo_tab_unselect_color, i == selected);
        }
    }

    public void updateTabStyle(TabLayout.Tab tab, int colorRes, boolean bold) {
        if (tab == null || !(tab.getCustomView() instanceof TextView)) {
            return;
        }
        TextView text = (TextView) tab.getCustomView();
        text.setTextColor(ContextCompat.getColor(text.getContext(), colorRes));
        text.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
