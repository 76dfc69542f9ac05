package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;

/**
 * A feed video ad cell's video with its own play button: the button's picture can be set, it
 * hides in the new feed style (where the video plays by itself), and the video can be replayed
 * from its end.
 */
public class CRFeedsVideoStyleView extends CRFeedsVideoView {
    private ImageView mPlayButton;

    public CRFeedsVideoStyleView(Context context) {
        super(context);
        initButton(context);
    }

    public CRFeedsVideoStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton(context);
    }

    private void initButton(Context context) {
        mPlayButton = new ImageView(context);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                getVideoView().playVideo();
                mPlayButton.setVisibility(GONE);
            }
        });
    }

    public void setPlayBackGround(int resId) {
        mPlayButton.setImageResource(resId);
    }

    public void resetGuideTipsButton(NewsHomeViewType viewType) {
        mPlayButton.setVisibility(NewsHomeViewType.isNewType(viewType) ? GONE : VISIBLE);
    }

    public void replay() {
        getVideoView().replayVideo();
    }
}
