/*
 * Merges the rows of a wrapped BaseAdapter with inserted items kept by an AdapterHelper into one
 * list for an AbsListView. Each merged position is passed to mHelper.isOrigData to pick its
 * source. Original rows are mapped back to the wrapped index with getOrigPos. Inserted rows are
 * built by the subclass's getInsertView and, when the config has an OnCRClickListener, get a click
 * handler that passes the row's CRModel. While reporting is enabled, every getView sends a stock
 * report and a show check for its position, and enableStockReport does the same for the rows
 * already on screen. notifyDataSetChanged recalculates the helper's offsets before observers ask
 * for views again.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;

/**
 * 包装适配器
 *
 */
public abstract class WrapBaseAdapter extends BaseAdapter {

    protected static final int VIEW_TYPE_START = 60;

    protected Context mContext;
    protected BaseAdapter mOrigAdapter;
    protected CRRequestConfig mAdConfig;
    protected AbsListView mHostView;
    /**
     * Gates both checkStockReport and checkShowReport; it is true from construction until
     * disableStockReport is called.
     */
    private boolean mEnableStockReport;

    /** 帮算插入的规则 */
    protected AdapterHelper mHelper = new AdapterHelper();

    public WrapBaseAdapter(Context context, AbsListView hostView, BaseAdapter origAdapter) {
        mContext = context;
        mHostView = hostView;
        mOrigAdapter = origAdapter;
        mEnableStockReport = true;
    }

    /**
     * ListView 数据数目，加上原有的数据数目
     */
    @Override
    public int getCount() {
        // The merged size is the sum of both sources, e.g. 10 original rows plus 2 inserted items
        // give positions 0 to 11.
        int origCount = mOrigAdapter == null ? 0 : mOrigAdapter.getCount();
        int insertCount = mHelper.getInsertDataCount();
        int total = insertCount + origCount;

        return total;
    }

    /**
     * 获取对应的item
     */
    @Override
    public Object getItem(int position) {
        // Inserted data is looked up by the merged position itself, while original data needs the
        // mapped index.
        return isOrigData(position) ? mOrigAdapter.getItem(getOrigPos(position)) : mHelper.getInsertData(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the merged position, so a row's id changes when an insert moves it.
        return position;
    }

    /**
     * 根据判断，判断是原有的数据还是广告数据
     *
     * 再通过调用getInsertView( position, convertView, parent) 获取广告
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports run before the view is built, for original and inserted rows alike.
        checkStockReport(position);
        checkShowReport(position);

        View result;
        boolean isOrig = isOrigData(position);
        if (isOrig) {
            int pos = getOrigPos(position);
            // If offsets are stale and the mapped index falls past the wrapped data, an empty View
            // is returned instead of asking the wrapped adapter for a missing row.
            if (pos >= mOrigAdapter.getCount()) {
                return new View(mContext);
            }
            result = mOrigAdapter.getView(pos, convertView, parent);
        } else {
            result = getInsertView(position, convertView, parent);
            CRModel model = null;
            Object data = mHelper.getInsertData(position);
            if (data instanceof CRModel) {
                model = (CRModel) data;
            }

            // The listener is attached only when there is a config and the data is a CRModel;
            // setOnClickListener replaces any click handler the subclass put on the row.
            if (null != mAdConfig && null != model) {
                final OnCRClickListener listener = mAdConfig.getOnCRClickListener();
                if(listener != null){
                    final CRModel clickModel = model;
                    // 设置item的点击事件
                    result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(clickModel);
                        }
                    });
                }
            }
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Original rows keep the wrapped adapter's type, and inserted rows use the overridable
        // getAdItemViewType.
        return isOrigData(position) ? mOrigAdapter.getItemViewType(getOrigPos(position)) : getAdItemViewType(position);
    }

    /**
     * 原有的View type 的个数, 可覆盖
     * @return
     */
    protected int getOrigViewTypeCount() {
        return mOrigAdapter.getViewTypeCount();
    }

    /**
     * 插入的View 类型
     *
     * @param position
     * @return
     */
    protected int getAdItemViewType(int position) {
        // BaseAdapter's default returns 0, so subclasses give inserted rows their own type by
        // overriding this.
        return super.getItemViewType(position);
    }

    /**
     *  获取广告的View
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    protected abstract View getInsertView(int position, View convertView, ViewGroup parent);

    /**
     * 是原有的数据
     * <p/>
     * return isOrigData(position) == false, 为广告
     *
     * @param position
     * @return
     */
    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    /**
     * 为了之前的数据，计算之前原有的数据的位置，相对于原始数据存的位置
     *
     * @param position
     * @return
     */
    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    /**
     * 根据当前总数重新计算原有数据的偏移
     */
    private void calcOrigPosOffset() {
        // The helper reads the merged count through this callback, so the total it sees includes
        // inserted items.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {

            @Override
            public int getCount() {
                return WrapBaseAdapter.this.getCount();
            }
        });
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        mAdConfig = adConfig;
    }

    /**
     * 开启快照上报，上报新模块的下，需要主动
     */
    public void enableStockReport() {
        mEnableStockReport = true;
        if (mHostView == null) {
            return;
        }

        // Host positions count ListView headers, so they are shifted down to adapter positions:
        // with 2 headers and rows 1 to 6 visible, start becomes 0 and end 4; with rows 3 to 6
        // visible, start becomes 1.
        int start = mHostView.getFirstVisiblePosition();
        int end = mHostView.getLastVisiblePosition();
        int headerCount = mHostView instanceof ListView ? ((ListView) mHostView).getHeaderViewsCount() : 0;
        if (headerCount > 0 && start < headerCount) {
            start = 0;
        } else {
            start -= headerCount;
        }
        end -= headerCount;

        // Nothing is reported when no data row is visible (start above end) or when the last
        // visible index is past the merged count.
        if (start > end || end >= getCount()) {
            return;
        }

        for (int i = start; i <= end; i ++) {
            checkStockReport(i);
            checkShowReport(i);
        }
    }

    /**
     * 关闭快照上报
     */
    public void disableStockReport() {
        mEnableStockReport = false;
    }

    protected void checkStockReport(int position) {
        if ( ! mEnableStockReport) {
            return;
        }

        ViewUtil.stockReport(mAdConfig, position);
    }

    protected void checkShowReport(int position) {
        if ( ! mEnableStockReport) {
            return;
        }

        mHelper.checkShowReport(position, getCount());
    }

    /**
     *  notifyDataSetChanged 后，重新计算偏移的位置
     */
    @Override
    public void notifyDataSetChanged() {
        // Offsets are recomputed first so the getView calls triggered by super use the new
        // mapping.
        calcOrigPosOffset();
        super.notifyDataSetChanged();
    }

    public CRRequestConfig getAdConfig() {
        return mAdConfig;
    }
}
