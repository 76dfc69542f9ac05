/*
 * Click listener shared by the today-knowledge title bar's search box and back button. onClick
 * does not act directly. It wraps the view in an AspectJ join point built from the static part
 * made once in the static initializer. It then passes a closure over this listener, the view and
 * the join point to AspectJFixAspect.aroundOnClick, and rethrows anything thrown without declaring
 * it. handleClick does the actual work, chosen by view id.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class TodayKnowledgeActivity$1 implements View.OnClickListener
{
    final TodayKnowledgeActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    private static void initJoinPointStatics()
    {
        Factory af = new Factory("TodayKnowledgeActivity.java", TodayKnowledgeActivity$1.class);
        joinPointStaticPart = af.makeSJP("method-execution", af.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 68);
    }

    TodayKnowledgeActivity$1(TodayKnowledgeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Ids other than the search box and the back button are ignored.
     */
    static final void handleClick(TodayKnowledgeActivity$1 view, View android_view_View, JoinPoint joinpoint)
    {
        int id = android_view_View.getId();
        if (id == R.id.llSearchLayout) {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            // The keyword is read at click time from the scrolling hint, so the search uses
            // whatever text it holds now.
            String keyword = view.activity.searchWordView.getText().toString();
            Map<String, Object> extral = new HashMap<>();
            // These 12, 7 and 7 equal the activity's POS_ID_TODAY_TIPS, TODAY_CURRENT_TAB and
            // TODAY_CURRENT_FROM constants.
            extral.put("pos_id", 12);
            extral.put("current_tab", 7);
            extral.put("from", 7);
            extral.put("keyword", keyword);
            extral.put("word_type", 5);
            UiInterpreter.getInstance().open("", "/circles/search", extral);
        } else if (id == R.id.ivCallBack) {
            view.activity.finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            ActivityClickDispatch dispatch =
                    new ActivityClickDispatch(new Object[]{this, view, joinPoint});
            aspectOf.aroundOnClick(dispatch.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Runs at class load, so joinPointStaticPart exists before any onClick builds a join point
     * from it.
     */
    static
    {
        initJoinPointStatics();
    }
}
