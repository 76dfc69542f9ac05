/*
 * Wraps a host RecyclerView adapter for the pregnancy home page so inserted CRModel items appear
 * among its rows, then tracks which rows are block-first rows or suggestion rows and reports those
 * that are on screen. handleInsertData scans the wrapped adapter's view types, hands the matching
 * positions to insertData and schedules checkReport after a delay. afterRefresh rebuilds the two
 * lookup maps from positions in the combined list, and checkReport reads those maps for each
 * attached child. mPlanB picks which set of CR_ID values the id getters return for reports.
 */
package com.quavolix.crsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.quavolix.crsdk.listener.ItemTypeProvider;
import com.quavolix.crsdk.manager.AnimTools;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 孕育主页Adapter
 */

public class PregnancyHomeRecyclerAdapter extends PregnancyHomeBaseRecyclerAdapter {

    /**
     * 是否是方案 B
     */
    private boolean mPlanB = false;
    /**
     * Both maps are keyed by position in the combined list and rebuilt in afterRefresh; each
     * value's mFixPosition is the row's rank among rows of the same kind, counting from 0.
     */
    private Map<Integer, FixPositionInfo> blockFirstFixMap = new HashMap<>();
    private Map<Integer, FixPositionInfo> suggestFixMap = new HashMap<>();

    public PregnancyHomeRecyclerAdapter(Context context, RecyclerView hostAdapterView, RecyclerView.Adapter adapter) {
        super(context, hostAdapterView, adapter);

    }

    @Override
    protected void handleInsertData(List<CRModel> insertDatas) {
        // The base class handles the insert first; the extra scan runs only when there is data and
        // the wrapped adapter can name its block-first and suggestion view types.
        super.handleInsertData(insertDatas);

        if (insertDatas != null && !insertDatas.isEmpty()
                && mOrigAdapter instanceof ItemTypeProvider) {
            ItemTypeProvider provider = (ItemTypeProvider) mOrigAdapter;
            Set<Integer> blockTypes = provider.blockFirstItemTypes();
            Set<Integer> suggestTypes = provider.suggestItemTypes();
            // Positions here are in the wrapped adapter, before any inserted items; a row whose
            // type is in both sets is counted only as block-first.
            int count = mOrigAdapter.getItemCount();
            List<Integer> blockPositions = new ArrayList<>();
            List<Integer> suggestPositions = new ArrayList<>();
            if (mOrigAdapter != null) {
                for (int i = 0; i < count; i++) {
                    int type = mOrigAdapter.getItemViewType(i);
                    if (blockTypes.contains(type)) {
                        blockPositions.add(i);
                    } else if (suggestTypes.contains(type)) {
                        suggestPositions.add(i);
                    }
                }
            }
            insertData(insertDatas, count, 0, blockPositions, suggestPositions);

            // The report waits ViewUtil.ADD_DELAY_MILLIS after the insert, and is skipped when the
            // host's context is not an Activity, since checkReport needs its window, or when that
            // Activity is finishing.
            mHostView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = mHostView.getContext();
                    if (!(context instanceof Activity)) {
                        return;
                    }
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                    checkReport(activity);
                }
            }, ViewUtil.ADD_DELAY_MILLIS);
        }
    }

    @Override
    protected void afterRefresh() {
        // Unlike handleInsertData this walks the combined list, so ad rows added by the helper are
        // classified too.
        if (!(mOrigAdapter instanceof ItemTypeProvider)) {
            return;
        }
        ItemTypeProvider provider = (ItemTypeProvider) mOrigAdapter;
        Set<Integer> blockTypes = provider.blockFirstItemTypes();
        Set<Integer> suggestTypes = provider.suggestItemTypes();
        CR_ID suggestAdId = getSuggestAdId();
        List<FixPositionInfo> blockFirstPositions = new ArrayList<>();
        List<FixPositionInfo> suggestPositions = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            int type = getItemViewType(i);
            boolean isBlock = blockTypes.contains(type);
            boolean isSuggest = suggestTypes.contains(type);
            boolean isAdType = isAdType(type);

            // position stays -1 unless the row is a suggestion row or a suggestion ad; an ad row
            // whose data is not a CRModel lands in neither list.
            int position = -1;
            CRModel ad = null;
            boolean needAddBlockFirst = false;
            if (isBlock) {
                needAddBlockFirst = true;
            } else if (isSuggest) {
                position = i;
            } else if (isAdType) {
                Object data = mHelper.getInsertData(i);
                if (data instanceof CRModel) {
                    ad = (CRModel) data;
                    // An ad whose position field equals suggestAdId.value() counts as a suggestion
                    // row and any other ad as block-first; either way the CRModel is kept so
                    // checkReport can send its show report.
                    if (ad.position == suggestAdId.value()) {
                        position = i;
                    } else {
                        needAddBlockFirst = true;
                    }
                }
            }

            if (needAddBlockFirst) {
                // Taking the list size before adding gives consecutive ranks: block-first rows at
                // combined positions 0, 5 and 9 get fix positions 0, 1 and 2.
                blockFirstPositions.add(new FixPositionInfo(i, blockFirstPositions.size(), ad));
            } else if (position >= 0) {
                suggestPositions.add(new FixPositionInfo(i, suggestPositions.size(), ad));
            }
        }
        // The maps are cleared first so rows that moved or vanished since the last refresh leave
        // no stale entries.
        blockFirstFixMap.clear();
        for (FixPositionInfo positionInfo : blockFirstPositions) {
            blockFirstFixMap.put(positionInfo.mOrigPosition, positionInfo);
        }
        suggestFixMap.clear();
        for (FixPositionInfo positionInfo : suggestPositions) {
            suggestFixMap.put(positionInfo.mOrigPosition, positionInfo);
        }
    }

    /**
     * 检查当前屏幕中展示 BOB 位和今日建议的情况,进行上报
     */
    public void checkReport(Activity activity) {
        // Without an ad config there is no stock key to report with, so nothing is reported.
        if (mAdConfig == null) {
            return;
        }
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame is narrowed to the band between the title bar plus status bar at the
        // top and the bottom container at the bottom; only rows with an edge in that band are
        // reported.
        rect.top += ViewUtil.getTitleBarHeight() + AnimTools.getStatusBarHeight(activity.getResources());
        rect.bottom -= ViewUtil.getBottomContainerHeight();

        CR_ID adId = getModuleAdId();
        CR_ID suggestAdId = getSuggestAdId();

        // The loop runs over attached child views, so i is a child index. The maps were built with
        // adapter positions, so each child's adapter position is used for the lookup.
        int count = mHostView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mHostView.getChildAt(i);
            if (view == null) {
                continue;
            }

            int[] screenLocation = new int[2];
            view.getLocationInWindow(screenLocation);
            // viewTop and viewDown are the child's top and bottom edges in window coordinates.
            int viewTop = screenLocation[1];
            int viewDown = viewTop + view.getHeight();

            // A child being laid out or removed can have no adapter position; both lookups then
            // return null and the child reports nothing.
            int adapterPosition = mHostView.getChildAdapterPosition(view);
            FixPositionInfo blockFirstPositionInfo = blockFirstFixMap.get(adapterPosition);
            FixPositionInfo suggestPositionInfo = suggestFixMap.get(adapterPosition);
            // viewTop和viewDown的关系,决定于滚动的方向,无法通过反向,所需需要分开判断
            if ((viewTop > rect.top && viewTop < rect.bottom) || (viewDown > rect.top && viewDown < rect.bottom)) {
                // Each row sits in at most one map, as afterRefresh puts it in one list; a shown
                // row sends a show report for its CRModel if it has one, then a stock report with
                // its rank under the module id or the suggestion id.
                if (blockFirstPositionInfo != null) {
                    if (blockFirstPositionInfo.mAD != null) {
                        ViewUtil.showReport(blockFirstPositionInfo.mAD);
                    }
                    ViewUtil.stockReport(getPregnancyPage(), adId, mAdConfig.getLocalKucunKey(), blockFirstPositionInfo.mFixPosition);
                } else if (suggestPositionInfo != null) {
                    if (suggestPositionInfo.mAD != null) {
                        ViewUtil.showReport(suggestPositionInfo.mAD);
                    }
                    ViewUtil.stockReport(getPregnancyPage(), suggestAdId, mAdConfig.getLocalKucunKey(), suggestPositionInfo.mFixPosition);
                }
            }

        }
    }

    /**
     * 设置孕次方案是否是 B
     *
     * @param planB 是否是方案 B
     */
    public void setPlanB(boolean planB) {
        // Only changes which ids later calls return; the maps are not rebuilt here.
        mPlanB = planB;
    }


    @Override
    protected CR_ID getModuleAdId() {
        // Plan B switches the module, page and suggestion ids together, while the carousel id
        // stays the same for both plans.
        return mPlanB ? CR_ID.PREGNANCY_HOME_PLAN_B : CR_ID.PREGNANCY_HOME;
    }

    /**
     * 获取 首页模块的id
     */
    protected CR_ID getPregnancyPage() {
        // Returns the same id as getModuleAdId; checkReport passes it as the page argument of each
        // stock report.
        return mPlanB ? CR_ID.PREGNANCY_HOME_PLAN_B : CR_ID.PREGNANCY_HOME;
    }

    @Override
    protected CR_ID getSuggestAdId() {
        return mPlanB ? CR_ID.PREGNANCY_HOME_PLAN_B_TODAY_SUGGESTION : CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION;
    }


    @Override
    protected CR_ID getCarouselAdId() {
        return CR_ID.PREGNANCY_HOME_CAROUSEL;
    }


    /**
     * One tracked row: its combined-list position used as the map key, its rank among rows of its
     * kind for stock reports, and the CRModel for ad rows or null for plain rows.
     */
    private static class FixPositionInfo {

        // 原位置
        int mOrigPosition;
        // 插入广告后,加入固定位置
        int mFixPosition;
        CRModel mAD;

        FixPositionInfo(int origPosition, int fixPosition, CRModel ad) {
            mOrigPosition = origPosition;
            mFixPosition = fixPosition;
            mAD = ad;
        }
    }
}
