/*
 * AspectJ closure for the volume-button click. run unpacks the listener, view and join point
 * stored at construction and calls VolumeClickListener.invokeVolume.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VolumeClickClosure extends AroundClosure {
    public VolumeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        VolumeClickListener.invokeVolume((VolumeClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
