package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.statusbar.StatusBarManager;

/**
 * 小型webview
 */

public class TinyWebViewActivity extends WebViewActivity {

    private View mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because window features have to be requested before
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that R.id.container can be found.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarManager.getInstance().setStatusBarStyle(this, true, true);
    }

    private void initView() {
        // The container's grandparent must be a RelativeLayout, as the cast below requires; it
        // gets the background drawable.
        mContainer = findViewById(R.id.container);
        ((RelativeLayout) mContainer.getParent().getParent()).setBackgroundResource(R.drawable.task_movicebg);
        // getDimension returns pixels as a float; setSize truncates them to int.
        setSize(getResources().getDimension(R.dimen.tiny_webview_width), getResources().getDimension(R.dimen.tiny_webview_height));
    }

    private void setSize(double width, double height) {
        // The cast requires the container's parent to be a RelativeLayout, which is also what
        // makes CENTER_IN_PARENT apply.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        mContainer.setLayoutParams(layoutParams);
    }

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        if (webViewParams.getUrl() == null) {
            return;
        }
        if (webViewParams.getUrl().toLowerCase().startsWith("oblatia:///")) {
            UiInterpreter.getInstance().open(webViewParams.getUrl());
            return;
        }
        Intent intent = getIntent(context, webViewParams);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent getIntent(Context context, WebViewParams webViewParams) {
        Intent intent = WebViewActivity.getIntent(context, webViewParams);
        intent.setClass(context, TinyWebViewActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiny_webview;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always passes 0, 0.
        super.overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes the page as soon as it leaves the screen, e.g. when another
        // activity fully covers it or the app goes to the background.
        finish();
    }
}
