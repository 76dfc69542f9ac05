package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * The web pages' "/web/special" protocol (the route table's row): a picture tapped in a page opens
 * its detail page (AnimWvDetailActivity) with the picture at the top of its web page.
 */
public class CRProtocolWebViewImp extends ProtocolWebBaseImp {

    /**
     * @param url               the detail's web page
     * @param image             the tapped picture, shown at the page's top
     * @param x                 the picture's place in the calling page (left, top, width, height),
     * @param y                 where the page zooms in from
     * @param width
     * @param height
     * @param originalWidth     the picture's own size; 0 if unknown (its loaded size is used)
     * @param originalHeight
     * @param navbarIsHide      1: the title bar starts transparent over the picture and shows as the
     *                          page scrolls
     * @param zoomTransitioning 1: the page zooms in from the picture's place
     */
    public void handleWebSpecial(String url, String image, float x, float y, float width, float height,
                                 float originalWidth, float originalHeight, int navbarIsHide, int zoomTransitioning) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = WebViewActivity.getIntent(context, WebViewParams.newBuilder().withTitle("").withUrl(fixUrl(url)).build());
        intent.setClass(context, AnimWvDetailActivity.class);
        intent.putExtra("image_url", fixUrl(image));
        intent.putExtra("image_width", originalWidth);
        intent.putExtra("image_height", originalHeight);
        intent.putExtra("change_title_alpha", navbarIsHide == 1);
        if (zoomTransitioning == 1) {
            intent.putExtra(AnimWvDetailActivity.ZOOM_FROM, new float[]{x, y, width, height});
        }
        context.startActivity(intent);
    }
}
