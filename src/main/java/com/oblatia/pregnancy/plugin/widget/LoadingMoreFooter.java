/*
 * A load-more list footer that shows one of three states: a spinner with loading text, an idle
 * prompt, or an end-of-list message. The constructors inflate the layout through the skin
 * manager's inflater and keep the spinner and text views. setState then swaps the text and spinner
 * visibility and records the state that getState returns. The idle and end states also show a
 * toast whenever the network check reports no connection.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

public class LoadingMoreFooter extends LinearLayout {
    private ProgressBar progressBar;
    private TextView footerText;
    /**
     * Starts as STATE_IDLE, but the views are not updated to match until setState is first called.
     */
    private int state = STATE_IDLE;

    public final static int STATE_LOADING = 0;
    public final static int STATE_IDLE = 1;
    public final static int STATE_THE_END = 2;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, and it must run before setState, which dereferences the two
     * views looked up here. The inflater comes from the skin manager built on the application
     * context, not from this view's own context.
     */
    public void initView() {
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater();
        inflater.inflate(R.layout.publci_list_footer_more, this);
        progressBar = (ProgressBar)this.findViewById(R.id.pb_footer);
        footerText = (TextView) findViewById(R.id.tv_footer);
    }

    /**
     * A value other than the three constants is still stored and returned by getState, but it
     * leaves the views unchanged.
     */
    public void setState(int state) {
        this.state = state;
        switch(state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(getContext().getText(R.string.loading_ing));
                // Every known state makes the footer visible, so a footer hidden elsewhere
                // reappears on the next setState.
                setVisibility(View.VISIBLE);
                break;
            case STATE_IDLE:
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                // This check runs on each idle call, so repeated calls while offline repeat the
                // toast.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), R.string.network_broken);
                }
                break;
            case STATE_THE_END:
                footerText.setText(getContext().getText(R.string.loading_no_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), R.string.network_broken);
                }
                break;
            default:
                break;
        }
    }

    /** The state last set (STATE_IDLE until one is). */
    public int getState() {
        return state;
    }

}
