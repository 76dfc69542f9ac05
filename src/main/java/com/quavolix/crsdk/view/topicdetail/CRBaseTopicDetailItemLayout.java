/*
 * Abstract container for a topic-detail ad item. It inflates a shared base layout with a title, a
 * content container and an optional header, then adds the subclass content. setData fills the
 * header and title and installs a click listener bound to the model, and helper getters turn
 * missing model text or images into empty strings. Screen-derived sizes are computed once for all
 * instances when the class loads.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public abstract class CRBaseTopicDetailItemLayout extends LinearLayout {

    protected static final int mImageWidth;//图片宽度
    protected static final int mRangStart;
    protected static final int mRangEnd;
    protected static final int mBottomMargin;

    protected LinearLayout mContainer;
    protected CRTopicDetailHeaderItemLayout mViewHeader;
    private TextView mTvBaseTitle;

    public CRBaseTopicDetailItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRBaseTopicDetailItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseTopicDetailItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    static {
        // Computed once from the application at class load, so AppContext must already hold it.
        // For example, if dp2px multiplies by density 3 on a 1080 by 1920 px screen, mImageWidth
        // is 1080 - 216 = 864, mRangStart is 225, mRangEnd is 1920 - 150 = 1770 and mBottomMargin
        // is 45.
        Application application = AppContext.getApplication();
        mImageWidth = DensityUtil.getScreenWidth(application) - DensityUtil.dp2px(application, 72.0F);//图片宽度
        mRangStart = DensityUtil.dp2px(application, 75.0F);
        mRangEnd = DensityUtil.getScreenHeight(application) - DensityUtil.dp2px(application, 50.0F);
        mBottomMargin = DensityUtil.dp2px(application, 15.0F);
    }

    protected void initView(Context context) {
        setOrientation(VERTICAL);
        // The base layout goes in first so that mContainer and mTvBaseTitle exist before the
        // hooks. initContentView may fill the container itself, and a non-zero getLayout is then
        // appended into it.
        SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_item_topicdetail_base, this, true);
        mContainer = (LinearLayout) findViewById(R.id.base_container);
        mTvBaseTitle = (TextView) findViewById(R.id.tv_base_title);
        initContentView(context, mContainer);
        if (getLayout() != 0) {
            SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayout(), mContainer, true);
        }
        // Looked up after the subclass content is inflated, so the search also covers that
        // content. With no match, mViewHeader stays null and the header calls are skipped.
        mViewHeader = (CRTopicDetailHeaderItemLayout) findViewById(R.id.base_head);
    }

    /**
     * 初始化内容区域的View，继承自该View的子类若不想在通过{@code getLayout }方法获取布局时的将子类布局
     * 放到{@code mContainer}容器中，可以在该方法中处理
     *
     * @param context 上下文
     * @param container 内容区域容器，结构为Linear
     */
    protected void initContentView(Context context, LinearLayout container) {
    }

    public abstract int getLayout();

    protected void setListener() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        return ret;
    }

    public void setData(CRModel model, CRRequestConfig ApiParams) {
        if (model == null) {
            return;
        }
        // A null model is ignored above. The title comes from the overridable getTitle, so an
        // empty or null model title hides the TextView.
        if (mViewHeader != null) {
            mViewHeader.setData(model);
        }
        String title = getTitle(model);
        if (StringUtils.isEmpty(title)) {
            mTvBaseTitle.setVisibility(GONE);
        } else {
            mTvBaseTitle.setVisibility(VISIBLE);
            mTvBaseTitle.setText(title);
        }

        setOnClickListener(new CRBaseTopicDetailItemLayout$1(this, model));
    }

    /**
     * 设置广告的关闭事件
     *
     * @param listener
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        if (mViewHeader != null) {
            mViewHeader.setOnCloseClickListener(listener);
        }
    }

    protected String getContent(CRModel model) {
        // Like getTitle, maps a null or empty value to "" so callers never receive null from it.
        return TextUtils.isEmpty(model.getContent()) ? "" : model.getContent();
    }

    protected String getMainImageUrl(CRModel model) {
        // Returns the first image URL, or "" when the list is null or empty.
        return model.images != null && model.images.size() > 0 ? model.images.get(0) : "";
    }

    protected String getTitle(CRModel model) {
        return TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle();
    }


    /**
     * 自定义点击的回调，返回true则拦截广告的点击事件，返回false则不拦截
     *
     * @param model
     * @return
     */
    protected boolean customClickAd(CRModel model) {
        return false;
    }

}
