/*
 * Abstract header for a topic-detail ad. Every constructor inflates the subclass layout into this
 * vertical LinearLayout, and setData then installs a click listener bound to the model, shows or
 * hides the close view and sets the ad tag text. Subclasses supply the layout, the close view and
 * the tag view, and may override customClickAd to take over the ad click.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.TouchAreaExtender;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

public abstract class CRBaseTopicDetailHeaderLayout extends LinearLayout {

    public CRBaseTopicDetailHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRBaseTopicDetailHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseTopicDetailHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs inside the superclass constructor, so getLayout is called before any subclass field
     * initializers have run and must not depend on them.
     */
    protected void initView(Context context){
        setOrientation(VERTICAL);
        SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayout(), this, true);
    }

    public abstract int getLayout();

    protected void setListener(){
    }

    /**
     * 获取关闭的view
     * @return
     */
    public abstract View getVColse();

    /**
     * 获取广告标识的view
     * @return
     */
    public abstract TextView getTvTag();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        return ret;
    }

    /**
     * A null model returns early and keeps any earlier listener and visibility; otherwise each
     * call installs a fresh listener over this model.
     */
    public void setData(CRModel model){
        if(model == null) {
            return;
        }
        setOnClickListener(new CRBaseTopicDetailHeaderLayout$1(this, model));
        checkClose(model);
        checkAdTag(model);
    }

    /**
     * 设置广告的关闭事件
     * @param listener
     */
    public void setOnCloseClickListener(OnClickListener listener){
        if(listener == null || getVColse() == null) {
            return;
        }
        // Passes the close view, this layout as parent, a 5 dp value for all sides and the
        // listener to TouchAreaExtender; a null listener or close view returns before this.
        TouchAreaExtender.Builder.with(getVColse())
                .parentView(this)
                .all(DensityUtil.dp2px(getContext(), 5.0F))
                .clickListener(listener)
                .build();
    }

    /**
     * 设置关闭按钮是否可见
     * @param model
     */
    protected void checkClose(CRModel model){
        View vDelete = getVColse();
        if (vDelete == null) {
            return;
        }
        if (model.showCloseBtn()) {
            vDelete.setVisibility(View.VISIBLE);
        } else {
            // Only a hidden close view gets the model as its tag.
            vDelete.setTag(model);
            vDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 设置广告标识
     * @param model
     */
    protected void checkAdTag(CRModel model){
        TextView tv = getTvTag();
        if (tv == null) {
            return;
        }
        tv.setText(model.getTag());
    }

    /**
     * 自定义点击的回调，返回true则拦截广告的点击事件，返回false则不拦截
     * @param model
     * @return
     */
    protected boolean customClickAd(CRModel model){
        return false;
    }

}
