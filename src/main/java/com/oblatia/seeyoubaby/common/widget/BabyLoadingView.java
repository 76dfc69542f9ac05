package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The app's page-state view laid over a list or page: a spinner while loading (1000), a tap-to-retry
 * message when loading failed or brought nothing (1001) or when there is no network (1002), and
 * gone once the content is shown (1003). A tap in a failed or empty state asks the listeners to
 * load again; the click runs through AspectJFixAspect like the app's other clicks.
 */
public class BabyLoadingView extends FrameLayout implements View.OnClickListener {
    public static final int STATUS_LOADING = 1000;
    public static final int STATUS_FAILED = 1001;
    public static final int STATUS_NO_NETWORK = 1002;
    public static final int STATUS_HIDDEN = 1003;

    private View progress;
    private View result;
    private ImageView resultImage;
    private TextView resultText;
    private int status = STATUS_HIDDEN;
    private OnRetryListener onRetryListener;
    private OnLoadingListener onLoadingListener;

    public BabyLoadingView(Context context) {
        this(context, null);
    }

    public BabyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.start_baby_loading_view, this);
        progress = findViewById(R.id.baby_loading_progress);
        result = findViewById(R.id.baby_loading_result);
        resultImage = (ImageView) findViewById(R.id.baby_loading_result_image);
        resultText = (TextView) findViewById(R.id.baby_loading_result_text);
        setOnClickListener(this);
        setStatus(STATUS_LOADING);
    }

    public int getStatus() {
        return status;
    }

    public TextView getResultTextView() {
        return resultText;
    }

    public void setStatus(int status) {
        setStatus(status, null);
    }

    /** Shows the state; a failed or no-network state shows the given text, or its own when null. */
    public void setStatus(int status, String text) {
        show(status, text, 0);
    }

    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void hideLoading() {
        setStatus(STATUS_HIDDEN);
    }

    public void hide() {
        setStatus(STATUS_HIDDEN);
    }

    public void showError() {
        setStatus(STATUS_FAILED);
    }

    public void showError(int status) {
        setStatus(status);
    }

    public void showError(int status, String text) {
        setStatus(status, text);
    }

    public void showNoNetwork() {
        setStatus(STATUS_NO_NETWORK);
    }

    public void showEmpty() {
        show(STATUS_FAILED, getContext().getString(R.string.start_loading_empty), 0);
    }

    public void showEmpty(String text, int imageRes) {
        show(STATUS_FAILED, text, imageRes);
    }

    private void show(int status, String text, int imageRes) {
        this.status = status;
        if (status == STATUS_HIDDEN) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean loading = status == STATUS_LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        result.setVisibility(loading ? GONE : VISIBLE);
        if (loading) {
            return;
        }
        if (text == null) {
            text = getContext().getString(status == STATUS_NO_NETWORK
                    ? R.string.start_loading_no_network : R.string.start_loading_failed);
        }
        resultText.setText(text);
        if (imageRes != 0) {
            resultImage.setImageResource(imageRes);
        }
        resultImage.setVisibility(imageRes != 0 ? VISIBLE : GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
    }

    /** The click body: only a failed or no-network state asks for another load. */
    static final void handleClick(BabyLoadingView view, View v, JoinPoint joinPoint) {
        if (view.status != STATUS_FAILED && view.status != STATUS_NO_NETWORK) {
            return;
        }
        if (view.onRetryListener != null) {
            view.onRetryListener.onRetry();
        }
        if (view.onLoadingListener != null) {
            view.onLoadingListener.onReload();
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, BabyLoadingViewAction::new);
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnLoadingListener {
        void onReload();
    }
}
