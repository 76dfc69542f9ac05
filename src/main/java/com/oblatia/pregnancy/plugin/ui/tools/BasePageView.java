/*
 * Declares page setup steps: views, listeners, title, data loading, and a main-thread media event
 * handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.event.MediaEvent;

public interface BasePageView {
    void initView();

    void loadData();

    void onEventMainThread(MediaEvent mediaEvent);

    void setListener();

    void setTitle();
}
