/*
 * Turns "mine" page ads into per-slot rows and renders them as single ad views or ad grids inside
 * a CRListBaseAdapter. convertMineAd groups ads by zero-based slot (ordinal minus one). A plain ad
 * becomes a lone CRModel row, and grid or category ads become a List sorted by sub_ordinal.
 * handleInsertData passes that slot-ordered map to the shared helper, and getInsertView picks a
 * view from the row's type. mAutoShowReport is forwarded to every grid container this adapter
 * builds.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.MineCRView;
import com.quavolix.crsdk.view.MineGridCRContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 我的ADAdapter
 */
public class MineSectionCRAdapter extends CRListBaseAdapter {

    /**
     * Defaults to true; setAutoShowReport should be called before rows are rendered to affect
     * them.
     */
    private boolean mAutoShowReport = true;

    public MineSectionCRAdapter(Context context, AbsListView listView, BaseAdapter originalAdapter) {
        super(context, listView, originalAdapter);
    }


    public void setAutoShowReport(boolean autoShowReport) {
        this.mAutoShowReport = autoShowReport;
    }

    @Override
    protected void handleInsertData(List<CRModel> adList) {
        // A TreeMap keeps slots in ascending order for the helper.
        TreeMap<Integer, Object> renderList = convertMineAd(adList);
        mHelper.putData(renderList);
    }

    /**
     * 根据指定规则，转化为我的广告数据
     *
     * @return
     */
    public static TreeMap<Integer, Object> convertMineAd(List<CRModel> crModels) {
        TreeMap<Integer, List<CRModel>> mapList = new TreeMap<>();
        if (null != crModels) {
            for (CRModel crModel : crModels) {
                int index = crModel.ordinal - 1;
                // A plain ad replaces whatever is already in its slot, including a whole grid
                // list.
                if (!crModel.isMineGridAd() && !crModel.isMineCategoryAd()) {
                    List<CRModel> adInviews = new ArrayList<>();
                    adInviews.add(crModel);
                    mapList.put(index, adInviews);
                } else {
                    List<CRModel> mineList = mapList.get(index);
                    if (null == mineList) {
                        mineList = new ArrayList<>();
                        mineList.add(crModel);
                        mapList.put(index, mineList);
                    } else {
                        // A grid or category ad pushes out any plain ad in its slot and joins the
                        // other grid ads there. Example: plain P then grid G1 and G2 at ordinal 3
                        // leave only [G1, G2] at slot 2.
                        for (Iterator<CRModel> iterator = mineList.iterator(); iterator.hasNext(); ) {
                            CRModel next = iterator.next();
                            if (!next.isMineGridAd() && !next.isMineCategoryAd()) {
                                iterator.remove();
                            }
                        }
                        mineList.add(crModel);
                    }
                }
            }
        }
        // 二次group
        TreeMap<Integer, Object> replyMap = new TreeMap<>();

        Set<Map.Entry<Integer, List<CRModel>>> entries = mapList.entrySet();
        for (Map.Entry<Integer, List<CRModel>> entry : entries) {
            List<CRModel> value = entry.getValue();
            if (null != value && !value.isEmpty()) {
                // A slot with one plain ad is stored as a bare CRModel; anything else is stored as
                // a List, and getInsertView tells the two apart.
                if (value.size() == 1 && !value.get(0).isMineGridAd() && !value.get(0).isMineCategoryAd()) {
                    CRModel crModel = value.get(0);
                    replyMap.put(crModel.ordinal - 1, crModel);
                } else {
                    Collections.sort(value, new Comparator<CRModel>() {
                        @Override
                        public int compare(CRModel lhs, CRModel rhs) {
                            // Ads without a sub_ordinal sort after those that have one and keep
                            // their order among themselves under the stable sort.
                            if (null == lhs.sub_ordinal || null == rhs.sub_ordinal) {
                                return (null == lhs.sub_ordinal ? 1 : 0) - (null == rhs.sub_ordinal ? 1 : 0);
                            }
                            if (lhs.sub_ordinal.equals(rhs.sub_ordinal)) {
                                return 0;
                            } else if (lhs.sub_ordinal > rhs.sub_ordinal) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // The first element's ordinal equals the map key, so the slot is unchanged.
                    replyMap.put(value.get(0).ordinal - 1, value);
                }
            }
        }
        return replyMap;
    }

    @Override
    protected View getInsertView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Object obj = getItem(position);
        if (obj instanceof CRModel) {
            MineCRView mineCRView = null;
            // The single-ad view is recycled when possible, but a new grid container is built on
            // every call.
            if (convertView instanceof MineCRView) {
                mineCRView = (MineCRView) convertView;
            } else {
                mineCRView = new MineCRView(mContext);
            }
            mineCRView.setData((CRModel) obj);
            view = mineCRView;
        } else if (obj instanceof List) {
            List<Object> gridCRModels = (List<Object>) obj;
            List<CRModel> adGridList = new ArrayList<>();
            // Only CRModel entries are kept; any other objects in the list are skipped.
            for (Object object : gridCRModels) {
                if (object instanceof CRModel) {
                    adGridList.add((CRModel) object);
                }
            }
            if (!adGridList.isEmpty()) {
                MineGridCRContainer mineGridCR = new MineGridCRContainer(mContext);
                OnCRClickListener crClickListener = null == mAdConfig ? null : mAdConfig.getOnCRClickListener();
                mineGridCR.setData(adGridList, mAutoShowReport, crClickListener);
                view = mineGridCR;
            }
        }
        // Never returns null: an unknown row type or an empty grid gives an empty placeholder
        // view.
        return null == view ? new View(mContext) : view;
    }

}
