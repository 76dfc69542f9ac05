/*
 * Bottom bar for an ad card that shows a title, a tag and a close button. The tag text view and
 * the close view are fields of CRBaseBottomView, and this class fills them. setData runs four
 * steps in order: base model data, then the title, then the tag, then the close button. onClick
 * routes through AspectJFixAspect, using a join point built once at class load and a closure that
 * calls onClickBody.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.CRBaseBottomView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PregnancyBottomView extends CRBaseBottomView {
    /**
     * Built once in the static block and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private TextView mTvTitle;

    private View mViewRoot;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PregnancyBottomView.java", PregnancyBottomView.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.PregnancyBottomView", "android.view.View", "v", "", "void"), 110);
    }

    public PregnancyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTvTitle = (TextView) findView(R.id.tv_title);
        // mViewRoot is the title row, the view whose padding the padding helpers change.
        mViewRoot = findView(R.id.ll_title);
    }

    @Override
    public int getLayout() {
        return R.layout.view_pregnancy_bottom;
    }

    public void setData(CRModel model, int visibility, String title, boolean hasTag, int ordinal,
                        OnCRRemoveListener onCRRemoveListener) {

        // A null model returns before any view is touched, so earlier title, tag and close state
        // remain.
        if (model == null) return;
        initData(model);
        setTitle(visibility, title);
        setTag(hasTag,model);
        setClose(model, ordinal, onCRRemoveListener);
    }


    public void setTag(boolean hasTag,CRModel model){
        // The model is read only when hasTag is true; with false the tag is just hidden.
        if (hasTag) {
            mTvTag.setText(model.getTag());
            mTvTag.setVisibility(VISIBLE);
        } else {
            mTvTag.setVisibility(GONE);
        }
    }


    public TextView getTvTag() {
        return mTvTag;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public View getIvClose() {
        return mVClose;
    }

    /**
     * The text is always set, and the caller picks visibility; for example GONE hides even a
     * non-empty title.
     */
    public void setTitle(int visibility, String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);// 设置标题
    }

    public void setTitle(String title) {
        // A null or empty title hides the view and keeps its old text; otherwise the title is
        // shown.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(GONE);// 设置标题
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setTagGravity(int gravity){
        mTvTag.setGravity(gravity);
    }



    /**
     * The ordinal is passed through unchanged, and clickedTitle is always true on this path.
     */
    public void setClose(CRModel model, int ordinal, OnCRRemoveListener listener) {
        if (model.showCloseBtn()) {
            mVClose.setVisibility(VISIBLE);
            setOnCloseListener(model, true, listener, ordinal);
        } else {
            // A hidden close button keeps whatever close listener it had before.
            mVClose.setVisibility(GONE);
        }
    }

    public void setClose(CRModel model, boolean clickedTitle, OnCRRemoveListener listener) {
        if (model.showCloseBtn()) {
            mVClose.setVisibility(VISIBLE);
            // The index comes from the model itself, for example ordinal 3 gives 2.
            setOnCloseListener(model, clickedTitle, listener, model.ordinal - 1);
        } else {
            mVClose.setVisibility(GONE);
        }
    }



    public void setPaddingZero() {
        // Only left and right padding become zero; top and bottom keep their current values.
        mViewRoot.setPadding(0, mViewRoot.getPaddingTop(), 0, mViewRoot.getPaddingBottom());
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is dispatched through the aspect, which then runs onClickBody
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixaspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectJFixaspect.aroundOnClick(new PregnancyBottomView$AjcClosure1(objArr)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 设置根布局padding
     */
    public void setContainerPadding(int left, int top, int right, int bottom) {
        mViewRoot.setPadding(left, top, right, bottom);
    }

    static final void onClickBody(PregnancyBottomView bottomView, View view, JoinPoint joinPoint) {
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass out of onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable aThrowable) throws T {
        throw (T)aThrowable;
    }
}
