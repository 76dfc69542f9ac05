/*
 * Merges a wrapped RecyclerView.Adapter with inserted items kept by an AdapterHelper. Every view
 * type returned for an inserted position is recorded in mAdViewType, and onCreateViewHolder uses
 * that set to send those types to the subclass and all others to the wrapped adapter. This relies
 * on getItemViewType running for a position before its holder is created. Binding sends a stock
 * report and a show check when auto reporting is on, then binds through the wrapped adapter or the
 * subclass. refresh recomputes offsets, notifies, then runs the afterRefresh hook.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class WrapRecyclerViewAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected RecyclerView.Adapter mOrigAdapter;
    protected CRRequestConfig mAdConfig;
    protected RecyclerView mHostView;
    /** 是否自动上报，比如滑动的时候自动上报 */
    private boolean mAutoReport = true;
    /**
     * The set only grows; a type stays an inserted-item type once returned for an inserted
     * position.
     */
    private Set<Integer> mAdViewType = new HashSet<Integer>();

    /** 帮算插入的规则 */
    protected AdapterHelper mHelper = new AdapterHelper();

    public WrapRecyclerViewAdapter(Context context, RecyclerView hostView, RecyclerView.Adapter origAdapter) {
        mContext = context;
        mHostView = hostView;
        mOrigAdapter = origAdapter;
    }

    protected boolean isAdType(int viewType) {
        return mAdViewType.contains(viewType);
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        mAdConfig = adConfig;
    }

    /**
     * 不自动上报
     */
    public void disableAutoReport() {
        mAutoReport = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that is also used by the wrapped adapter would be routed to the subclass
        // here.
        return isAdType(viewType) ? onCreateWrapViewHolder(parent, viewType) : mOrigAdapter.onCreateViewHolder(parent,
                viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mAutoReport) {
            checkStockReport(position);
            checkShowReport(position);
        }
        if (isOrigData(position)) {
            int pos = getOrigPos(position);
            // When stale offsets map past the wrapped data, binding is skipped and the holder
            // keeps its earlier content.
            if (pos < mOrigAdapter.getItemCount()) {
                mOrigAdapter.onBindViewHolder(holder, pos);
            }
        } else {
            onBindWrapViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The merged count is the sum of both sources, e.g. 8 original items plus 2 inserted give
        // 10.
        int origCount = mOrigAdapter == null ? 0 : mOrigAdapter.getItemCount();
        int insertCount = mHelper.getInsertDataCount();
        int total = insertCount + origCount;

        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (isOrigData(position)) {
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        }
        int type = getWrapItemViewType(position);
        // The type is recorded before it is returned, so the following onCreateViewHolder for it
        // finds it in the set.
        mAdViewType.add(type);
        return type;
    }

    protected abstract RecyclerView.ViewHolder onCreateWrapViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindWrapViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getWrapItemViewType(int position);

    private boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    private int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    protected void checkStockReport(int position) {
        // Unlike the list adapter there is no gate here; onBindViewHolder gates both reports with
        // mAutoReport.
        ViewUtil.stockReport(mAdConfig, position);
    }

    protected void checkShowReport(int position) {
        mHelper.checkShowReport(position, getItemCount());
    }

    /**
     * 根据当前总数重新计算原有数据的偏移
     */
    private void calcOrigPosOffset() {
        // The helper reads the merged total through getItemCount, so inserted items are included.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {

            @Override
            public int getCount() {
                return WrapRecyclerViewAdapter.this.getItemCount();
            }
        });
    }

    /**
     * 重新计算偏移的位置后 notifyDataSetChanged
     */
    public void refresh() {
        // The mapping must be rebuilt before notifyDataSetChanged, or rebinding would use old
        // offsets; afterRefresh runs once the notify call returns.
        calcOrigPosOffset();
        notifyDataSetChanged();
        afterRefresh();
    }

    /**
     * 刷新数据后的操作
     */
    protected void afterRefresh() {

    }

}
