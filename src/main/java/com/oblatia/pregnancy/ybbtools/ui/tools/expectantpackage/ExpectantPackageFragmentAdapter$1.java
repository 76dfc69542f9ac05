/*
 * Handles a tap on a goods row's ready icon. It flips the item's is_prep flag between 0 and 1,
 * redraws the icon, moves the item within the adapter's list and tells the adapter's listener.
 * onClick does not run this work itself: it wraps the listener, the view and a join point from the
 * static pointcut into a PrepStateClickClosure and passes it to AspectJFixAspect.aroundOnClick.
 * The toggle logic sits in the static toggleState, which takes the listener instance as its first
 * argument.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragmentAdapter$1 implements View.OnClickListener {

    /**
     * Built once by the static initializer, before any instance exists. It describes the execution
     * of onClick(View) and is the base for the join point made on each click.
     */
    private static JoinPoint.StaticPart pointcut = null;
    final ExpectantPackageFragmentAdapter adapter;
    final ExpectantPackageGoodsDO epgdo;
    final ExpectantPackageFragmentAdapter.ItemViewHolder holder;
    /**
     * Row index captured when getView bound this row; moveGoods removes the item at this index.
     */
    final int position;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", ExpectantPackageFragmentAdapter$1.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$1", "android.view.View", "v", "", "void"), 73);
    }

    ExpectantPackageFragmentAdapter$1(ExpectantPackageFragmentAdapter adapter, ExpectantPackageGoodsDO epgdo,
            ExpectantPackageFragmentAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.epgdo = epgdo;
        this.holder = holder;
        this.position = position;
    }

    final static void toggleState(ExpectantPackageFragmentAdapter$1 adapter$1, View v, JoinPoint joinPoint) {
        // Read before the flag flips, so the clicked item is not itself found as ready. Example:
        // flags [0,0,1] for items A, B, C and a click on A at index 0: the first ready item is at
        // 2, so pos is 1. After removal the list is [B,C], and A is inserted at 1, giving [B,A,C].
        int pos = adapter$1.adapter.getPrepIndex();
        adapter$1.epgdo.setIs_prep(adapter$1.epgdo.getIs_prep() == 0 ? 1 : 0);
        boolean state = adapter$1.epgdo.getIs_prep() == 1 ? true : false;
        adapter$1.adapter.setPrepState(adapter$1.holder.state, state);
        if (state) {
            adapter$1.adapter.moveGoods(adapter$1.epgdo, adapter$1.position, pos);
        } else {
            // An item marked not ready goes to the top of the list.
            adapter$1.adapter.moveGoods(adapter$1.epgdo, adapter$1.position, 0);
        }

        if (adapter$1.adapter.clickListener != null) {
            adapter$1.adapter.clickListener.changeState(adapter$1.epgdo);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is handed to AspectJFixAspect as a closure over this listener, the view and
            // a join point built from the static pointcut.
            AspectJFixAspect.getInstance().aroundOnClick(new PrepStateClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
