/*
 * List adapter for knowledge feeds, built on CRListBaseAdapter, that renders each inserted CRModel
 * as a right-picture text item. Each insert view records its first moment of on-screen visibility.
 * That event sends a stock report under fixed pregnancy-home ids plus a show report, and the
 * listener then removes itself. If the item's removal listener fires, that ad is dropped from the
 * shared helper and the list is refreshed. originalStockReport lets callers report by an index
 * from the wrapped adapter instead of a mixed position.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

public class KnowledgeCRAdapter extends CRListBaseAdapter {

    public KnowledgeCRAdapter(Context context, AbsListView listView, BaseAdapter originalAdapter) {
        super(context, listView, originalAdapter);
        disableStockReport();
    }

    @Override
    protected View getInsertView(final int position, View convertView, final ViewGroup parent) {
        // A fresh view is built on every call; convertView is never reused here.
        final RightPicTextItemView view = new RightPicTextItemView(mContext, R.layout.cr_feeds_right_pic_text_item);
        Object obj = getItem(position);
        if (obj instanceof CRModel) {
            final CRModel crModel = (CRModel) obj;
            RightPicTextItemView.Params params = new RightPicTextItemView.Params();
            params.data = new CRDataModel(crModel, position);
            params.feedsAdapter = null;
            params.crRequestConfig = mAdConfig;
            params.onCRRemoveListener = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int position) {
                    // Removes the insert from the shared helper, then notifies so the list drops
                    // the row.
                    mHelper.removeData(position);
                    notifyDataSetChanged();
                }
            };
            params.radius = PregnancyTodayItemCRManager.getDip1px();
            params.position = position;
            view.setData(params);
            // Checks visibility on every scroll change until the first exposure, then unregisters,
            // so each view reports only once.
            view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (isExposure(view)) {
                        stockReport(position);
                        ViewUtil.showReport(crModel);
                        view.getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            });
        }
        return view;
    }

    private static boolean isExposure(View view) {
        // getGlobalVisibleRect returns true when any part of the view is visible on screen.
        return view.getGlobalVisibleRect(new Rect());
    }

    public void originalStockReport(int position) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // Scans mixed positions for the row that maps to this original index, then reports
            // that mixed position.
            if (isOrigData(i)) {
                int origPos = getOrigPos(i);
                if (origPos == position) {
                    stockReport(i);
                    break;
                }
            }
        }
    }

    public void stockReport(int position) {
        if (null == mAdConfig) {
            return;
        }
        // Works on a copy so the adapter's shared config keeps its own ids.
        CRRequestConfig adConfig = new CRRequestConfig(mAdConfig);
        adConfig.setCr_id(CR_ID.PREGNANCY_HOME);
        adConfig.setAd_pos(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION);
        ViewUtil.stockReport(adConfig, position);
    }
}
