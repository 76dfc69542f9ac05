/*
 * Hosts the Baichuan "my carts" page as a full activity. entry stores an EcoTaeWebViewBaseVO in
 * the intent, and getWebViewVO reads it back for the base class and for title setup, where a
 * custom title replaces the cart string. Statistics record page enter and quit around resume and
 * pause, payment URLs, title-bar back taps as "cancel" and hardware back presses as
 * "systemcancel".
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;

public class TaeCartsWebViewActivity extends TaeBaseWebViewActivity {

    //Intent参数Key
    private static final String VO_KEY = "webview_vo";

    /**
     * 打开淘宝整个页面
     *
     * @param context
     * @param vo
     */
    public static void entry(Context context, EcoTaeWebViewBaseVO vo) {
        // A null context or VO starts nothing. FLAG_ACTIVITY_NEW_TASK lets callers that are not
        // activities start this one.
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeCartsWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VO_KEY, vo);
            context.startActivity(intent);

        }
    }

    @Override
    protected AlibcBasePage getAlibcPage() {
        return new AlibcMyCartsPage();
    }


    @Override
    protected EcoTaeWebViewBaseVO getWebViewVO() {
        // Returns null when there is no intent or no extra, which callers such as initTitleStrings
        // check.
        if (getIntent() != null) {
            return getIntent().getParcelableExtra(VO_KEY);
        }
        return null;
    }

    @Override
    protected void initTitleStrings() {
        super.initTitleStrings();
        EcoTaeWebViewBaseVO vo = getWebViewVO();
        // Only a non-empty custom title replaces the cart string set by the base class.
        if (vo != null && !TextUtils.isEmpty(vo.getCustomTitle())) {
            setStrCart(vo.getCustomTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected boolean onWebViewUrlLoading(String url) {
        // 下单，确认付款动作
        if (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath()) || url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath())) {
            NodeEventStatistics.onEvent("payment");
        }
        return super.onWebViewUrlLoading(url);
    }


    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Recorded after the base handling for the title-bar back button; hardware back keys are
        // counted separately in onKeyDown.
        NodeEventStatistics.onEvent("cancel");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page enter in onResume is paired with page quit in onPause, so returning from pause
        // without a stop starts the page again.
        NodeEventStatistics.recordPageEnter(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        NodeEventStatistics.recordPageQuit(getPageName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is recorded for every back key, and the key is still passed on to the base
            // class unchanged.
            NodeEventStatistics.onEvent("systemcancel");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "shoppingcart";
    }

}
