/*
 * Routes a click on a goods row's root view through AspectJ. onClick makes a join point from the
 * static part set up in the class initializer and passes a ProceedingJoinPoint to
 * AspectJFixAspect.aroundOnClick. onItemClickHandled holds the click's effect: it hands the row's
 * model and holder to the adapter's handleItemClick, which tracks the click, opens the item and
 * notifies the item click listener.
 */
package com.oblatia.ecomain.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

// Click listener of a goods item; the click is routed through the click aspect.
class NewSearchResultAdapter$4 implements View.OnClickListener {
    /**
     * Shared by every instance and created once when the class is initialized.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final NewSearchResultAdapter adapter;
    final BaseViewHolder holder;
    final SearchResultItemModel model;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("NewSearchResultAdapter.java",
                NewSearchResultAdapter$4.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.ecomain.adpter.NewSearchResultAdapter$4", "android.view.View", "v", "", "void"), 348);
    }

    /**
     * Model and holder are captured at bind time; the holder lets handleItemClick read the adapter
     * position at click time.
     */
    NewSearchResultAdapter$4(NewSearchResultAdapter adapter, SearchResultItemModel model, BaseViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    /**
     * Returns early when ViewUtils.isFastClick is true for the view and tag id. The adapter is
     * called only if ActionGate.isAllowed() is true.
     */
    static final void onItemClickHandled(NewSearchResultAdapter$4 this_, View v, JoinPoint joinPoint) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag)) {
            return;
        }
        if (ActionGate.isAllowed()) {
            this_.adapter.handleItemClick(this_.model, this_.holder);
        }
    }

    @Override
    public void onClick(View v) {
        // A join point for this onClick is passed with this listener and the view to
        // AspectJFixAspect.aroundClick.
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            SearchItemClosure closure = new SearchItemClosure(new Object[]{this, v, joinPoint});
            ProceedingJoinPoint pcutJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectExecutor.aroundOnClick(pcutJoinPoint);
        } catch (Throwable throwable) {
            // Checked and unchecked throwables from the aspect leave onClick as they are, without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    // rethrows any Throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
