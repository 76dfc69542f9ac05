/*
 * Moves a category row to the top of the list when its top button is tapped. onClick routes the
 * call through AspectJFixAspect's around advice with a MoveToTopClickClosure. The body reorders
 * the adapter's knowledgeList in place, notifies the RecyclerView, scrolls the fragment and tracks
 * the event with the label for the page mode.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class MoveToTopClickListener implements View.OnClickListener {

    /**
     * Built once in init and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final KnowledgeFragmentAdapter adapter;
    /**
     * Position from bind time; it holds only while the row has not moved since it was last bound.
     */
    final int position;

    static {
        init();
    }

    private static void init() {
        Factory factory = new Factory("KnowledgeFragmentAdapter.java", MoveToTopClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 98);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new MoveToTopClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    MoveToTopClickListener(KnowledgeFragmentAdapter basa, int position) {
        this.adapter = basa;
        this.position = position;
    }

    static final void handleClick_aroundBody0(MoveToTopClickListener listener, View view, JoinPoint joinPoint) {
        // Row 0 is left as it is, which matches the top button being hidden there.
        if (listener.position != 0) {
            KnowledgePregnancyDO kpdo = listener.adapter.knowledgeList.get(listener.position);
            // remove(Object) drops the first element equal to the category, so no equal entry may
            // sit before this position.
            listener.adapter.knowledgeList.remove(kpdo);
            listener.adapter.knowledgeList.add(0, kpdo);
            // With position 3, rows 0 to 3 now hold different categories, so those four are
            // rebound, which gives each a listener with its new position. notifyItemMoved then
            // animates row 3 to 0.
            listener.adapter.notifyItemRangeChanged(0, listener.position + 1);
            listener.adapter.notifyItemMoved(listener.position, 0);

            ((KnowledgeFragment) listener.adapter.fragment).scrollToPosition(listener.position - 1);

            HashMap<String, String> map = new HashMap<>();
            map.put("", listener.adapter.controller.getModeLabel(PregnancyToolApp.getContext(), listener.adapter.mode));
            // The event map holds the controller's label for this adapter's page mode.
            EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", (Map) map);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
