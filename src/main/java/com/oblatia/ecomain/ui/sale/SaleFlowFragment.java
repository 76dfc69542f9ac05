/*
 * Shows channel brand items in a vertical RecyclerView whose SaleChannelAdapter is wrapped in a
 * WrapAdapter that adds a footer and decides full-span rows. initView builds the list, the loading
 * view and the floating tab and percent views, then calls the header and footer hooks, which are
 * empty here for subclasses to fill. initLogic then runs the intent, saved-state, title and
 * listener hooks in that order. Callers push data through updateFlowItemList and
 * updateHistoryItem, and getScrollableView hands the RecyclerView to the ScrollableHelper
 * container.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.view.IFooter;
import com.oblatia.ecomain.presenter.view.IHeader;
import com.oblatia.ecomain.presenter.view.IViewInit;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.OnShowItemChangeListener;
import com.oblatia.ecomain.ui.adapter.SaleChannelAdapter;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 瀑布流展示
 */
public class SaleFlowFragment extends EcoBaseFragment implements ScrollableHelper.ScrollableContainer, IFooter, IHeader, IViewInit {

    protected LoadingView mLoadingView;
    protected RecyclerView mRecyclerView;
    protected LayoutInflater mLayoutInflater;

    protected SaleChannelAdapter mChannelAdapter;
    protected WrapAdapter<SaleChannelAdapter> mWrapAdapter;
    protected TextView percent_up;
    protected TextView percent_down;
    protected LinearLayout mLinearPercent;
    protected LinearLayout ecoLeftTabLayout;
    protected ImageButton mChangeMode;
    private OnChangeModelListener onChangeModelListener;
    private OnShowItemChangeListener onShowItemChangeListener;

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_flow;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.flow_recycle_view);
        mRecyclerView.setHasFixedSize(true);
        mChannelAdapter = new SaleChannelAdapter(getActivity(), mRecyclerView);
        // The cast needs this fragment to be an OnExposureRecordListener at runtime; if it is not,
        // a ClassCastException is thrown here.
        mChannelAdapter.setOnExposureRecordListener((OnExposureRecordListener) this);

        // The RecyclerView gets the wrapper, not the raw adapter. Refreshes therefore go through
        // mWrapAdapter so that footer positions stay in step.
        mWrapAdapter = new WrapAdapter<>(mChannelAdapter);
        mRecyclerView.setAdapter(mWrapAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The same manager instance is shared with the adapter so both work from one layout state.
        mChannelAdapter.setLayoutManager(layoutManager);

        mLoadingView = (LoadingView) rootView.findViewById(R.id.sale_flow_loadding_view);
        initFloatView(rootView);
        addLayoutHeader(rootView);
        addLayoutFooter(rootView);
    }

    @Override
    public void addLayoutHeader(View rootView) {
    }


    @Override
    public void addLayoutFooter(View rootView) {

    }


    private void initFloatView(View rootView) {
        ecoLeftTabLayout = (LinearLayout) rootView.findViewById(R.id.sale_flow_ecoTabLayout);
        mChangeMode = (ImageButton) rootView.findViewById(R.id.sale_flow_change_mode);
        mLinearPercent = (LinearLayout) rootView.findViewById(R.id.sale_flow_percent);
        percent_up = (TextView) rootView.findViewById(R.id.sale_flow_percent_up);
        percent_down = (TextView) rootView.findViewById(R.id.sale_flow_percent_down);
        // This runs during initView, so the floating views must exist before the first
        // updateLeftTab call.
        updateLeftTab();
    }

    protected void updateLeftTab() {
        // Subclasses can override this to change how the left tab and percent views are shown;
        // here it always passes false.
        isformSign(false, ecoLeftTabLayout, mLinearPercent);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        // The listeners set up below use mLoadingView and mWrapAdapter, so initView must already
        // have built them.
        super.initLogic(savedInstanceState);
        getIntentData();
        loadInstanceState(savedInstanceState);
        initTitle();
        initListener();
    }

    @Override
    public void getIntentData() {

    }

    protected void loadInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initListener() {
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                scrollToTop(true, 0);
            }
        });

        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the loading view to a new status before the reload starts, so a tap on
                // an error view both resets it and refetches.
                mLoadingView.setStatus(111101);
                refreshFragment();
            }
        });

        mWrapAdapter.setOnAdjustSpanSizeListener(new WrapAdapter.OnAdjustSpanSizeListener() {
            @Override
            public boolean isFullSpan(int pos) {
                ChannelBrandItemDo cbi = mChannelAdapter.getBrandItem(pos);
                // Rows whose viewType is 10000 or above take the full span. getBrandItem must
                // return non-null for every position, or this throws.
                return cbi.viewType >= 10000;
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    public void updateFlowItemList(List<ChannelBrandItemDo> channelBrandItemDoList,
                                   int style,
                                   boolean isAll,
                                   boolean isLoadMore) {
        // Only style 2 changes the section style; any other style leaves the adapter's current one
        // as it is.
        if (style == 2) {
            mChannelAdapter.setSectionStyle(6);
        }

        if (!isLoadMore) {
            mWrapAdapter.setFooterVisible(false);

            if (channelBrandItemDoList == null) {
                channelBrandItemDoList = new ArrayList<>();
            }

            // This count is read before setItems, so it describes the list being replaced, not the
            // new one.
            int itemSize = mChannelAdapter.getItemCount();

            // Example: if the adapter holds 5 items and the last has viewType 10003, the new list
            // goes in as it is. If the adapter is empty, or its last item has another viewType,
            // the temp item is appended with the end flag set.
            if (itemSize != 0 && (itemSize <= 0 || mChannelAdapter.getBrandItem(itemSize - 1).viewType == 10003)) {
                mChannelAdapter.getTempItem().isItemEnd = false;//强制显示“载入更多”提示
                mChannelAdapter.setItems(channelBrandItemDoList);
            } else {
                ChannelBrandItemDo cbi = mChannelAdapter.getTempItem();
                cbi.isItemEnd = true;//强制显示“全部载入完成”提示
                cbi.viewType = 10003;
                // This adds to the caller's list, or to the new empty list when null was passed,
                // so the caller sees the extra item.
                channelBrandItemDoList.add(cbi);
                mChannelAdapter.setItems(channelBrandItemDoList);
                // The offset is recorded after setItems, so the count includes the appended temp
                // item.
                mChannelAdapter.putPositionOffset(4, mChannelAdapter.getItemCount());
            }
        } else {
            // When loading more, the footer is shown and the temp item is marked not-ended; no end
            // item is appended.
            mWrapAdapter.setFooterVisible(true);
            mChannelAdapter.getTempItem().isItemEnd = false;//强制显示“载入更多”提示
            mChannelAdapter.setItems(channelBrandItemDoList);
        }
        // A single full refresh on the wrapper covers every branch above.
        mWrapAdapter.notifyDataSetChanged();
        if (isAll) {
            //全部替换时滚动到顶部
            scrollToTop(false, 0);
        }

    }

    public void updateHistoryItem(String mType, String url) {
        // Passes the history type and url straight to the adapter; this fragment keeps no copy.
        mChannelAdapter.setHistoryInfo(mType, url);
    }

    protected void scrollToTop(boolean isForceToTop, int offSet) {
        // Delegates to the base class's key-top action on the list. The "a key top" button and a
        // full replace in updateFlowItemList both reach it.
        ecoKeyTopAction(mRecyclerView, false);
    }

    public OnChangeModelListener getOnChangeModelListener() {
        return onChangeModelListener;
    }

    /**
     * This only stores the listener; nothing in this class calls it.
     */
    public void setOnChangeModelListener(OnChangeModelListener onChangeModelListener) {
        this.onChangeModelListener = onChangeModelListener;
    }

    public OnShowItemChangeListener getOnShowItemChangeListener() {
        return onShowItemChangeListener;
    }

    public void setOnShowItemChangeListener(OnShowItemChangeListener onShowItemChangeListener) {
        this.onShowItemChangeListener = onShowItemChangeListener;
    }
}
