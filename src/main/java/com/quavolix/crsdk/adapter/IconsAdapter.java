/*
 * Wraps another BaseAdapter and mixes rows of grouped icon ads in among its items. setData sorts
 * each ad group by sub_ordinal and tags each ad with a zero-based slot (ordinal minus one). It
 * then orders the groups by slot and rebuilds mMixdata. getCount, getItem, getItemViewType and
 * getView all read mMixdata, and map each non-group position back to the wrapped adapter by
 * subtracting the groups that come before it. Every getView call also passes the row's position
 * and mLocalKucunKey to CRController for a stock check.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.IconCRContainer;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IconsAdapter extends BaseAdapter {
    /**
     * Raw ad groups kept so refresh can rebuild the mixed list without new input.
     */
    private List<List<CRModel>> mAdList;
    /**
     * the remote AD request tactics
     */
    private CRRequestConfig mAdConfig;
    private BaseAdapter mOriginalAdapter;
    private Context mContext;
    private TabVisible mTabVisible;
    /**
     * Mixed rows: each entry is either an item from the wrapped adapter or a List of CRDataModel
     * for one ad group; the List type is how rows are told apart.
     */
    private List<Object> mMixdata = new ArrayList<>();

    /**
     * local counter flag
     */
    private int mLocalKucunKey;

    public IconsAdapter(Context context, BaseAdapter original, TabVisible tabVisible) {
        mContext = context;
        mOriginalAdapter = original;
        mTabVisible = tabVisible;
    }


    public IconsAdapter(Context context, BaseAdapter original) {
        this(context, original, null);
    }

    /**
     * set a new local counter key and rebuild the mixed data
     *
     * @param localKucunKey
     */
    public void refresh(int localKucunKey) {
        // setData runs first because it resets mLocalKucunKey from the config, and the argument
        // must win. Swapping these two lines would lose the new key.
        setData(mAdConfig, mAdList);
        mLocalKucunKey = localKucunKey;
    }

    public void setData(CRRequestConfig adConfig, List<List<CRModel>> adList) {
        mAdConfig = adConfig;
        mAdList = adList;
        if (null != mAdConfig) {
            mLocalKucunKey = mAdConfig.getLocalKucunKey();
        }
        List<List<CRDataModel>> wrapAdList = new ArrayList<>();
        // mixture wrap model
        if (null != adList) {
            for (List<CRModel> crModels : adList) {
                // Sorts each group in place, so the caller's own lists are reordered as well.
                Collections.sort(crModels, new Comparator<CRModel>() {
                    @Override
                    public int compare(CRModel lhs, CRModel rhs) {
                        if (lhs.sub_ordinal == rhs.sub_ordinal) {
                            return 0;
                        } else if (lhs.sub_ordinal > rhs.sub_ordinal) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
                List<CRDataModel> itemList = new ArrayList<>();
                for (CRModel item : crModels) {
                    // -1 local subscript  0 ~ n-1
                    CRDataModel model = new CRDataModel(item, item.ordinal - 1);
                    itemList.add(model);
                }
                wrapAdList.add(itemList);
            }
        }
        // order the groups like their slots, groups without a slot last
        Collections.sort(wrapAdList, new Comparator<List<CRDataModel>>() {
            @Override
            public int compare(List<CRDataModel> lhs, List<CRDataModel> rhs) {
                // slotOf returns Integer.MAX_VALUE for empty groups, so they sort after every real
                // slot.
                int l = slotOf(lhs);
                int r = slotOf(rhs);
                return l < r ? -1 : (l == r ? 0 : 1);
            }
        });
        //  and the index of the grouping ad
        Set<Integer> adIndex = new HashSet<>(getAdIndex(wrapAdList));
        //  then packet the ad into data
        if (null == mMixdata) {
            mMixdata = new ArrayList<>();
        } else {
            mMixdata.clear();
        }
        int originalSize = mOriginalAdapter.getCount();
        int insertSize = wrapAdList.size();
        // The loop stops once every original item and every group has been placed.
        int totalSize = originalSize + insertSize;
        int indexPos = 0;
        int originPos = 0;
        int insertPos = 0;
        // Example: originals A B C D with groups at slots 1 and 3 give A G1 B G2 C D. A matching
        // index takes the next group in slot order, any other index takes the next original, and a
        // slot past the end or below zero is never matched.
        while (mMixdata.size() < totalSize) {
            // whether this is a insert index
            if (adIndex.contains(indexPos)) {
                if (insertPos < insertSize) {
                    mMixdata.add(wrapAdList.get(insertPos));
                    indexPos++;
                    insertPos++;
                }
                // Goes back to the loop check without placing an original, so a matched slot
                // always gets a group row.
                continue;
            }
            if (originPos < originalSize) {
                mMixdata.add(mOriginalAdapter.getItem(originPos));
                indexPos++;
                originPos++;
                continue;
            }
            // stack origin first and then stack insert
            // then stack the left inserted ad
            for (int i = insertPos; i < insertSize; i++) {
                mMixdata.add(wrapAdList.get(i));
            }
        }
        // ad mixture ：
        // 1,the precondition must be an ad package，the mixture original data and  ad  data
        // 2，first circle data use origin ad order
        // 3，the matched Ad index utilize the Ad
        // 4，then add the left ad to the origin data

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMixdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mMixdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The extra type belongs to ad-group rows.
        return mOriginalAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof List) {
            // The wrapped adapter's type count is one past its highest type index, so this value
            // cannot clash with its types.
            return mOriginalAdapter.getViewTypeCount();
        }
        return mOriginalAdapter.getItemViewType(originalAmendPos(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs for every row, group rows included, each time a view is requested.
        doCheckAndPostKucun(position);
        Object obj = getItem(position);
        if (obj instanceof List) {
            // the insert ad
            IconCRContainer iconCRContainer = null;
            // Reuses the recycled view only if it is already an icon container; otherwise a new
            // one is built.
            if (convertView instanceof IconCRContainer) {
                iconCRContainer = (IconCRContainer) convertView;
            } else {
                iconCRContainer = new IconCRContainer(mContext);
            }
            List<CRDataModel> adList = (List<CRDataModel>) obj;
            // An empty group still returns a container, but no data is bound to it.
            if (!adList.isEmpty()) {
                OnCRClickListener crClickListener = null == mAdConfig ? null : mAdConfig.getOnCRClickListener();
                boolean isYbb4HomeNew = null != mAdConfig && mAdConfig.isYbb4HomeNew();
                iconCRContainer.setData(IconCRContainer.TitleStyle.TOOLS, adList, crClickListener, mTabVisible, isYbb4HomeNew, null);
            }
            return iconCRContainer;
        }
        return mOriginalAdapter.getView(originalAmendPos(position), convertView, parent);
    }

    /**
     * caculate the origin Pos
     *
     * @param position
     * @return
     */
    private int originalAmendPos(int position) {
        // Counts the group rows at or before this position with a linear scan. Example: with A G
        // B, position 2 sees one group and maps to original index 1.
        int i = 0;
        int adCount = 0;
        while (i++ <= position) {
            if (mMixdata.get(i - 1) instanceof List) {
                adCount++;
            }
        }
        return position - adCount;
    }


    /**
     * get the list index which ad might insert
     *
     * @return
     */
    private List<Integer> getAdIndex(List<List<CRDataModel>> wrapAd) {
        List<Integer> index = new ArrayList<>();
        if (null != wrapAd) {
            for (List<CRDataModel> itemList : wrapAd) {
                if (null != itemList && !itemList.isEmpty()) {
                    CRDataModel crDataModel = itemList.get(0);
                    // Only the first ad in each group sets that group's slot. Null or empty groups
                    // add no slot, and duplicate slots are kept once.
                    int itemIndex = crDataModel.getCRModel().ordinal - 1;
                    if (!index.contains(itemIndex)) {
                        index.add(itemIndex);
                    }
                }
            }
        }
        Collections.sort(index);
        return index;
    }

    private int slotOf(List<CRDataModel> itemList) {
        if (null == itemList || itemList.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return itemList.get(0).getCRModel().ordinal - 1;
    }

    /**
     * handle the event if check positon & post kucunkey
     *
     * @param position
     */
    public void doCheckAndPostKucun(int position) {
        try {
            CRPositionModel positionModel = CRPositionModel.newBuilder()
                    .withPage_id(CR_ID.TOOL_P_TAB.value())
                    .withPos_id(CR_ID.TOOL_P_TAB_ITEM.value())
                    .withOrdinal(String.valueOf(position + 1)) // ordinal starts from 1
                    .withlocalKey(mLocalKucunKey)
                    .build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
        } catch (Exception e) {
            // do nothing
        }
    }

}
