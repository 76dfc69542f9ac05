/*
 * Click handler on the fragment's loading view that retries loading the data. onClick packs this
 * listener, the view and a join point into a ReloadDataClosure and passes it to
 * AspectJFixAspect.aroundOnClick, as the fragment's other click listeners do. reloadData does the
 * retry. With no network connection it first shows the cached data, and then it always asks the
 * presenter for the category's network data.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;

class SecondaryClassificationFragment$3 implements View.OnClickListener {

    /**
     * All instances share this value, which the static initializer sets once.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final SecondaryClassificationFragment fragment;

    static final void reloadData(SecondaryClassificationFragment$3 target, View view, org.aspectj.lang.JoinPoint joinPoint) {
        if (!NetworkUtils.isNetworkConnected(target.fragment.getApplicationContext())) {
            // When offline, cached data fills the page, but the network request below still runs,
            // so the presenter is asked either way.
            target.fragment.mPresenter.loadLocalData();
        }
        target.fragment.mPresenter.requestData(target.fragment.mCategoryId, false); // 获取网络数据
    }


    SecondaryClassificationFragment$3(SecondaryClassificationFragment fragment) {
        this.fragment = fragment;
    }

    static {
        registerJoinPoint();
    }

    private static void registerJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SecondaryClassificationFragment.java", SecondaryClassificationFragment$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment$2", "android.view.View", "v", "", "void"), 278);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // Click handling runs inside AspectJFixAspect.aroundClick, with the arguments in the
            // order this, view, join point.
            aspectExecutor.aroundOnClick(new ReloadDataClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows the caught throwable unchanged, checked or not, because the cast to T is
        // erased. It never returns normally.
        throw (T) thrown;
    }
}
