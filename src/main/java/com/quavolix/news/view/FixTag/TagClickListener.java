/*
 * Click listener for one tag that routes each click through an AspectJ around advice before it
 * reaches the layout's OnTagClickListener. onClick builds a join point from a shared static part,
 * packs this listener, the view and the join point into a ClickJoinPointClosure, and passes it to
 * AspectJFixAspect.aroundOnClick; running that closure calls onClickAdvice, which reports this
 * tag's fixed position.
 */
package com.quavolix.news.view.FixTag;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 标签点击经 AspectJ 切面转发后再回调 onClickAdvice
class TagClickListener implements View.OnClickListener {
    final AutoFixTagLayout tagLayout;
    final int position;
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        // Runs once at class load, so every instance shares the same static join point.
        initJoinPoints();
    }


    private static void initJoinPoints(){
        Factory factory = new Factory("AutoFixTagLayout.java", TagClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.view.FixTag.AutoFixTagLayout$1", "android.view.View", "v", "", "void"), 136);
    }

    TagClickListener(AutoFixTagLayout tagLayout, int position) {
        this.tagLayout = tagLayout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            // The tag callback fires only if the aspect runs this closure.
            aspect.aroundOnClick(new ClickJoinPointClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    final static void onClickAdvice(TagClickListener listener, View view, JoinPoint joinPoint) {
        // Read at click time, so a listener set after the tags were built still receives clicks.
        if(listener.tagLayout.onTagClickListener != null){
            listener.tagLayout.onTagClickListener.onTagClick(listener.tagLayout, view, listener.position);

        }
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, leaves onClick as is;
     * the RuntimeException return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
