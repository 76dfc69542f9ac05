package com.quavolix.crsdk.business.adapter.common;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

/**
 * The holder of an ad row that a list adapter inserts (MixtureWrapBaseAdapter): the row's root,
 * which takes the tap, and its close button, shown only for an ad that may be closed. Subclasses
 * look up their own views in initView and bind them in initData.
 */
public class CRCommonViewHolder {
    public final View itemView;
    public View mRlRoot;
    public View mVClose;

    public CRCommonViewHolder(View itemView) {
        this.itemView = itemView;
        initView();
    }

    public void initView() {
        mRlRoot = findView(R.id.rl_root);
        mVClose = findView(R.id.iv_close);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    public void initData(CRModel model) {
        if (mVClose != null) {
            mVClose.setVisibility(model.showCloseBtn() ? View.VISIBLE : View.GONE);
        }
    }

    public String getMainImageUrl(CRModel model) {
        if (model.images == null || model.images.isEmpty()) {
            return "";
        }
        return model.images.get(0);
    }
}
