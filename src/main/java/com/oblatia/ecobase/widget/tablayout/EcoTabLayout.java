package com.oblatia.ecobase.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each made from the tab layout given (whose first TextView, or the layout
 * itself, shows the title). The selected tab is marked selected, so that its layout can show it;
 * a tap selects a tab and tells the listeners.
 */
public class EcoTabLayout extends LinearLayout {

    public interface OnTabSelelectListener {
        void onTabSelected(EcoTab tab);

        default void onTabUnselected(EcoTab tab) {
        }

        void onTabReselected(EcoTab tab);

        /** A check tab was ticked on or off. */
        default void onTabChecked(EcoTab tab) {
        }
    }

    private final List<EcoTab> tabs = new ArrayList<>();
    private final List<OnTabSelelectListener> listeners = new ArrayList<>();
    private int tabLayoutId;
    private boolean updateBottomLine;
    private int selected = -1;

    public EcoTabLayout(Context context) {
        this(context, null);
    }

    public EcoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabLayoutId(int tabLayoutId) {
        this.tabLayoutId = tabLayoutId;
    }

    /** Whether the selected tab is marked (its layout's selected state shows the bottom line). */
    public void setUpdateBottomLine(boolean updateBottomLine) {
        this.updateBottomLine = updateBottomLine;
    }

    public void addOnTabSelelectListener(OnTabSelelectListener listener) {
        listeners.add(listener);
    }

    public void addItemList(List<EcoTab> items) {
        for (EcoTab tab : items) {
            tab.position = tabs.size();
            tabs.add(tab);
            addView(createTabView(tab), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void removeItemList() {
        tabs.clear();
        removeAllViews();
        selected = -1;
    }

    /** Moves the selection from one tab to another, as a tap on the other would. */
    public void tabSelect(int from, int to) {
        if (to < 0 || to >= tabs.size()) {
            return;
        }
        EcoTab tab = tabs.get(to);
        if (tab.checked != null) {
            tab.checked = !tab.checked;
            updateIcon(to);
            for (OnTabSelelectListener listener : new ArrayList<>(listeners)) {
                listener.onTabChecked(tab);
            }
            return;
        }
        if (to == selected) {
            tab.reselected++;
            updateIcon(to);
            for (OnTabSelelectListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        int old = from >= 0 && from < tabs.size() && from != to ? from : selected;
        selected = to;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(updateBottomLine && i == to);
            updateIcon(i);
        }
        for (OnTabSelelectListener listener : new ArrayList<>(listeners)) {
            if (old >= 0 && old < tabs.size()) {
                listener.onTabUnselected(tabs.get(old));
            }
            listener.onTabSelected(tabs.get(to));
        }
    }

    private View createTabView(final EcoTab tab) {
        View view;
        if (tabLayoutId != 0) {
            view = LayoutInflater.from(getContext()).inflate(tabLayoutId, this, false);
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        TextView title = findText(view);
        if (title != null) {
            title.setText(tab.getTitle());
            if (tab.arrowEnabled && tab.icons != null) {
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        Boolean.TRUE.equals(tab.checked) ? tab.icons.first : tab.icons.normal, 0);
            }
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSelect(selected, tab.getPosition());
            }
        });
        return view;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Puts the tab's arrows back to their plain state, as if it was never tapped again. */
    public void recoverTabReSelect(int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).reselected = 0;
            updateIcon(index);
        }
    }

    /** Unticks a check tab. */
    public void recoverStatus(int index) {
        if (index >= 0 && index < tabs.size() && tabs.get(index).checked != null) {
            tabs.get(index).checked = false;
            updateIcon(index);
        }
    }

    public void hideIndexView(int index) {
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).setVisibility(GONE);
        }
    }

    public void showIndexView(int index) {
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).setVisibility(VISIBLE);
        }
    }

    /** The tab's icon for its state: plain, or the first or second when it is selected or ticked. */
    private void updateIcon(int index) {
        EcoTab tab = tabs.get(index);
        TextView title = index < getChildCount() ? findText(getChildAt(index)) : null;
        if (title == null || !tab.arrowEnabled || tab.icons == null) {
            return;
        }
        int icon = tab.icons.normal;
        if (tab.checked != null) {
            icon = tab.checked ? tab.icons.first : tab.icons.normal;
        } else if (index == selected) {
            icon = tab.reselected % 2 == 0 ? tab.icons.first : tab.icons.second;
        }
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }
}
