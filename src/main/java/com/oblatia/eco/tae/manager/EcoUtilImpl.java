/*
 * Implements the framework's AliTae delegate by forwarding each call to AliTaeHelper or
 * AliTaeManager, choosing between an item page and a generic trade page for URLs.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.framework.ui.webview.AliTaeUtilDelegate;

public class EcoUtilImpl implements AliTaeUtilDelegate {
    @Override
    public void showItemDetail(Context context, String aliItemId, int aliItemType, int itemId, String coupon, String sketchUrl, boolean is_taomama) {
        AliTaeHelper.showItemDetail(context,aliItemId,aliItemType,itemId,coupon,sketchUrl,is_taomama);
    }

    @Override
    public boolean showMyCarts(Activity context, String stringExtra) {
        return AliTaeHelper.showMyCarts(context,stringExtra);
    }
    @Override
    public void showMyOrders(Activity context, String stringExtra) {
        // Passes the fixed values 0 and true along with the caller's extra string.
        AliTaeHelper.showMyOrders(context, 0, true, stringExtra);
    }

    @Override
    public String getCustomAliTaeActivityTitle(int stringExtra) {
        return AliTaeManager.get().getCustomAliTaeActivityTitle(stringExtra);
    }


    @Override
    public void showItemDetailByUrl(Context context, String url) {
        // Only valid item URLs open the item detail page, titled by the type from getItemType; any
        // other URL, invalid ones included, goes to the generic trade page.
        if(UrlUtils.isValidUrl(url)&&UrlUtils.isItemUrl(url)){
            AliTaeHelper.showItemDetailByUrl(context,url,AliTaeManager.get().getCustomAliTaeActivityTitle(getItemType(url)), true);
        }else{
            AliTaeHelper.showAliTradePage(context,url);
        }
    }

    /**
     * Maps a URL to 1 if it contains taobao.com, else to 2 if it contains tmall.com, else to -1;
     * an empty or null URL gives -1, and a URL containing both gives 1 because taobao.com is
     * checked first.
     */
    private int getItemType(String url) {
        if(!TextUtils.isEmpty(url)&&url.contains("taobao.com")){
            return 1;
        }else if(!TextUtils.isEmpty(url)&&url.contains("tmall.com")){
            return 2;
        }
        return -1;
    }

}
