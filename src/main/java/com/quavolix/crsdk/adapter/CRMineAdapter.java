/*
 * Inserts ad rows into a wrapped recycler list and picks one of three row layouts for each: a
 * single large ad, a grid of ads, or a category strip. convertMineAd groups the incoming ads by
 * ordinal into a TreeMap, and handleInsertData hands that map to mHelper. At bind time,
 * getWrapItemViewType reads each inserted list back to choose the layout, and onBindAdViewHolder
 * builds a fresh view of that kind into the holder's container and tags the container with
 * MINE_AD. Binding any non-zero position also posts a view report. After setOnScrollerStatics is
 * called, each scroll walks the visible children, finds the tagged containers and reports the ads
 * they show, reusing category report models cached in modelHash.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.my2.MineCRView2;
import com.quavolix.crsdk.view.my2.MineGridCRContainer2;
import com.quavolix.crsdk.view.my2.MineGridCategoryContainer2;
import com.quavolix.crsdk.view.my2.MineGridCategoryView2;
import com.quavolix.crsdk.view.my2.MineGridView2;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CRMineAdapter extends CRRecyclerAdapter {

    /**
     * The three view type values are returned by getWrapItemViewType and recognised by isAdType;
     * every inserted row maps to one of them.
     */
    private static int sAD_BIG_IMG_Type = 1024;   //一张大图
    private static int sAD_SUDOKU_Type = 1025;   //多宫格
    private static int sAD_CATEGORY_Type = 1026;   //频道
    /**
     * Tag value written on each ad container at bind time; adStatistics only inspects children
     * that carry this tag.
     */
    public static final String MINE_AD = "mine_ad";
    private Context mContext;
    /**
     * Cache of category report models keyed by the adjusted ordinal. Each entry is built once and
     * reused by every later scroll report for the life of the adapter.
     */
    private Map<Integer, CRPositionModel> modelHash = new HashMap<>();

    public CRMineAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter layoutManager) {
        super(context, recyclerView, layoutManager);
        this.mContext = context;
        modelHash.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is skipped. Every other bound row, ad or not, gets a startReport call before
        // the base class binds it.
        if (position != 0)
            startReport(position);

        super.onBindViewHolder(holder, position);
    }


    /**
     * Each bind clears the container and adds a newly created view, so a recycled holder never
     * shows a view from an earlier row.
     */
    @Override
    protected void onBindAdViewHolder(RecyclerView.ViewHolder holder, int position, List<CRModel> models) {
        if ((holder instanceof RecyclerViewHolder)) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            int itemViewType = getWrapItemViewType(position);
            viewHolder.setTag(R.id.ad_mine_tag, MINE_AD);
            viewHolder.setTag(R.id.ad_mine_pos, position);
            if (itemViewType == sAD_BIG_IMG_Type) {
                MineCRView2 mineCRView = new MineCRView2(mContext);
                viewHolder.removeAll();
                viewHolder.addView(mineCRView);
                CRModel model = null;
                // With an empty list the large view is still added, but it is left without data.
                if (models.size() > 0) {
                    model = models.get(0);
                    mineCRView.setData(model, true, mAdConfig != null ? mAdConfig.getOnCRClickListener() : null);
                }
            } else if (itemViewType == sAD_SUDOKU_Type) {
                MineGridCRContainer2 mineGridViews2 = new MineGridCRContainer2(mContext);
                viewHolder.removeAll();
                viewHolder.addView(mineGridViews2);
                OnCRClickListener onCRClickListener = mAdConfig != null ? mAdConfig.getOnCRClickListener() : null;
                mineGridViews2.setData(models, true, onCRClickListener);
                viewHolder.setTag(R.id.ad_mine_pos, position);
            } else if (itemViewType == sAD_CATEGORY_Type) {
                MineGridCategoryContainer2 mineGridCategoryContainer2 = new MineGridCategoryContainer2(mContext);
                viewHolder.removeAll();
                viewHolder.addView(mineGridCategoryContainer2);
                OnCRClickListener onCRClickListener = mAdConfig != null ? mAdConfig.getOnCRClickListener() : null;
                // The category container is given false as its second argument, where the other
                // two kinds are given true.
                mineGridCategoryContainer2.setData(models, false, onCRClickListener);
            }
        }
    }

    @Override
    protected boolean isAdType(int viewType) {
        return viewType == sAD_BIG_IMG_Type || viewType == sAD_SUDOKU_Type || viewType == sAD_CATEGORY_Type;
    }

    /**
     * Returns the large-image type unless the inserted data is a non-empty list headed by a
     * CRModel whose flags say otherwise. The flags are tested in order (grid, grid-big, category)
     * and the first match wins. For example, a list headed by a grid ad gives 1025, and an empty
     * list gives 1024.
     */
    @Override
    protected int getWrapItemViewType(int position) {
        Object obj = mHelper.getInsertData(position);
        if (obj != null && obj instanceof List) {
            List<CRModel> list = (List<CRModel>) obj;
            if (list.size() == 0) return sAD_BIG_IMG_Type;
            Object model = list.get(0);
            if (model == null || (!(model instanceof CRModel))) {
                return sAD_BIG_IMG_Type;
            }
            CRModel item = (CRModel) model;
            if (item.isMineGridAd()) {
                return sAD_SUDOKU_Type;
            }

            if (item.isMineGridBigAd()) {
                return sAD_BIG_IMG_Type;
            }

            if (item.isMineCategoryAd()) {
                return sAD_CATEGORY_Type;
            }

        }
        return sAD_BIG_IMG_Type;
    }

    /**
     * All three ad types inflate the same container layout; the specific ad view is only added
     * when the row is bound.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateWrapViewHolder(ViewGroup viewGroup, int viewType) {
        View view = SkinManager2.getInstance(mContext).getLayoutInflater().inflate(R.layout.cr_mime_container, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * 处理数据
     *
     * @param models
     */
    @Override
    protected void handleInsertData(List<CRModel> models) {
        // Replaces the base class's one-model-per-slot insert with the grouped map, keyed by
        // ordinal, that convertMineAd produces.
        TreeMap<Integer, Object> map = convertMineAd(models);
        mHelper.putData(map);
    }


    /**
     * 数据转化
     *
     * @param models
     * @return
     */
    public static TreeMap<Integer, Object> convertMineAd(List<CRModel> models) {
        // First pass. An ad that is neither a grid ad nor a category ad gets a list of its own at
        // its ordinal, replacing whatever was stored there before. Grid ads share one list per
        // ordinal, and all category ads share the key Integer.MAX_VALUE. When a grid or category
        // ad joins an existing list, any plain ad in that list is dropped first. Example: a large
        // ad at ordinal 3, then grid ads at ordinal 3 with sub_ordinal 2 and 1, leave the list
        // [sub 2, sub 1] at key 3.
        TreeMap<Integer, List<CRModel>> modelTreeMap = new TreeMap<>();
        if (models != null) {
            for (CRModel model : models) {
                int pos = model.ordinal;
                //非宫格,频道 或者是频道
                if (!model.isMineGridAd() && !model.isMineCategoryAd()) {
                    List<CRModel> list = new ArrayList<>();
                    list.add(model);
                    modelTreeMap.put(pos, list);
                } else {
                    if (model.isMineCategoryAd()) {
                        pos = Integer.MAX_VALUE;
                    }
                    List<CRModel> list = modelTreeMap.get(pos);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(model);
                        modelTreeMap.put(pos, list);
                    } else {
                        Iterator<CRModel> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            CRModel next = iterator.next();
                            if (!next.isMineGridAd() && !next.isMineCategoryAd()) {
                                iterator.remove();
                            }
                        }
                        list.add(model);
                    }
                }
            }
        }

        // Second pass, which copies each non-empty list into the result and sorts the grid lists.
        TreeMap<Integer, Object> resultMap = new TreeMap<>();

        for (Map.Entry<Integer, List<CRModel>> entry : modelTreeMap.entrySet()) {
            List<CRModel> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                // A single non-grid model is keyed by its slot key. A lone grid ad still goes
                // through the sort branch, so it stays a grid.
                if (value.size() == 1 && !value.get(0).isMineGridAd()) {
                    resultMap.put(entry.getKey(), value);
                } else {
                    // Category lists always land under Integer.MAX_VALUE, which places them after
                    // every ordinal-keyed entry in the TreeMap.
                    if (value.size() >= 1 && value.get(0).isMineCategoryAd()) {
                        resultMap.put(Integer.MAX_VALUE, value);
                    } else {
                        // Grid ads are ordered by sub_ordinal. Ads with a null sub_ordinal sort
                        // after the others and keep their order in the stable sort.
                        Collections.sort(value, new Comparator<CRModel>() {
                            @Override
                            public int compare(CRModel o1, CRModel o2) {
                                if (o1.sub_ordinal != null && o2.sub_ordinal != null) {
                                    if (o1.sub_ordinal.equals(o2.sub_ordinal)) {
                                        return 0;
                                    } else {
                                        // The values are unboxed for the comparison; the equals
                                        // check above returns 0 for equal values.
                                        return o1.sub_ordinal > o2.sub_ordinal ? 1 : -1;

                                    }
                                }
                                // When one sub_ordinal is null, this gives 1 if only o1 is null
                                // and -1 if only o2 is null. When both are null it gives 0.
                                return (o1.sub_ordinal == null ? 1 : 0) - (o2.sub_ordinal == null ? 1 : 0);
                            }
                        });
                        // Every model in a grid list has the same ordinal, so the sorted head's
                        // ordinal is the same key the list had in the first pass.
                        resultMap.put(value.get(0).ordinal, value);
                    }


                }


            }
        }

        return resultMap;
    }


    /**
     * 设置滚动事件统计
     *
     * @param mRecyclerView
     */
    public void setOnScrollerStatics(final ViewGroup mRecyclerView, final CRRequestConfig model) {
        // With a null view or config, no listener is registered.
        if (mRecyclerView == null || model == null) {
            return;
        }
        // scrollBounds starts out as the hit rect, but every later getLocalVisibleRect call in
        // adStatistics overwrites it and uses it as scratch space.
        final Rect scrollBounds = new Rect();
        mRecyclerView.getHitRect(scrollBounds);
        // Each call registers another listener on the view tree observer, and the listener stays
        // until that observer drops it.
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                adStatistics(mRecyclerView, scrollBounds, model);
            }
        });
    }

    /**
     * 列表数据查看事件
     *
     * @param pos
     */
    private void startReport(int pos) {
        // No report is made until mAdConfig is set.
        if (mAdConfig == null) {
            return;
        }
        // The ordinal is the adapter position as text, and the local key comes from the ad config.
        CRPositionModel model = CRPositionModel.newBuilder()
                .withPage_id(CR_ID.MY_TAB.value())
                .withPos_id(CR_ID.MY_TAB_ITEM.value())
                .withOrdinal(String.valueOf(pos))
                .withlocalKey(mAdConfig.getLocalKucunKey())
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(model);

    }


    /**
     * 广告数据统计 上下滚动
     *
     * @param mRecyclerView
     * @param scrollBounds
     */
    private void adStatistics(ViewGroup mRecyclerView, Rect scrollBounds, CRRequestConfig model) {
        // Only the children that are currently attached are scanned.
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mRecyclerView.getChildAt(i);
            // Returns true when any part of the child is visible, and writes that visible part, in
            // the child's own coordinates, into scrollBounds. The getAdModel calls below receive
            // that rect.
            if (childView.getLocalVisibleRect(scrollBounds)) {
                Object tag = childView.getTag(R.id.ad_mine_tag);
                if (tag instanceof String && tag.equals(MINE_AD)) {
                    // A tagged child that is not a ViewGroup ends the whole scan, not just the
                    // handling of this child.
                    if (!(childView instanceof ViewGroup)) return;
                    // The ad view that onBindAdViewHolder added is the container's first child; an
                    // empty container falls back to the container itself.
                    View child = ((ViewGroup) childView).getChildCount() > 0 ? ((ViewGroup) childView).getChildAt(0) : childView;
                    if (child instanceof MineGridCRContainer2) {
                        MineGridCRContainer2 grid = (MineGridCRContainer2) child;
                        List<CRModel> models = grid.getAdModel(scrollBounds);
                        if (models != null && models.size() > 0) {
                            ViewUtil.showReport(models);
                            for (CRModel model1 : models) {
                                // After the report, each reported grid model is passed to
                                // checkModifyTag with true.
                                MineGridView2.checkModifyTag(mContext, model1, true);
                            }
                        }
                    } else if (child instanceof MineCRView2) {
                        MineCRView2 item = (MineCRView2) child;
                        List<CRModel> models = item.getAdModel(scrollBounds);
                        if (models != null && models.size() > 0) {
                            ViewUtil.showReport(models);
                        }
                    } else if (child instanceof MineGridCategoryContainer2) {
                        MineGridCategoryContainer2 item = (MineGridCategoryContainer2) child;
                        List<CRModel> models = item.getAdModel(scrollBounds);
                        for (int j = 0; j < models.size(); j++) {
                            CRModel model1 = models.get(j);
                            MineGridCategoryView2.checkModifyTag(mContext, model1, true);
                            int image_style = model1.image_style;
                            int ordinal = model1.ordinal;
                            // For image_style 5, pairs of ordinals share one report slot, rounding
                            // up. For example, ordinal 5 becomes 5/2 + 1 = 3 and ordinal 4 becomes
                            // 2 + 0 = 2.
                            if(image_style == 5){
                                ordinal = model1.ordinal / 2 + (model1.ordinal % 2 );
                            }
                            // A slot's model is created once, keyed to the list view's hashCode at
                            // that moment, and reused afterwards.
                            CRPositionModel positionModel = modelHash.get(ordinal);
                            if(positionModel == null){
                                positionModel = CRPositionModel.newBuilder()
                                        .withPage_id(CR_ID.MY_TAB.value())
                                        .withPos_id(CR_ID.MY_TAB_CATEGORY_ITEM.value())
                                        .withOrdinal(String.valueOf(ordinal))
                                        .withlocalKey(mRecyclerView.hashCode())
                                        .build();
                                modelHash.put(ordinal, positionModel);
                            }
                            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);

                        }
                        // The whole visible category list is reported once, after the per-item
                        // posts.
                        ViewUtil.showReport(models);
                    }
                }
            }
        }
    }

    /**
     * Holds the LinearLayout found by R.id.container. Its three helpers do nothing when that view
     * is absent.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mContaner;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mContaner = (LinearLayout) itemView.findViewById(R.id.container);
        }

        public final void removeAll() {
            if (mContaner != null)
                mContaner.removeAllViews();
        }

        public final void addView(View view) {
            if (mContaner != null) {
                mContaner.addView(view);
            }
        }

        public final void setTag(int id, Object object) {
            if (mContaner != null) {
                mContaner.setTag(id, object);
            }
        }

    }
}
