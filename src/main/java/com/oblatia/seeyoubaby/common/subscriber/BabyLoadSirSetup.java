/*
 * Initializes LitePal and registers the app's LoadSir page-state callbacks in one call. Run it
 * with a context before LitePal or these LoadSir states are used.
 */
package com.oblatia.seeyoubaby.common.subscriber;

import android.content.Context;

import com.kingja.loadsir.core.LoadSir;

import org.litepal.LitePal;

public final class BabyLoadSirSetup {

    /**
     * Private, so the class works only through its static method.
     */
    private BabyLoadSirSetup() {
    }

    public static void initLoadSir(Context context) {
        LitePal.initialize(context);
        // commit() stores this builder as LoadSir's global default, so later LoadSir registrations
        // can switch among these callback types.
        LoadSir.beginBuilder()
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyCircleOfflineCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyLoadingCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyEmptyCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyLoadingCallback())
                .addCallback(new com.oblatia.seeyoubaby.common.widget.BabyListEmptyCallback())
                .commit();
    }
}
