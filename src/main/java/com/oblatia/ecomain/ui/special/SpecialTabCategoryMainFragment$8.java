/*
 * Moves the user on to the next brand sale session. On a click it sends a Umeng event, records a
 * "next" statistics event with the current mall id, and then opens a session route whose
 * parameters carry the next brand area id. If the fragment is not embedded in the main screen, it
 * also presses back on the activity. The click runs through an AspectJ join point and
 * AspectJFixAspect.aroundOnClick, with the work in the static onClickBody.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$8 implements View.OnClickListener {
    /**
     * Enclosing fragment; supplies the current and next brand area ids, the embed flag and the
     * activity.
     */
    final SpecialTabCategoryMainFragment this$0;
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$8.class);
        // Shared static description of a public void onClick(View), created once when the class
        // loads.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$2", "android.view.View", "v", "", "void"), 467);
    }

    SpecialTabCategoryMainFragment$8(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$8 listener, View view, JoinPoint joinPoint) {
        MobclickAgent.onEvent(listener.this$0.getActivity(), "ppzc-xygzc");
        // Puts the mall id into the shared statistics parameters before "next" is recorded, so the
        // event carries it.
        NodeEventStatistics.getInstance().putParam("mallid", Long.valueOf(listener.this$0.mBrandAreaId));
        NodeEventStatistics.recordEvent("next");
        HashMap hashMap = new HashMap();
        // Concatenating with "" turns the id into a string; for example, 42 becomes "42" under the
        // key brand_area_id.
        hashMap.put("brand_area_id", listener.this$0.mNextBrandAreaId + "");
        // The parameter map is encoded by UriParamBuilder.buildParams with true and appended after
        // "params=" in the route.
        UrlRouter.open(listener.this$0.getActivity(), "oblatia:///sale/session?params=" + UriParamBuilder.buildParams(hashMap, true));
        // The next session is opened first. Only when the fragment stands alone does back
        // navigation then run, and an embedded fragment stays in place.
        if (!listener.this$0.embed_main) {
            listener.this$0.getActivity().onBackPressed();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure8 closure = new OnClickClosure8(args);
            // None of the events or navigation happen unless the around advice proceeds with the
            // closure.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The unchecked generic rethrow lets checked throwables leave onClick as they are.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
