/*
 * Shows the ovulation test paper help screen as three tabs (help, example, tips), each backed by a
 * web page loaded into a WebView. The starting tab comes from an Intent extra; after wiring the
 * tab bar, initViews simulates a click on that tab. Each tab's click highlights it through
 * selectTab and builds its page with createPage on first use only. Every page built is stacked
 * inside rootLayout, and visibility decides which one shows. The three page fields are the shared
 * state that the tab listeners check and toggle.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 排孕纸帮助界面
 *
 */
public class OvulatePaperHelpActivity extends PregnancyActivity {

    /**
     * FrameLayout that createPage adds every page to, so it must be looked up before any tab is
     * clicked.
     */
    private FrameLayout rootLayout;

    private View leftTab;
    private View centerTab;
    private View rightTab;
    TextView leftTabText;
    TextView centerTabText;
    TextView rightTabText;

    /**
     * Previously highlighted tab text and underline; selectTab resets these before it highlights
     * the new pair, and both are null until the first selection.
     */
    private TextView selectedTabText;

    View leftLine;
    View centerLine;
    View rightLine;
    private View selectedLine;

    /**
     * Extra key and its accepted values; any other value matches no case in initViews, so no page
     * is built.
     */
    public static final String EXTRA_TOPINDEX = "topIndex";
    public static final int TOP_TITLE_HELP = 0;
    public static final int TOP_TITLE_EXAMPLE = 1;
    public static final int TOP_TITLE_TIPS = 2;
    /**
     * Stays TOP_TITLE_HELP unless the launching Intent carries the extra.
     */
    int topIndex = TOP_TITLE_HELP;

    public static void start(Context context, int topIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPINDEX, topIndex);
        intent.setClass(context, OvulatePaperHelpActivity.class);
        // Required when context is not an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager_help);
        // Must run before initViews, whose final switch reads topIndex to pick the first tab.
        readTopIndex(getIntent());
        initViews();
        EventTracker.trackEvent(getApplicationContext(), "");
    }

    private void readTopIndex(Intent intent) {
        // Only overwrites the field when the extra exists, so the default is kept otherwise.
        if (intent.hasExtra(EXTRA_TOPINDEX))
            topIndex = intent.getIntExtra(EXTRA_TOPINDEX, TOP_TITLE_HELP);
    }

    private void initViews() {
        // Replaces the title bar layout; its back button simply finishes this screen.
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_pager_help_head);
        titleBarCommon.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OvulatePaperHelpActivity.this.finish();
            }
        });

        this.rootLayout = (FrameLayout) findViewById(R.id.root);

        this.leftTab = findViewById(R.id.id_left);
        this.centerTab = findViewById(R.id.id_center);
        this.rightTab = findViewById(R.id.id_right);

        this.leftTabText = (TextView) findViewById(R.id.id_left_tv);
        this.centerTabText = (TextView) findViewById(R.id.id_center_tv);
        this.rightTabText = (TextView) findViewById(R.id.id_right_tv);

        this.leftLine = findViewById(R.id.id_left_line);
        this.centerLine = findViewById(R.id.id_center_line);
        this.rightLine = findViewById(R.id.id_right_line);

        // Highlights the left tab right away; the performClick below then re-selects whichever tab
        // topIndex names.
        this.selectTab(leftTabText, leftLine);
        this.leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(leftTabText, leftLine);
                // Pages are built once and cached, so returning to a tab only changes visibility
                // and does not reload it.
                if (OvulatePaperHelpActivity.this.helpView == null) {
                    boolean isAppIdOne = CommonConfig.isAppIdOne();
                    String url = PregnancyToolAPI.OVULATE_HELP.getUrl();
                    // Adds the app-id query, e.g. when isAppIdOne() is true the request becomes
                    // the help URL followed by "?appid=01", otherwise "?appid=02".
                    url += isAppIdOne ? "?appid=01" : "?appid=02";
                    OvulatePaperHelpActivity.this.helpView = createPage(url);
                }
                // Each branch null-checks because pages for tabs not yet visited do not exist.
                if (OvulatePaperHelpActivity.this.helpView != null){
                    OvulatePaperHelpActivity.this.helpView.setVisibility(View.VISIBLE);
                }
                if (OvulatePaperHelpActivity.this.exampleView != null){
                    OvulatePaperHelpActivity.this.exampleView.setVisibility(View.GONE);
                }
                if (OvulatePaperHelpActivity.this.tipsView != null){
                    OvulatePaperHelpActivity.this.tipsView.setVisibility(View.GONE);
                }
            }
        });
        this.centerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(centerTabText, centerLine);
                if (OvulatePaperHelpActivity.this.exampleView == null) {
                    String url = PregnancyToolAPI.OVULATE_HELP_EG.getUrl();
                    OvulatePaperHelpActivity.this.exampleView = createPage(url);
                }
                if (OvulatePaperHelpActivity.this.helpView != null){
                    OvulatePaperHelpActivity.this.helpView.setVisibility(View.GONE);
                }
                if (OvulatePaperHelpActivity.this.exampleView != null){
                    OvulatePaperHelpActivity.this.exampleView.setVisibility(View.VISIBLE);
                }
                if (OvulatePaperHelpActivity.this.tipsView != null){
                    OvulatePaperHelpActivity.this.tipsView.setVisibility(View.GONE);
                }
            }
        });

        this.rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(rightTabText, rightLine);
                if (OvulatePaperHelpActivity.this.tipsView == null) {
                    String url = PregnancyToolAPI.OVULATE_HELP_TIPS.getUrl();
                    OvulatePaperHelpActivity.this.tipsView = createPage(url);
                }
                if (OvulatePaperHelpActivity.this.helpView != null){
                    OvulatePaperHelpActivity.this.helpView.setVisibility(View.GONE);
                }
                if (OvulatePaperHelpActivity.this.exampleView != null){
                    OvulatePaperHelpActivity.this.exampleView.setVisibility(View.GONE);
                }
                if (OvulatePaperHelpActivity.this.tipsView != null){
                    OvulatePaperHelpActivity.this.tipsView.setVisibility(View.VISIBLE);
                }
            }
        });
        // performClick runs the same listener as a user tap, so the chosen page is created and
        // shown.
        switch (topIndex) {
            case TOP_TITLE_HELP:
                leftTab.performClick();
                break;
            case TOP_TITLE_EXAMPLE:
                centerTab.performClick();
                break;
            case TOP_TITLE_TIPS:
                rightTab.performClick();
                break;
        }
    }

    /**
     * Returns the old tab to black text and an invisible underline, then gives the new tab red
     * text and a visible shaped underline. Selecting the same tab twice ends in the same
     * highlighted state.
     */
    final void selectTab(TextView textView, View line) {
        if (selectedTabText != null) {
            SkinManager.getInstance().setTextColor(selectedTabText, R.color.black_a);
        }
        if (selectedLine != null) {
            SkinManager.getInstance().setBackground(selectedLine, R.color.white_a);
            selectedLine.setVisibility(View.INVISIBLE);
        }
        SkinManager.getInstance().setTextColor(textView, R.color.red_b);
        SkinManager.getInstance().setBackground(line, R.drawable.ovulate_help_shape);
        line.setVisibility(View.VISIBLE);
        selectedTabText = textView;
        selectedLine = line;
    }

    /**
     * Null until their tab is first selected; each holds the inflated page that createPage
     * returned.
     */
    View helpView, exampleView, tipsView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached page references once the activity is destroyed.
        tipsView = null;
        helpView = null;
        exampleView = null;
    }

    /**
     * Builds one page for the given URL, attaches it to rootLayout and returns it for the caller
     * to cache.
     */
    private View createPage(String url) {
        // Inflated with a null parent through SkinManager2's inflater; it is attached explicitly
        // at the end.
        View pageView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.ovulate_pager_help_webview, null);
        PullToRefreshLinearlayoutView refreshView = (PullToRefreshLinearlayoutView) pageView.findViewById(R.id.good_detail);
        // Pull-to-refresh is switched off, so the container only serves to host the WebView
        // returned by getRefreshableView.
        refreshView.setPullToRefreshEnabled(false);
        WebView webView = (WebView) refreshView.getRefreshableView();
        final LoadingView loadingView = (LoadingView) pageView.findViewById(R.id.loadingView);
        ImageView ivNightModalMaskView = (ImageView) pageView.findViewById(R.id.iv_webview_mengban);
        // The mask overlay shows when night mode is on; if the night-mode lookup throws, the error
        // is printed and the mask keeps its layout default.
        try {
            if (UserManager.getInstance().getIsNightMode(this)) {
                ivNightModalMaskView.setVisibility(View.VISIBLE);
            } else {
                ivNightModalMaskView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Without a network the URL is not requested at all; the loading view shows the no-network
        // state instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            webView.loadUrl(url);
        } else
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);

        // Tapping the loading view retries the load, but only when the network is now available;
        // otherwise the tap does nothing.
        loadingView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View $view) {
                if (NetworkUtils.isNetworkAvailable(OvulatePaperHelpActivity.this)) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    webView.loadUrl(url);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError so the onPageFinished that follows a failed load leaves the
            // retry state on screen.
            private boolean pageLoadFailed;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the flag so the next successful load, started by a retry tap, hides the
                // loading view normally.
                if (pageLoadFailed) {
                    pageLoadFailed = false;
                    return;
                }
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Marks the failure before onPageFinished runs, then offers the retry state.
                pageLoadFailed = true;
                loadingView.setStatus(LoadingView.STATUS_RETRY);
            }

        });
        // Added on top of earlier pages; the tab listener hides the others after this returns.
        rootLayout.addView(pageView);
        return pageView;
    }
}
