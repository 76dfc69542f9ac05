/*
 * Handles a tap on an item's close button by removing that item from the adapter's list and
 * redrawing the list. onClick wraps the tap in an AspectJ join point and passes it, inside a
 * closure, to AspectJFixAspect.aroundOnClick; the removal itself lives in onClickBody.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import com.quavolix.news.model.SubjectItemInfoModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpandClickListener implements View.OnClickListener {
    final SubjectChildAdapter adapter;
    final SubjectItemViewHolder holder;
    final SubjectItemInfoModel model;

    ExpandClickListener(SubjectChildAdapter subjectChildAdapter, SubjectItemViewHolder subjectItemViewHolder, SubjectItemInfoModel subjectItemInfoModel) {
        this.adapter = subjectChildAdapter;
        this.holder = subjectItemViewHolder;
        this.model = subjectItemInfoModel;
    }

    /**
     * Delegates to removeItem, which drops the model from the adapter's items and calls
     * notifyDataSetChanged.
     */
    static final void onClickBody(ExpandClickListener expandClickListener, View view, JoinPoint joinPoint) {
        expandClickListener.adapter.removeItem(expandClickListener.holder, expandClickListener.model);
    }

    @Override
    public void onClick(View view) {
        try {
            // Builds a join point from the static part prepared at class load, with this listener
            // as both this and target and the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new SubjectItemActionClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs once from the static initializer, so joinPointStaticPart is set before any onClick
     * builds a join point from it.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("SubjectChildAdapter.java", ExpandClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectChildAdapter$3", "android.view.View", "v", "", "void"), 347);
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }
}
