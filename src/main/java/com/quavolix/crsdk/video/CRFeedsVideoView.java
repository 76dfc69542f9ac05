/*
 * Wraps one CRCommonVideoView in a frame for a feed cell. initData picks the ad model, sizes the
 * player from the cell's picture width, loads the ad and installs the tap listener, so it must run
 * before any tap does anything. A tap goes through videoClick to the ad's video detail page.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseItemView;

/**
 * The video of a feed's video ad cell: the ad's player at the cell's picture width (16:9). A tap
 * opens the ad's video detail page, carrying what the player already reported.
 */
public class CRFeedsVideoView extends FrameLayout {
    protected CRCommonVideoView mVideoView;
    protected CRModel mCRModel;

    public CRFeedsVideoView(Context context) {
        super(context);
        init(context);
    }

    public CRFeedsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mVideoView = new CRCommonVideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public CRCommonVideoView getVideoView() {
        return mVideoView;
    }

    public void initData(CRBaseItemView.Params params) {
        // The params' own model wins, then the data item's model; null leaves the player without a
        // source.
        mCRModel = params.mCRModel != null ? params.mCRModel : params.data != null ? params.data.getCRModel() : null;
        if (params.imageWidth > 0) {
            // Not null, since init added the player with layout params; a width of 640 gives a
            // height of 360 (16:9), and a width of 0 or less keeps init's sizes.
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            lp.width = params.imageWidth;
            lp.height = params.imageWidth * 9 / 16;
            mVideoView.setLayoutParams(lp);
        }
        mVideoView.playVideo(mCRModel);
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoClick(v);
            }
        });
    }

    /** What the player already reported of this play. */
    public int reportStatus() {
        return mVideoView.getReportStatus();
    }

    public void videoClick(View view) {
        if (mCRModel != null) {
            // Hands on the report bits already sent by this player, so the detail page can skip
            // them.
            ViewUtil.clickAdVideo(getContext(), mCRModel, reportStatus(), false);
        }
    }
}
