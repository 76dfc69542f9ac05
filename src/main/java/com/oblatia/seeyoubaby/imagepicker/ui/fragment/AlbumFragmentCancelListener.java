/*
 * Click listener for AlbumFragment's title bar cancel button. Each click is packed with a
 * JoinPoint into an AlbumFragment1ClickClosure and passed to AspectJFixAspect.aroundOnClick. When
 * the closure runs, handleClick records a statistics event carrying a source property and then
 * calls the fragment's cancel().
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class AlbumFragmentCancelListener implements View.OnClickListener {
    /**
     * Static join point for this listener's onClick(View), built once when the class loads.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * The fragment whose cancel() every handled click ends in.
     */
    final AlbumFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AlbumFragment.java", AlbumFragmentCancelListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.ui.fragment.AlbumFragment$1", "android.view.View", "v", "", "void"), 153);
    }

    AlbumFragmentCancelListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reached only through AlbumFragment1ClickClosure. The event is recorded before cancel(),
     * which sets RESULT_CANCELED and goes back.
     */
    static final void handleClick(AlbumFragmentCancelListener listener, View v, JoinPoint joinPoint) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("source", "相册");
        StatisticsUtil.recordEvent(listener.fragment.getActivity(), "xcxz_gb", properties);
        listener.fragment.cancel();
    }

    @Override
    public void onClick(View v) {
        try {
            // Uses the same wrapping as AlbumFragment.onClick, and the array order must match what
            // AlbumFragment1ClickClosure.run unpacks.
            AspectJFixAspect.getInstance().aroundOnClick(new AlbumFragment1ClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones, through the unchecked, erased cast
     * to T.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
