/*
 * Makes a span of text open a document page in WebViewActivity when it is tapped. The type given
 * at construction chooses the document, and each type has a remote page for when the network is
 * available and a bundled asset page for when it is not. updateDrawState draws the span in
 * privacy_color with no underline, a transparent background and no shadow.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.NetworkUtils;

public class ProtocolClickSpan extends ClickableSpan {

    /**
     * onClick reads these codes. Any value other than 1, 3 or 4, TYPE_PRIVACY included, opens the
     * privacy pages.
     */
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_CMCC = 3;
    public static final int TYPE_CHINANET = 4;

    private int type;

    /**
     * context is ignored, so this behaves the same as the one-argument constructor.
     */
    public ProtocolClickSpan(Context context, int type) {
        this.type = type;
    }

    public ProtocolClickSpan(int type) {
        this.type = type;
    }


    @Override
    public void onClick(View widget) {
        // Makes the TextView's tap highlight transparent before navigating, so the tapped text is
        // not tinted.
        removeHighlight(widget);
        String url;
        if (type == TYPE_AGREEMENT) {
            // Connectivity is checked on every tap, so the remote or asset choice follows the
            // network state at that moment.
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                url = "https://docs.example/documents/agreement.html";
            } else {
                url = "file:///android_asset/protocol.htm";
            }
        } else if (type == TYPE_CMCC) {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                url = "https://wap.cmpassport.com/resources/html/contract.html";
            } else {
                url = "file:///android_asset/cmcc.htm";
            }
        } else if (type == TYPE_CHINANET) {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            } else {
                url = "file:///android_asset/chinanet.htm";
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                url = "https://docs.example/documents/privacy.html";
            } else {
                url = "file:///android_asset/privacy.htm";
            }
        }

        // Loading-view-if-no-network is turned off, and the page title is taken from the web page.
        WebViewParams mWebViewParams = WebViewParams.newBuilder().withUrl(url)
                .withUseWebTitle(true)
                .withIsShowLoadingViewIfNoNetwork(false)
                .withIsNoUseNewWebviewStyle(true)
                .build();
        WebViewActivity.enterActivity(AppContext.getContext(), mWebViewParams);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, overriding the default link underline and colour that ClickableSpan
        // applies.
        ds.setUnderlineText(false);
        ds.setColor(AppContext.getContext().getResources().getColor(R.color.privacy_color));
        ds.bgColor = AppContext.getContext().getResources().getColor(R.color.transparent);
        ds.clearShadowLayer();
    }

    private void removeHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(AppContext.getContext().getResources().getColor(R.color.transparent));
        }
    }
}
