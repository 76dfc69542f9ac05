package com.oblatia.seeyoubaby.common.ui;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * Base of the app's own screens. They bring their own title bars, so the framework's common
 * header layout is switched off before VelmefenActivity builds the base view.
 */
public class BabyBaseActivity extends VelmefenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomLayout(true);
        super.onCreate(savedInstanceState);
    }
}
