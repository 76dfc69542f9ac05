package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.pregnancy.tools.R;

/**
 * The base of the tools' search result lists (can I eat / can I do, knowledge): the states of the list's
 * load-more footer, the callback its activity implements, the source tag that the result adapters carry,
 * and the soft keyboard.
 */
public abstract class SearchBaseFragment extends PregnancyFragment {

    /** The load-more footer's states. */
    public enum LOAD_MORE_STATE {
        LOADING, COMPLETE, GONE, ERROR, NODATA
    }

    /** What the hosting activity tells the list and is told by it. */
    public interface SearchCallback {
        /** A result was tapped. */
        void onItemClick(Object item);

        /** A tap to be counted by the activity's statistics. */
        void onItemClickStatistics();

        /** The kind of list (can eat, can do, ...). */
        int getType();

        /** Whether the list is read from the cache when offline. */
        boolean isNeedCache();
    }

    /** Where the results were reached from, handed to the result adapters as their source tag. */
    protected String pageOffsetAnchor;

    /** Whether the list shows outside its own search screen (its statistics are then sent anyway). */
    protected boolean searchFrom;

    /** Searches keyword (from: where the search came from); the lists that search by keyword override it. */
    public void search(String keyword, boolean backFlag, int from) {
    }

    /** Shows or hides the search history above the results, where the layout has one (history_layout). */
    protected void showHistory(boolean show) {
        View history = getView() == null ? null : getView().findViewById(R.id.history_layout);
        if (history != null) {
            history.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the soft keyboard over the activity's focused view. */
    protected void showSoftInput(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (manager == null || focus == null) {
            return;
        }
        if (show) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
