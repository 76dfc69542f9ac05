package com.oblatia.pregnancy.ybbhome.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsAdapter;

/**
 * Layout helpers of the home's list under a status bar it draws behind.
 */
public class StatusBarUtils {

    /** Moves the view down by offset pixels (its top margin grows by that much). */
    public static void offsetTop(View view, int offset) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += offset;
            view.setLayoutParams(params);
        }
    }

    /** Redraws the list's rows from its data, when it has an adapter. */
    public static void notifyDataChanged(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Tells the list that shows the home's news rows that their items changed. */
    public static void report(PregnancyNewsAdapter adapter) {
        notifyDataChanged(adapter.getRecyclerView().getAdapter());
    }
}
