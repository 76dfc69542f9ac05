/*
 * Handles a tap on a page's "load failed" view by hiding it and loading the same url into the same
 * page view again through the activity's loadPageImage. That call shows the progress bar and
 * attaches a new instance of this listener to the fail view, so each retry works the same way. The
 * tap goes through AspectJFixAspect.aroundOnClick with this listener, the view and a join point
 * from the static part made at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryImageClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;
    /**
     * The fail view inside itemView; it is hidden before the reload, and a failed reload shows it
     * again.
     */
    final LinearLayout failView;
    final View itemView;
    final String url;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", RetryImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 803);
    }

    RetryImageClickListener(PictureBookDetailActivity activity, LinearLayout failView, View itemView, String url) {
        this.activity = activity;
        this.failView = failView;
        this.itemView = itemView;
        this.url = url;
    }

    static final void handleClick(RetryImageClickListener listener, View view, JoinPoint joinPoint) {
        listener.failView.setVisibility(View.GONE);
        // Uses the url captured when the page was first loaded, not a fresh lookup in pageItems.
        listener.activity.loadPageImage(listener.itemView, listener.url);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity15ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws the given Throwable as is; the generic cast only removes the need to declare checked
     * exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
