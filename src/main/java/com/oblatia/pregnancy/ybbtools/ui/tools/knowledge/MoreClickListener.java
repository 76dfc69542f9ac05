/*
 * Opens the full list for one category when its footer row is tapped. onClick packs listener, view
 * and a join point built from the class's static part into a MoreClickClosure for
 * AspectJFixAspect's around advice, and the closure calls handleClick. handleClick reads fragment,
 * sourceType, pageTag and controller from the adapter, starts one of two screens through
 * YbbPregnancyToolDock.toolConfig and records an event.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.content.Intent;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final KnowledgeFragmentAdapter adapter;
    final String id;
    final String name;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RecyclerKnowledgeFragmentAdapter.java", MoreClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 331);
    }

    MoreClickListener(KnowledgeFragmentAdapter adapter, String id, String name) {
        this.adapter = adapter;
        this.id = id;
        this.name = name;
    }

    static final void handleClick(MoreClickListener listener, View v, JoinPoint joinPoint) {
        KnowledgeFragmentAdapter adapter = listener.adapter;
        // sourceType 1 opens the week-based tips screen; any other value opens the search screen,
        // both with this category's id and name.
        if(adapter.sourceType == 1){
            Intent intent = YbbPregnancyToolDock.toolConfig.buildKnowledgeTipsByWeekIntent(adapter.fragment.getContext(), listener.id, listener.name, adapter.sourceType, adapter.pageTag);
            adapter.fragment.startActivity(intent);
        }else{
            Intent intent = YbbPregnancyToolDock.toolConfig.buildKnowledgeSearchIntent(adapter.fragment.getContext(), -1, listener.id, listener.name, true, adapter.pageTag);
            adapter.fragment.startActivity(intent);
        }
        // Recorded after the screen is started, with the category name as type and the
        // controller's role mode, a dash and sourceType as mode.
        EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("")
                .addAttribute("type", listener.name)
                .addAttribute("mode", StringUtils.concat(adapter.controller.getRoleMode(), "-", adapter.sourceType)));
    }

    // The click body runs through the aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new MoreClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the argument unchanged through an unchecked cast; the return type only lets onClick
     * use it in a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
