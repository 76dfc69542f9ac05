/*
 * Lays an ad logo and a countdown view over a video item and decides when the logo is shown.
 * Playback callbacks from VideoLogoListener arrive with an index that is matched against news_id.
 * onStart may call requestAd, which stores the returned model in the shared VideoTabLogoMananger
 * under news_id and posts INIT to load the image and report inventory. onProgress then reads
 * per-video state from the manager to post SHOW and to start a Timer that counts play seconds up
 * to stay_seconds, and it hides the logos of every registered container. All view changes are
 * posted to mHandler, so the Timer thread never touches views directly.
 */
package com.quavolix.crsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.VideoLogoListener;
import com.quavolix.crsdk.manager.VideoTabLogoMananger;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.oblatia.framework.ui.views.RatioRelativeLayout;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc 视频logo视图
 */
public class CRVideoContainer extends RelativeLayout implements VideoLogoListener {
    private View logoView = null;
    private ImageView logoImageView = null;
    /**
     * Stays -1 until setPosition is called; it is the key under which this container is registered
     * in the manager and the pos_id in the inventory report.
     */
    private int position = -1;
    /**
     * Non-null only while counting: startTimer does nothing while it exists, and stopTimer cancels
     * and clears it so that the next start makes a new Timer.
     */
    private Timer mTimer = null;

    /**
     * Values 0 to 4 are used as msg.what on mHandler and dispatched in its callback.
     */
    public final int LIST_TAB_VIDEO_LOGO_INIT = 0; // 初始化
    public final int LIST_TAB_VIDEO_LOGO_HIDE = 1; // 隐藏logo
    public final int LIST_TAB_VIDEO_LOGO_HIDE_ANIMATION = 2; // 隐藏logo带动画
    public final int LIST_TAB_VIDEO_LOGO_SHOW = 3; // 显示logo
    public final int LIST_TAB_VIDEO_LOGO_START_TIME = 4; // 开始计时

    /**
     * The shared singleton holds all per-news_id state (model, play time, status, flags) and the
     * position-to-container map, so each container can see and hide the others.
     */
    VideoTabLogoMananger mananger = null; // logo管理器
    private CRVideoCountDownView adVideoCountDownView;

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Built with a Callback and no Looper, so messages run on the looper of the thread that
     * constructed the view; returning true marks every message handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LIST_TAB_VIDEO_LOGO_INIT:// 初始化
                    // INIT loads the image and sets the click, reports inventory, then hides the
                    // logo without animation and cancels any count, leaving onProgress to show the
                    // logo later.
                    renderImageView();
                    reportKuCun();
                    hideLogo(false);
                    stopTimer();
                    break;
                case LIST_TAB_VIDEO_LOGO_HIDE:// 隐藏
                    hideLogo(false);
                    break;
                case LIST_TAB_VIDEO_LOGO_HIDE_ANIMATION: // 隐藏带动画
                    hideLogo(true);
                    break;
                case LIST_TAB_VIDEO_LOGO_SHOW: // 显示
                    showLogo(true);
                    break;
                case LIST_TAB_VIDEO_LOGO_START_TIME://开始计时
                    startTimer();
                    break;
            }
            return true;
        }
    });

    public CRVideoContainer(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CRVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The logo layout and its close button are added full size and GONE; the countdown view is
        // added next, so it draws above the logo.
        logoView = LayoutInflater.from(mContext).inflate(R.layout.cr_video_tab_logo, null);
        logoImageView = (ImageView) logoView.findViewById(R.id.ad_video_close);
        logoImageView.setOnClickListener(new CloseClickListener(this));
        addView(logoView, layoutParams);
        logoView.setVisibility(View.GONE);

        adVideoCountDownView = new CRVideoCountDownView(mContext);
        addView(adVideoCountDownView, layoutParams);
        adVideoCountDownView.setVisibility(View.GONE);

        mananger = VideoTabLogoMananger.getInstance();
    }

    /**
     * Registers this container under position and renders the logo at once if a model is already
     * stored for news_id.
     */
    public void setPosition(int position) {
        this.position = position;
        mananger.putLogoViewList(position, this);
        renderImageView();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The task runs on the Timer thread, first at once and then every 1010 ms. Example with
     * stay_seconds 10 and a stored play time of 0: ticks read 0 through 9 and store 1 through 10,
     * and the eleventh tick reads 10, hides all logos, sets status 2 and stores 11, about 10.1 s
     * after the start.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CRModel model = mananger.getVideoModel(news_id);
                    // A tick with no model returns before the increment, so the play time does not
                    // advance.
                    if (model == null)
                        return;
                    int stayTime = model.stay_seconds;
                    int p = (int) mananger.getVideoPlayTime(news_id);
                    if (p >= stayTime){
                        // 隐藏前一个视频的logo(如果存在的话)
                        hidePreAdLogoView();
                        mananger.setVideoPlayStatus(news_id,2);
                    }
                    p++;
                    mananger.setVideoPlayTime(news_id, p);
                }
            }, 0, 1010);
        }
    }

    /**
     * 上报库存
     */
    private void reportKuCun() {
        // Meant to run from INIT, after requestAd has stored the model for news_id. It registers a
        // page refresh and checks inventory statistics for HOME_VIDEO_TAB_LOGO, keyed by the
        // context's hashCode, with pos_id set to position and the model's ordinal.
        if (mContext == null) {
            return;
        }
        CRModel model = mananger.getVideoModel(news_id);
        CRController.getInstance().addPageRefresh(CR_ID.HOME_VIDEO_TAB_LOGO.value(), mContext.hashCode());
        CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                .withPage_id(CR_ID.HOME_VIDEO_TAB_LOGO.value())
                .withPos_id(position)
                .withlocalKey(mContext.hashCode())
                .withOrdinal(model.ordinal + "")
                .build();
        crPositionModel.setSkipCache(true);
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
    }

    public CRVideoCountDownView getAdVideoCountDownView() {
        return adVideoCountDownView;
    }

    Context mContext;

    /**
     * The ids become request parameters, and news_id is also the manager key and the filter for
     * every playback callback; until this runs, callbacks match only index -1.
     */
    public void initParams(int publish_id, int news_source, int news_id, int news_cid, int from_vs) {
        this.publish_id = publish_id;
        this.news_source = news_source;
        this.news_id = news_id;
        this.news_cid = news_cid;
        this.from_vs = from_vs;
    }

    int publish_id = -1;
    int news_source = -1;
    int news_id = -1;
    int from_vs = -1;
    int news_cid = -1;


    private CRRequestConfig mCRRequestConfig;

    public void requestAd() {
        // The config is built on the first call only, so values from a later initParams call do
        // not reach later requests.
        if (mCRRequestConfig == null) {
            mCRRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.HOME)
                    .withAd_pos(CR_ID.HOME_VIDEO_TAB_LOGO)
                    .withPublisherId(publish_id)
                    .withNews_id(news_id)
                    .withNews_cid(news_cid)
                    .withFromVS(false)
                    .withSouceType(news_source)
                    .withLocalKucunKey(this.hashCode())
                    .build());
        }

        CRController.getInstance().requestQuavolixAD(mCRRequestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> crModelList) {
                // Only the first model listed for HOME_VIDEO_TAB_LOGO is used; a null or empty
                // result returns without storing anything.
                if (crModelList == null || crModelList.size() == 0)
                    return;
                List<CRModel> models = crModelList.get(CR_ID.HOME_VIDEO_TAB_LOGO.value());
                if (models == null || models.size() == 0)
                    return;
                CRModel model = models.get(0);
                if (model == null)
                    return;
                // Zero means unset: a start of 0 becomes 5 s and a stay of 0 becomes 10 s;
                // negative values pass through unchanged.
                if (model.start_point_seconds == 0)
                    model.start_point_seconds = 5;
                if (model.stay_seconds == 0)
                    model.stay_seconds = 10;
                mananger.setVideoModel(news_id, model);
                // Posted rather than called, so rendering and hiding run on mHandler's looper.
                mHandler.sendEmptyMessage(LIST_TAB_VIDEO_LOGO_INIT); // 准备展示广告
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 渲染图片
     */
    private void renderImageView() {
        // Returns with no change when there is no model or no image URL, so no ad click listener
        // is set then. Otherwise it loads the first URL animated and stretched with FIT_XY into
        // ad_video_img; the load callbacks do nothing.
        if (logoView == null)
            return;
        final CRModel model = mananger.getVideoModel(news_id);
        if (model == null)
            return;
        LoaderImageView logoImageView = (LoaderImageView) logoView.findViewById(R.id.ad_video_img);
        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        List<String> urls = model.images;
        if (urls == null || urls.size() == 0)
            return;
        urls.set(0, urls.get(0));
        ImageLoader.getInstance().displayImage(mContext, logoImageView, urls.get(0), options, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap loadedImage, String imageUrl, Object... extend) {
            }

            @Override
            public void onProgress(int progress, int state) {
            }

            @Override
            public void onFail(String imageUrl, Object... extend) {
            }

            @Override
            public void onExtend(Object... extend) {
            }
        });
        logoImageView.setOnClickListener(new AdClickListener(this, model));
    }

    /**
     * 隐藏动画
     */
    public void hideLogo(boolean needAnim) {
        // Only a visible logo is hidden. With animation it slides 2000 px left over 350 ms and
        // becomes GONE only when the animation ends, then its translation is reset for the next
        // show.
        if (logoView == null)
            return;
        logoView.clearAnimation();
        if (logoView.getVisibility() == View.VISIBLE) {
            if (needAnim) {
                final ObjectAnimator anim = ObjectAnimator.ofFloat(logoView, "translationX", new float[]{0, -2000f});
                anim.setDuration(350);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        logoView.setTranslationX(0);
                        logoView.setVisibility(View.GONE);
                    }

                });
                anim.start();
            } else {
                logoView.setVisibility(View.GONE);
            }
            mananger.setVideoShowing(news_id, true);
        }
    }

    /**
     * 从左边动态移入
     */
    public void showLogo(boolean needAnim) {
        // Acts only when the logo is GONE, so repeated SHOW messages leave a visible logo alone.
        // The view becomes visible at once and slides in from -2000 px to 0 over 350 ms.
        if (logoView == null)
            return;
        if (logoView.getVisibility() == View.GONE) {
            logoView.clearAnimation();
            logoView.setVisibility(View.VISIBLE);
            if (needAnim) {
                final ObjectAnimator anim = ObjectAnimator.ofFloat(logoView, "translationX", new float[]{-2000, 0});
                anim.setDuration(350);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        logoView.setTranslationX(0);
                    }
                });
                anim.start();
            }
            mananger.setVideoShowing(news_id, true);
        }
    }

    /**
     * If the parent is a FrameLayout whose own parent is a RatioRelativeLayout, that FrameLayout
     * is brought in front of its siblings; any other hierarchy is left as it is.
     */
    public void pushFront() {
        if (getParent() instanceof FrameLayout) {
            FrameLayout mViewPagerContent = (FrameLayout) getParent();
            if (mViewPagerContent != null && mViewPagerContent.getParent() instanceof RatioRelativeLayout) {
                RatioRelativeLayout mViewPagerRelativeLayout = (RatioRelativeLayout) mViewPagerContent.getParent();
                if (mViewPagerRelativeLayout != null) {
                    mViewPagerRelativeLayout.bringChildToFront(mViewPagerContent);
                }
            }
        }
    }

    @Override
    public void setPlaySource(String name) {
    }

    @Override
    public void onStart(int index) {
        // Events for other videos are ignored. The play-event flag set here feeds the first-show
        // branch of onProgress.
        if (news_id != index)
            return;
        mananger.setVideoPlayEvent(news_id, true); //  设置要播放时间(用于是否打开左边图标)
        // 满足条件的小视频 需要请求广告
        if (mananger.needRequest(news_id)) {
            requestAd();
        }
    }

    /**
     * 隐藏前一个视频的logo(如果存在的话)
     */
    final void hidePreAdLogoView() {
        // Every registered container is hit, this one included: each stops its Timer and posts an
        // animated hide to its own handler. Null entries are skipped.
        Map<Integer, CRVideoContainer> listLogoView = mananger.getLogoViewList();
        if (listLogoView == null || listLogoView.size() == 0)
            return;
        for (Map.Entry<Integer, CRVideoContainer> item : listLogoView.entrySet()) {
            CRVideoContainer container = item.getValue();
            if (container == null)
                continue;
            container.removeTimerOrHideView(true);
        }
    }

    @Override
    public void onPause(int index) {
        // Pause and stop hide all logos for any index, without matching news_id.
        hidePreAdLogoView();
    }

    @Override
    public void onPlayEvent() {
    }

    @Override
    public void onPrepared(int index) {
    }

    @Override
    public void onStartSeek(int index) {
    }

    @Override
    public void onStopSeek(int index) {
    }

    @Override
    public void onStop(int index) {
        hidePreAdLogoView();
    }

    @Override
    public void onProgress(int index, long position, long duration) {
        // Runs only for this video and only while the manager's showAdLogic allows it; position is
        // in milliseconds.
        if (index != news_id || !mananger.showAdLogic(news_id))
            return;

        int status = mananger.getVideoStatue(news_id);
        boolean isPlayEvent = mananger.getVideoPlayEvent(news_id);
        boolean isAding = mananger.getVideoShowAding(news_id);// 是否正在广告播放时间内
        CRModel adModel = mananger.getVideoModel(news_id);
        int startTime = 0;
        // This fallback also covers negative values, which requestAd leaves unchanged.
        if (adModel.start_point_seconds <= 0) {
            startTime = 5;
        } else {
            startTime = adModel.start_point_seconds;
        }

        // 第一次滑动到当前视图时
        if (status == 1 && isPlayEvent && position > 0) {
            mHandler.sendEmptyMessage(LIST_TAB_VIDEO_LOGO_SHOW); // 显示logo
            mHandler.sendEmptyMessageDelayed(LIST_TAB_VIDEO_LOGO_START_TIME, 700);// 700毫秒后开始计时 针对从左边进入图标的动画
            mananger.setVideoPlayEvent(news_id, false);// 把播放状态回归
        }
        // 在展示时间内才播放
        if (!isAding && position > startTime * 1000) {
            mHandler.sendEmptyMessage(LIST_TAB_VIDEO_LOGO_SHOW); // 显示logo
            mananger.setVideoPlayStatus(news_id, 1);// 设置视频播放状态：1时，代表在 播左边图标显示时广告播放时
            startTimer();

            CRController.getInstance().postStatics(adModel, ACTION.SHOW);
        }
    }

    @Override
    public void onComplete(int index) {
        if (index != news_id)
            return;
        // Marks the video complete before hiding all logos.
        mananger.setVideoPlayComplete(news_id, true);
        hidePreAdLogoView();
    }

    public VideoLogoListener getVideoLogoListener() {
        return CRVideoContainer.this;
    }

    // 移除定时器 或视图
    public void removeTimerOrHideView(boolean needHide) {
        stopTimer();
        if (mHandler == null)
            return;
        if (needHide) {
            mHandler.sendEmptyMessage(LIST_TAB_VIDEO_LOGO_HIDE_ANIMATION);
        } else {
            mHandler.sendEmptyMessage(LIST_TAB_VIDEO_LOGO_HIDE);
        }
        mHandler.removeMessages(LIST_TAB_VIDEO_LOGO_START_TIME);
    }

    public void onDestroy() {
        // Forwards teardown to the countdown view.
        adVideoCountDownView.onDetachedFromWindow();
    }

}
