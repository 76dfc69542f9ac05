/*
 * Shows a horizontal strip of education tips inside one home feed row and tracks which tips were
 * seen. Each bind builds a fresh horizontal layout manager and ItemEducationRecyclerAdapter. It
 * marks tips already in view in a position-to-flag map owned by the caller, then installs one
 * scroll listener. That listener marks the last visible tip once its VisiableView reports
 * exposure, and sends a statistics event for each position it newly marks.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 孕期必备-孕期必备-推荐-item(横向)
 *
 */
public class EduTipsItem extends BaseHomeItem {
    private RecyclerView recyclerView;
    private ItemEducationRecyclerAdapter adapter;
    private View divider;
    /**
     * Shared with the caller and written in place, so marks outlive rebinding of this holder.
     */
    private HashMap<Integer, Boolean> exposureMap;

    public EduTipsItem(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    protected void bindViews(View item) {
        divider = (View) item.findViewById(R.id.divider);
        recyclerView = (RecyclerView) item.findViewById(R.id.recyclerView);
    }

    /**
     * Left empty, so a title change has no effect on this row.
     */
    public void onTitleChanged(String title) {
    }

    public void bind(List<? extends IHomeData> data, HomeFragmentController fragmentController, HashMap<Integer, Boolean> exposureMap) {
        this.exposureMap = exposureMap;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemEducationRecyclerAdapter(context, data, fragmentController);
        recyclerView.setAdapter(adapter);
        /***初始化统计 曝光**/
        //除去最后一个可见点，其他点都算曝光
        int currentVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (currentVisiblePosition > 0) {
            // Positions before the last visible one are marked; for example, last visible 3 marks
            // 0, 1 and 2. The last one is left to the scroll check, and no statistics event is
            // sent for these.
            for (int j = 0; j < currentVisiblePosition; j++) {
                exposureMap.put(j, true);
                LogUtils.log("EduTipsItem ===> currPos isIn:" + j);
            }
        }
        /**滚动**/
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // containsKey guards the unboxing, since get returns null for a position with
                    // no entry.
                    boolean isIn = EduTipsItem.this.exposureMap.containsKey(lastPosition) && EduTipsItem.this.exposureMap.get(lastPosition);
                    if (!isIn) {
                        // The view is null when that position is not laid out, and a row without
                        // visiableView also yields null; either way the mark is skipped.
                        View lastView = layoutManager.findViewByPosition(lastPosition);
                        VisiableView vvv = lastView == null ? null : (VisiableView) lastView.findViewById(R.id.visiableView);
                        if (vvv != null && vvv.isExposure()) {
                            EduTipsItem.this.exposureMap.put(lastPosition, true);
                            StatisticsManager.onEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("tjzs_hd"));
                            LogUtils.log("EduTipsItem ===> isIn:" + isIn);
                        }
                    }
                    LogUtils.log("EduTipsItem ===> lastVisiblePosition:" + lastPosition + " & isIn=" + isIn);
                }
            }
        });
    }

    public static int getLayoutId() {
        return R.layout.item_pregnancy_home_recyclerview;
    }

    /**
     * Does nothing before the first bind creates the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Taps on the row itself do nothing.
     */
    @Override
    protected void onItemClick() {

    }
}
