/*
 * A colored clickable span over one liker's name in a PraiseListView; it reports that name's
 * position to the list view's click listener. onClick builds an AspectJ join point and hands a
 * PraiseListView1Closure, holding this span, the widget and the join point, to AspectJFixAspect's
 * around advice. The closure's run then calls handleItemClick.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.circle.span.ColorClickableSpan;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PraiseClickableSpan extends ColorClickableSpan {

    final PraiseListView listView;
    /**
     * Index into the likes list at the time the text was built.
     */
    final int position;

    PraiseClickableSpan(PraiseListView listView, int itemColor, int position) {
        super(itemColor);
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, widget);
            AspectJFixAspect.aspectOf().aroundOnClick(new PraiseListView1Closure(new Object[]{
                    this, widget, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Does nothing when the list view has no click listener. The listener is read at click time,
     * so one set after the text was built still receives taps.
     */
    static final void handleItemClick(PraiseClickableSpan praiseClickableSpan, View widget, JoinPoint joinPoint) {
        if (praiseClickableSpan.listView.clickListener != null) {
            praiseClickableSpan.listView.clickListener.onPraiseClick(praiseClickableSpan.position);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PraiseListView.java", PraiseClickableSpan.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.PraiseListView$1", "android.view.View", "widget", "", "void"), 122);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
