package com.oblatia.ecobase.ui;

import android.content.Intent;

import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.event.TaeResultEvent;

/**
 * Base activity of the shop's Taobao trade pages (eco/tae/ui/TaeBaseWebViewActivity): a shop page,
 * named in the shop's statistics, that hands the Taobao sign-in's answer on to the trade manager and
 * takes the sign-in's result (TaeResultEvent) when a page waits on it.
 */
public abstract class EcoBaseTaeActivity extends EcoBaseActivity {

    /** The page's name in the shop's statistics; none unless the page gives one. */
    public String getPageName() {
        return "";
    }

    /** The Taobao sign-in's result; a page that waits on it takes it. */
    public void onEventMainThread(TaeResultEvent event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AliTaeManager.get().onActivityResult(requestCode, resultCode, data);
    }
}
