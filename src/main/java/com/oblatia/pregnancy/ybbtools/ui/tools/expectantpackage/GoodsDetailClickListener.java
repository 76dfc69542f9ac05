/*
 * Opens the goods detail screen when a goods row is tapped, routing the tap through
 * AspectJFixAspect.aroundOnClick first. onClick builds a join point from a descriptor made once in
 * the static initializer. It packs this listener, the view and that join point into a
 * GoodsDetailClickClosure for the advice, and the closure's run calls onClickBody.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsDetailClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageGoodsAdapter adapter;
    final ExpectantPackageGoodsDO goods;

    static {
        initStaticParts();
    }

    //切面织入用的连接点描述
    private static void initStaticParts() {
        // Runs once at class load; every onClick reuses the resulting onClickStaticPart.
        Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", GoodsDetailClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$3",
                        "android.view.View", "v", "", "void"), 97);
    }

    GoodsDetailClickListener(ExpectantPackageGoodsAdapter adapter, ExpectantPackageGoodsDO goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    static final void onClickBody(GoodsDetailClickListener listener, View v, JoinPoint joinPoint) {

        // Only goods whose package id and package user id are both zero are checked for a network;
        // offline, they get a toast instead of the detail screen. Goods with either id set open
        // regardless.
        if (listener.goods.getPackage_user_id() == 0 && listener.goods.getPackage_id() == 0) {
            if (NetworkUtils.isNetworkUnavailable(listener.adapter.activity)) {
                ToastUtils.showToast(listener.adapter.activity, R.string.not_network);
                return;
            }
        }
        ExpectantPackageDetailActivity.enterActivity(listener.adapter.activity, listener.goods.getPackage_id(), listener.goods.getPackage_user_id(), listener.goods.getName(), listener.goods.getAdd_time(), "my_package");
    }

    //点击先交给切面处理，再由切面执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            // this is both the executing object and the target; v is the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new GoodsDetailClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original Throwable, checked or not, is thrown unchanged and
     * the declared return is never reached.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
