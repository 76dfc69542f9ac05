/*
 * Click listener for a whole goods row. It opens ExpectantPackageDetailActivity for the captured
 * item, or shows a no-network toast and stops. As with the state-icon listener, onClick wraps the
 * work in a join point and an ExpectantPackageFragmentAdapter3Closure. It passes them to
 * AspectJFixAspect.aroundOnClick, and the closure runs onClick_aroundBody0 with the stored
 * listener and view. The listener holds only the adapter, for its activity, and the item bound to
 * the row.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageAdapter adapter;
    final ExpectantPackageGoodsDO goods;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        final Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", ExpectantPackageAdapter$3.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$3",
                        "android.view.View", "v", "", "void"), 92);
    }

    ExpectantPackageAdapter$3(final ExpectantPackageAdapter adapter, final ExpectantPackageGoodsDO goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    static final void onClick_aroundBody0(final ExpectantPackageAdapter$3 listener, final View view, final JoinPoint joinPoint) {
        // The toast and early return happen only when both package ids are 0 and the network is
        // unavailable. An item with either id nonzero opens the detail screen even while offline.
        if (listener.goods.getPackage_user_id() == 0 && listener.goods.getPackage_id() == 0 && NetworkUtils.isNetworkUnavailable(listener.adapter.activity)) {
            ToastUtils.showToast(listener.adapter.activity, R.string.not_network);
            return;
        }
        // Passes both ids, the name, the add time and the fixed source tag "my_package" to the
        // detail screen, with the adapter's activity as context.
        ExpectantPackageDetailActivity.enterActivity(listener.adapter.activity, listener.goods.getPackage_id(), listener.goods.getPackage_user_id(), listener.goods.getName(), listener.goods.getAdd_time(), "my_package");
    }

    @Override
    public void onClick(final View view) {
        try {
            // The click body runs through the aspect's around advice.
            final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final Object[] state = { this, view, joinPoint };
            aspect.aroundOnClick(new ExpectantPackageFragmentAdapter3Closure(state).linkClosureAndJoinPoint(69648));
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
