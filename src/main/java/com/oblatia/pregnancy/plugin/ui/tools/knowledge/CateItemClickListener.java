/*
 * Handles taps on a tip inside a category list. onItemClick builds a join point and a
 * CateItemClickClosure and passes them to AspectJFixAspect's around advice, which runs
 * handleClick_aroundBody0. The body sends two tracking events and opens the tip detail screen with
 * a one-element list built from the tapped tip. It then marks the tip read in the outer adapter's
 * shared readMap, refreshes the nested list so the title color changes, and reports the click to
 * the controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

class CateItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Describes the onItemClick execution; it is built once in init and reused for every join
     * point.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;

    final KnowledgeFragmentAdapter adapter;
    final KnowledgePregnancyDO knowledge;
    final CateAdapter cateAdapter;

    static {
        init();
    }

    private static void init() {
        // Records the name, parameter types, parameter names and void return of onItemClick, so
        // the advice can tell which method it wraps.
        Factory factory = new Factory("KnowledgeFragmentAdapter.java", CateItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 117);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The int and long arguments are boxed because the join point and the closure hold
            // their arguments in Object arrays.
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The closure state must follow the order CateItemClickClosure.run unpacks: listener,
            // parent, view, position, id, join point.
            AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new CateItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable from the advice unchanged, even though
            // onItemClick declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    CateItemClickListener(KnowledgeFragmentAdapter basa, KnowledgePregnancyDO knowledge, CateAdapter ca) {
        this.adapter = basa;
        this.knowledge = knowledge;
        this.cateAdapter = ca;
    }

    /**
     * The item is fetched from cateAdapter by position, so position must index the tip list behind
     * that adapter.
     */
    static final void handleClick_aroundBody0(CateItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {

        // Both events carry a mode attribute built as role mode, a dash, then the page mode, for
        // example "R-2" for role mode R on page mode 2. The first event also carries the category
        // name as type.
        EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("type", listener.knowledge.getName()).addAttribute("mode", StringUtils.concat(listener.adapter.controller.getRoleMode(), "-", listener.adapter.mode)));

        EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", StringUtils.concat(listener.adapter.controller.getRoleMode(), "-", listener.adapter.mode)));

        KnowledgeTipDO item = (KnowledgeTipDO) listener.cateAdapter.getItem(position);
        TipsDetailDO tddo = new TipsDetailDO();
        tddo.setUrl(item.getUrl());
        tddo.setId(item.getId());
        tddo.setTitle(item.getTitle());
        tddo.setSummary(item.getIntroduction());
        tddo.setImage(item.getThumbnails());
        List<TipsDetailDO> tmp = new ArrayList<>();
        tmp.add(tddo);
        // The detail screen receives only the tapped tip, wrapped in a serializable list.
        SerializableList<TipsDetailDO> tips = new SerializableList(tmp);
        PregnancyToolDock.instance.startTipsDetailsActivity(listener.adapter.fragment.getContext(), tips, PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage), null);

        // This is the same map object the CateAdapter reads, so setting the flag here is what
        // turns the title to the read color after notifyDataSetChanged. Tips with no entry are
        // neither marked, recorded nor refreshed.
        ReadableDO rdo = listener.adapter.readMap.get(item.getUrl());
        if (rdo != null) {
            rdo.setIs_read(true);
            listener.adapter.controller.recordReadable(rdo);
            listener.cateAdapter.notifyDataSetChanged();
        }

        // Passes 2 as the action, while CateAdapter's exposure record uses 1.
        listener.adapter.controller.exposeTips(2, position, item.getId());

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
