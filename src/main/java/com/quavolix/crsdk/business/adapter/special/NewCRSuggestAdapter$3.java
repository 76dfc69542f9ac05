/*
 * Close handler for the image close button of an inserted ad row. It is routed, like the other row
 * listeners, through an AspectJFixAspect around-closure, and the body runs only when the advice
 * runs it. The body drops the row at the position kept in the button's tag, reports the closed ad
 * to CRController and refreshes the adapter. The join-point static part is built in the static
 * initializer, ahead of any click.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewCRSuggestAdapter$3 implements View.OnClickListener {
    final NewCRSuggestAdapter adapter;
    final CRModel val$model;

    NewCRSuggestAdapter$3(NewCRSuggestAdapter adapter, CRModel model) {
        this.adapter = adapter;
        this.val$model = model;
    }

    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().
                    aroundOnClick(new NewCRSuggestAdapter$3$AjcClosure1(
                    new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).
                    linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick as it was thrown, since rethrow never
            // returns normally.
            throw rethrow(throwable);
        }
    }


    static final void onClickAroundBody(NewCRSuggestAdapter$3 listener, View view, JoinPoint joinPoint) {
        // onCreateViewHolder sets this tag to the holder's position when the holder is created; a
        // missing or non-Integer tag makes the unboxing cast throw.
        int position = (Integer) view.getTag();
        listener.adapter.removDataSource(position);
        CRController.getInstance().closeAD(listener.val$model);
        // Notifying last lets the list redraw without the removed row.
        listener.adapter.notifyDataSetChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewCRSuggestAdapter.java", NewCRSuggestAdapter$3.class);
        String kind = "method-execution";
        String modifiers = "1";
        String methodName = "onClick";
        String declaringType = "com.quavolix.crsdk.business.adapter.special.NewCRSuggestAdapter$3";
        String parameterTypes = "android.view.View";
        joinPointStaticPart = factory.makeSJP(kind, factory.makeMethodSig(modifiers, methodName, declaringType, parameterTypes, "v", "", "void"), 397);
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
