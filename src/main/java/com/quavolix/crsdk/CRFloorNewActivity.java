package com.quavolix.crsdk;

import android.os.Bundle;

import com.quavolix.crsdk.view.CRMainView;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * The second floor on its own screen (when its page could not be preloaded over the home page):
 * the ad's local page, full screen.
 */
public class CRFloorNewActivity extends VelmefenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CRMainView mainView = new CRMainView(this);
        setContentView(mainView);
        mainView.addWebView();
    }
}
