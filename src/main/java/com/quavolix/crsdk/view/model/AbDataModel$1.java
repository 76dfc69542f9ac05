/*
 * Closes an ad when it is clicked. onClick packs itself, the view and a join point into a closure
 * and hands it to AspectJFixAspect's around advice, which reaches performClick through that
 * closure. performClick tells the remove listener the position, pauses the video and asks
 * CRController to close the ad. The join-point descriptor is built once, when the class loads.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$1 implements View.OnClickListener {
    final OnCRRemoveListener onCRRemoveListener;
    final int position;
    final CRCommonVideoView videoView;
    final CRModel model;

    AbDataModel$1(OnCRRemoveListener onCRRemoveListener, int position, CRCommonVideoView videoView, CRModel model) {
        this.onCRRemoveListener = onCRRemoveListener;
        this.position = position;
        this.videoView = videoView;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            // performClick is reached only through the closure's run, so whether it runs depends
            // on aroundOnClick.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$1$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
        } catch(Throwable thrown ) {
            throw rethrow( thrown );
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs at class load, before any onClick, so makeJP never receives a null static part.
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$1.class );
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$1", "android.view.View", "v", "", "void" ), 229 );
    }

    static final void performClick( AbDataModel$1 listener,View view, JoinPoint joinPoint )
    {
        try
        {
            // A null remove listener or video view only skips that step. An Exception in any step
            // skips the steps after it, closeAD included, and is only printed.
            if (listener.onCRRemoveListener != null) {
                listener.onCRRemoveListener.onRemoveAD(listener.position);
            }
            if (listener.videoView != null) {
                listener.videoView.pausePlay();
            }
            CRController.getInstance().closeAD(listener.model);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
