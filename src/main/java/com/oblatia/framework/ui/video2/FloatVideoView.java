/*
 * A LinearLayout that inflates the floating video layout into itself, finds its BaseVideoView and
 * close ImageView by id, and tags the player as web_float_video. Callers reach both views through
 * the getters and attach their own close handling.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;

public class FloatVideoView extends LinearLayout {

    private BaseVideoView videoView;
    private ImageView closeButton;

    public FloatVideoView(Context context) {
        this(context, null);
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_webview_floatvideo, this);

        videoView = findViewById(R.id.baseVideo);
        // The inflated layout must contain baseVideo, or this call fails on a null view during
        // construction.
        videoView.setPlayer("web_float_video");

        closeButton = findViewById(R.id.iv_close);
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }
}
