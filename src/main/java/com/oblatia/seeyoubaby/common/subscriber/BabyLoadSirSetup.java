package com.oblatia.seeyoubaby.common.subscriber;

import android.content.Context;

import com.kingja.loadsir.a.d;

import org.litepal.LitePal;

public final class BabyLoadSirSetup {

    /**
     * Static use only.
     */
    private BabyLoadSirSetup() {
    }

    public static void initLoadSir(Context context) {
        // LitePal is initialized before the callbacks are registered, on every call.
        LitePal.initialize(context);
        d.b()
                .a(new com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyCircleOfflineCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyLoadingCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyEmptyCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyLoadingCallback())
                .a(new com.oblatia.seeyoubaby.common.widget.BabyListEmptyCallback())
                .c();
    }
}
