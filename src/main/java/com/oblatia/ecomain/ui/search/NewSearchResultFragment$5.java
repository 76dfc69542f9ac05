/*
 * Toggles the result list between its one-column and two-column layout. The body flips the
 * fragment's mCurrentStyle between mAStyle and mBStyle, stores the matching 1 or 2 in mDefault and
 * in the cache under search_result_style_switch, retags the loaded items and resets the grid span.
 * It then reports the new style to MobclickAgent and NodeEventStatistics. As in the other
 * listeners, onClick passes a closure over the listener, view and join point to
 * AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the one-column/two-column switch. Its body runs through AspectJFixAspect with
 * an AspectJ join point.
 */
class NewSearchResultFragment$5 implements View.OnClickListener {

    final NewSearchResultFragment fragment;


    // 编译器产生
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewSearchResultFragment.java", NewSearchResultFragment$5.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultFragment$5", "android.view.View", "v", "", "void"), 365);
    }

    NewSearchResultFragment$5(NewSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick((new NewSearchResultFragment$5$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    static final void onStyleSwitchClickBody(NewSearchResultFragment$5 listener, View view, JoinPoint joinPoint) {
        // Without an adapter nothing is toggled, but the events below are still sent with the
        // unchanged style.
        if(listener.fragment.mAdapter != null) {
            if(listener.fragment.mCurrentStyle == listener.fragment.mAStyle) {
                listener.fragment.mCurrentStyle = listener.fragment.mBStyle;
                // mDefault 2 stands for the two-column style and 1 for the one-column style;
                // getIntentData reads the cached value back the same way when search_switch is
                // off.
                listener.fragment.mDefault = 2;
            } else {
                listener.fragment.mCurrentStyle = listener.fragment.mAStyle;
                listener.fragment.mDefault = 1;
            }

            // The cached choice is what getIntentData uses for later result pages unless
            // search_switch is on.
            CacheUtils.getInstance().putInt("search_result_style_switch", listener.fragment.mDefault);
            listener.fragment.displayItemType(listener.fragment.mAdapter.getData(), listener.fragment.mCurrentStyle);
            listener.fragment.setLayoutManager(listener.fragment.mCurrentStyle);
        }

        // Style 1002 is the two-column grid, so it maps to the line-two tag; any other value maps
        // to line-one.
        String style = listener.fragment.mCurrentStyle == 1002?UrlUtils.getString(R.string.event_tag_line_two):UrlUtils.getString(R.string.event_tag_line_one);
        Map<String, String> params = new HashMap<>();
        params.put(UrlUtils.getString(R.string.event_tag_style), style);
        MobclickAgent.onEvent(listener.fragment.getApplicationContext(), "ssspjg-ysqh", params);
        // Key 3 makes addSearchResultStatistic send a showtype event carrying the new mDefault.
        listener.fragment.addSearchResultStatistic(3, "");
    }

    // Passes on a checked throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
