/*
 * Mixes short-video ads into a list's base adapter. Every inserted ad uses the short-video layout.
 * Holders are created with the adapter's item width and height and with the close button tagged
 * with its insert position. On bind, the root gets a listener that opens the ad and the close
 * button gets one that removes it. The width and height are copied into each holder when it is
 * created, so they must be set before holders are made.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.common.CRCommonViewHolder;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;

import java.util.Set;

/**
 * CR 广告 短视频 适配器
 * @className CRShortVideoAdapter
 */


public class CRShortVideoAdapter extends MixtureWrapBaseAdapter {
    /**
     * Copied into each MyCRViewHolder at creation and later used as the image load size.
     */
    private int itemWidth, itemHeight;



    public CRShortVideoAdapter(Context context, AbsListView listView, BaseAdapter adapter) {
        super(context, listView, adapter);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeigth(int heigth) {
        this.itemHeight = heigth;
    }

    @Override
    public int getInsertLayout(CRModel model) {
        // The layout does not depend on the model; every insert uses the same one.
        return R.layout.cr_short_video_item;
    }

    @Override
    public void onBindInsertViewHolder(CRCommonViewHolder commonViewHolder, final CRModel model) {
        // A null holder is skipped without binding.
        if (commonViewHolder == null) return;
        commonViewHolder.initData(model);
        //点击统一的广告处理事件
        commonViewHolder.mRlRoot.setOnClickListener(new CRShortVideoAdapter$1(this, model));
        //关闭处理
        commonViewHolder.mVClose.setOnClickListener(new CRShortVideoAdapter$2(this, model));
    }

    public int getRealPosition(int realPosition) {
        return mHelper.getRealPosition(realPosition);
    }

    @Override
    public MyCRViewHolder onCreateViewHolder(View view,int position, int insetPos) {
        //可以在基类 中统一实现 ,关闭按钮匹配
        MyCRViewHolder commonViewHolder =  new MyCRViewHolder(view,itemWidth,itemHeight);
        // CRShortVideoAdapter$2 reads this tag back on click to know which entry to remove.
        commonViewHolder.mVClose.setTag(insetPos);
        return commonViewHolder;
    }

    /**
     * Returns whatever set the helper holds.
     */
    public Set<Integer> getAdPosition(){
       return mHelper.getAdPosition();
    }


    /**
     *  这里在基类添加广告,所需要的 viewHolder
     */
    static class MyCRViewHolder extends CRCommonViewHolder {
        /**
         * Views filled by initView and then set by initData.
         */
        LoaderImageView mIvBg;
        private int itemWidth,itemHeight;
        //底部view
        TextView mTvTitle,mTvScreenName;

        /**
         * The size is stored after super(itemView) returns.
         */
        public MyCRViewHolder(View itemView, int itemWidth,int itemHeight) {
            super(itemView);
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public void initView() {
            super.initView();
            mIvBg = findView(R.id.iv_bg);
            mTvTitle = findView(R.id.tv_title);
            mTvScreenName = findView(R.id.tv_screen_name);
        }

        @Override
        public void initData(CRModel model) {
            super.initData(model);
            // The title is always set.
            mTvTitle.setText(model.title);
            // The screen name is cleared when model.user is null.
            if (model.user != null) {
                mTvScreenName.setText(model.user.screen_name);
            } else {
                mTvScreenName.setText("");
            }
            // The main image is loaded at the holder's stored size.
            CRImageUtil.showImageWithSize(mIvBg, new ImageSize(itemWidth, itemHeight), getMainImageUrl(model));
        }

    }


}
