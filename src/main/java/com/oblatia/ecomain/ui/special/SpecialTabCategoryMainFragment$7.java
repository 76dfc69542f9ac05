/*
 * Opens the redirect URL stored on a clicked header image. The click first passes through an
 * AspectJ join point and AspectJFixAspect.aroundOnClick. The static onClickBody then reads a
 * HeaderImageTag from the clicked view under HeaderImageHelper.TAG_KEY. If that tag has a
 * non-empty redirectUrl, the body logs it, records a "headpicture" event with the fragment's mall
 * id and the image's grid position, and routes to the URL through UrlRouter. Views with no tag, or
 * with a null or empty URL, are ignored.
 */
package com.oblatia.ecomain.ui.special;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.view.HeaderImageHelper;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$7 implements View.OnClickListener {
    /**
     * Enclosing fragment; supplies the brand area id and the activity used for routing.
     */
    final SpecialTabCategoryMainFragment this$0;
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$7.class);
        // Built once in the static initializer and reused to create each click's join point.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$15", "android.view.View", "v", "", "void"), 1713);
    }

    SpecialTabCategoryMainFragment$7(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$7 listener, View view, JoinPoint joinPoint) {
        // The tag must have been set on the view under TAG_KEY; a view without it yields null, and
        // the click is then ignored.
        HeaderImageHelper.HeaderImageTag headerImageTag = (HeaderImageHelper.HeaderImageTag) view.getTag(HeaderImageHelper.TAG_KEY);
        // TextUtils.isEmpty treats both null and "" as empty, so neither case logs, records or
        // navigates.
        if (headerImageTag != null && !TextUtils.isEmpty(headerImageTag.redirectUrl)) {
            LogUtils.log(SpecialTabCategoryMainFragment.TAG, "header image redirect to url: " + headerImageTag.redirectUrl);
            // Fills the shared parameter map from NodeEventStatistics before recording, so the
            // parameters travel with the "headpicture" event.
            Map map = NodeEventStatistics.getInstance().getParamMap();
            map.put("mallid", listener.this$0.mBrandAreaId);
            // The position is derived from the tag's row and column, each passed through
            // getPosition and then combined with +.
            map.put("position", NodeEventStatistics.getPosition(headerImageTag.row) + NodeEventStatistics.getPosition(headerImageTag.column));
            NodeEventStatistics.recordEventWithParams("headpicture", map);
            // Navigation comes last, after logging and statistics; it needs the fragment to be
            // attached so that getActivity() is not null.
            UrlRouter.open(listener.this$0.getActivity(), headerImageTag.redirectUrl);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure7 closure = new OnClickClosure7(args);
            // The handler runs only when the around advice proceeds with this closure.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the advice on, including checked ones, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
