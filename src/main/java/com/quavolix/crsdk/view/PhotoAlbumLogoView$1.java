/*
 * Click listener for the album logo view that sends each click through
 * AspectJFixAspect.aroundOnClick before the real work runs. The static initializer builds one
 * method-execution join point description for onClick. On each click, onClick wraps this listener,
 * the view and a fresh join point in a closure. When the aspect proceeds, the closure calls
 * onClickBody, which reports the ad click for the context and model captured at construction.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoAlbumLogoView$1 implements View.OnClickListener {
    /**
     * Shared by every instance and set once when the class loads, so onClick never sees it null.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final PhotoAlbumLogoView photoAlbumLogoView;
    final Context context;
    final CRModel model;

    static {
        PhotoAlbumLogoView$1.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PhotoAlbumLogoView.java", PhotoAlbumLogoView$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.PhotoAlbumLogoView$1", "android.view.View", "v", "", "void"), 48);
    }

    PhotoAlbumLogoView$1(PhotoAlbumLogoView photoalbumlogoview, Context context, CRModel cRModel) {
        this.photoAlbumLogoView = photoalbumlogoview;
        this.context = context;
        this.model = cRModel;
    }

    static final void onClickBody(
            PhotoAlbumLogoView$1 clickListener,
            View view,
            JoinPoint joinPoint) {
        // The click report uses the context and model captured when setData created this listener,
        // not anything read from the clicked view.
        ViewUtil.clickAd(clickListener.context, clickListener.model, true);
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is dispatched through the aspect, which then runs onClickBody
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixaspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectJFixaspect.aroundOnClick(new PhotoAlbumLogoView$1$AjcClosure1(objArr)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast lets any Throwable from the aspect, checked or not, leave onClick
     * unchanged even though onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable aThrowable) throws T {
        throw (T)aThrowable;
    }
}
