/*
 * Click listener for the loading view that retries the first search, run through an AspectJ around
 * advice. onClick wraps this listener, the clicked view and a join point built from the static
 * part into a TipSearchResultClickClosure2 and hands it to AspectJFixAspect.aroundOnClick.
 * handleClick holds the actual work: it ignores clicks while a load is in progress, otherwise it
 * reloads with the title and page size from the launch Intent.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipSearchResultContainerActivity$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer, so every click reuses the same method signature.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;
    final TipSearchResultContainerActivity activity;

    TipSearchResultContainerActivity$2(TipSearchResultContainerActivity activity) {
        this.activity = activity;
    }

    /**
     * The page size falls back to 15 when the Intent has no "pageSize" extra.
     */
    static final void handleClick( TipSearchResultContainerActivity$2 ajc$this, View v, JoinPoint joinPoint) {
        // 正在加载中，避免连续点击
        if (ajc$this.activity.loadingView.getStatus() == LoadingView.STATUS_LOADING)
            return;
        ajc$this.activity.loadTips(ajc$this.activity.getIntent().getStringExtra("title"), ajc$this.activity.getIntent().getIntExtra("pageSize", 15));
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both the this and target object, and the
            // view as its argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            ProceedingJoinPoint event = new TipSearchResultClickClosure2(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.aroundOnClick(event);
        } catch (Throwable th) {
            // Any throwable, including a checked one raised through the aspect, escapes unchanged
            // rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {

        ajc$preClinit();
    }

    /**
     * Must run before any onClick, because makeJP needs joinPointStatic; the static block
     * guarantees this on class load.
     */
    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("TipSearchResultContainerActivity.java", TipSearchResultContainerActivity$2.class);
        joinPointStatic = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 124);
    }

}
