/*
 * Click listener on a reply TextView that opens the message the reply belongs to, unless the reply
 * name's clickable span has already claimed the tap. onClick passes itself, the view and an
 * AspectJ join point as a closure to AspectJFixAspect.aroundOnClick. onClickAdvice does the work
 * using the adapter's shared replyClickPending flag, which the span sets to true.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyRelativesMessageAdapter$4
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BabyRelativesMessageAdapter adapter;
    final RelativesMessageModel model;

    static {
        initPointcut();
    }

    BabyRelativesMessageAdapter$4(BabyRelativesMessageAdapter adapter, RelativesMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new BabyRelativesMessageAdapter$4$SearchItemClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClickAdvice(BabyRelativesMessageAdapter$4 clickListener, View view, JoinPoint point) {
        // A pending name click skips handleItemClick, and the flag is cleared either way, so one
        // span tap suppresses at most one item click. For example, a tap on the name sets the flag
        // to true; this listener sees true, skips the item, and resets the flag to false, so the
        // next tap on the body opens the item.
        if (!clickListener.adapter.replyClickPending) {
            clickListener.adapter.handleItemClick(clickListener.model);
        }
        clickListener.adapter.replyClickPending = false;
    }

    private static void initPointcut() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", BabyRelativesMessageAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 290);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
