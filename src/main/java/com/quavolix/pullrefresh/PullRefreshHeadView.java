/*
 * Refresh header that shows a label, the last refresh time, a frame-animated icon and a
 * StarLoadingView. The refresh callbacks drive it in order. Reset clears everything and prepare
 * fills in the last refresh time. Pull and release swap the label as the header crosses the
 * refresh offset. Begin starts both animations, and end finishes the progress view.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.quavolix.pullrefresh.view.StarLoadingView;

/**
 * 下拉头部刷新样式
 */
public class PullRefreshHeadView extends PullRefreshLayout {
    private View rootView;
    private TextView titleText; //下拉头文字
    private TextView timeText;  //上次刷新时间
    private ImageView iconView; // 下拉头icon
    private StarLoadingView progressView; //自定义进度条
    private AnimationDrawable frameAnimation;  //动画
    public PullRefreshHeadView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs once.
        this(context,null);
    }

    public PullRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PullRefreshHeadView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews();
    }

    @RequiresApi(api = 21)
    public PullRefreshHeadView(Context context, AttributeSet attrs, int defStyle1, int defStyle2){
        super(context, attrs, defStyle1, defStyle2);
        initViews();
    }

    /**
     * 创建控件
     */
    private void initViews() {
        // Inflated with this as root, so the layout's views become children of the header and
        // findViewById finds them here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quavolix_pullrefresh_head, this);
        titleText = (TextView) findViewById(R.id.pullrefresh_text);
        timeText = (TextView) findViewById(R.id.pullrefresh_time);
        iconView = (ImageView) findViewById(R.id.pullrefresh_icon);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pullfresh_star_frame);
        progressView = new StarLoadingView(getContext());
        frameLayout.addView(progressView);
        iconView.setImageResource(R.drawable.refresh_icon_list_image);
        // The cast needs the icon drawable to be an AnimationDrawable; setOneShot(false) then
        // makes it loop until stopped.
        frameAnimation = (AnimationDrawable) iconView.getDrawable();
        frameAnimation.setOneShot(false);
        // The class name is the key for the saved refresh time, so every header of this class
        // shares one timestamp unless the key is changed.
        setTimeKey(this.getClass().getName());
    }

    /**
     * 初始化控件状态
     */
    private void resetViews() {
        titleText.setText(R.string.pull_to_refresh_pull_label);
        // Stopping and showing frame 0 leaves the icon on its first frame rather than wherever the
        // loop stopped.
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
        progressView.reset();
    }

    /**
     * 动画开始
     */
    private void startLoading() {
        // 开始动画
        frameAnimation.stop();
        // Rewinding first makes each refresh start the loop from frame 0, even if it was already
        // running.
        frameAnimation.selectDrawable(0);
        frameAnimation.start();
        progressView.start();
    }


    @Override
    public void onReset(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onRefreshPrepare(PtrFrameLayout frame) {
        timeText.setText("上次刷新时间：" + this.getLastUpdateText());

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        startLoading();
    }

    @Override
    protected void onPullToRefresh() {
        titleText.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        titleText.setText(R.string.pull_to_refresh_release_label);
    }

    @Override
    protected void onRefreshEnd(PtrFrameLayout frame) {
        progressView.finish();
    }
}
