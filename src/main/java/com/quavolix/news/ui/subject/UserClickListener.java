/*
 * Opens a user's personal page when a publisher avatar or name is tapped, taking the user id from
 * the view's tag. One instance is shared by all bound rows. onClick wraps the tap in an AspectJ
 * join point and passes it to AspectJFixAspect.aroundOnClick, with the logic in onClickBody.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserClickListener implements View.OnClickListener {
    final SubjectChildAdapter adapter;

    UserClickListener(SubjectChildAdapter subjectChildAdapter) {
        this.adapter = subjectChildAdapter;
    }

    static final void onClickBody(UserClickListener userClickListener, View view, JoinPoint joinPoint) {
        // Taps on any other view are ignored. The tag must be an Integer, as bindPublisher sets it
        // from the item's user id, or the cast throws ClassCastException.
        if (view.getId() == R.id.user_icon || view.getId() == R.id.tv_user_name) {
            NewsModuleFacade.getInstance().jumpToPersonal(AppContext.getContext(), ((Integer) view.getTag()).intValue());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new SubjectItemShareClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs once at class load, before any onClick uses joinPointStaticPart.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("SubjectChildAdapter.java", UserClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectChildAdapter$4", "android.view.View", "v", "", "void"), 715);
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }
}
