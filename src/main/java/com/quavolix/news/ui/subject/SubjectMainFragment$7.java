/*
 * Handles the collect icon click, routed through the AspectJ around advice like the other title
 * bar listeners. The click body first logs a "zt-sc" event. It then stops if the user is not
 * logged in, if no network is available (showing a toast), or if detail data is not loaded yet.
 * Otherwise it asks the helper to change the collect state: type 2 when the subject is already
 * collected, type 1 when it is not. This click changes neither is_collect nor the icon; the
 * fragment's NewsSubjectCollectEvent handler does that.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsSubjectHelper;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SubjectMainFragment$7 implements View.OnClickListener { final SubjectMainFragment fragment; private static JoinPoint.StaticPart ajc$staticPart = null;static { initJoinPoints(); }

    SubjectMainFragment$7(SubjectMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint tjp = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new SubjectMainClickHandler7(new Object[] {this, v, tjp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {Factory factory = new Factory("SubjectMainFragment.java", SubjectMainFragment$7.class); ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectMainFragment$5", "android.view.View", "v", "", "void"), 312);}
/**
 * Logged before any check, so every tap is counted, even one that is then stopped by login,
 * network or missing data.
 */
static final void onClick_aroundBody1(SubjectMainFragment$7 listener, View v, JoinPoint tjp) { EventLogger.getInstance().recordEvent(listener.fragment.getContext(), "zt-sc", EventLogger.CODE_EVENT, null);
                if (!NewsSubjectHelper.getInstance().checkLogin(listener.fragment.getActivity())) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(listener.fragment.getActivity().getApplicationContext())) {
                    ToastUtils.show(listener.fragment.getActivity(), listener.fragment.getActivity().getResources().getString(R.string.not_network));
                    return;
                }
                // Checked after the login and network checks, so a tap before the detail has
                // loaded still shows the login or no-network handling.
                if (null == listener.fragment.homeModel) {
                    return;
                }
                // Example: with is_collect true the request carries 2, with false it carries 1,
                // always for the fragment's specialId.
                if (listener.fragment.homeModel.is_collect()) {
                    NewsSubjectHelper.getInstance().requestCollectSubject(listener.fragment.specialId, 2);
                } else {
                    NewsSubjectHelper.getInstance().requestCollectSubject(listener.fragment.specialId, 1);
                } }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
