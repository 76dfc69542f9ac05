/*
 * A single status value decides what the view shows: slot maps it to an index from 1 to 5, and
 * setStatus uses that index into the per-slot arrays to pick the progress bar, image and text, or
 * hides the whole view for slot 0. setContent stores a new text for a slot and then shows that
 * state. The optional LoadStatusListener hears every show and every hide.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The state a list or page shows while its data is on the way: loading (111101), no data
 * (20200001), no network (30300001), 40400001, load failed (50500001), or hidden (0). Each state
 * has a slot (1 to 5) with its image, text and result content, which subclasses may change.
 */
public class LoadingView extends LinearLayout {

    /**
     * Only these exact values have a slot; any other value hides the view like STATUS_HIDDEN.
     */
    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_LOADING = 111101;
    public static final int STATUS_NODATA = 20200001;
    public static final int STATUS_NONETWORK = 30300001;
    public static final int STATUS_TIP = 40400001;
    public static final int STATUS_RETRY = 50500001;

    /**
     * What a state shows: an image, and a text given as a string or a string resource.
     */
    public static class ResultContent {
        public int imageRes;
        public String text;
        public int textRes;

        public ResultContent(int imageRes, String text, int textRes) {
            this.imageRes = imageRes;
            this.text = text;
            this.textRes = textRes;
        }
    }

    public interface LoadStatusListener {
        void performShow();

        void performHide();
    }

    /**
     * The three arrays are indexed by slot, so index 0 is never read; loadTextIds is read only at
     * index 1.
     */
    protected int[] loadTextIds = new int[6];
    protected ResultContent[] resultContentIds = new ResultContent[6];
    /**
     * A slot's image; a non-zero imageRes in that slot's ResultContent takes its place.
     */
    protected int[] imageResIds = new int[6];

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView resultTextView;
    private final Button button;
    private int status = STATUS_HIDDEN;
    private LoadStatusListener listener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A clickable view consumes taps, so they do not reach the views it covers.
        setClickable(true);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        resultTextView = new TextView(context);
        resultTextView.setGravity(Gravity.CENTER);
        resultTextView.setTextColor(0xFF999999);
        button = new Button(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(resultTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadTextIds[1] = R.string.framework_loading;
        resultContentIds[2] = new ResultContent(0, null, R.string.framework_no_data);
        resultContentIds[3] = new ResultContent(0, null, R.string.framework_no_network);
        resultContentIds[4] = new ResultContent(0, null, 0);
        resultContentIds[5] = new ResultContent(0, null, R.string.framework_load_failed);
        // Runs before any listener can be set, so no callback fires here.
        setStatus(STATUS_HIDDEN);
    }

    /**
     * Example: STATUS_NONETWORK gives 3, which picks resultContentIds[3] and imageResIds[3].
     */
    private static int slot(int status) {
        switch (status) {
            case STATUS_LOADING:
                return 1;
            case STATUS_NODATA:
                return 2;
            case STATUS_NONETWORK:
                return 3;
            case STATUS_TIP:
                return 4;
            case STATUS_RETRY:
                return 5;
            default:
                return 0;
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * The context is not used.
     */
    public void setStatus(Context context, int status) {
        setStatus(status);
    }

    public void setStatus(int status) {
        // The given value is stored as is, even when it has no slot.
        this.status = status;
        int slot = slot(status);
        // The button is hidden on every change; a caller wanting it shows it through getButton
        // after setting the status.
        button.setVisibility(GONE);
        if (slot == 0) {
            setVisibility(GONE);
            if (listener != null) {
                listener.performHide();
            }
            return;
        }
        setVisibility(VISIBLE);
        // The spinner shows only while loading and only when no loading image is set.
        progressBar.setVisibility(slot == 1 && imageResIds[1] == 0 ? VISIBLE : GONE);
        int image = imageResIds[slot];
        ResultContent content = resultContentIds[slot];
        if (content != null && content.imageRes != 0) {
            image = content.imageRes;
        }
        imageView.setVisibility(image != 0 ? VISIBLE : GONE);
        if (image != 0) {
            imageView.setImageResource(image);
        }
        CharSequence text = null;
        if (slot == 1) {
            text = loadTextIds[1] != 0 ? getResources().getString(loadTextIds[1]) : null;
        } else if (content != null) {
            // A plain string in the content wins over its string resource; with neither, the text
            // view is hidden.
            text = content.text != null ? content.text
                    : content.textRes != 0 ? getResources().getString(content.textRes) : null;
        }
        resultTextView.setText(text);
        resultTextView.setVisibility(text != null ? VISIBLE : GONE);
        // Called on every show, even when the status does not change.
        if (listener != null) {
            listener.performShow();
        }
    }

    /**
     * The text a state shows from now on; the view moves to that state and shows it at once.
     */
    public void setContent(int status, String text) {
        // A status with no slot is ignored and the view stays as it is.
        int slot = slot(status);
        if (slot == 0) {
            return;
        }
        ResultContent old = resultContentIds[slot];
        // The old image is kept, and textRes is set to 0 so the new string is used; e.g.
        // setContent(STATUS_NODATA, "Nothing here") shows that text in slot 2.
        resultContentIds[slot] = new ResultContent(old == null ? 0 : old.imageRes, text, 0);
        setStatus(status);
    }

    public void setContent(int status, int textRes) {
        setContent(status, getResources().getString(textRes));
    }

    public void setContent(Context context, int status, String text) {
        setContent(status, text);
    }

    public void hide() {
        setStatus(STATUS_HIDDEN);
    }

    /**
     * Hides with a short fade.
     */
    public void fadeHide() {
        // Fades out over 200 ms and hides only when the fade ends.
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                hide();
                // Restores full opacity so the next status shown is not left invisible.
                setAlpha(1f);
            }
        }).start();
    }

    public TextView getResultTextView() {
        return resultTextView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Button getButton() {
        return button;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setLoadStatusListener(LoadStatusListener listener) {
        this.listener = listener;
    }
}
