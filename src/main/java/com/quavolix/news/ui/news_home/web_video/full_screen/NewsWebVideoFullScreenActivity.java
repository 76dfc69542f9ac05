/*
 * Landscape full-screen page that reuses the shared web video view managed by
 * NewsWebVideoControllerHelper. It locks the window and orientation, binds the view to the helper,
 * and then binds a copy of the current talk model. That copy takes its seek time and start type
 * from the previous scene, and playback then resumes. Favorite taps from the player pass a login
 * check and a collect request, and on success they flip is_favorite, sync the previous scene and
 * post a FlagHolder. Close events and back presses finish the page, and onDestroy releases the web
 * view, posting a stop event only after a close event.
 */
package com.quavolix.news.ui.news_home.web_video.full_screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.item.FlagHolder;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.WebVideoStateHelper;
import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.events.WebVideoCloseEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

public class NewsWebVideoFullScreenActivity extends PeriodBaseActivity {
    NewsHomeWebVideoView webVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_h5_full_screen;
    }

    /**
     * Android requires requestWindowFeature before any content is added, so the window and
     * orientation setup runs ahead of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // 锁定横屏
        if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        initViews();
        initVideoView();
    }

    ImageView backButton;
    private void initViews() {
        titleBarCommon.setTitleBarLayout(-1);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        backButton = (ImageView) findViewById(R.id.back_btn);
        // The back button stays visible until the page reports loadFinished, which hides it in
        // onEventMainThread.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The order of calls matters: the view is handed to the helper first, then content is bound
     * with position -1, then the full-screen flag and start type are set, and only then does play
     * resume.
     */
    protected void initVideoView() {
        webVideoView = (NewsHomeWebVideoView) findViewById(R.id.web_videoView);
        webVideoView.setVisibility(View.VISIBLE);
        bindVideoView(webVideoView);
        playVideo(-1);
        webVideoView.setFullScreen(true);
        // With no previous scene the view keeps its own start type.
        if (null != NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo()) {
            webVideoView.setStartType(NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo().getStartType());
        }
        webVideoView.resumePlay();
    }

    private void bindVideoView(NewsHomeWebVideoView own_videoView) {
        NewsWebVideoControllerHelper.getInstance().obtainWebView(this, own_videoView);
    }

    // 用当前视频的信息绑定全屏播放器
    private void playVideo(int position){
        // The screen size becomes the player size in VideoViewSetInfo below.
        final int width = DensityUtil.getScreenWidth(getApplicationContext());
        final int height = DensityUtil.getScreenHeight(getApplicationContext());
        NewsHomeWebVideoViewInfo currInfo = NewsWebVideoControllerHelper.getInstance().getCurrentViewInfo();
        // When there is no current info or talk model the method returns without binding content,
        // but initVideoView still calls resumePlay.
        if(null == currInfo) return;
        final TalkModel talkModel = currInfo.getTalkModel();
        if(talkModel == null) return;
        // These defaults are replaced by the current info's key tag and tab id before use.
        String keyTag = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG";
        int classify_id = 0;
        if(currInfo.getTalkModel().id == talkModel.id) {
            keyTag = currInfo.getKeyTag();
            classify_id = currInfo.getTab_id();
        }
        //拿到上个场景
        final NewsHomeWebVideoViewInfo prev_info = NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo();
        TalkModel prev_talk = null;
        if (null != prev_info) {
            prev_talk = prev_info.getTalkModel();
        }
        // When the previous scene shows the same talk at a different position, the current model
        // adopts that seek time and the state helper is told. For example, a previous seekTime of
        // 42 against a current 0 makes the current one 42.
        if (prev_talk != null) {
            if (prev_talk.id == talkModel.id) {
                if (prev_talk.seekTime != talkModel.seekTime) {
                    talkModel.seekTime = prev_talk.seekTime;
                    WebVideoStateHelper.getInstance().updateSeekTime(currInfo);
                }
            }
        }
        // A JSON round trip makes a separate TalkModel, so the full-screen flag and classify_id
        // set below do not alter the model held by the current info. If parsing throws, the empty
        // model created here is kept.
        TalkModel model = new TalkModel();
        try {
            model = JSON.parseObject(JSON.toJSONString(talkModel), TalkModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            finish();
        }
        model.is_full_screen = 1;
        model.classify_id = classify_id;
        setFavoriteListener(webVideoView, this, null);

        // Needs at least one image, or this throws.
        VideoViewInfo viewInfo = new VideoViewInfo(model.images.get(0), model.sd_url, model.hd_url,
                model.title, "", model.video_time);
        viewInfo.totalSizeStr = model.sd_size;
        VideoViewSetInfo setInfo = new VideoViewSetInfo(true, false, true, false, false, width, height);
        // Position is -1 when called from initVideoView.
        webVideoView.bind(keyTag, position, model, viewInfo, setInfo, null);
    }

    // 全屏播放时的收藏监听
    private void setFavoriteListener(final NewsHomeWebVideoView own_videoView, final Activity activity, final NewsHomeActionListener newsHomeActionListener){
        // The player page's collect call reaches the view's listener as onTalkStop (its share call as onTalkStart).
        own_videoView.setTalkListener(new NewsHomeWebVideoView.TalkStateListener() {

            @Override
            public void onTalkStart(TalkModel talkModel) {

            }

            @Override
            public void onTalkStop(TalkModel mModel) {
                toggleFavorite(activity, mModel, newsHomeActionListener);
            }
        });
    }

    /**
     * A user counts as logged in only when the stored user id is above 0.
     */
    public boolean isLogined(Context context) {
        long uid = UserManager.getInstance().getUserId(context);
        return uid > 0;
    }

    /**
     * A logged-out user gets a toast and is sent to the login screen, and false tells the caller
     * to stop.
     */
    public boolean checkIsLogin(final Context mContext) {
        if (!isLogined(mContext)) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.login_if_youwant_something));
            ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2LoginActivity(mContext, false);
            return false;
        }
        return true;
    }

    private void toggleFavorite(final Activity mActivity, final TalkModel mModel, final NewsHomeActionListener newsHomeActionListener) {

        if (!checkIsLogin(mActivity.getApplicationContext())) {
            return;
        }
        final TalkModel model = mModel;

        // The third argument asks to favorite when is_favorite is 0 and to unfavorite otherwise.
        // The model itself changes only inside the callback.
        NewsActionHelper.getInstance().doCollectNews(mActivity, model.id,
                model.is_favorite == 0, (long) 0, new ResultCallback() {

                    @Override
                    public void onResult(Object obj) {
                        // The callback does not inspect obj; any call flips is_favorite between 0
                        // and 1.
                        final boolean favorite;
                        if (model.is_favorite == 0) {
                            model.is_favorite = 1;
                            favorite = true;
                        } else {
                            model.is_favorite = 0;
                            favorite = false;
                        }

                        // Only a previous scene showing the same id is synced. For example,
                        // favoriting id 7 sets the previous model 7 to 1 and stores it through
                        // updateFavorite, while a different id is left alone.
                        TalkModel newModel = null;
                        NewsHomeWebVideoViewInfo info = NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo();
                        if (null != info) {
                            newModel = info.getTalkModel();
                        }
                        if (newModel != null) {
                            if (newModel.id == model.id) {
                                newModel.is_favorite = model.is_favorite;
                                WebVideoStateHelper.getInstance();
                                // 同步上个场景的收藏状态
                                WebVideoStateHelper.getInstance().updateFavorite(info);
                            }
                        }
                        // Subscribers receive the new favorite state through a FlagHolder.
                        EventBus.getDefault().post(new FlagHolder(favorite));
                    }
                });
    }

    /**
     * State 1 is ignored. Any other state finishes the page and marks it so that onDestroy also
     * posts a stop event.
     */
    public void onEventMainThread(WebVideoCloseEvent event) {
        if (event.state != 1) {
            finishOnDestroy = true;
            finish();
        }
    }
    /**
     * Only the loadFinished key has an effect here; all other keys are just logged.
     */
    public void onEventMainThread(NewsWebVideoNotifyEvent event) {
        LogUtil.d("VelmefenActivity", "NewsWebVideoFullScreenActivity Action:" + event.key);
        if(event.key.equals("/webVideoPlayer/loadFinished")){
            if(backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * This flag is set only by a close event, so a normal back press releases the view without
     * posting a stop event.
     */
    boolean finishOnDestroy = false;
    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy, and the stop event is posted after it.
        NewsWebVideoControllerHelper.getInstance().releaseWebView();
        super.onDestroy();
        if (finishOnDestroy) {
            NewsWebVideoControllerHelper.getInstance().postStopEvent();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
