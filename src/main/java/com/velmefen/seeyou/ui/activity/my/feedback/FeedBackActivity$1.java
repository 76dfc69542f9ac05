/*
 * Handles the title bar's right button: it records a tracking event and then opens the help page
 * in the in-app web view. The page is titled from a string resource, takes the page's own title,
 * ignores night mode, does not refresh, and shows its back arrow as a close button.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

class FeedBackActivity$1 implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackActivity$1(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        EventTracker.trackEvent(activity.getApplicationContext(), "");
        WebViewParams jumpParams = WebViewParams.newBuilder().withUrl(ApiEndpoint.helpPage.getUrl()).withTitle(activity.context.getResources().getString(R.string.quavolix_help)).withUseWebTitle(true).withIgnoreNight(true).withRefresh(false).withShowBackarrowAsClose(true).build();
        WebViewActivity.enterActivity(activity.context, jumpParams);

    }
}
