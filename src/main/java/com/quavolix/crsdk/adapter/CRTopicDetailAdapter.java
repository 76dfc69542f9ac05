/*
 * Interleaves ad views into a topic-detail list by wrapping the list's original BaseAdapter:
 * mHelper maps each list position either to an original row or to an inserted CRModel. Original
 * rows are delegated, and inserted rows get a layout chosen from the model. One header ad sits
 * right after the article rows, and PositionHelper.topicDetailSinkAd spreads comment-area ads
 * after the article, filter and already inserted rows. headerPositionOffset tracks the header ad
 * and is pushed to the original adapter through notifyFloorChange. hideAd parks the inserted items
 * in mTempInsertDataMap and showAd places them again; mShowAd gates every exposure and stock
 * report.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.helper.PositionHelper;
import com.quavolix.crsdk.listener.CommunityTopicDetailInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailHeaderLayout;
import com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailItemLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderDownloadLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderPicTextLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderTextLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemAutoVideoLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemBigPicLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemDownLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemThreePicLayout;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBaseAdapter;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 专题详情适配器
 */
public class CRTopicDetailAdapter extends CRListBaseAdapter implements MarkWalletBaseAdapter {

    /**
     * These are the ids for inserted ad rows; getViewTypeCount adds 60 to the original count so
     * that each of them stays below the type-count bound that ListView requires.
     */
    private static final int VIEW_TYPE_BIG_PIC = 52; //大图
    private static final int VIEW_TYPE_THREE_PIC = 53; //三张图
    private static final int VIEW_TYPE_TOPIC_HEADER_TEXT_PIC = 54; //图片+文字 顶部广告
    private static final int VIEW_TYPE_TOPIC_HEADER_DOWNLOAD = 55; //download顶部广告
    private static final int VIEW_TYPE_TOPIC_HEADER_TEXT = 56; //纯文字顶部广告
    private static final int VIEW_TYPE_PIC_TEXT = 57; //图文混合
    private static final int VIEW_TYPE_DOWNLOAD_OR_CALLPHONE = 58; //下载或打电话
    private static final int VIEW_TYPE_VIDEO = 59; //视频

    /**
     * The value is 0 before any header decision, 1 while a non-VIP header ad takes a row, and -1
     * once that ad is retracted, hidden or closed. Every change is forwarded by notifyFloorChange,
     * and the header close listener also writes the field directly.
     */
    int headerPositionOffset = 0;     // 专题头部有广告 后续的间隔 +1

    /**
     * Gates the exposure report in getInsertView and both stock reports; the insert methods set it
     * to !isVipAd, hideAd clears it and showAd sets it.
     */
    private boolean mShowAd = false;

    /**
     * Holds the inserted items parked by hideAd, keyed by their former list position; the TreeMap
     * hands them to showAd in ascending position order.
     */
    protected Map<Integer, Object> mTempInsertDataMap = new TreeMap<>();

    public final String TAG = "CRTopicDetailAdapter";

    public CRTopicDetailAdapter(Context context, AbsListView listView, BaseAdapter original) {
        super(context, listView, original);
        this.disableStockReport();
    }

    /**
     * Inserted rows use their list position as their id, so an ad's id changes when rows before it
     * are added or removed.
     */
    @Override
    public long getItemId(int manualPos) {
        if (isOrigData(manualPos)) {
            return mOrigAdapter.getItemId(getOrigPos(manualPos));
        } else {
            return manualPos;
        }
    }

    @Override
    public View getView(int manualPos, View convertView, ViewGroup parent) {
        CRLogUtils.e(TAG, mOrigAdapter.getCount() + "......>" + manualPos + "......>" + isOrigData(manualPos));
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicDetailAdapter = (CommunityTopicDetailInfo) mOrigAdapter;
            int orgTextCount = topicDetailAdapter.getOrigTextCount();
            int sortFilter = topicDetailAdapter.getFilterSortCount();
            if (manualPos == orgTextCount) {   // 筛选前的一条广告
                // This fires each time that row is bound, not just once; the report also needs
                // mShowAd and mAdConfig.
                this.check1601StockReport();
            }
            // This is the offset into the comment area: the list position minus the header row
            // (subtracted only while the offset is 0 or 1), the article rows and the filter rows.
            // For example, offset 1 with 3 article rows, 1 filter row and position 10 gives
            // 10-1-3-1 = 5. Rows above the comments give a negative value, which
            // check1602StockReport ignores.
            int lastPos = headerPositionOffset >= 0 ? manualPos - headerPositionOffset - orgTextCount - sortFilter : manualPos - orgTextCount - sortFilter;
            this.check1602StockReport(lastPos);// 评论区广告
        }
        return super.getView(manualPos, convertView, parent);
    }

    /**
     * Reuses convertView only when it is already the layout class this type needs; otherwise it
     * creates a new one. Header-slot models get a header layout with a HeaderCloseClickListener,
     * and all other models get an item layout with an ItemCloseClickListener; both listeners
     * capture manualPos at bind time.
     */
    @Override
    protected View getInsertView(int manualPos, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(manualPos);
        CRModel crModel = (CRModel) mHelper.getInsertData(manualPos);
        // The exposure is reported only while ads are shown and the model is not yet marked as
        // shown.
        if (!crModel.isHadShow) {// 没有上报数据
            if (mShowAd) {
                ViewUtil.showReport(crModel);
            }
        }
        if (crModel.position == this.getTopicDetailHeaderPos().value()) {//文章顶部
            CRBaseTopicDetailHeaderLayout CRHeaderLayout;
            switch (type) {
                case VIEW_TYPE_TOPIC_HEADER_DOWNLOAD: {
                    CRHeaderLayout = (convertView instanceof CRTopicDetailHeaderDownloadLayout) ? (CRTopicDetailHeaderDownloadLayout) convertView : new CRTopicDetailHeaderDownloadLayout(mContext);
                    break;
                }
                case VIEW_TYPE_TOPIC_HEADER_TEXT: {
                    CRHeaderLayout = (convertView instanceof CRTopicDetailHeaderTextLayout) ? (CRTopicDetailHeaderTextLayout) convertView : new CRTopicDetailHeaderTextLayout(mContext);
                    break;
                }
                case VIEW_TYPE_TOPIC_HEADER_TEXT_PIC: {
                    CRHeaderLayout = (convertView instanceof CRTopicDetailHeaderPicTextLayout) ? (CRTopicDetailHeaderPicTextLayout) convertView : new CRTopicDetailHeaderPicTextLayout(mContext);
                    break;
                }
                // Unknown header types fall back to the picture-and-text header.
                default: {
                    CRHeaderLayout = (convertView instanceof CRTopicDetailHeaderPicTextLayout) ? (CRTopicDetailHeaderPicTextLayout) convertView : new CRTopicDetailHeaderPicTextLayout(mContext);
                    break;
                }
            }
            CRHeaderLayout.setOnCloseClickListener(new HeaderCloseClickListener(this,manualPos, crModel));
            CRHeaderLayout.setData(crModel);
            view = CRHeaderLayout;
        } else {
            CRBaseTopicDetailItemLayout item;
            switch (type) {
                case VIEW_TYPE_BIG_PIC: {
                    item = (convertView instanceof CRTopicDetailItemBigPicLayout) ? (CRTopicDetailItemBigPicLayout) convertView : new CRTopicDetailItemBigPicLayout(mContext);
                    break;
                }
                case VIEW_TYPE_THREE_PIC: {
                    item = (convertView instanceof CRTopicDetailItemThreePicLayout) ? (CRTopicDetailItemThreePicLayout) convertView : new CRTopicDetailItemThreePicLayout(mContext);
                    break;
                }

                // Picture-text ads and download/call ads share the download layout.
                case VIEW_TYPE_PIC_TEXT:
                case VIEW_TYPE_DOWNLOAD_OR_CALLPHONE: {
                    item = (convertView instanceof CRTopicDetailItemDownLayout) ? (CRTopicDetailItemDownLayout) convertView : new CRTopicDetailItemDownLayout(mContext);
                    break;
                }
                case VIEW_TYPE_VIDEO: {//视频
                    item = (convertView instanceof CRTopicDetailItemAutoVideoLayout) ? (CRTopicDetailItemAutoVideoLayout) convertView : new CRTopicDetailItemAutoVideoLayout(mContext);
                    break;
                }
                // Unmatched item types fall back to the big-picture layout.
                default: {
                    item = (convertView instanceof CRTopicDetailItemBigPicLayout) ? (CRTopicDetailItemBigPicLayout) convertView : new CRTopicDetailItemBigPicLayout(mContext);
                    break;
                }
            }
            item.setData(crModel, mAdConfig);
            item.setOnCloseClickListener(new ItemCloseClickListener(this,manualPos, crModel));
            view = item;
        }
        return view;
    }

    /**
     * Original rows keep the original adapter's type. For header-slot models, image_style 0 or -1
     * maps to text, 4 maps to download and anything else maps to picture-text. Other ads are
     * checked for video first; then image_style 1 or 4 gives download/call, 5 gives picture-text,
     * 3 gives three pictures, and anything else gives big picture. For example, a non-video
     * comment ad with style 4 becomes VIEW_TYPE_DOWNLOAD_OR_CALLPHONE. Inserted items that are not
     * CRModels keep the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isOrigData(position)) {
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        } else {
            if (mHelper.getInsertData(position) instanceof CRModel) {
                CRModel model = (CRModel) mHelper.getInsertData(position);
                if (model.position == this.getTopicDetailHeaderPos().value()) {//帖子顶部
                    if (model.image_style == 0 || model.image_style == -1) {// 纯文字
                        return VIEW_TYPE_TOPIC_HEADER_TEXT;
                    } else if (model.image_style == 4) {//download样式
                        return VIEW_TYPE_TOPIC_HEADER_DOWNLOAD;
                    } else {
                        return VIEW_TYPE_TOPIC_HEADER_TEXT_PIC;
                    }
                } else if (model.isVideoType()) {//视频
                    return VIEW_TYPE_VIDEO;
                } else if (model.image_style == 1 || model.image_style == 4) {//download 或者打电话
                    return VIEW_TYPE_DOWNLOAD_OR_CALLPHONE;
                } else if (model.image_style == 5) {//图文混合
                    return VIEW_TYPE_PIC_TEXT;
                } else if (model.image_style == 3) {// 三图
                    return VIEW_TYPE_THREE_PIC;
                } else {
                    return VIEW_TYPE_BIG_PIC;
                }
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * Does nothing unless the original adapter implements CommunityTopicDetailInfo.
     */
    public void notifyFloorChange(int type) {
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicInfo = (CommunityTopicDetailInfo) mOrigAdapter;
            topicInfo.notifyFloorChange(type);
        }
    }

    @Override
    public Object getOrigItem(int manualPos) {
        return null;
    }

    @Override
    public int getOrigItemViewType(int i) {
        return 0;
    }

    @Override
    public void setInsertData(List<CRModel> items) {
        super.setInsertData(items);
    }

    /**
     * Resets the helper's inserted data without refreshing the list and without touching
     * headerPositionOffset or mTempInsertDataMap.
     */
    public void clearData1602() {
        mHelper.initInsertData();
    }

    /**
     * Resets all inserted data, then places one header ad. A null or empty list retracts a shown
     * header (offset 1 becomes -1) and returns, leaving mShowAd as it was. Otherwise only the
     * model with the largest id is put at the article row count; for example, with 4 article rows
     * it becomes list position 4. The list is not refreshed here.
     */
    public void insertData1601(List<CRModel> insertData, WalletCallBack call, boolean isVipAd) {

        mHelper.initInsertData();
        if (insertData == null || insertData.size() == 0) {// 去除专题+ 广告位
            if (headerPositionOffset == 1) {
                headerPositionOffset = -1;
                notifyFloorChange(headerPositionOffset);
            }
            return;
        }
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicDetailInfo = (CommunityTopicDetailInfo) mOrigAdapter;
            //现在强制替换文章顶部广告位置
            int orgTextCount = topicDetailInfo.getOrigTextCount();
            topicDetailInfo.getCommentCount();
            // 按 id 倒序
            Collections.sort(insertData, new Comparator() {
                @Override
                public int compare(Object crModel1, Object crModel2) {
                    return ((CRModel) crModel2).id.compareTo(((CRModel) crModel1).id);
                }
            });
            mHelper.putData(orgTextCount, insertData.get(0));
            // VIP ads are still placed, but they leave the offset unchanged and mShowAd off.
            if (!isVipAd) {
                headerPositionOffset = 1;
                notifyFloorChange(headerPositionOffset);
            }
            this.mShowAd = !isVipAd;
        }
    }

    /**
     * Places comment-area ads only when isInsertStiky is set or more than 5 comments exist. The
     * range starts after the article rows, the filter rows and every inserted item, and it spans
     * the comment count. For example, 3 article rows, 1 filter row, 1 header ad and 20 comments
     * give start 5 and end 25. VIP ads are still inserted and are then parked by hideAd, so that
     * showAd can restore them.
     */
    public void insertData1602(List<CRModel> recordList, boolean isVipAd, boolean isInsertStiky) {
        if (null == recordList) {
            return;
        }
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicDetailInfo = (CommunityTopicDetailInfo) this.mOrigAdapter;
            if (isInsertStiky || topicDetailInfo.getCommentCount() > 5) {//评论大于5条
                int orgTextCount = topicDetailInfo.getOrigTextCount();//文章+顶部广告
                int filterCount = topicDetailInfo.getFilterSortCount();
                int startSinkPos = filterCount + orgTextCount + mHelper.getInsertDataCount();
                List<PositionHelper.InsertCache> list = PositionHelper.topicDetailSinkAd(recordList, startSinkPos + topicDetailInfo.getCommentCount(), startSinkPos);
                CRLogUtils.i(TAG, orgTextCount + "," + filterCount + "," + startSinkPos + "," + list.size());
                for (PositionHelper.InsertCache cache : list) {
                    mHelper.putData(cache.mInsertPosition, cache.mModel);
                }

            }
            this.mShowAd = !isVipAd;
            /*** vip 隐藏广告 ***/
            if (isVipAd) {
                hideAd();
            }
        }
    }

    /**
     * Works the same as the three-argument form with isInsertStiky set to false.
     */
    public void insertData1602(List<CRModel> recordList, boolean isVipAd) {
        if (null == recordList) {
            return;
        }
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicDetailInfo = (CommunityTopicDetailInfo) this.mOrigAdapter;
            if (topicDetailInfo.getCommentCount() > 5) {//评论大于5条
                int orgTextCount = topicDetailInfo.getOrigTextCount();//文章+顶部广告
                int filterCount = topicDetailInfo.getFilterSortCount();
                int startSinkPos = filterCount + orgTextCount + mHelper.getInsertDataCount();
                List<PositionHelper.InsertCache> list = PositionHelper.topicDetailSinkAd(recordList, startSinkPos + topicDetailInfo.getCommentCount(), startSinkPos);
                for (PositionHelper.InsertCache cache : list) {
                    mHelper.putData(cache.mInsertPosition, cache.mModel);
                }

            }
            this.mShowAd = !isVipAd;
            /*** vip 隐藏广告 ***/
            if (isVipAd) {
                hideAd();
            }
        }
    }

    /**
     * Moves every inserted item into mTempInsertDataMap, merging with any items already parked,
     * and clears the helper's map so that only original rows remain. The header offset is
     * retracted if it was 1, and the list is refreshed, but only when something was inserted;
     * mShowAd turns off in every case.
     */
    public void hideAd() {
        this.mShowAd = false;
        if (mHelper.mInsertDataMap != null && mHelper.getInsertDataCount() > 0) {
            mTempInsertDataMap.putAll(mHelper.mInsertDataMap);
            mHelper.mInsertDataMap.clear();
            if (headerPositionOffset == 1) {
                headerPositionOffset = -1;
                notifyFloorChange(headerPositionOffset);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Places the parked ads again against the current counts, which may have changed since hideAd.
     * A header-slot model returns to the article row count when that count is above zero. Other
     * models are collected in ascending former position and spread again over the comment area,
     * whose start already counts the restored header. With no comments, those models are not
     * placed and are lost when the temp map is cleared.
     */
    public void showAd() {
        this.mShowAd = true;
        // This unbraced if takes the whole nested if block as its body.
        if (mHelper.mInsertDataMap != null && mTempInsertDataMap.size() > 0)
            if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
                CommunityTopicDetailInfo topicDetailInfo = (CommunityTopicDetailInfo) mOrigAdapter;
                int orgTextCount = topicDetailInfo.getOrigTextCount();//对应图片+文字的专题头部中那个占位
                int filterCount = topicDetailInfo.getFilterSortCount();
                Iterator<Map.Entry<Integer, Object>> iterator = mTempInsertDataMap.entrySet().iterator();
                boolean isAddTopicHeader = false;
                List<CRModel> sourceModels = new ArrayList<>();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Object> entry = iterator.next();
                    Object saveObj = mTempInsertDataMap.get(entry.getKey());
                    if (saveObj instanceof CRModel) {
                        CRModel crModel = (CRModel) saveObj;
                        if (crModel.position == CR_ID.TOPIC_DETAIL_HEADER.value() && orgTextCount > 0) {
                            mHelper.putData(orgTextCount, crModel);
                            isAddTopicHeader = true;
                        } else {
                            sourceModels.add(crModel);
                        }
                    }
                }
                if (topicDetailInfo.getCommentCount() > 0) {
                    int startSinkPos = filterCount + orgTextCount + mHelper.getInsertDataCount();
                    List<PositionHelper.InsertCache> list = PositionHelper.topicDetailSinkAd(sourceModels, startSinkPos + topicDetailInfo.getCommentCount(), startSinkPos);
                    for (PositionHelper.InsertCache cache : list) {
                        mHelper.putData(cache.mInsertPosition, cache.mModel);
                    }
                }
                if (isAddTopicHeader) {
                    headerPositionOffset = 1;
                    notifyFloorChange(headerPositionOffset);
                }
                mTempInsertDataMap.clear();
                notifyDataSetChanged();
            }
    }

    /**
     * The report is skipped when no ad config is set or ads are hidden.
     */
    private void check1601StockReport() {
        if (mAdConfig != null && mShowAd) {
            ViewUtil.stockReport(this.getTopicDetialPage(), this.getTopicDetailHeaderPos(), mAdConfig.getLocalKucunKey(), 0);
        }

    }

    /**
     * Expects the comment-area offset computed in getView; negative values mean rows above the
     * comments.
     */
    private void check1602StockReport(int manualPos) {
        if (manualPos < 0) return;
        if (mShowAd) {
            ViewUtil.stockReport(mAdConfig, manualPos);
        }
    }

    @Override
    public AbsListView getAbListView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return mOrigAdapter.getViewTypeCount() + 60;
    }

    @Override
    public int getRealPos(int manualPos) {
        return mHelper.getRealPosition(manualPos);
    }

    /**
     * Removes the inserted entry at manualPos before shifting later inserted positions, the same
     * order that both close listeners use.
     */
    @Override
    public void removeItemInView(int manualPos) {
        mHelper.removeData(manualPos);
        mHelper.modifyPositionWhenRemove(manualPos);
    }

    /**
     * Maps manualPos to the real position and shifts inserted positions around it; unlike
     * removeItemInView, it deletes no inserted entry.
     */
    @Override
    public void removeItemInData(int manualPos) {
        int realPosition = mHelper.getRealPosition(manualPos);
        mHelper.modifyPositionWhenRemove(realPosition);
    }

    /**
     * A return of -1 means the original adapter exposes no topic info, which is distinct from zero
     * comments.
     */
    public int getCommentCount() {
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicDetailAdapter = (CommunityTopicDetailInfo) mOrigAdapter;
            int commentCount = topicDetailAdapter.getCommentCount();
            return commentCount;
        }
        return -1;
    }

    /**
     * Acts only once the comment list is empty: it clears all inserted ads, retracts the header
     * offset and refreshes the list.
     */
    private void removeItem() {
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo topicInfo = (CommunityTopicDetailInfo) mOrigAdapter;
            if (topicInfo.getCommentCount() <= 0) {
                mHelper.initInsertData();
                if (headerPositionOffset == 1) {
                    headerPositionOffset = -1;
                    notifyFloorChange(headerPositionOffset);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * getInsertView and getItemViewType compare model.position with this id to detect the header
     * slot.
     */
    public CR_ID getTopicDetailHeaderPos() {
        return CR_ID.TOPIC_DETAIL_HEADER;
    }

    public CR_ID getTopicDetialPage() {
        return CR_ID.TOPIC_DETAIL;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Only flips the flag; unlike hideAd and showAd, it moves no items and does not refresh the
     * list.
     */
    public void setShowAd(boolean isShow) {
        mShowAd = isShow;
    }

    public int getHeaderPositionOffset() {
        return headerPositionOffset;
    }

    @Override
    public Object getWalletTarget() {
        return null;
    }

}
