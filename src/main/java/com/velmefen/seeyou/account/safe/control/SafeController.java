package com.velmefen.seeyou.account.safe.control;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.safe.bean.SafeCheckRequest;
import com.oblatia.framework.ui.webview.TinyWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * The login safety check: when the server refuses a login or bind because the account must be
 * checked first, the check page opens (the request waits for the user to try again once it is
 * passed) and the task leaves the answer alone.
 */
public class SafeController {
    /** The server's code for "check this account first". */
    public static final int CODE_SAFE_CHECK = 11001106;

    private static SafeController instance;

    public static SafeController getInstance() {
        if (instance == null) {
            instance = new SafeController();
        }
        return instance;
    }

    /** True when the answer asks for the check and the check page was opened. */
    public boolean checkSafe(Context context, SafeCheckRequest request, HttpResult result) {
        if (!AccountHttpManager.isErrorCode(result, CODE_SAFE_CHECK)) {
            return false;
        }
        TinyWebViewActivity.enterActivity(context,
                WebViewParams.newBuilder().withUrl(ApiEndpoint.validatePanel.getUrl() + "?type=" + request.getPlatform())
                        .withShowTitleBar(false).withIsImmersive(true).withIgnoreNight(true)
                        .build());
        return true;
    }
}
