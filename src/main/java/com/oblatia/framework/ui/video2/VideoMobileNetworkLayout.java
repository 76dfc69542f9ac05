/*
 * A prompt layout placed over a BaseVideoView that shows the video's time and size and a continue
 * control for playing over a mobile network. After setVideoView supplies the player,
 * showNetworkPrompt shows this layout and the player's cover image and hides the player's
 * completion, drag, operate, bottom progress and loading views. A click on the continue text is
 * handled by VideoMobileNetworkLayoutClickListener, which reaches back into videoView. While
 * attached to a window, the view listens on the default EventBus for FontScaleEvent and resizes
 * its five text views.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

import de.greenrobot.event.EventBus;

public class VideoMobileNetworkLayout extends LinearLayout {
    /**
     * Set through setVideoView; showNetworkPrompt and the continue click both dereference it, so
     * it must be set before either runs.
     */
    BaseVideoView videoView;

    private TextView noWifiTv, collectTv, continueTv;
    private TextView timeTv;
    private TextView sizeTv;

    public VideoMobileNetworkLayout(Context context) {
        this(context, null);
    }

    public VideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public VideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the children directly to this layout; the
        // findViewById lookups below depend on this step coming first.
        inflate(context, R.layout.base_video_mobile_network_layout, this);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        sizeTv = (TextView) findViewById(R.id.video_mobile_network_size_tv);
        timeTv = (TextView) findViewById(R.id.video_mobile_network__time_tv);
        noWifiTv = (TextView) findViewById(R.id.video_mobile_network_nowifi_tv);
        collectTv = (TextView) findViewById(R.id.video_mobile_network__collect_tv);
        continueTv = (TextView) findViewById(R.id.video_mobile_network_continue_tv);
        // Needs continueTv, so it must follow the lookups.
        bindListeners();
    }

    public void setTimeText(String timeText) {
        // The caller's string fills the video_time_format resource, so the view shows the
        // formatted text rather than the raw value.
        timeTv.setText(getContext().getString(R.string.video_time_format, timeText));
    }

    public void setSizeText(String sizeText) {
        sizeTv.setText(getContext().getString(R.string.video_size_format, sizeText));
    }

    /**
     * Exposed so callers can handle the collect view themselves; this class binds no listener to
     * it.
     */
    public TextView getCollectTv() {
        return collectTv;
    }

    private void bindListeners() {
        continueTv.setOnClickListener(new VideoMobileNetworkLayoutClickListener(this));

    }

    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 显示移动网络提示
     */
    public void showNetworkPrompt() {
        this.setVisibility(VISIBLE);
        // The cover image stays visible behind the prompt while the other player overlays are
        // hidden, so only the prompt sits above the cover.
        videoView.getVideoCoverImv().setVisibility(VISIBLE);
        videoView.getCompleteLayout().setVisibility(GONE);
        videoView.getDragLayout().setVisibility(GONE);
        videoView.getOperateLayout().setVisibility(GONE);
        videoView.getVideoBottomProgressBar().setVisibility(GONE);
        videoView.getLoadingProgressBar().setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow so the bus holds no reference to a
        // detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a large font, noWifi, collect and continue texts use text_size_16 and time and size
     * texts use text_size_15; otherwise all five use text_size_14.
     */
    public void onEventMainThread(FontScaleEvent event) {
        int textSizeId = event.isLargeFont() ? R.dimen.text_size_16 : R.dimen.text_size_14;
        int noWifiTextSizeId = event.isLargeFont() ? R.dimen.text_size_15 : R.dimen.text_size_14;
        // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX to apply the size without
        // scaling it again.
        noWifiTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeId));
        collectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeId));
        continueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeId));
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(noWifiTextSizeId));
        sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(noWifiTextSizeId));
    }
}
