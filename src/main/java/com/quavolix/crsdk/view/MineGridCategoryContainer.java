/*
 * Lays out a grid of category models whose column count follows the first model's image_style: 5
 * gives two columns, and anything else gives one. Each cell is a MineGridCategoryView built with
 * that column count. Each cell is tagged with its model so that getShowCategiryAdModel can later
 * walk the grid's children and return the models of visible cells. Both constructors run initView
 * to find the grid, which setData and the visibility query rely on.
 */
package com.quavolix.crsdk.view;

import com.oblatia.framework.ui.views.GridViewEx;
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
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MineGridCategoryContainer extends LinearLayout {
    private Context mContext;
    private GridViewEx gv;
    private GridCategoryAdapter mAdapter;

    public MineGridCategoryContainer(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public MineGridCategoryContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);

    }

    public void setData(List<CRModel> mList, boolean autoShowReport, OnCRClickListener onCRClickListener) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        // image_style 1 and any value other than 5 both map to one column; only 5 gives two.
        int colum = 1;
        int image_style = mList.get(0).image_style;
        if(image_style == 1)
        {
            colum = 1;
        }else if(image_style == 5)
        {
            colum = 2;
        }else{
            colum = 1;
        }
        // The adapter and the grid's column count are set only on the first call; later calls pass
        // a new count to the adapter alone.
        if (mAdapter == null) {
            mAdapter = new GridCategoryAdapter();
            gv.setNumColumns(colum);
            gv.setAdapter(mAdapter);
        }

        mAdapter.setData(mList, autoShowReport, onCRClickListener,colum);
        // A one-column grid is shifted right by 25dp, while two columns get no left margin. The
        // cast relies on the grid sitting in this LinearLayout, which is what the unqualified
        // LayoutParams refers to.
        int leftMargin = colum == 1?DensityUtil.dip2px(getContext(), 25):0;
        LayoutParams layoutParams = (LayoutParams) gv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        gv.setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        View mFooterView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_category_grid_container, this, true);
        gv = (GridViewEx) mFooterView.findViewById(R.id.gv);
    }

    /**
     * Being an inner, non-static class lets getView use the container's mContext. The list starts
     * empty, so getCount is 0 before any setData.
     */
    public class GridCategoryAdapter extends BaseAdapter {
        private List<CRModel> mList = new ArrayList<>();
        private boolean mAutoShowReport;
        private int colum = 1;
        private OnCRClickListener mOnCRClickListener;

        public void setData(List<CRModel> mList, boolean autoShowReport, OnCRClickListener onCRClickListener,int colum) {
            // Null or empty input keeps the current list and settings.
            if (mList == null || mList.size() == 0) {
                return;
            }
            this.mList = mList;
            mOnCRClickListener = onCRClickListener;
            mAutoShowReport = autoShowReport;
            this.colum = colum;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A new cell is built on every call and convertView is never reused, so each cell is
            // inflated with the current colum.
            MineGridCategoryView mineGridCategoryView = new MineGridCategoryView(mContext, colum);
            CRModel item = getItem(position);
            // The tag is what getShowCategiryAdModel reads back to find each cell's model.
            if (item != null) {
                mineGridCategoryView.setTag(item);
            }
            MineGridCategoryView.checkModifyTag(mContext, item, false);
            // position drives the title's alternating colour in one-column mode.
            mineGridCategoryView.setData(item, mOnCRClickListener, position);
            return mineGridCategoryView;
        }
    }

    /**
     * Collects the models of grid children whose visible part reaches below 49dp in their own
     * coordinates. Each getLocalVisibleRect call overwrites rect, so its incoming value does not
     * matter. For example, a cell showing only its top 40dp gives a bottom of 40dp and is skipped.
     * When gv is null the list comes back empty.
     */
    public List<CRModel> getShowCategiryAdModel(Rect rect) {
        int childNum;
        View checkView;
        List<CRModel> showList = new ArrayList<>();
        if (gv != null) {
            childNum = gv.getChildCount();
            for (int i = 0; i < childNum; i++) {
                checkView = gv.getChildAt(i);
                if (checkView != null && checkView.getLocalVisibleRect(rect) && checkView instanceof MineGridCategoryView) {
                    if (rect.bottom > DensityUtil.dip2px(mContext, 49)) {
                        Object tag = checkView.getTag();
                        if (tag != null && tag instanceof CRModel) {
                            CRModel item = (CRModel) tag;
                            showList.add(item);
                        }
                    }
                }
            }
        }
        return showList;

    }
}
