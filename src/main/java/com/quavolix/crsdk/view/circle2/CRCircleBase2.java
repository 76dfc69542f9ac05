/*
 * Abstract ad card built as a fixed frame of top line, head, title, placeholder, image container
 * and bottom line; subclasses fill the image area. setData drives each refresh. It binds the head
 * and title, clears the container when asked to, and calls initContentView once, or again each
 * time removeContentView returns true. It then calls updateContentView with the new Params, shows
 * the placeholder only when the title and some image child are both visible, and installs a click
 * listener bound to these Params. Screen width and side padding are read once and shared with
 * subclasses for image sizing.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.circle.CRCircleHead;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * CRView基类
 */
public abstract class CRCircleBase2 extends LinearLayout{
    /**圈子头部样式**/
    private static final int sHeaderNewtyle = 1;

    /**
     * Set after the first initContentView, so later setData calls reuse the subclass views instead
     * of adding them again.
     */
    protected boolean mHasInit = false;
    protected static final int sScreenWidth;
    protected static final int sPaddingLeftRight;
    private LinearLayout mLlContainer;
    private CRDividingLine mTopLine;
    private CRDividingLine mBottomLine;
    private View mViewRoot;
    private CRCircleHead mViewHead;
    TextView mTvTitle;
    private View mViewPlaceholder;

    static {
        Resources res = AppContext.getApplication().getResources();
        sScreenWidth = res.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = res.getDimensionPixelSize(R.dimen.circle_ad_padding_lr2);
    }

    protected CRCircleBase2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_base2, this, true);
        mTopLine = (CRDividingLine) mViewRoot.findViewById(R.id.top_line);
        mViewHead = (CRCircleHead) mViewRoot.findViewById(R.id.head);
        mTvTitle = (TextView) mViewRoot.findViewById(R.id.title);
        mViewPlaceholder = mViewRoot.findViewById(R.id.placeholder);
        mLlContainer = (LinearLayout) mViewRoot.findViewById(R.id.image_container);
        mBottomLine = (CRDividingLine) mViewRoot.findViewById(R.id.bottom_line);
        mTopLine.setState(false, false);
        mBottomLine.setState(true, false);
    }

    protected boolean needInit()
    {
        // True on the first call, and on every call when a subclass overrides removeContentView to
        // return true, so the content is rebuilt each time.
        return !mHasInit || removeContentView();
    }

    /**
     * 初始化方法
     */
    protected abstract void initContentView(Context context,
                                            LinearLayout mLlContainer);

    /**
     * 是否需要删除已经存在的内容视图
     *@return boolean
     */
    protected boolean removeContentView() {
        return false;
    }

    /**
     * 给各个子类回调，让子类更新内容视图
     * @param params
     */
    protected abstract void updateContentView(Params params);

    public void setData(final Params params,final OnRemoveCRListener removeListener) {
        mViewHead.setData(params.mCRModel, removeListener);
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, GONE);
        CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
        // Clearing has to come before initContentView; otherwise a rebuilding subclass would stack
        // new image views on top of the old ones.
        if (removeContentView()) {
            mLlContainer.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContainer);
            mHasInit = true;
        }
        updateContentView(params);
        // Checked after updateContentView because subclasses may hide their content there; for
        // example, an empty image list sets the row GONE, and the placeholder is then hidden too.
        if(mTvTitle.getVisibility() != View.GONE&&hasVisibleChild(mLlContainer)) {
            mViewPlaceholder.setVisibility(View.VISIBLE);
        } else {
            mViewPlaceholder.setVisibility(View.GONE);
        }
        // A new listener on each call captures the current Params, so a click reports the model
        // bound last, not an earlier one.
        setOnClickListener(new CRCircleBase2$1(this, params));
        mViewHead.resetCircleHeader(sHeaderNewtyle);
    }

    /**
     * 检查一个父视图是否有可见的子视图
     * @param vg
     * @return
     */
    private boolean hasVisibleChild(ViewGroup vg) {
        // Returns true only if the group itself and at least one direct child are VISIBLE.
        // INVISIBLE and GONE both count as hidden, and a null or childless group gives false.
        if (vg != null && View.VISIBLE == vg.getVisibility()) {
            int num = vg.getChildCount();
            if(num < 1) {
                return false;// 没有一个子视图
            }
            boolean has = false;
            for (int i = 0; i < num; i++) {
                View view = vg.getChildAt(i);
                if (view != null && View.VISIBLE == view.getVisibility()) {
                    has = true;
                    break;
                }
            }
            return has;
        }
        return false;
    }

    /**圈子基类参数Model**/
    public static class Params {
        public CRModel mCRModel;
    }

    /**
     * 给LoaderImageView设置大小
     *@param iv
     *@param w
     *@param h
     */
    protected void setImageSize(LoaderImageView iv,int w,int h)
    {
        // Expects the image to already have layout params, as views added to a parent do; w and h
        // are in pixels.
        ViewGroup.LayoutParams vgLayoutParams = iv.getLayoutParams();
        vgLayoutParams.width = w;
        vgLayoutParams.height = h;
        iv.setLayoutParams(vgLayoutParams);
    }
}
