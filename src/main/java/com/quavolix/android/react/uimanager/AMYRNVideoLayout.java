/*
 * A FrameLayout that holds one BaseVideoView filling its bounds and redoes its own measure and
 * layout pass after every layout request. requestLayout posts relayoutTask, which measures
 * children at exactly the current width and height and lays them out at the current edges, so
 * child changes are applied at the present size. setId copies the view id onto the video view as a
 * tag, which the manager's dispatchEvent reads to address events.
 */
package com.quavolix.android.react.uimanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtil;

public class AMYRNVideoLayout extends FrameLayout{

    /**
     * Null until setVideoView runs, so getVideoView and setId depend on setVideoView being called
     * first.
     */
    private BaseVideoView videoView;


    public AMYRNVideoLayout(@NonNull Context context) {
        super(context);
    }


    public AMYRNVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AMYRNVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds another full-size child, while the field keeps only the latest view.
     */
    public void setVideoView(BaseVideoView view){
        this.videoView = view;
        addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BaseVideoView getVideoView(){
        return videoView;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        LogUtil.log("test","requestLayout");
        post(relayoutTask);
    }

    // Forces a measure and layout pass with the current bounds
    private final Runnable relayoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log("AMYRNVideoLayout","requestlayout(), width:"+ getWidth()+",height:"+ getHeight()+",top:"+getTop()+",left:"+getLeft()+", right:"+getRight()+",bottom:"+getBottom());
            // EXACTLY pins children to the current size, e.g. a 1080 by 608 layout measures its
            // child at exactly 1080 by 608.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void setId(int id) {
        super.setId(id);
        videoView.setTag(R.id.video_view_id,id);
    }
}
