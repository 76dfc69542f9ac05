/*
 * Close handler for an overlay row's image close button. Like the other row listeners, onClick
 * wraps the work in an around-closure for AspectJFixAspect, and the body runs only when that
 * advice runs it. The body removes the ad from the adapter by its tag string, reports it closed to
 * CRController and refreshes the list. The join-point static part is built by the static
 * initializer before any click.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewCRSuggestAdapter$5 implements View.OnClickListener {
    final NewCRSuggestAdapter adapter;
    final CRModel val$model;

    NewCRSuggestAdapter$5(NewCRSuggestAdapter adapter, CRModel model) {
        this.adapter = adapter;
        this.val$model = model;
    }

    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().
                    aroundOnClick(new NewCRSuggestAdapter$5$AjcClosure1(
                    new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).
                    linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so whatever the advice throws, checked exceptions included,
            // leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }


    static final void onClickAroundBody(NewCRSuggestAdapter$5 listener, View view, JoinPoint joinPoint) {
        // Overlay ads are removed by cando_ad_tag, the key makeOverRules gives them, not by a
        // position tag; an inserted row's close is removed by position instead.
        listener.adapter.removeUpataSource(listener.val$model.cando_ad_tag);
        CRController.getInstance().closeAD(listener.val$model);
        // The refresh runs after the removal and the close report, so the list redraws without
        // this ad.
        listener.adapter.notifyDataSetChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewCRSuggestAdapter.java", NewCRSuggestAdapter$5.class);
        String kind = "method-execution";
        String modifiers = "1";
        String methodName = "onClick";
        String declaringType = "com.quavolix.crsdk.business.adapter.special.NewCRSuggestAdapter$5";
        String parameterTypes = "android.view.View";
        joinPointStaticPart = factory.makeSJP(kind, factory.makeMethodSig(modifiers, methodName, declaringType, parameterTypes, "v", "", "void"), 426);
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
