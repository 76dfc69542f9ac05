/*
 * Fragment that shows the B-scan check items for one pregnancy week. initView clamps the week from
 * the arguments, binds views and listeners and calls loadData, which hides the content, empties
 * both lists, shows the loading state and asks BScanController for that week's data. Results come
 * back through onEventMainThread: type 2 fills the grid with unmatched items and the list with
 * matched ones, and type 3 updates user values in the list. Each adapter is created once on the
 * list object it displays, so later loads only refill the list and notify the adapter.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.controller.BScanController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * B超检查项提醒
 *
 */
public class BScanFragment extends PregnancyFragment {
    private ScrollView scrollView;
    private LoadingView loadingView;
    private TextView resultTitle;

    /**
     * Argument key read by readCurrentWeek for the week to show.
     */
    public static final String CURRENT_WEEK = "current_Week";

    private MeasureGridView gridView;
    private ListViewEx resultList;

    private LinearLayout centerLayout;
    private LinearLayout remainLayout;

    private BScanGridAdapter gridAdapter;
    private BScanListAdapter listAdapter;

    /**
     * Both adapters keep these same list objects, so the lists are cleared and refilled but never
     * replaced.
     */
    private final List<BScanDO> gridItems = new ArrayList<BScanDO>();
    /**
     * Package-private because the item-click listener reads it by position.
     */
    final List<BScanDO> listItems = new ArrayList<BScanDO>();
    @Inject
    BScanController controller;

    /**
     * Stays 0 until readCurrentWeek sets it to a value from 6 to 40; the click listener reads it
     * too.
     */
    int currentWeek = 0;

    @Override
    protected int getLayout() {
        return R.layout.bscan_fragment;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        // Must run before loadData, which sends currentWeek with the request.
        readCurrentWeek();
        bindViews(rootView);
        bindListeners();
        loadData();
    }

    public void readCurrentWeek() {
        Bundle b = getArguments();
        // A missing key gives -1, which the clamp turns into 6; for example 3 becomes 6 and 42
        // becomes 40.
        currentWeek = b.getInt(CURRENT_WEEK, -1);
        if (currentWeek < 6) {
            currentWeek = 6;
        } else if (currentWeek > 40) {
            currentWeek = 40;
        }
    }

    private void bindViews(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        resultTitle = (TextView) rootView.findViewById(R.id.resultTitle);
        resultList = (ListViewEx) rootView.findViewById(R.id.lvResult);
        gridView = (MeasureGridView) rootView.findViewById(R.id.tool_bscan_girvView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        centerLayout = (LinearLayout) rootView.findViewById(R.id.center_layout);
        remainLayout = (LinearLayout) rootView.findViewById(R.id.remain_layout);

    }

    final void loadData() {
        // The content stays hidden until a type 2 event for this week shows it again.
        scrollView.setVisibility(View.GONE);
        listItems.clear();
        gridItems.clear();
        // loading state while the data is requested
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadIntroduceData(getContext(), currentWeek);
    }

    private void bindListeners() {
        resultList.setOnItemClickListener(new BScanFragment$1(this));
        loadingView.setOnClickListener(new BScanFragment$2(this));
    }

    /**
     * Events for any week other than currentWeek are dropped, so a result for a week not on screen
     * cannot fill these lists.
     */
    public void onEventMainThread(BScanController.BScanListEvent event) {
        if (event.week != currentWeek) {
            return;
        }
        // 2: data loaded, 3: a user value changed ("key_value")
        if (event.type == 2) {
            // Appends to the lists that loadData emptied; the adapters see the change through the
            // notify calls below.
            gridItems.addAll(event.unmatchedList);
            listItems.addAll(event.matchedList);
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            resultTitle.setText(getString(R.string.bscan_result_title, currentWeek));
            scrollView.setVisibility(View.VISIBLE);

            // An empty group hides its whole section instead of showing an empty grid or list.
            if (gridItems.size() == 0) {
                remainLayout.setVisibility(View.GONE);
            } else {
                remainLayout.setVisibility(View.VISIBLE);
                // The first result creates and sets the adapter; later ones only notify it,
                // because it already holds gridItems.
                if (gridAdapter == null) {
                    gridAdapter = new BScanGridAdapter(getContext(), gridItems);
                    gridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter.notifyDataSetChanged();
                }
            }
            if (listItems.size() == 0) {
                centerLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
                if (listAdapter == null) {
                    listAdapter = new BScanListAdapter(getContext(), listItems);
                    resultList.setAdapter(listAdapter);
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.type == 3) {
            String tag = event.tag;
            // Ignored until a type 2 result has created the list adapter, so a value change that
            // arrives first changes nothing.
            if (!TextUtils.isEmpty(tag) && listAdapter != null) {
                applyUserValues(tag);
                listAdapter.notifyDataSetChanged();

            }
        }
    }

    private void applyUserValues(String tag) {
        // The tag holds a key and a value split at "_": "weight_55" sets user value "55" on each
        // item whose item_key is "weight". With "a_b_c" only "b" is used as the value.
        String[] tags = tag.split("_");
        for (BScanDO item : listItems) {
            if (tags[0].equals(item.getItem_key())) {
                item.setUser_value(tags[1]);
            }
        }
    }
}
