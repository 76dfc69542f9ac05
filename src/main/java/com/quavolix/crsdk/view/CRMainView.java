/*
 * Hosts a full-page web fragment in an otherwise empty layout. addWebView builds web view
 * parameters that load index.html from the directory returned by
 * VideoDownManager.getSecondFloorDir, with the title bar, web title, night mode and refresh turned
 * off. It wraps these in a fragment, places the fragment in the hosting activity's fAdContainer
 * and then raises this view above its siblings.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.HomeCRWebViewFragment;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import java.io.File;

public class CRMainView extends RelativeLayout {

    public CRMainView(Context context) {
        super(context);
        initView(context);
    }

    public CRMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private View view;

    private void initView(Context context) {
        // With attachToRoot set to true, inflate returns this view, so view is this layout and
        // bringToFront raises it within its parent.
        view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_layout_empty, this, true);
    }

    /**
     * 添加二楼页
     */
    public void addWebView() {
        initWebview();
        view.bringToFront();
    }

    HomeCRWebViewFragment webViewFragment;

    private void initWebview() {
        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withUrl("file:///" + VideoDownManager.getSecondFloorDir(AppContext.getContext()) + File.separator + "index.html")
                .withTitle("").withUseWebTitle(false).withIgnoreNight(true).withShowTitleBar(false).withRefresh(false).build();
        Intent intent = WebViewActivity.getIntent(getContext(), webViewParams);
        // The fragment takes the extras of the intent built for WebViewActivity, so it reads the
        // same parameters while the activity itself is never started.
        webViewFragment = HomeCRWebViewFragment.newInstance(intent.getExtras(), null);
        webViewFragment.setCallBack(new HomeCRWebViewFragment.CallBack() {
            @Override
            public void onPageFinished() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);
            }
        });
        // The context must be a FragmentActivity, or the cast throws; commitAllowingStateLoss lets
        // the replace run even after the activity's state is saved.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fAdContainer, webViewFragment);
        transaction.commitAllowingStateLoss();
    }
}
