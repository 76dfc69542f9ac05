/*
 * Click listener for the title bar's right button that toggles the list's edit mode. Like the item
 * listener, it goes through AspectJFixAspect's around advice. onClick packs itself, the view and a
 * join point into a ClickClosure, and handleClick, which ClickClosure.run calls, does the
 * toggling.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgCommunityActivity$5 implements android.view.View.OnClickListener {
    MsgCommunityActivity$5(MsgCommunityActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(MsgCommunityActivity$5 listener, View view, JoinPoint joinPoint) {
        // With an empty adapter the button does nothing, so edit mode can never be entered on an
        // empty list.
        if (listener.activity.adapter.getCount() == 0) {
            return;
        }
        // The activity's isEditing picks the direction: true closes editing, false enters it.
        if (listener.activity.isEditing) {
            listener.activity.closeEdit();
        } else {
            listener.activity.enterEditMode();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            ClickClosure closure = new ClickClosure(new Object[] {
                this, view, Factory.makeJP(clickJoinPoint, this, this, view)
            });
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final MsgCommunityActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static  {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        // Describes this class's public onClick(View) so that each click's join point carries that
        // signature.
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity$5.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityActivity$5", "android.view.View", "v", "", "void"), 225);
    }
}
