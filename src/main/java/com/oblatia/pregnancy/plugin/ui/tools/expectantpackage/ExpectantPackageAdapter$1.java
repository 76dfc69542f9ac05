/*
 * Click listener for a goods row's state icon. It flips the item's prepared flag, updates the icon
 * and moves the item within the adapter's list. The click is routed through AspectJ. onClick
 * builds a join point from the static part created when the class loads. It then hands a closure
 * holding {this, view, joinPoint} to AspectJFixAspect.aroundOnClick.
 * ExpectantPackageFragmentAdapter1Closure then runs onClick_aroundBody0 with that state. The
 * listener keeps the adapter, item, holder and position captured when the row was bound.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAdapter$1 implements View.OnClickListener {
    /**
     * Describes the onClick execution join point; it is set once in the static block and reused by
     * every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageAdapter adapter;
    final ExpectantPackageGoodsDO goods;
    final ExpectantPackageAdapter.GoodsViewHolder holder;
    final int position;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        final Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", ExpectantPackageAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$1",
                        "android.view.View", "v", "", "void"), 68);
    }

    ExpectantPackageAdapter$1(final ExpectantPackageAdapter adapter, final ExpectantPackageGoodsDO goods, final ExpectantPackageAdapter.GoodsViewHolder holder, final int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.holder = holder;
        this.position = position;
    }

    static final void onClick_aroundBody0(final ExpectantPackageAdapter$1 listener, final View view, final JoinPoint joinPoint) {
        // The insert position is computed before the flag flips, because findInsertPosition scans
        // the current prepared flags. For example, flags [0,0,1] give 1. The item at index 0 is
        // then removed and re-added at 1, leaving it directly above the prepared block.
        final int insertPosition = listener.adapter.findInsertPosition();
        // A value of 0 becomes 1; any other value, including 1, becomes 0.
        listener.goods.setIs_prep((listener.goods.getIs_prep() == 0) ? 1 : 0);
        final boolean isReady = listener.goods.getIs_prep() == 1;
        listener.adapter.setPrepIcon(listener.holder.stateView, isReady);
        if (isReady) {
            listener.adapter.moveGoods(listener.goods, listener.position, insertPosition);
        }
        else {
            // An item that is no longer prepared goes back to the top of the list.
            listener.adapter.moveGoods(listener.goods, listener.position, 0);
        }
        // The action listener is optional; without one, only the list and the icon change.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onPrepChanged(listener.goods);
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            // The click body runs through the aspect's around advice.
            final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final Object[] state = { this, view, joinPoint };
            aspect.aroundOnClick(new ExpectantPackageFragmentAdapter1Closure(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable from the advice unchanged. */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
