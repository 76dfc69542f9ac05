/*
 * Handles a tap on one knowledge tip row. onClick routes the click through AspectJFixAspect's
 * aroundOnClick advice inside a TipClickClosure, and onClickBody holds the click's work. That work
 * first sends two statistics events. It then opens the tip's detail page with a one-entry list
 * built from the bind-time url, id and title plus the tip's introduction and thumbnail. If the
 * adapter's readable map has an entry for the tip, the body marks it read, saves it and redraws
 * the row. It ends by reporting a click exposure for the tip.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecyclerKnowledgeFragmentAdapter$3 implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused to build each click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RecyclerKnowledgeFragmentAdapter adapter;
    final KnowledgeTipDO tip;
    final String url;
    /**
     * url, id and title are the values read from the tip when the row was bound; the detail page
     * is built from these rather than read again.
     */
    final int id;
    final String title;
    /**
     * Adapter row index at bind time, used only to redraw this row after it is marked read.
     */
    final int position;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("RecyclerKnowledgeFragmentAdapter.java",
                RecyclerKnowledgeFragmentAdapter$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 282);
    }

    RecyclerKnowledgeFragmentAdapter$3(RecyclerKnowledgeFragmentAdapter adapter, KnowledgeTipDO tip, String url, int id,
            String title, int position) {
        this.adapter = adapter;
        this.tip = tip;
        this.url = url;
        this.id = id;
        this.title = title;
        this.position = position;
    }

    // Reports the click, opens the tip detail and marks the tip as read
    static final void onClickBody(RecyclerKnowledgeFragmentAdapter$3 listener, View view, JoinPoint point) {
        RecyclerKnowledgeFragmentAdapter adapter = listener.adapter;
        KnowledgeTipDO tip = listener.tip;
        // Both events carry the role mode and tipType joined with "-"; only this first one adds
        // the tip's group name, which buildItems copied onto the tip, with an empty string if that
        // name is null or empty.
        StatisticsManager.report(ToolInjector.getContext(),
                new StatisticsManager.StatisticsEvent("")
                .addParam("type", TextUtils.isEmpty(tip.getTypeName()) ? "" : tip.getTypeName())
                .addParam("mode", StringUtils.join(adapter.controller.getRoleMode(), "-", adapter.tipType)));
        StatisticsManager.report(ToolInjector.getContext(),
                new StatisticsManager.StatisticsEvent("")
                .addParam("mode", StringUtils.join(adapter.controller.getRoleMode(), "-", adapter.tipType)));
        // The detail page always receives exactly one entry, wrapped in a SerializableList so it
        // can be passed on.
        TipsDetailDO detailDO = new TipsDetailDO();
        detailDO.setUrl(listener.url);
        detailDO.setId(listener.id);
        detailDO.setTitle(listener.title);
        detailDO.setSummary(tip.getIntroduction());
        detailDO.setImage(tip.getThumbnails());
        List<TipsDetailDO> list = new ArrayList<>();
        list.add(detailDO);
        SerializableList<TipsDetailDO> tipsList = new SerializableList<TipsDetailDO>(list);
        YbbPregnancyToolDock.toolConfig.startTipsDetails(adapter.fragment.getContext(), tipsList, adapter.fromTag, null);
        // The lookup uses the tip's url; with no entry there is no read state to change, so
        // nothing is saved or redrawn.
        ReadableDO readable = adapter.readableMap.get(tip.getUrl());
        if (readable != null) {
            readable.setIs_read(true);
            adapter.controller.saveReadable(readable);
            // Rebinding the row makes bindTipViewHolder pick the read title colour.
            adapter.notifyItemChanged(listener.position);
        }
        // isClick true makes reportExposure send action 2 instead of the display action 1.
        RecyclerKnowledgeFragmentAdapter.callReportExposure(adapter, tip, true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new TipClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows whatever the advice throws, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
