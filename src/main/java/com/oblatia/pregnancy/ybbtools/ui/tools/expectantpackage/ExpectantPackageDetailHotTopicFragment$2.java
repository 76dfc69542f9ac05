/*
 * Handles a tap on a row of the hot-topic list. The row position picks an entry from the
 * fragment's hotTopics, and that entry's id and forum id go to the host activity to open the
 * topic, followed by a tracking event. Like the other listeners, onItemClick wraps the call in a
 * join point and a closure and sends it through AspectJFixAspect's around method for item clicks.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$2 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageDetailHotTopicFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java",
                ExpectantPackageDetailHotTopicFragment$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 104);
    }

    ExpectantPackageDetailHotTopicFragment$2(ExpectantPackageDetailHotTopicFragment expectantPackageDetailHotTopicFragment) {
        this.fragment = expectantPackageDetailHotTopicFragment;
    }

    /**
     * location must be a valid index into hotTopics, the list the adapter was built from; the
     * entry is read twice, once for each id.
     */
    static final void onItemClickBody(ExpectantPackageDetailHotTopicFragment$2 listener, AdapterView parent, View view, int location, long id, JoinPoint joinPoint) {
        if (listener.fragment.activity != null) {
            listener.fragment.activity.jumpToTopicDetail(listener.fragment.hotTopics.get(location).getId(), listener.fragment.hotTopics.get(location).getForum_id());
            EventTracker.trackEvent(listener.fragment.getContext(), "");
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position and id are boxed with Conversions so they can sit in the Object array next
            // to the references.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this ,this ,new Object[]{parent ,view  ,Conversions.intObject(position) ,Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // This array repeats the join point's arguments, with the listener first and the join
            // point last, in the same order as onItemClickBody's parameters.
            Object[] args = {this ,parent ,view  ,Conversions.intObject(position) ,Conversions.longObject(id) ,joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new HotTopicItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
