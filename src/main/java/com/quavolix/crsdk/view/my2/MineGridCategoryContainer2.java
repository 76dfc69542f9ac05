/*
 * Shows a list of CRModel entries as a grid of MineGridCategoryView2 items and reports which of
 * them are visible. The first non-empty setData creates the adapter, picks the column count from
 * the first model's image_style and fixes it on the grid; later calls only swap the data and reuse
 * that count. Each item view gets the column count, its position and its model as a tag, and
 * getAdModel reads those tags back from the grid's current children. The grid's vertical margins
 * are scaled to the screen width once, when the view is built.
 */
package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MineGridCategoryContainer2 extends LinearLayout {

    /**
     * 375 divided by the screen width, set in dynamicFixSize; lengths are divided by it to scale
     * them with the screen.
     */
    float scalf;
    private GridViewEx gv;
    private GridCategoryAdapter mAdapter;
    private Context mContext;

    public MineGridCategoryContainer2(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public MineGridCategoryContainer2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public void setData(List<CRModel> list, boolean autoShowReport, OnCRClickListener listener) {
        // Null or empty input returns before the adapter is created, so the grid has no adapter
        // until the first non-empty list arrives.
        if (list == null || list.size() == 0) {
            return;
        }
        // col keeps the adapter's column count on every call after the first, so later data matches
        // the original grid columns.
        int col = mAdapter == null ? 1 : mAdapter.colum;
        if ( mAdapter == null ) {
            mAdapter = new GridCategoryAdapter();
            int category_type = list.get(0).image_style;
            // image_style 5 is laid out in two columns, everything else in one
            if (category_type == 1) {
                col = 1;
            } else if (category_type == 5) {
                col = 2;
            }
            gv.setNumColumns(col);
            gv.setAdapter(mAdapter);
        }
        mAdapter.setData(list, autoShowReport, listener, col);
    }

    /**
     * Non-static inner class, so getView uses the container's mContext.
     */
    public class GridCategoryAdapter extends BaseAdapter {
        private boolean mAutoShowReport;
        private OnCRClickListener mOnCRClickListener;
        private int colum = 1;
        private List<CRModel> mList = new ArrayList<>();

        public void setData(List<CRModel> data, boolean autoShowReport, OnCRClickListener listener, int numColumns) {
            // Null or empty data is ignored, so the previous list, listener and column count stay.
            if (data == null || data.size() == 0) {
                return;
            }
            mList = data;
            mOnCRClickListener = listener;
            mAutoShowReport = autoShowReport;
            colum = numColumns;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A new item is built on every call, taking the current column count in its
            // constructor.
            MineGridCategoryView2 item = new MineGridCategoryView2(mContext, colum);
            final CRModel model = getItem(position);
            if(model!=null){
                MineGridCategoryView2.checkModifyTag(mContext,model,false);
                // This tag is what getAdModel reads back to report the item as visible.
                item.setTag(R.id.ad_mine_model, model);
                item.setData(model, mOnCRClickListener, position);
            }
            return item;
        }
    }

    private void initView(Context context) {
        View root = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_mine_category_grid_container2, this, true);
        gv = (GridViewEx) root.findViewById(R.id.gv);
        dynamicFixSize();
    }

    private void dynamicFixSize() {
        // Example: if the screen width is 750, scalf is 0.5 and both margins become (int)(8 / 0.5)
        // = 16; a width of 375 gives 8.
        scalf = 375f / DensityUtil.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LayoutParams) gv.getLayoutParams();
        layoutParams.topMargin = (int) (8 / scalf);
        layoutParams.bottomMargin = (int) (8 / scalf);
        gv.setLayoutParams(layoutParams);
    }

    public List<CRModel> getAdModel(Rect rect) {
        List<CRModel> list = new ArrayList<>();
        if (gv != null) {
            int childCount = gv.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = gv.getChildAt(i);
                // getLocalVisibleRect overwrites the caller's rect for each child; only
                // MineGridCategoryView2 children whose visible part has a positive bottom edge
                // contribute a model.
                if (child != null && child.getLocalVisibleRect(rect)) {
                    if (child instanceof MineGridCategoryView2) {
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
}
