/*
 * A click listener for one good row that sends onClick through the around advice of
 * AspectJFixAspect. The advice gets a closure that holds this listener, the view and a join point,
 * and onClickAdvice runs the click itself, passing the model's redirect URL to the adapter's
 * channel holder.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.model.YouFindMarketGoodModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener whose onClick passes through AspectJFixAspect's around-click advice. The real click
 * body is onClickAdvice.
 */
class RubostMarketYouFindGoodAdapter$1 implements View.OnClickListener {
    /**
     * The static part is built once in the static initializer and reused by each makeJP call in
     * onClick.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final RubostMarketYouFindGoodAdapter adapter;
    final YouFindMarketGoodModel model;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RubostMarketYouFindGoodAdapter.java", RubostMarketYouFindGoodAdapter$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.adapter.RubostMarketYouFindGoodAdapter$1", "android.view.View", "v", "", "void"), 84);
    }

    RubostMarketYouFindGoodAdapter$1(RubostMarketYouFindGoodAdapter rubostMarketYouFindGoodAdapter, YouFindMarketGoodModel youFindMarketGoodModel) {
        this.adapter = rubostMarketYouFindGoodAdapter;
        this.model = youFindMarketGoodModel;
    }

    // Click body, run by the aspect through the closure
    static final void onClickAdvice(RubostMarketYouFindGoodAdapter$1 listener, View v, JoinPoint joinPoint) {
        // A null model gives an empty URL rather than a NullPointerException.
        String skip_url = "";
        if (listener.model != null) {
            skip_url = listener.model.redirect_url;
        }
        // The adapter's channel holder must be set with setChannelHolder before any click, because
        // it is used without a null check.
        listener.adapter.getChannelHolder().onSubjectClick(v, skip_url);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new OnClickAjcClosure(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Because of rethrow, checked throwables from the advice leave onClick unwrapped, even
            // though onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
