/*
 * Passes page load progress to a listener and decides the window title. Known shop pages get a
 * title chosen by a type code: 0 order detail, 1 cart, 2 order list, 3 Tmall detail, 4 other
 * detail. Any other page first offers its title to listener.receivedTitle and uses it only if that
 * returns false.
 */
package com.oblatia.eco.tae.manager;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.TextCheckUtils;
import com.oblatia.framework.common.AppVersionUtils;

public class TaeWebChromeClient extends WebChromeClient {

    private Context context;
    private EcoTaeWebViewBaseVO mWebViewVO;
    private TaeWebChromeListener listener;

    public TaeWebChromeClient(Context context, EcoTaeWebViewBaseVO mWebViewVO, TaeWebChromeListener listener) {
        this.context = context;
        this.mWebViewVO = mWebViewVO;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null != listener) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // With no listener, neither custom nor page titles are applied.
        if (null == listener) {
            return;
        }
        // Custom titles apply only when a view object exists and it does not turn them off.
        if (null != mWebViewVO && !mWebViewVO.isNoCustomTitle()) {
            // 根据详情页面url设置标题

            String url = view.getUrl();
            if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) { // 订单详情
                // On either version flag, the kepler_switch cache value (default false) chooses a
                // fixed string resource over type 0.
                if (AppVersionUtils.isOldVersion() || AppVersionUtils.isNewVersion()) {
                    if (CacheUtils.getInstance().getBoolean("kepler_switch", false)) {
                        listener.setTitle(context.getResources().getString(R.string.eco_tb_order_detail_title));
                    } else {
                        listener.setTitleForType(0);
                    }
                } else {
                    // The type title is set only when the page's title differs from the listener's
                    // stored one, which avoids redundant updates.
                    if (!title.equals(listener.getTaeTitle(0))) {
                        listener.setTitleForType(0);
                    }
                }

                // Each matched page type returns early, so receivedTitle and setTitle are skipped
                // for it.
                return;
            } else if (url.contains(EcoTaePageEnum.CART.getPath())) { // 购物车
                if (!title.equals(listener.getTaeTitle(1))) {
                    listener.setTitleForType(1);
                }
                return;
            } else if (url.contains(EcoTaePageEnum.ORDER_LIST.getPath())) { // 订单列表
                if (!title.equals(listener.getTaeTitle(2))) {
                    listener.setTitleForType(2);
                }
                return;
            } else if (TextCheckUtils.isItemDetailUrl(url)) { // 详情
                if (TextCheckUtils.isTmall(url)) {
                    if (!title.equals(listener.getTaeTitle(3))) {
                        listener.setTitleForType(3);
                    }
                } else {
                    if (!title.equals(listener.getTaeTitle(4))) {
                        listener.setTitleForType(4);
                    }
                }
                return;
            }
        }
        // Returning true from receivedTitle means the listener handled the title itself.
        if (listener.receivedTitle(view, title)) {
            return;
        }
        listener.setTitle(title);
    }

    public TaeWebChromeListener getListener() {
        return listener;
    }

    public void setListener(TaeWebChromeListener listener) {
        this.listener = listener;
    }
}
