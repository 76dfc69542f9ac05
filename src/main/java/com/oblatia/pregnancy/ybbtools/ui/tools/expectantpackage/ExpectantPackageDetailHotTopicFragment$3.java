/*
 * Opens a hot topic from a list row through a protocol stub instead of the host activity. The
 * tapped position selects an entry from hotTopics. Its id, turned into a string, and its forum id
 * go to jumpToTopicWithFinishEvent together with the fragment's context. The click is routed like
 * the other listeners, through a join point and a closure passed to AspectJFixAspect.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$3 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageDetailHotTopicFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java",
                ExpectantPackageDetailHotTopicFragment$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 152);
    }

    ExpectantPackageDetailHotTopicFragment$3(ExpectantPackageDetailHotTopicFragment expectantPackageDetailHotTopicFragment) {
        this.fragment = expectantPackageDetailHotTopicFragment;
    }

    static final void onItemClickBody(ExpectantPackageDetailHotTopicFragment$3 listener, AdapterView parent, View view, int location, long id, JoinPoint joinPoint) {
        // This body does not check activity, so it needs only an entry at location. updateContent
        // installs this listener only after it gives the list an adapter over a non-empty
        // hotTopics.
        ExpectantPackageHotTopicDO hotTopicDO = listener.fragment.hotTopics.get(location);
        // String.valueOf converts the id for the stub method; the forum id is passed as returned.
        ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).jumpToTopicWithFinishEvent(listener.fragment.getContext(), String.valueOf(hotTopicDO.getId()), hotTopicDO.getForum_id());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new HotTopicItemJumpClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets checked Throwables from the aspect leave onItemClick undeclared by casting through the
     * generic type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
