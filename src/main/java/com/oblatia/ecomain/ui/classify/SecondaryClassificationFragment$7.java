/*
 * Click handler for the style icon, which switches the list between the single-column style and
 * the two-column grid. toggleStyle flips the fragment's current style, then restamps the item view
 * types and the layout manager through displayItemType. It saves the choice in CacheUtils and sets
 * the adapter again. displayStyle reads the saved value on the next data update, so the user's
 * choice wins over the server default. onClick routes the work through
 * AspectJFixAspect.aroundOnClick, as the other handlers do.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;

class SecondaryClassificationFragment$7 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final SecondaryClassificationFragment fragment;

    static final void toggleStyle(SecondaryClassificationFragment$7 target, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Until the adapter exists there is nothing to restyle, so a click does nothing.
        if (target.fragment.mAdapter != null) {
            // Example: a current value of 1002 (the grid) becomes 102, and any other current value
            // becomes 1002.
            if (target.fragment.mCurrentStyle == target.fragment.mAStyle) {
                target.fragment.mCurrentStyle = target.fragment.mBStyle;
            } else {
                target.fragment.mCurrentStyle = target.fragment.mAStyle;
            }

            target.fragment.displayItemType(target.fragment.mAdapter.getData(), target.fragment.mCurrentStyle);

            CacheUtils.getInstance().putInt("secondary_classification_style_switch", target.fragment.mCurrentStyle);

            // Setting the same adapter again makes the RecyclerView rebind every row for the new
            // view types and layout manager.
            target.fragment.mRecyclerView.setAdapter(target.fragment.mAdapter);
        }
    }


    SecondaryClassificationFragment$7(SecondaryClassificationFragment fragment) {
        this.fragment = fragment;
    }

    static {
        registerJoinPoint();
    }

    private static void registerJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SecondaryClassificationFragment.java", SecondaryClassificationFragment$7.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment$6", "android.view.View", "v", "", "void"), 310);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectExecutor.aroundOnClick(new OnClickAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
