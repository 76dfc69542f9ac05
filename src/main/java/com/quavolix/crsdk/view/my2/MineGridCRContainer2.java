/*
 * Lays out a list of CRModel entries as a titled grid and reports which entries are currently
 * visible. setData takes the title from the first model and hands the whole list to a private
 * adapter, which builds or reuses a MineGridView2 for each position and tags it with its model.
 * getAdModel walks the grid's current child views and collects the models from those tags, so
 * visibility reporting depends on the tags set in getView. setTitle switches the grid between two
 * margin settings depending on whether a title is shown.
 */
package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.graphics.Rect;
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
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class MineGridCRContainer2 extends LinearLayout {
    private Context mContext;
    private GridViewEx gv;
    private MineGridAdAdapter mAdapter;
    private TextView mTv;

    public MineGridCRContainer2(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public MineGridCRContainer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View root = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_container2, this, true);
        mTv = (TextView) root.findViewById(R.id.title);
        gv = (GridViewEx) root.findViewById(R.id.gv);
        mAdapter = new MineGridAdAdapter(context);
        gv.setAdapter(mAdapter);
    }

    public void setData(List<CRModel> list, boolean autoShowReport, OnCRClickListener listener) {
        // A null or empty list returns early, leaving the previous title and grid contents in
        // place.
        if (list == null || list.isEmpty()) {
            return;
        }
        setTitle(list.get(0).title);
        mAdapter.setData(list, autoShowReport, listener);
    }

    public void setTitle(String title) {
        // The cast requires the grid's layout params to be LinearLayout.LayoutParams; the margins
        // are edited on that object and reapplied at the end.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv.getLayoutParams();
        // With no title the title view is hidden and the cr_dp_value_20 dimension is used both
        // above and below the grid; with a title, cr_dp_value_7 goes above and cr_dp_value_20
        // below.
        if (TextUtils.isEmpty(title)) {
            mTv.setVisibility(GONE);
            int px = (int) getResources().getDimension(R.dimen.cr_dp_value_20);
            params.topMargin = params.bottomMargin = px;
        } else {
            mTv.setText(title);
            mTv.setVisibility(VISIBLE);
            int p1 = (int) getResources().getDimension(R.dimen.cr_dp_value_7);
            int p2 = (int) getResources().getDimension(R.dimen.cr_dp_value_20);
            params.topMargin = p1;
            params.bottomMargin = p2;
        }
        gv.setLayoutParams(params);
    }

    public List<CRModel> getAdModel(Rect rect) {
        List<CRModel> list = new ArrayList<>();
        if (gv != null) {
            // Only the child views the grid currently holds are checked, not every adapter
            // position, and rect is overwritten by each getLocalVisibleRect call.
            int childCount = gv.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = gv.getChildAt(i);
                if (child != null && child.getLocalVisibleRect(rect)) {
                    if (child instanceof MineGridView2) {
                        if (rect.bottom > 0) {
                            Object obj = child.getTag(R.id.ad_mine_model);
                            if (obj != null && obj instanceof CRModel) {
                                list.add((CRModel) obj);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private static class MineGridAdAdapter extends BaseAdapter {

        private Context mContext;
        private List<CRModel> mList;
        private boolean mAutoShowReport;
        private OnCRClickListener mOnCRClickListener;

        private MineGridAdAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<CRModel> data, boolean autoShowReport, OnCRClickListener listener) {
            mList = data;
            mAutoShowReport = autoShowReport;
            mOnCRClickListener = listener;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reporting zero for a null list keeps the grid from calling getItem, which would fail
            // on the null mList.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CRModel getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            MineGridView2 item;
            // A recycled view is reused only if it is a MineGridView2; anything else is replaced
            // with a new item.
            if (view instanceof MineGridView2)
                item = (MineGridView2) view;
            else {
                item = new MineGridView2(mContext);
            }
            final CRModel model = getItem(position);
            if (model != null) {
                // The tag is set before setData so getAdModel can find the model on this item; a
                // null model leaves a reused item with its old tag and content.
                item.setTag(R.id.ad_mine_model, model);
                MineGridView2.checkModifyTag(mContext, model, false);
                item.setData(model, mOnCRClickListener);
            }
            return item;
        }
    }
}
