/*
 * Click handler for a shortcut row's shape layout that asks the adapter to redraw every row.
 * onClick builds a join point and hands a ShortcutRefreshClosure to AspectJFixAspect's around
 * advice. The closure then calls onClickBody, which calls notifyDataSetChanged on the stored
 * adapter.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShortcutRefreshListener implements View.OnClickListener {
    final ShortcutAdapter adapter;

    ShortcutRefreshListener(final ShortcutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The state order (listener, view, join point) must match the casts in
            // ShortcutRefreshClosure.run.
            AspectJFixAspect.getInstance().aroundOnClick(new ShortcutRefreshClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // the advice may throw checked throwables; pass them on unchanged
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(ShortcutRefreshListener shortcutRefreshListener, View v, JoinPoint joinPoint) {
        shortcutRefreshListener.adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Called from the static block, so the join point's static part exists before the first click.
     */
    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("HomeShortcutEntryAdapter.java", ShortcutRefreshListener.class);
        ajc$tjp_0 = aspectFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 97);
    }

    static {
        ajc$preClinit();
    }
}
