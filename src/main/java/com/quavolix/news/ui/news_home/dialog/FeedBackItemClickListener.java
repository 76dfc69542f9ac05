package com.quavolix.news.ui.news_home.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Grid item listener that toggles one model's selection in the owning dialog.
 */
class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedBackDialog feedBackDialog;

    FeedBackItemClickListener(FeedBackDialog feedBackDialog) {
        this.feedBackDialog = feedBackDialog;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsDetailFeedsBackDialog.java", FeedBackItemClickListener.class);
        joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.quavolix.news.ui.news_home.dialog.NewsDetailFeedsBackDialog$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 143);
    }

    /**
     * Item clicks go through the aspect's aroundAdapterViewOnItemClick. The primitives are boxed
     * so they fit into the closure state array.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 条目点击逻辑经由切面执行
        try {
            AspectJFixAspect problem = AspectJFixAspect.getInstance();
            problem.aroundAdapterViewOnItemClickListener(new ItemClickJoinPoint(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)}) })
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * position indexes feedBackModels directly, so the grid must be backed by that same list in
     * the same order.
     */
    static final void toggleSelection(FeedBackItemClickListener problem, AdapterView<?> parent, View view, int position, long id, JoinPoint point) {
        NewsCloseFeedBackModel model = problem.feedBackDialog.feedBackModels.get(position);
        model.isSelect = !model.isSelect;

        // The adapter is null when the dialog was built without models, which means the redraw is
        // skipped.
        if (problem.feedBackDialog.adapter != null) {
            problem.feedBackDialog.adapter.notifyDataSetChanged();
        }
        problem.feedBackDialog.updateConfirmState();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
