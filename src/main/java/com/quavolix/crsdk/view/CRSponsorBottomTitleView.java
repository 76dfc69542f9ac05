/*
 * Lays out the bottom title bar of a sponsored item. A BottomHelper binds the call or download
 * button, the ad tag is shown on the left or right, and the bar can have a close button and a
 * custom text size. initView creates the helper and finds the views, which initData(model,
 * position) then uses, so initView must run first. Both tag labels get the same getTag text.
 * setAdTagGravity picks which label shows, and isNeedCustomTag from the base view suppresses
 * writing the text and hides both labels.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.BottomHelper;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.CRBaseBottomView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

/**
 * 赞助信息-底部标题
 */
public class CRSponsorBottomTitleView extends CRBaseBottomView {

    private static final String TAG = "AdSponsorBottomTitleView";

    /**
     * Container whose padding setBottomContentPadding adjusts; missing containers are skipped.
     */
    private ViewGroup mBottomContent;
    private BottomHelper mBottomHelper;
    private DownLoadScheduleView mTvCallDown;
    private TextView mTvTagRight;

    public CRSponsorBottomTitleView(Context context) {
        super(context);
    }

    public CRSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mBottomContent = findView(R.id.v_bottom_content);
        // Each view gets its own helper; initData uses it without a null check, so it relies on
        // initView having run.
        mBottomHelper = new BottomHelper();
        mTvCallDown = findView(R.id.tv_call_down_title);
        mTvTagRight = findView(R.id.tv_tuiguang_right);
    }

    /**
     * 设置底部区域padding
     */
    public void setBottomContentPadding(int left, int top, int right, int bottom) {
        if (mBottomContent != null) {
            mBottomContent.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cr_sponsor_info_bottom_title;
    }

    /**
     * With a null model only the base binding runs; otherwise the call or download button and the
     * tag labels are bound.
     */
    @Override
    public void initData(CRModel mCRModel, int position) {
        super.initData(mCRModel, position);
        if (mCRModel != null) {
            mBottomHelper.registerCallOrDown(mCRModel, mTvCallDown);
            checkRightAdTag(mCRModel);
        }
    }

    /**
     * The single-argument form just delegates, so it binds neither the call or download button nor
     * the tag text.
     */
    @Override
    public void initData(CRModel mCRModel) {
        super.initData(mCRModel);
    }

    /**
     * 设置左右两侧的标签文字。
     */
    private void checkRightAdTag(CRModel mCRModel) {
        // Text is written only when both labels exist and no custom tag is in use; an empty tag is
        // still written as is.
        if (mTvTag != null && mTvTagRight != null && !isNeedCustomTag) {
            String tag = mCRModel.getTag();
            mTvTagRight.setText(tag);
            mTvTag.setText(tag);
        }
    }

    /**
     * The model must be non-null because it is dereferenced at once. When showCloseBtn is true,
     * the close view is shown and wired with this position; otherwise it is hidden.
     */
    public void setClose(CRModel mCRModel, int position, OnCRRemoveListener mCrRemoveListener) {
        if (mCRModel.showCloseBtn()) {
            mVClose.setVisibility(VISIBLE);
            setOnCloseListener(mCRModel, true, mCrRemoveListener, position);
        } else {
            mVClose.setVisibility(GONE);
        }
    }

    /**
     * 根据对齐方式切换左右标签的显示
     */
    public void setAdTagGravity(int mGravity) {
        if (mTvTag != null && mTvTagRight != null) {
            // Any gravity other than LEFT moves the tag to the right side; LEFT shows the left tag
            // and hides the right one.
            if (mGravity != Gravity.LEFT) {
                mTvTagRight.setVisibility(VISIBLE);
                mTvTag.setVisibility(GONE);
            } else {
                mTvTag.setVisibility(VISIBLE);
                mTvTagRight.setVisibility(GONE);
            }
            // A custom tag overrides the gravity choice above and hides both labels.
            if (isNeedCustomTag) {
                mTvTag.setVisibility(GONE);
                mTvTagRight.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
    }

    public TextView getTvTagRight() {
        return mTvTagRight;
    }

    /**
     * Applies one sp size to the user name and both tag labels, skipping any that are missing. For
     * example, 12 gives 12sp text, which still scales with the system font setting.
     */
    public void setTagSize(float size) {
        if (mTvUserName != null) {
            mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTvTag != null) {
            mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTvTagRight != null) {
            mTvTagRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
