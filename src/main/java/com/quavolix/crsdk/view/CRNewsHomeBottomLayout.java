/*
 * Supplies the layout and child views for a news-style bottom bar under an ad, answering the base
 * class's getters with views found by id. init caches the avatar, user name, tag, download title,
 * close and circle views after the base init runs. checkAdTag extends the base check by showing or
 * hiding the circle according to the model's tag.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRNewsHomeBottomLayout extends CRBaseHomeBottomLayout {
    private LoaderImageView mIvAvatar;
    private TextView mTvUserName;
    private TextView mTvTag;
    private DownLoadScheduleView mTvCallDownTitle;
    private View mVColse;
    private View mVCircle;

    public CRNewsHomeBottomLayout(Context context) {
        super(context);
    }

    public CRNewsHomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRNewsHomeBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The lookups run after super.init; an id missing from the current content leaves its
        // field null, and its getter then returns null.
        mIvAvatar = (LoaderImageView) findViewById(R.id.iv_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvCallDownTitle = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mVColse = findViewById(R.id.v_close);
        mVCircle = findViewById(R.id.v_circle);
    }

    @Override
    public int getAvatarIconWH() {
        return CRSytemUtil.dp2pix(16);
    }

    @Override
    public View getCircle() {
        return mVCircle;
    }

    @Override
    protected void checkAdTag(CRModel crModel) {
        super.checkAdTag(crModel);
        // TextUtils.isEmpty treats null and "" alike, so the circle shows only for a tag with at
        // least one character.
        if (TextUtils.isEmpty(crModel.getTag())) {
            hideCircle();
        } else {
            showCircle();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_news_home_bottom;
    }

    @Override
    public LoaderImageView getIvAvatar() {
        return mIvAvatar;
    }

    @Override
    public TextView getTvUserName() {
        return mTvUserName;
    }

    @Override
    public TextView getTvTag() {
        return mTvTag;
    }

    @Override
    public DownLoadScheduleView getCallDownTitle() {
        return mTvCallDownTitle;
    }

    @Override
    public View getVColse() {
        return mVColse;
    }
}
