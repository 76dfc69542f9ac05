/*
 * Routes a click on a row's search-more text through AspectJ. onClick makes a join point from the
 * static part created once in the class initializer and hands a ProceedingJoinPoint to
 * AspectJFixAspect.aroundOnClick. onSearchMoreClick holds the click's effect: it forwards the
 * click to the adapter's item click listener with the captured holder's item view and adapter
 * position.
 */
package com.oblatia.ecomain.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

// Click listener of the "search more" text; the click is routed through the click aspect.
class NewSearchResultAdapter$3 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; each join point made in
     * onClick reads it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final NewSearchResultAdapter adapter;
    final BaseViewHolder holder;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory methodFactory = new org.aspectj.runtime.reflect.Factory("NewSearchResultAdapter.java",
                NewSearchResultAdapter$3.class);
        clickStaticPart = methodFactory.makeSJP("method-execution", methodFactory.makeMethodSig("1", "onClick",
                "com.oblatia.ecomain.adpter.NewSearchResultAdapter$3", "android.view.View", "v", "", "void"), 316);
    }

    /**
     * The holder is kept so that the adapter position is read when the click happens, not when the
     * row was bound.
     */
    NewSearchResultAdapter$3(NewSearchResultAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returns early when ViewUtils.isFastClick is true for this view and tag id. Otherwise it acts
     * only if ActionGate.isAllowed() is true and the adapter has an item click listener.
     */
    static final void onSearchMoreClick(NewSearchResultAdapter$3 this_, View v, JoinPoint joinPoint) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag)) {
            return;
        }
        if (ActionGate.isAllowed()) {
            if (this_.adapter.getOnItemClickListener() != null) {
                this_.adapter.getOnItemClickListener().onItemClick(this_.adapter, this_.holder.itemView,
                        this_.holder.getAdapterPosition());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A join point for this onClick is passed with this listener and the view to
        // AspectJFixAspect.aroundClick.
        try {
            // The listener is both the this and the target of the join point, and the clicked view
            // is its only argument.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            OnClickAroundClosure closure = new OnClickAroundClosure(new Object[]{this, v, joinPoint});
            ProceedingJoinPoint pcutJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectExecutor.aroundOnClick(pcutJoinPoint);
        } catch (Throwable throwable) {
            // Checked and unchecked throwables from the aspect leave onClick unwrapped through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    // rethrows any Throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
