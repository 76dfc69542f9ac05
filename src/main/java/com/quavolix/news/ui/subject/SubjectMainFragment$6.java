/*
 * Handles the share icon click through the same AspectJ around-advice path as the back and collect
 * listeners, and its click body opens the subject share dialog. The dialog is built on the first
 * click from the loaded home model's share body, with the channel chooser and the result listener,
 * and is stored on the fragment so later clicks reuse it. The fragment dismisses it in onDestroy.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.quavolix.news.controller.NewsSubjectHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SubjectMainFragment$6 implements View.OnClickListener { final SubjectMainFragment fragment; private static JoinPoint.StaticPart ajc$staticPart = null;static { initJoinPoints(); }

    SubjectMainFragment$6(SubjectMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint tjp = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new SubjectMainClickHandler6(new Object[] {this, v, tjp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {Factory factory = new Factory("SubjectMainFragment.java", SubjectMainFragment$6.class); ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectMainFragment$4", "android.view.View", "v", "", "void"), 239);}
/**
 * Before any detail response has been stored there is nothing to share, so the click is ignored.
 */
static final void onClick_aroundBody1(SubjectMainFragment$6 listener, View v, JoinPoint tjp) { if (listener.fragment.homeModel == null) {
                    return;
                }
                // Because the dialog is cached, its share info comes from the home model at the
                // first click, and later detail reloads do not rebuild it.
                if (null == listener.fragment.shareDialog) {
                    listener.fragment.shareDialog = new SubjectShareDialog(listener.fragment.getActivity(), NewsSubjectHelper.getInstance().getSubjectShareInfo(listener.fragment.homeModel.getShare_body()), new SubjectMainFragment$6$1(listener), new SubjectMainFragment$6$2(listener));
                }
                listener.fragment.shareDialog.enabled = false;
                listener.fragment.shareDialog.show(); }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
