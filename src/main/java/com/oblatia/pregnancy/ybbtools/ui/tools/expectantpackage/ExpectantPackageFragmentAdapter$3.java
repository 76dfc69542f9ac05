/*
 * Handles a tap on a goods row by opening ExpectantPackageDetailActivity with the item's package
 * id, package user id, name and add time, plus the tag "my_package". When both ids are 0 and the
 * network is unavailable, a no-network toast is shown and nothing opens. As with the ready-icon
 * listener, onClick only passes an ItemClickClosure holding this listener, the view and a join
 * point to AspectJFixAspect.aroundOnClick; the work sits in the static openDetail.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragmentAdapter$3 implements View.OnClickListener {

    private static JoinPoint.StaticPart pointcut = null;
    final ExpectantPackageFragmentAdapter adapter;
    /**
     * Only the item is captured, not its row index, so a later reorder of the list does not change
     * which item opens.
     */
    final ExpectantPackageGoodsDO epgdo;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", ExpectantPackageFragmentAdapter$3.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$3", "android.view.View", "v", "", "void"), 97);
    }

    ExpectantPackageFragmentAdapter$3(ExpectantPackageFragmentAdapter adapter, ExpectantPackageGoodsDO epgdo) {
        this.adapter = adapter;
        this.epgdo = epgdo;
    }

    final static void openDetail(ExpectantPackageFragmentAdapter$3 adapter$3, View v, JoinPoint joinPoint) {
        // All three conditions must hold. An item with package_id 5 and package_user_id 0 still
        // opens while offline, and an item with both ids 0 opens whenever the network check
        // reports it available.
        if (adapter$3.epgdo.getPackage_user_id() == 0 && adapter$3.epgdo.getPackage_id() == 0 && NetworkUtils.isNetworkUnavailable(adapter$3.adapter.activity)) {
            ToastUtils.showToastResource(adapter$3.adapter.activity, R.string.not_network);
            return;
        }
        ExpectantPackageDetailActivity.enterActivity(adapter$3.adapter.activity, adapter$3.epgdo.getPackage_id(), adapter$3.epgdo.getPackage_user_id(), adapter$3.epgdo.getName(), adapter$3.epgdo.getAdd_time(), "my_package");
    }

    @Override
    public void onClick(View view) {
        try {
            // Same dispatch as the state icon: a closure with this listener, the view and a join
            // point goes to AspectJFixAspect.
            AspectJFixAspect.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever escapes the aspect call, checked or not, leaves onClick as it is rather
            // than wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
