/*
 * Works out where each ad model goes in a list and returns position/model pairs. insertAd maps an
 * ad's ordinal to a slot in a list of list positions and shifts later slots so that later ads
 * account for earlier ones. When the slot does not exist, it places the ad at a running position
 * after startPosition. topicDetailSinkAd keeps only ads whose index lies before a limit that grows
 * with each accepted ad.
 */
package com.quavolix.crsdk.helper;

import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算广告插入列表的位置
 * <p>
 * 变换因子：
 * queueSizeChange 广告位序号的偏移量
 * ordinalsPositionChange 已处理的广告数，每处理一个 + 1
 */
public class PositionHelper {
    public static List<InsertCache> insertAd(List<Integer> mStartOrdinalsPosition, List<CRModel> mModels, int startPosition, int queueSizeChange, int offsetChange) {
        List<InsertCache> mInsertCaches = new ArrayList<>();
        int mDataSize = mStartOrdinalsPosition.size();
        int mModelDataSize = mModels.size();
        int ordinalsPositionChange = 0;
        for (int i = 0; i < mModelDataSize; i++) {
            CRModel model = mModels.get(i);
            //队列中集合大于广告位
            int positionIndex = model.ordinal - 1 + queueSizeChange;
            int listPosition;
            if (positionIndex < mDataSize) {
                listPosition = mStartOrdinalsPosition.get(positionIndex);
                // Duplicating the slot and adding one to every later entry records that the ad
                // pushes later items down. For example, [3,7,12] with ordinal 2 and
                // queueSizeChange 0 becomes [3,7,8,13], and the ad goes to 7. The caller's list is
                // changed in place.
                mStartOrdinalsPosition.add(positionIndex, listPosition);
                mDataSize = mStartOrdinalsPosition.size();
                for (int j = positionIndex + 1; j < mDataSize; j++) {
                    int position = mStartOrdinalsPosition.get(j);
                    mStartOrdinalsPosition.set(j, position + 1);
                }
            } else {
                // Past the known slots, ads are placed one after another: with startPosition 20
                // and offsetChange 0, the second ad gets 21.
                listPosition = startPosition + ordinalsPositionChange + offsetChange;
            }
            ordinalsPositionChange++;
            mInsertCaches.add(new InsertCache(listPosition, model));
        }
        return mInsertCaches;
    }

    public static List<InsertCache> topicDetailSinkAd(List<CRModel> mModelList, int mSecReEndVisibility, int cutHeaderSize) {
        List<InsertCache> mInsertCaches = new ArrayList<>();
        if (mModelList == null || mModelList.size() == 0)
            return mInsertCaches;
        int mModelDataSize = mModelList.size();
        for (int i = 0; i < mModelDataSize; i++) {
            CRModel model = mModelList.get(i);
            int positionIndex = model.ordinal - 1 + cutHeaderSize;
            // Each accepted ad raises the limit by one. With limit 5 and cutHeaderSize 1, ordinals
            // 1, 4 and 6 give indexes 1 and 4 (accepted), and 6 is dropped because 6 < 6 fails.
            if (positionIndex < mSecReEndVisibility - 1) {
                mSecReEndVisibility++;
                mInsertCaches.add(new InsertCache(positionIndex, model));
            }
        }
        return mInsertCaches;
    }

    public static class InsertCache {
        public int mInsertPosition;
        public Object mModel;

        private InsertCache(int insertPosition, Object model) {
            mInsertPosition = insertPosition;
            mModel = model;
        }
    }

}
