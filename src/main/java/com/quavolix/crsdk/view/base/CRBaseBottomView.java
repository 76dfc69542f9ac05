package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager;

/**
 * Base of an ad's bottom bar: the advertiser's name, the ad tag and the close button. A custom tag
 * (set by the cell) keeps the bar's own tag texts untouched.
 */
public class CRBaseBottomView extends CRBaseView {
    protected TextView mTvUserName;
    public TextView mTvTag;
    protected View mVClose;
    protected boolean isNeedCustomTag;

    public CRBaseBottomView(Context context) {
        super(context);
    }

    public CRBaseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRBaseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTvUserName = findView(R.id.tv_user_name);
        mTvTag = findView(R.id.tv_tag);
        mVClose = findView(R.id.v_close);
    }

    /** Binds the ad: the advertiser's name and, unless a custom tag is used, the ad tag. */
    public void initData(CRModel crModel, int iconWH) {
        initData(crModel);
        if (crModel == null) {
            return;
        }
        if (mTvUserName != null) {
            mTvUserName.setText(getUserName());
        }
        if (mTvTag != null && !isNeedCustomTag) {
            mTvTag.setText(crModel.getTag());
        }
    }

    /** A clicked ad's name and tag grey out when the ad config says so. */
    public void setOnClickColor(CRModel crModel) {
        boolean grey = crModel != null && crModel.isClicked
                && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1;
        int color = SkinManager.getInstance().getColor(grey ? R.color.black_b : R.color.black_c);
        if (mTvUserName != null) {
            mTvUserName.setTextColor(color);
        }
        if (mTvTag != null) {
            mTvTag.setTextColor(color);
        }
    }

    /** Binds the ad again; with a custom tag the bar's own tag text stays. */
    public void reSetData(CRModel crModel, boolean needCustomTag) {
        isNeedCustomTag = needCustomTag;
        initData(crModel, 0);
        setOnClickColor(crModel);
    }

    public void setNeedCustomTag(boolean needCustomTag) {
        isNeedCustomTag = needCustomTag;
    }

    /**
     * A tap on the close button reports the close and tells the list to drop the ad at position.
     */
    public void setOnCloseListener(final CRModel crModel, boolean clickedTitle, final OnCRRemoveListener listener, final int position) {
        if (mVClose == null) {
            return;
        }
        mVClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CRController.getInstance().closeAD(crModel);
                if (listener != null) {
                    listener.onRemoveAD(position);
                }
            }
        });
    }
}
