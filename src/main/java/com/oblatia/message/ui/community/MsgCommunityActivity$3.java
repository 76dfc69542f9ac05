/*
 * Item-click listener for the community message list that sends each tap through
 * AspectJFixAspect's around advice before the handler runs. onItemClick boxes its arguments,
 * together with a join point built from the shared static part, into an ItemClickClosure and
 * passes it to the aspect. handleItemClick, which ItemClickClosure.run calls, forwards the tap to
 * the activity's adapter. The static join-point part is built once, in the static initializer, and
 * reused for every tap.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MsgCommunityActivity$3 implements AdapterView.OnItemClickListener {
    MsgCommunityActivity$3(MsgCommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the position reaches adapter.onItemClick; parent, view, id and the join point are
     * ignored.
     */
    static final void handleItemClick(MsgCommunityActivity$3 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        listener.activity.adapter.onItemClick(position);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // The state array order (listener, parent, view, position, id, join point) must match
            // the indexes ItemClickClosure.run reads.
            ItemClickClosure closure = new ItemClickClosure(new Object[] {
                this, parent, view, Conversions.intObject(position), Conversions.longObject(id), Factory.makeJP(itemClickJoinPoint, this, this, new Object[] {
                    parent, view, Conversions.intObject(position), Conversions.longObject(id)
                })
            });
            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchecked. The RuntimeException return type only lets callers write
     * throw rethrow(...) so the compiler sees the catch block end in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final MsgCommunityActivity activity;
    private static JoinPoint.StaticPart itemClickJoinPoint = null;

    static  {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity$3.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.community.MsgCommunityActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 209);
    }
}
