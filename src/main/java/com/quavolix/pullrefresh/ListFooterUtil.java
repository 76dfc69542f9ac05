package com.quavolix.pullrefresh;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The load-more footer of a pull-to-refresh list: makes its view and shows a state on it (hidden,
 * "pull up for more", loading, no more data, failed), with the state's own text unless a message
 * is given.
 */
public class ListFooterUtil {

    public enum ListViewFooterState {
        NORMAL, LOADING, COMPLETE, ERROR, HIDE
    }

    private static final ListFooterUtil INSTANCE = new ListFooterUtil();

    public static ListFooterUtil getInstance() {
        return INSTANCE;
    }

    public View createFooterView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View footer = inflater.inflate(R.layout.layout_quavolix_pullrefresh_footer, parent, attachToRoot);
        updateFooterView(footer, ListViewFooterState.HIDE, null);
        return footer;
    }

    public void updateFooterView(View footer, ListViewFooterState state, String message) {
        View content = footer.findViewById(R.id.pullrefresh_footer_content);
        if (state == ListViewFooterState.HIDE) {
            content.setVisibility(View.GONE);
            return;
        }
        content.setVisibility(View.VISIBLE);
        footer.findViewById(R.id.pullrefresh_footer_progress)
                .setVisibility(state == ListViewFooterState.LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) footer.findViewById(R.id.pullrefresh_footer_text);
        if (!TextUtils.isEmpty(message)) {
            text.setText(message);
        } else if (state == ListViewFooterState.LOADING) {
            text.setText(R.string.pullrefresh_footer_loading);
        } else if (state == ListViewFooterState.COMPLETE) {
            text.setText(R.string.pullrefresh_footer_complete);
        } else if (state == ListViewFooterState.ERROR) {
            text.setText(R.string.pullrefresh_footer_error);
        } else {
            text.setText(R.string.pullrefresh_footer_normal);
        }
    }
}
