/*
 * Steps for an education assistant fragment: view setup, refresh and education events, loading
 * with a load-more flag, scrolling to the top, and refresh control.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

public interface EducationAssistantFragmentFlow {

    void initView(View view);

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.RefreshEvent event);

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.EducationEvent event);

    void loadData(boolean isLoadMore);

    void scrollToTop();

    void completeRefresh();

    void enableRefresh();

    void disableRefresh();

    void refresh();
}
