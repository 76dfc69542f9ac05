package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;

/**
 * The shop part's way into the Taobao trade pages (item detail, cart, orders), registered with
 * AliTaeUtilSingleton by the shop (EcoUtilImpl) so that web pages can open them.
 */
public interface AliTaeUtilDelegate {

    void showItemDetail(Context context, String aliItemId, int aliItemType, int itemId, String coupon,
                        String sketchUrl, boolean is_taomama);

    boolean showMyCarts(Activity context, String stringExtra);

    void showMyOrders(Activity context, String stringExtra);

    String getCustomAliTaeActivityTitle(int stringExtra);

    void showItemDetailByUrl(Context context, String url);
}
