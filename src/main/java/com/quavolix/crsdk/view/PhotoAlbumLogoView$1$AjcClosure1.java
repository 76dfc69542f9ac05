/*
 * Packs the click listener, the clicked view and the join point into an around-advice closure; run
 * hands these three state slots, in that order, to the listener's onClickBody.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumLogoView$1$AjcClosure1 extends AroundClosure {

    public PhotoAlbumLogoView$1$AjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        // The casts follow the order of the Object array built in onClick, so both must change
        // together.
        PhotoAlbumLogoView$1.onClickBody(
                (PhotoAlbumLogoView$1) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
