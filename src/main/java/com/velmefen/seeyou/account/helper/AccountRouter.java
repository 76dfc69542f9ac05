package com.velmefen.seeyou.account.helper;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import android.content.Context;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

public class AccountRouter {

    /**
     * The nested holder class builds the single instance on first use, and JVM class
     * initialization makes that creation happen once.
     */
    public static AccountRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final AccountRouter INSTANCE = new AccountRouter();
    }


    public void openAccountWebPage() {
        String webUrl = ApiEndpoint.userAgreementPage.getUrl();
        // An empty title is passed alongside withUseWebTitle(true), and the page opens without a
        // forced refresh.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(webUrl)
                .withTitle("")
                .withUseWebTitle(true)
                .withIgnoreNight(false)
                .withRefresh(false)
                .build();
        WebViewActivity.enterActivity(AppContext.getContext(), params);
    }

    public void openLoginPage(Context context, boolean loginTip) {
        UiInterpreter.getInstance().open("oblatia:///login");
    }

}
