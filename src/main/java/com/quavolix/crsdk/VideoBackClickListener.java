/*
 * Click handler for the video detail back arrow. onClick builds a join point for the click and
 * gives the aspect instance's aroundOnClick a VideoBackClickClosure holding this listener, the
 * view and that join point. The closure's run calls onClickBody, which calls the fragment's
 * onBackPressed and then finishes its activity.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoBackClickListener implements View.OnClickListener {
    static {
        // Runs when the class loads; onClickJoinPoint has no initializer, so the static part
        // assigned by preClinit stays set for every later click.
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    final CRVideoDetailFragment outer;
    static final void onClickBody(VideoBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.outer.onBackPressed();
        listener.outer.getActivity().finish();
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFixAspect.aroundOnClick(new VideoBackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    private static void preClinit() {
        Factory factory = new Factory("CRVideoDetailFragment.java", VideoBackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRVideoDetailFragment$3", "android.view.View", "v", "", "void"), 184);
    }

    VideoBackClickListener(CRVideoDetailFragment fragment) {
        this.outer = fragment;
    }


    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
     * unwrapped; the RuntimeException return type only makes throw rethrow(th) valid to write.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
