/*
 * Handles taps on a tip row. onClick wraps listener, view and a join point in a TipClickClosure
 * for AspectJFixAspect's around advice, and the closure calls handleClick. handleClick records two
 * events, opens the tip detail screen with a one-item list, marks the tip read through the
 * adapter's readables map and controller, and reports the click through reportExposure. The URL,
 * id, title and position are captured at bind time in the final fields.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

class TipClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final KnowledgeFragmentAdapter adapter;
    final KnowledgeTipDO ktdo;
    final String url;
    final int id;
    final String title;
    /**
     * Adapter position at bind time, used to rebind the row once it is marked read.
     */
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RecyclerKnowledgeFragmentAdapter.java", TipClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 282);
    }

    TipClickListener(KnowledgeFragmentAdapter adapter, KnowledgeTipDO ktdo, String url, int id, String title, int position) {
        this.adapter = adapter;
        this.ktdo = ktdo;
        this.url= url;
        this.id = id;
        this.title = title;
        this.position = position;
    }

    static final void handleClick(TipClickListener listener, View v, JoinPoint joinPoint) {
        KnowledgeFragmentAdapter adapter = listener.adapter;
        KnowledgeTipDO ktdo = listener.ktdo;
        // The first event carries the tip's category name, set in buildItems, as type plus role
        // mode and sourceType as mode; the second carries only the mode.
        EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("").addAttribute("type", TextUtils.isEmpty(ktdo.getTypeName()) ? "" : ktdo.getTypeName())
                .addAttribute("mode", StringUtils.concat(adapter.controller.getRoleMode(), "-", adapter.sourceType)));
        EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", StringUtils.concat(adapter.controller.getRoleMode(), "-", adapter.sourceType)));
        // The detail screen gets one TipsDetailDO built from the captured URL, id and title plus
        // the tip's introduction and thumbnail.
        TipsDetailDO tipsDetailDO = new TipsDetailDO();
        tipsDetailDO.setUrl(listener.url);
        tipsDetailDO.setId(listener.id);
        tipsDetailDO.setTitle(listener.title);
        tipsDetailDO.setSummary(ktdo.getIntroduction());
        tipsDetailDO.setImage(ktdo.getThumbnails());
        List<TipsDetailDO> tipsDetailDOS = new ArrayList<TipsDetailDO>();
        tipsDetailDOS.add(tipsDetailDO);
        SerializableList list = new SerializableList(tipsDetailDOS);
        YbbPregnancyToolDock.toolConfig.startTipsDetails(adapter.fragment.getContext(), list, adapter.pageTag, null);
        //设置为已读
        ReadableDO readableDO = adapter.readables.get(ktdo.getUrl());
        // Tips with no readable entry for their URL are not marked; the entry is changed in place,
        // so rebinding this row finds it read and colours the title black_b.
        if (readableDO != null) {
            readableDO.setIs_read(true);
            adapter.controller.recordReadable(readableDO);
            adapter.notifyItemChanged(listener.position);
        }
        // Runs on every click, read entry or not, with action 2.
        adapter.reportExposure(ktdo, true);
    }

    // The click body runs through the aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new TipClickClosure(state).linkClosureAndJoinPoint(69648));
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
