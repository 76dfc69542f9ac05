/*
 * Opens the detail screen for one goods row when the row is tapped, after passing the tap through
 * AspectJFixAspect.aroundOnClick. onClick builds a join point from the static part made once in
 * the class initializer. It packs the listener, view and join point into a state array and hands a
 * PackageDetailClickAction closure to the aspect. When the closure runs, handleClick starts
 * ExpectantPackageDetailActivity with the item's ids, name, add time and a refer tag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PackageDetailClickListener implements View.OnClickListener {

    final ExpectantPackageAddAdapter adapter;
    final ExpectantPackageGoodsDO goodsDO;

    PackageDetailClickListener(ExpectantPackageAddAdapter adapter, ExpectantPackageGoodsDO goodsDO) {
        this.adapter = adapter;
        this.goodsDO = goodsDO;
    }

    // 以下部分属于自动生成

    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * 初始化连接点
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", PackageDetailClickListener.class);
        // Made once per class; each tap only adds its own target and clicked view.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 53);
    }

    static {
        initJoinPoint();
    }

    @Override

    public void onClick(View v) {
        try {
            // this.joinPoint here is the static part, not the local being declared on the same
            // line.
            JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // PackageDetailClickAction.run reads the listener, view and join point from slots 0, 1
            // and 2, so this order must stay.
            Object[] state = new Object[]{this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new PackageDetailClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown through the aspect leaves onClick unwrapped, checked or not.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // 以上部分属于自动生成

    static final void handleClick(PackageDetailClickListener listener, View v,JoinPoint joinPoint) {
        // An item already added opens with refer "my_package"; one not yet added opens with
        // "add_package".
        String refer = listener.goodsDO.isAlreadyAdd() ? "my_package" : "add_package";
        ExpectantPackageDetailActivity.enterActivity(listener.adapter.activity, listener.goodsDO.getPackage_id(),listener.goodsDO.getPackage_user_id(), listener.goodsDO.getName(), listener.goodsDO.getAdd_time(), refer);
    }
}
