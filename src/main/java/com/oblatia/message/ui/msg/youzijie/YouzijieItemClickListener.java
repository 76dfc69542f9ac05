/*
 * Handles a click on an adapter row. onClick wraps this listener, the view and a join point in an
 * AdapterItemClickClosure for AspectJFixAspect.aroundOnClick, and that closure's run calls
 * handleItemClick. The handler reports a push event only when the item has an Sn, then opens the
 * item's URI through UiInterpreter. The static join point description is built once, when the
 * class loads.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YouzijieItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static{
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory aspectFactory = new Factory("YouzijieAdapter.java", YouzijieItemClickListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieAdapter$1", "android.view.View", "view", "", "void"),200);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick
                    (new AdapterItemClickClosure(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this , view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final YouzijieAdapter outer;
    /**
     * Item the row showed when bindClick created this listener.
     */
    final MessageYouzijieItem item;

    YouzijieItemClickListener(YouzijieAdapter outer, MessageYouzijieItem item) {
        this.outer = outer;
        this.item = item;
    }

    static final void handleItemClick(YouzijieItemClickListener listener, View view, JoinPoint joinPoint) {
        if (!StringUtils.isEmpty(listener.item.getSn())) {
            // Only type and Sn come from the item; the other arguments are fixed values.
            MessageTracker.getInstance().reportPushEvent(listener.item.getType(), 0, 0, "", "", listener.item.getSn(), -1);
        }
        UiInterpreter.getInstance().open(listener.item.getUri());
    }

}
