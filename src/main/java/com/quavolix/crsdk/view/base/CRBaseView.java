/*
 * A RelativeLayout base for ad views bound to one CRModel. Each constructor fills the content (the
 * `getLayout()` resource, a given layout id, or a supplied view), then finds the close control and
 * makes this view its click listener. `initData` stores the model and shows or hides the close
 * control from the model's shut flag. Each click passes through `AspectJFixAspect`'s around
 * advice, which resumes `onClick_aroundBody0`: the close control hides the view and reports the
 * close to CRController, and a click on the view itself opens the ad through `ViewUtil.clickAd`.
 * The getters give fallback values when model data is missing.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CRBaseView extends RelativeLayout implements View.OnClickListener {
    /**
     * Describes the execution of `onClick`. It is built once by the static initializer, and
     * `onClick` uses it to make a fresh join point on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    protected View mIvClose;
    public CRModel mCRModel;
    public OnInsertCRListener mOnInsertCRListener;
    /**
     * When non-null, `findView` searches this view instead of this layout.
     */
    protected View view;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CRBaseView.java", CRBaseView.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.base.CRBaseView", "android.view.View", "v", "", "void"),
                95);
    }

    public CRBaseView(Context context) {
        super(context);
        // `initView` must run before `setListener`, because `setListener` only wires `mIvClose`,
        // which `initView` finds. `getLayout` is virtual and runs here during construction, so an
        // override must not depend on subclass fields.
        initView(context);
        setListener();
    }

    public CRBaseView(Context context, int layoutId) {
        super(context);
        // With attachToRoot true, `inflate` returns the root, so `view` ends up referring to this
        // layout itself.
        view = SkinManager2.getInstance(context).getLayoutInflater().inflate(layoutId, this, true);
        initView(context);
        setListener();
    }

    public CRBaseView(Context context, View view) {
        super(context);
        // Assigned before `initView` so that `findView` looks up the close control inside the
        // supplied view.
        this.view = view;
        initView(context);
        setListener();
    }

    public CRBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public CRBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener();
    }

    public void initView(Context context) {
        // The base class returns 0, so it inflates nothing; subclasses supply a layout by
        // overriding `getLayout`.
        if (getLayout() != 0) {
            SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayout(), this, true);
        }
        // Stays null when the content has no `v_close`; `setListener` and `checkCloseView` both
        // guard against that.
        mIvClose = findView(R.id.v_close);
    }

    public void initData(CRModel crModel) {
        this.mCRModel = crModel;
        // Call after the model is known; the close control's visibility depends on it.
        checkCloseView();
    }

    public void setListener() {
        if (mIvClose != null)
            mIvClose.setOnClickListener(this);
    }

    public void registerCallBack(OnInsertCRListener onInsertCRListener) {
        this.mOnInsertCRListener = onInsertCRListener;
    }

    protected <T extends View> T findView(@IdRes int id) {
        if (view != null) {
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException in the caller, not here.
            return (T) view.findViewById(id);
        }
        return (T) findViewById(id);
    }

    // onClick 的实际逻辑，由切面回调执行
    static final void onClick_aroundBody0(CRBaseView target, View v, JoinPoint joinPoint) {
        // The two checks are independent: the close control closes the ad, a click reported for
        // this view itself opens it, and any other view does nothing.
        if (v.getId() == R.id.v_close) {
            target.closeAd();
        }
        if (v == target) {
            target.clickAd();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击事件交给切面处理，再执行 onClick_aroundBody0
        try {
            // The join point records this view as both this and target, with the clicked view as
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The advice receives a closure over this state; the real handling happens only if the
            // advice runs that closure.
            aspect.aroundOnClick(new CRBaseView$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice, checked or not, leave `onClick` even though it
            // declares none.
            throw rethrow(throwable);
        }
    }

    public void clickAd() {
        // Uses the stored model, which is null until `initData` has run.
        ViewUtil.clickAd(getContext(), mCRModel, true);
    }

    public void clickAd(CRModel crModel) {
        ViewUtil.clickAd(getContext(), crModel, true);
    }

    public void closeAd() {
        // The view is hidden first, and then CRController is told which model was closed.
        this.setVisibility(View.GONE);
        CRController.getInstance().closeAD(mCRModel);
    }

    public void checkCloseView() {
        if (mIvClose != null && mCRModel != null) {
            // The close control appears only when the flag is exactly 1; any other value, such as
            // 0 or 2, hides it.
            if (mCRModel.has_shut_action == 1) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    public String getUserAvatar() {
        // Returns the avatar field as stored, which may itself be null; the empty string covers
        // only a missing model or user.
        if (mCRModel != null && mCRModel.user != null)
            return mCRModel.user.avatar;
        return "";
    }

    public String getUserName() {
        // Falls back to a fixed default name when the model, the user or the screen name is
        // missing or empty.
        if (mCRModel == null || mCRModel.user == null || StringUtils.isEmpty(mCRModel.user.screen_name))
            return "小橙";
        return mCRModel.user.screen_name;
    }

    public String getTitle() {
        // Null from either the model or its title becomes "", so callers never receive null.
        if (mCRModel == null || mCRModel.getTitle() == null) {
            return "";
        }
        return mCRModel.getTitle();
    }

    public String getContent() {
        if (mCRModel == null || mCRModel.getContent() == null) {
            return "";
        }
        return mCRModel.getContent();
    }

    public String getMainImageUrl() {
        // Only the first image is used; a null or empty list gives "".
        if (mCRModel == null || mCRModel.images == null || mCRModel.images.size() <= 0)
            return "";
        return mCRModel.images.get(0);
    }

    public int getLayout() {
        // Zero means "inflate nothing" to `initView`.
        return 0;
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
