package com.oblatia.ecobase.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * The load-more footer of the shop's lists: a footer layout holding a progress view
 * (eco_footer_progress) and a text (eco_footer_text); loading shows the progress, complete hides it.
 */
public class EcoListviewFooterHelper {

    public enum ListViewFooterState {
        LOADING, COMPLETE
    }

    public static View createFooterView(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    public static void updateFooterState(View footer, ListViewFooterState state, String text) {
        if (footer == null) {
            return;
        }
        View progress = footer.findViewById(R.id.eco_footer_progress);
        if (progress != null) {
            progress.setVisibility(state == ListViewFooterState.LOADING ? View.VISIBLE : View.GONE);
        }
        TextView textView = (TextView) footer.findViewById(R.id.eco_footer_text);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
