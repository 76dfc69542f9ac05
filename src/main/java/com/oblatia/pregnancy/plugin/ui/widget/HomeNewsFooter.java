/*
 * Footer row for a list that shows one of three load-more states: loading, with a progress bar and
 * loading text, or idle and retry, which both show the load-more text without the bar. setState
 * updates the stored state and the views together. For idle and retry it also shows a
 * network-broken toast when no network is available. The child views come from a layout inflated
 * through the skin manager into this row.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.NetworkUtils;

public class HomeNewsFooter extends LinearLayout
{

    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_RETRY = 2;

    private ProgressBar progressBar;
    private TextView footerText;
    private int state = STATE_IDLE;

    public int getState() {
        return state;
    }

    public HomeNewsFooter(Context context)
    {
        super(context);
        initView(context);
    }

    public HomeNewsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Full width and wrapping height, using AbsListView.LayoutParams, the type an AbsListView
        // requires for its child views.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.publci_list_footer_more, this);
        progressBar = (ProgressBar) findViewById(com.oblatia.pregnancy.tools.R.id.pb_footer);
        footerText = (TextView) findViewById(R.id.tv_footer);
    }

    /**
     * Values other than the three constants are ignored, leaving both state and views unchanged.
     * Idle and retry differ only in the stored value, which getState lets callers read back.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                this.state = state;
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(getContext().getText(R.string.loading_ing));
                setVisibility(View.VISIBLE);
                break;
            case STATE_IDLE:
                this.state = state;
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), R.string.network_broken);
                }
                break;
            case STATE_RETRY:
                this.state = state;
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), R.string.network_broken);
                }
                break;

        }
    }
}
