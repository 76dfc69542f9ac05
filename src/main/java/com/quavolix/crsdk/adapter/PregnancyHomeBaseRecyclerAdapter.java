/*
 * Abstract RecyclerView wrapper whose subclasses name three ad slot ids: module, suggestion and
 * carousel. insertData sorts ads into these groups and puts the first carousel ad into the module
 * slot at ordinal 1. It then computes insert positions through PositionHelper and stores them in
 * mHelper, shifting module entries past the suggestion block. At bind time a suggestion ad goes to
 * PregnancyTodayItemCRManager and anything else to PregnancyHomeItemCRManager. The last inserted
 * list is cached so positionModifyRefresh can apply it again.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.PositionHelper;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager.RecyclerViewHolder;
import com.quavolix.crsdk.view.manager.PregnancyHomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class PregnancyHomeBaseRecyclerAdapter extends CRRecyclerAdapter {

    /**
     * Every wrapped row reports this one view type, whatever its position.
     */
    protected static int sADType = 1234;
    private List<CRModel> mLatestAdList;

    public PregnancyHomeBaseRecyclerAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter orgAdapter) {
        super(context, recyclerView, orgAdapter);
    }

    @Override
    protected int getWrapItemViewType(int position) {
        return sADType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateWrapViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View convertView = SkinManager2.from(mContext).getLayoutInflater().inflate(R.layout.cr_feeds_item_container, parent, false);
        return new RecyclerViewHolder(convertView);
    }

    /**
     * 绑定广告位的ViewHolder，广告列表为空时不处理
     *
     * @param viewHolder
     * @param position
     * @param crModels
     */
    @Override
    protected void onBindAdViewHolder(RecyclerView.ViewHolder viewHolder, final int position, List<CRModel> crModels) {
        if (crModels == null || crModels.isEmpty()) {
            return;
        }

        if (viewHolder instanceof RecyclerViewHolder) {
            // Uses the captured bind position, not adPosition. The entry is removed before later
            // positions are shifted down, and then the list refreshes.
            OnCRRemoveListener onCRRemoveListener = new OnCRRemoveListener() {

                @Override
                public void onRemoveAD(int adPosition) {
                    mHelper.removeData(position);
                    mHelper.modifyPositionWhenRemove(position);
                    refresh();
                }
            };
            //将CRModel包装成CRDataModel
            List<CRDataModel> crDataModels = new ArrayList<>();
            for (CRModel crModel : crModels) {
                // Each wrapper's position is the model's 1-based ordinal minus one.
                crDataModels.add(new CRDataModel(crModel, crModel.ordinal - 1));
            }
            CRDataModel adDataWrap = crDataModels.get(0);
            // Only the first model's slot id is checked, and only that first model is rendered for
            // a suggestion slot.
            if (adDataWrap.getCRModel().position == getSuggestAdId().value()) {
                RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
                recyclerViewHolder.removeAll();
                recyclerViewHolder.addView(
                        PregnancyTodayItemCRManager.updateView(mContext, adDataWrap, recyclerViewHolder.getFirstChildView(), null, mAdConfig, onCRRemoveListener));
            } else {
                PregnancyHomeItemCRManager.bindView(mContext, this.mAdConfig, null, viewHolder, crDataModels, onCRRemoveListener);
            }
        }

    }

    @Override
    protected void handleInsertData(List<CRModel> data) {
        mLatestAdList = data;
    }

    public void positionModifyRefresh() {
        setInsertData(mLatestAdList);
    }

    /**
     * 插入广告位
     */
    protected void insertData(List<CRModel> crModalList, int positionStep, int sizeStep, List<Integer> inPosition, List<Integer> outPosition) {
        CR_ID moduleAdId = getModuleAdId();
        CR_ID otherAdId = getSuggestAdId();
        CR_ID carouselAdId = getCarouselAdId();
        List<CRModel> moduleAdCR = new ArrayList<>();
        List<CRModel> otherAdCR = new ArrayList<>();
        List<CRModel> carouselAdCR = new ArrayList<>();

        // Models that match none of the three slot ids are dropped. If ids coincide, the earlier
        // branch wins.
        for (CRModel crModel : crModalList) {
            if (crModel.position == moduleAdId.value()) {
                moduleAdCR.add(crModel);
            } else if (crModel.position == otherAdId.value()) {
                otherAdCR.add(crModel);
            } else if (crModel.position == carouselAdId.value()) {
                carouselAdCR.add(crModel);
            }
        }
        ViewUtil.sortAD(otherAdCR);
        ViewUtil.sortAD(carouselAdCR);

        //处理坑位
        //处理走马灯
        int ordinal = -1;
        CRModel carouselAdData = null;
        if (!carouselAdCR.isEmpty()) {
            // Module ads at ordinal 1 are removed so the carousel can take slot 0.
            Iterator<CRModel> iterator = moduleAdCR.iterator();
            while (iterator.hasNext()) {
                CRModel crModel = iterator.next();
                if ((crModel.position != carouselAdId.value()) && (crModel.ordinal - 1 == 0)) {
                    iterator.remove();
                }
            }
            carouselAdData = carouselAdCR.get(0);
            // The carousel ad's ordinal is saved and changed to 1 only for placement, then
            // restored further down.
            ordinal = carouselAdData.ordinal;
            carouselAdData.ordinal = 1; //设置成0位
            moduleAdCR.add(carouselAdData);
        }

        ViewUtil.sortAD(moduleAdCR); //可能经过刚才的修改，已经不再满足排序了

        //插入模块广告
        List<PositionHelper.InsertCache> adCaches = PositionHelper.insertAd(inPosition, moduleAdCR, positionStep, sizeStep, 0);

        if (carouselAdData != null) { //替换数据
            int size = adCaches.size();
            for (int i = 0; i < size; i++) {
                PositionHelper.InsertCache ad = adCaches.get(i);
                if (ad.mModel instanceof CRModel && ((CRModel) ad.mModel).position == carouselAdId.value()) {
                    // The carousel's cache entry then holds the whole sorted carousel list instead
                    // of one model.
                    ad.mModel = carouselAdCR;
                    break;
                }
            }
        }


        //sug插入
        if (!outPosition.isEmpty() && !otherAdCR.isEmpty()) {

            // Suggestion ads are placed against outPosition, starting at its first entry.
            int originStart = outPosition.get(0);
            List<PositionHelper.InsertCache> outAdCaches = PositionHelper.insertAd(outPosition, otherAdCR, outPosition.size(), 0, outPosition.get(0));

            int size1 = outAdCaches.size();
            int offset = 0;
            for (PositionHelper.InsertCache item : adCaches) {
                // Module entries before the suggestion block raise offset. Entries after it move
                // down by the number of suggestions. For example, with originStart 5 and module
                // inserts at 2 and 8, one suggestion gives offset 1 and moves 8 to 9.
                if (item.mInsertPosition > originStart + offset) {
                    item.mInsertPosition = item.mInsertPosition + size1;
                } else {
                    offset++;
                }
            }

            for (PositionHelper.InsertCache out : outAdCaches) {
                // Each suggestion shifts by the number of module entries placed before the block.
                out.mInsertPosition = out.mInsertPosition + offset;
                mHelper.putData(out.mInsertPosition, out.mModel);
            }
        }
        //还原走马灯广告的ordinal
        if (carouselAdData != null) {
            carouselAdData.ordinal = ordinal;
        }

        // Module entries are written last, with their shifted positions.
        for (PositionHelper.InsertCache item : adCaches) {
            mHelper.putData(item.mInsertPosition, item.mModel);
        }

    }

    protected abstract CR_ID getCarouselAdId();

    protected abstract CR_ID getModuleAdId();

    protected abstract CR_ID getSuggestAdId();
}
