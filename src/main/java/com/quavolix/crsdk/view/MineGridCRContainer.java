/*
 * Shows a titled grid of CRModel items. setData takes the title from the first model and hides the
 * title view when that title is empty. It then hands the list, the auto-report flag and the click
 * listener to a private adapter that binds each cell to a MineGridView. Before binding, the
 * adapter lets MineGridView.checkModifyTag clear an item's tag text. For items flagged by
 * isMineGridAd, it also passes a group of models to ViewUtil.showReport.
 */
package com.quavolix.crsdk.view;

import com.oblatia.framework.ui.views.GridViewEx;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class MineGridCRContainer extends LinearLayout {

    private TextView mTv;
    private MineGridAdAdapter mAdapter;

    public MineGridCRContainer(Context context) {
        super(context);
        initView(context);
    }

    public MineGridCRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this container and attaches one adapter for the container's
     * lifetime; setData only swaps that adapter's list, so it may be called repeatedly.
     */
    private void initView(Context context) {
        View mFooterView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_container, this, true);
        mTv = (TextView) mFooterView.findViewById(R.id.title);
        GridViewEx gv = (GridViewEx) mFooterView.findViewById(R.id.gv);
        mAdapter = new MineGridAdAdapter(context);
        gv.setAdapter(mAdapter);
    }

    public void setData(List<CRModel> list, boolean autoShowReport, OnCRClickListener onCRClickListener) {
        // Null or empty input leaves the previous title and cells unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        String title = list.get(0).title;
       mTv.setText(title);
        mTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mAdapter.setData(list, autoShowReport, onCRClickListener);
    }

    private static class MineGridAdAdapter extends BaseAdapter {
        private Context mContext;
        private List<CRModel> mList;
        private boolean mAutoShowReport;
        private OnCRClickListener mOnCRClickListener;

        private MineGridAdAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy; notifyDataSetChanged makes
         * the grid query getCount and getView again.
         */
        public void setData(List<CRModel> mList, boolean autoShowReport, OnCRClickListener onCRClickListener) {
            this.mList = mList;
            mAutoShowReport = autoShowReport;
            mOnCRClickListener = onCRClickListener;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, so the grid shows no cells and getItem is
            // never reached.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CRModel getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already a MineGridView; any other view is
            // replaced by a new cell.
            MineGridView view = null;
            if (convertView instanceof MineGridView) {
                view = (MineGridView) convertView;
            } else {
                view = new MineGridView(mContext);
            }
            CRModel item = getItem(position);
            if (item.isMineGridAd()) {
                List<CRModel> modelList;
                // Cells 0 to 3 report the first group of up to four models, and later cells report
                // everything from index 4 on. For example, with 6 models position 5 reports models
                // 4 and 5. Reporting runs on every bind, so scrolling a cell back into view
                // reports its group again.
                if (position >=0 && position < 4) {
                    modelList = mList.subList(0, Math.min(mList.size(), 4));
                } else {
                    modelList = mList.subList(4, mList.size());
                }
                if (mAutoShowReport && modelList != null) {
                    // subList is a view backed by mList, so the group is copied into a new
                    // ArrayList before it is passed on.
                    ViewUtil.showReport(new ArrayList<CRModel>(modelList));
                }
            }
            // Passing false means no first-show time is stored here; the call can only clear
            // tag_title when the stored time is more than a day old.
            MineGridView.checkModifyTag(mContext,item,false);
            view.setData(item, mOnCRClickListener);
            return view;
        }
    }

}
