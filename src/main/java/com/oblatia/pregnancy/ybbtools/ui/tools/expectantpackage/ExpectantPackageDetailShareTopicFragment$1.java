/*
 * Handles a tap on a row of the shared-topic list. The position picks an entry from the fragment's
 * shareTopics, and that entry's id and forum id go to the host activity's jumpToTopicDetail, then
 * a tracking event is recorded. onItemClick sends the work through AspectJFixAspect by putting the
 * listener, the boxed arguments and a join point in a closure.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailShareTopicFragment$1 implements AdapterView.OnItemClickListener {
    /**
     * Describes onItemClick's signature; built once per class load and shared by every tap.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageDetailShareTopicFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageDetailShareTopicFragment.java",
                ExpectantPackageDetailShareTopicFragment$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 78);
    }

    ExpectantPackageDetailShareTopicFragment$1(ExpectantPackageDetailShareTopicFragment expectantPackageDetailShareTopicFragment) {
        this.fragment = expectantPackageDetailShareTopicFragment;
    }

    /**
     * Runs only when the fragment has its detail activity; location must be a valid index into
     * shareTopics, the list ShareTopicAdapter was built from.
     */
    static final void onItemClickBody(ExpectantPackageDetailShareTopicFragment$1 listener, AdapterView arg0, View view, int location, long id, JoinPoint joinPoint) {
        if (listener.fragment.activity != null) {
            listener.fragment.activity.jumpToTopicDetail(listener.fragment.shareTopics.get(location).getId(), listener.fragment.shareTopics.get(location).getForum_id());
            EventTracker.trackEvent(listener.fragment.getContext(), "");
        }
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        try {
            // Conversions boxes position and id so they fit in the Object arrays given to the join
            // point and closure.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this ,this ,new Object[]{arg0 ,view  ,Conversions.intObject(position) ,Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this ,arg0 ,view  ,Conversions.intObject(position) ,Conversions.longObject(id) ,joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new ShareTopicItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Casting through the generic type lets any Throwable, including checked ones, leave
     * onItemClick without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
