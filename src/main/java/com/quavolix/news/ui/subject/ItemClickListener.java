/*
 * Handles a tap on a whole subject item. It logs a click event and records the click with a
 * one-based position. It then opens the item's redirect URL, and falls back to the adapter's own
 * item handling when there is no URL or UiInterpreter cannot open it. onClick wraps the tap in an
 * AspectJ join point and hands it, inside a closure, to AspectJFixAspect.aroundOnClick; the click
 * logic lives in onClickBody. The adapter, model and position are fixed when the row is bound.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.StatisticsAction;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final SubjectChildAdapter adapter;
    final SubjectItemInfoModel model;
    /**
     * Zero-based list position captured at bind time; it is recorded as position + 1.
     */
    final int position;

    ItemClickListener(SubjectChildAdapter subjectChildAdapter, SubjectItemInfoModel subjectItemInfoModel, int i) {
        this.adapter = subjectChildAdapter;
        this.model = subjectItemInfoModel;
        this.position = i;
    }

    static final void onClickBody(ItemClickListener itemClickListener, View view, JoinPoint joinPoint) {
        EventLogger.getInstance().recordEvent(itemClickListener.adapter.getContext(), "ckzt", EventLogger.CODE_EVENT_WITH_LABEL, "专题");
        // A blank redirect URL goes straight to adapter.onItemClick, skipping the events and
        // recording below.
        if (StringUtil.isBlank(itemClickListener.model.getRedirect_url())) {
            itemClickListener.adapter.onItemClick(itemClickListener.model, itemClickListener.position);
            return;
        }
        // A positive news type is recorded with event type 17, zero or negative with 16. For
        // example, news type 2 at position 0 is recorded as 17 at position 1.
        if (itemClickListener.model.getNews_type() > 0) {
            EventLogger.getInstance().recordEvent(itemClickListener.adapter.getContext(), "zt-zxt", EventLogger.CODE_EVENT_WITH_LABEL, itemClickListener.adapter.sourceTag);
            SubjectViewRecorder.getInstance().openRedirectUrl(itemClickListener.adapter.getContext().getApplicationContext(), itemClickListener.model.getRedirect_url(), itemClickListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), 17, itemClickListener.adapter.pageFrom);
        } else {
            EventLogger.getInstance().recordEvent(itemClickListener.adapter.getContext(), "zt-ht", EventLogger.CODE_EVENT_WITH_LABEL, itemClickListener.adapter.sourceTag);
            SubjectViewRecorder.getInstance().openRedirectUrl(itemClickListener.adapter.getContext().getApplicationContext(), itemClickListener.model.getRedirect_url(), itemClickListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), 16, itemClickListener.adapter.pageFrom);
        }
        // A false result means UiInterpreter could not open the URL; onItemClick then opens the
        // image detail screen for news type 3, or tries the URL again.
        if (!itemClickListener.adapter.openDilutionsUrl(itemClickListener.model.getRedirect_url())) {
            itemClickListener.adapter.onItemClick(itemClickListener.model, itemClickListener.position);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new SubjectItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called once from the static initializer, so joinPointStaticPart exists before the first
     * click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("SubjectChildAdapter.java", ItemClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectChildAdapter$1", "android.view.View", "v", "", "void"), 126);
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }
}
