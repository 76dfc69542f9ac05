/*
 * Wraps a nested CRLiveItemView in a card with a PregnancyBottomView below it. initData always
 * binds the live view, shows or hides the bottom title depending on whether getTitle returns text,
 * and then lets the data model wire the card through handleLivePregnancyItemView with the recycler
 * adapter and listeners. The public setters and getters forward to the bottom view, doing nothing
 * or returning null when it was not found in the layout. adjustHomePaddingAndTextSize applies
 * fixed dp paddings to the content container and the bottom view.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.PregnancyBottomView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.oblatia.sdk.core.DensityUtil;

public class CRPregnancyLiveItemView extends CRBaseItemView {
    private CRLiveItemView mAdLiveItemView;
    public View iv_top_space,iv_top_space_new,iv_divider_new;
    public PregnancyBottomView mBottomView;
    public ViewGroup mViewContent;

    public CRPregnancyLiveItemView(Context context, int resid) {
        super(context, resid);
    }

    public CRPregnancyLiveItemView(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mAdLiveItemView = findView(R.id.ad_live);
        iv_top_space = findView(R.id.iv_top_space);
        iv_top_space_new = findView(R.id.iv_top_space_new);
        iv_divider_new = findView(R.id.divider_new);
        mBottomView = findView(R.id.bv);
    }

    @Override
    public void initData(final CRBaseItemView.Params params) {
        super.initData(params);
        // There is no adapter check here; the live view's own live_params guard decides whether it
        // shows data.
        mAdLiveItemView.initData(params);
        int titleVisibility;
        String title;
        // An empty or null title hides the title view and passes null; otherwise the text is
        // shown.
        if(TextUtils.isEmpty(getTitle())){
            titleVisibility=GONE;
            title=null;
        }else{
            titleVisibility=VISIBLE;
            title=getTitle();
        }
        if(mBottomView!=null) {
            mBottomView.setTitle(titleVisibility, title);
        }
        // params.crRequestConfig must be non-null here, since its click listener is read while the
        // call is built.
        params.data.handleLivePregnancyItemView(getContext(), params.recyclerAdapter, params.crRequestConfig, this, params.crRequestConfig.getOnCRClickListener(),params.onCRRemoveListener);
    }
    /**
     * Each forwarder below returns without effect when mBottomView is null, so callers can use
     * them even if the layout has no bottom view.
     */
    public void setTagGravity(int tagGravity){
        if(mBottomView==null){
            return;
        }
        mBottomView.setTagGravity(tagGravity);
    }

    public void setTitle(String title) {
        if(mBottomView==null){
            return;
        }
        mBottomView.setTitle(title);
    }

    public void setClose(CRModel crModel, int position, OnCRRemoveListener onCRRemoveListener) {
        if(mBottomView==null){
            return;
        }
        mBottomView.setClose(crModel,position,onCRRemoveListener);
    }

    public void setTag(boolean hideAd, CRModel crModel) {
        if(mBottomView==null){
            return;
        }
        mBottomView.setTag(hideAd,crModel);
    }

    /**
     * Returns null when there is no bottom view, so callers must check before use.
     */
    public TextView getTvTag() {
        if(mBottomView==null){
            return null;
        }
        return mBottomView.getTvTag();
    }

    public TextView getTvTitle() {
        if(mBottomView==null){
            return null;
        }
        return mBottomView.getTvTitle();
    }

    @Override
    public void adjustHomePaddingAndTextSize() {
        if(vLayoutContent==null){
            return;
        }
        int containerPadding = DensityUtil.dip2px( vLayoutContent.getContext(), 15);
        int containerPaddingTop = DensityUtil.dip2px( vLayoutContent.getContext(), 10);
        int containerPaddingBottom = DensityUtil.dip2px( vLayoutContent.getContext(), 13);
        if(vLayoutContent!=null) {
            vLayoutContent.setPadding(containerPadding, containerPadding, containerPadding, 0);
        }
        if(mBottomView!=null) {
            mBottomView.setContainerPadding(containerPadding, containerPaddingTop, containerPadding, containerPaddingBottom);
        }
    }
}
