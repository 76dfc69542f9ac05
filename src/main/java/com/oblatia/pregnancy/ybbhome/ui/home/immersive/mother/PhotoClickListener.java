/*
 * A click listener for photo pages that sends each click through an AspectJ around-advice before
 * it reaches the switcher's PhotoSwitchListener. A static initializer prepares the join point's
 * static part once per class. onClick turns it into a join point, wraps listener, view and join
 * point in a PhotoClickClosure and passes it to AspectJFixAspect.aroundOnClick, whose proceeding
 * runs onClickAdvice.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final MotherPhotoSwitcher photoSwitcher;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory factory = new Factory("ImmersivePhotoSwitcherAdapter.java", PhotoClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersivePhotoSwitcherAdapter$7", "android.view.View", "v", "", "void"),
                485);
    }

    PhotoClickListener(MotherPhotoSwitcher switcher) {
        this.photoSwitcher = switcher;
    }

    /**
     * Reads photoSwitchListener at click time, so a listener set after the page was created still
     * gets the click; with none set, the click is dropped.
     */
    static final void onClickAdvice(PhotoClickListener photoClickListener, View view, JoinPoint joinPoint){
        if (photoClickListener.photoSwitcher.photoSwitchListener != null) {
            photoClickListener.photoSwitcher.photoSwitchListener.onPhotoClicked();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint object = Factory.makeJP(onClickJoinPoint, this, this, v);//对应onClick()方法的joinPoint
            AspectJFixAspect.getInstance().aroundOnClick(new PhotoClickClosure(new Object[]{this, v, object}).linkClosureAndJoinPoint(69648));//执行onClickAdvice();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be rethrown unchanged without
     * being declared or wrapped; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
