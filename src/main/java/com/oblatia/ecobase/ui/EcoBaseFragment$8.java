/*
 * Handles the close button of the top notification once the click has passed
 * AspectJFixAspect.aroundOnClick. It records the notice as dismissed and hides the bar. The
 * button's tag, set by showTopNotify, is the MD5 of the notice text. getTeaTopNotify checks that
 * same key before it shows a notice again.
 */
package com.oblatia.ecobase.ui;

import android.view.View;

import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EcoBaseFragment$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EcoBaseFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EcoBaseFragment.java", EcoBaseFragment$8.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoBaseFragment$7", "android.view.View", "v", "", "void"),
                927);
    }

    EcoBaseFragment$8(EcoBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Writing true under the MD5 key makes getTeaTopNotify hide the same text on later loads. A
     * changed text has a different key and is shown again.
     */
    static final void onNotifyCloseClick(EcoBaseFragment$8 listener, View v, JoinPoint joinPoint) {
        CacheUtils.getInstance().putBoolean((String) v.getTag(), true);
        listener.fragment.stopScrollText();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new NotifyCloseClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 将advice声明的Throwable原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // With T inferred as RuntimeException, a checked Throwable passes through onClick
        // unwrapped. This line always throws.
        throw (T) throwable;
    }
}
