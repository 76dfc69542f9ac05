/*
 * Click handler that opens the ad of an inserted row. onClick does not do the work itself. It
 * hands AspectJFixAspect an around-closure holding this listener, the View and a join point made
 * from the static part, and the body in onClickAroundBody runs only when that advice runs the
 * closure. The static part describing onClick(View) is built once, in the static initializer,
 * before any click can reach onClick.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewCRSuggestAdapter$1 implements View.OnClickListener {
    final NewCRSuggestAdapter adapter;
    /**
     * The ad this row was bound with. bindInsertOnclick makes a new listener on every bind, so a
     * recycled row acts on its current ad.
     */
    final CRModel val$model;

    NewCRSuggestAdapter$1(NewCRSuggestAdapter adapter, CRModel model) {
        this.adapter = adapter;
        this.val$model = model;
    }

    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().
                    aroundOnClick(new NewCRSuggestAdapter$1$AjcClosure1(
                    new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).
                    linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so any Throwable from the advice or the body, checked ones
            // included, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }


    static final void onClickAroundBody(NewCRSuggestAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Opens the ad with the adapter's context; the View and join point go unused.
        ViewUtil.clickAd(listener.adapter.mContext, listener.val$model, true);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewCRSuggestAdapter.java", NewCRSuggestAdapter$1.class);
        String kind = "method-execution";
        String modifiers = "1";
        String methodName = "onClick";
        String declaringType = "com.quavolix.crsdk.business.adapter.special.NewCRSuggestAdapter$1";
        String parameterTypes = "android.view.View";
        joinPointStaticPart = factory.makeSJP(kind, factory.makeMethodSig(modifiers, methodName, declaringType, parameterTypes, "v", "", "void"), 380);
    }

    // Passes a checked Throwable from the aspect through onClick unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }
}
