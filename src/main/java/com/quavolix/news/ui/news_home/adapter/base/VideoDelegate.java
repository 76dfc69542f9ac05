/*
 * Base for news feed delegates that show video, adding helpers on top of NewsHomeBaseDelegate. One
 * path fills a NewsVideoView from a TalkModel. Another binds a web video view with size, view
 * count, play and click listeners and visible offsets. Further helpers wire talk start and stop
 * events, show the action menu after a login check, and write favorite changes back through the
 * list adapter.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.controler.NewsHomeVideoController;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.NumberFormatUtils;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.DensityUtil;

public abstract class VideoDelegate extends NewsHomeBaseDelegate {

    /**
     * Position provider taken from the adapter at construction; the listener parameter of
     * bindWebVideoEvents hides this field inside that method.
     */
    public NewsListBaseAdapter.ItemPositionProvider listener;

    public VideoDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
        this.listener = adapter.getPositionProvider();
    }

    /**
     * 获取首页fragment
     *
     * @return
     */
    public NewsHomePureFragment getHomeFragment() {
        if (listAdapter == null) {
            return null;
        }
        return listAdapter.getHomeFragment();
    }

    /**
     * 绑定已有的播放器
     *
     * @param mVideoView
     */
    public void bindVideoPlayer(NewsVideoView mVideoView) {
        NewsHomePureFragment fragment = getHomeFragment();
        // The player is set only when the home fragment and its auto-play helper both exist.
        if (fragment != null && fragment.getAutoPlayHelper() != null) {
            mVideoView.setPlayer(fragment.getAutoPlayHelper().getPlayerName());
        }
    }

    /**
     * Copies the model's id, channel, algorithm fields, URLs, size and first image onto the view,
     * and keeps is_favorite in sync through the result callback.
     */
    protected void bindVideoView(Context context, int index, NewsListBaseAdapter adapter, final NewsVideoView vodVideoView,
                                 final TalkModel talkModel, int position) {
        // The model's images list must have at least one entry, since the first image is both the
        // thumbnail and the video picture.
        String thum = talkModel.images.get(0);

        final VideoViewInfo info = new VideoViewInfo(thum, talkModel.sd_url, talkModel.hd_url, talkModel.title, "", talkModel.video_time);
        info.totalSizeStr = talkModel.sd_size;
        vodVideoView.setMobileHintVisible(talkModel.is_favorite == 1);
        vodVideoView.setVideoId(talkModel.id);
        vodVideoView.setKeyTag(String.valueOf(talkModel.channel));
        vodVideoView.setReferSource(talkModel.algorithm);
        vodVideoView.setReferUrl(talkModel.al_source);
        vodVideoView.setResultListener(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                // The callback data must be a Boolean; true stores is_favorite 1 and false stores
                // 0.
                boolean isContain = (boolean) data;
                if (isContain) {
                    talkModel.is_favorite = 1;
                } else {
                    talkModel.is_favorite = 0;
                }
            }
        });
        vodVideoView.setEventLabel(adapter.newsClassName);
        vodVideoView.setChannelId(adapter.getAdapterType());
        vodVideoView.setNewsId(talkModel.redirect_url);
        vodVideoView.setPlaySource(talkModel.sd_url);
        vodVideoView.setVideoSize(talkModel.sd_size);
        vodVideoView.setVideoPic(talkModel.images.get(0));
        // The view count is shown only when there is a network connection and the count is
        // non-zero; otherwise "0" is shown.
        if (com.oblatia.sdk.core.NetworkUtils.isNetworkAvailable(context) && talkModel.view_times != 0) {
            vodVideoView.setTotalTimeText(talkModel.video_time, NumberFormatUtils.formatCountWithUnit(context, talkModel.view_times));
        } else {
            vodVideoView.setTotalTimeText(talkModel.video_time, "0");
        }

    }

    protected void bindWebVideo(int index, String top, Context context, NewsListBaseAdapter adapter,
                                final NewsHomeWebVideoView vodVideoView, final TalkModel talkModel, int position) {
        String thum = talkModel.images.get(0);

        final VideoViewInfo info = new VideoViewInfo(thum, talkModel.sd_url, talkModel.hd_url, "", "", talkModel.video_time);
        info.totalSizeStr = talkModel.sd_size;

        boolean isShowDivider = false;
        // Sizes come from the config snapshot in NewsHomeBaseDelegate: full screenWidth by
        // videoHeight.
        final VideoViewSetInfo setInfo = new VideoViewSetInfo(true, isShowDivider, true, false, false, screenWidth, videoHeight);
        // classify_id is written before bind so the model handed to the view already carries the
        // index.
        talkModel.classify_id = index;
        vodVideoView.bind(top, position, talkModel, info, setInfo);
        // As in bindVideoView, the count shows only online with a non-zero count, but it is
        // formatted with formatTenThousand here.
        if (com.oblatia.sdk.core.NetworkUtils.isNetworkAvailable(context) && talkModel.view_times != 0) {
            vodVideoView.setTimeText(talkModel.video_time, StringUtil.formatTenThousand(talkModel.view_times));
        } else {
            vodVideoView.setTimeText(talkModel.video_time, "0");
        }
        vodVideoView.setPlayListener(new NewsHomeWebVideoView.OnVideoEventListener() {
            @Override
            public void onVideoPlay(NewsHomeWebVideoView vodVideoView, TalkModel talkModel) {
                try {
                    // Starting playback resets the bridge of the player bound under the shared
                    // player tag; a failure is printed and ignored.
                    QuavolixPlayer player = QuavolixPlayerEngine.Instance().bindPlayer(JCMediaManager.TAG_PLAYER_INSTANCE);
                    if (player != null && player.getQuavolixBridge() != null) {
                        player.getQuavolixBridge().reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoClick() {
                // A click asks the home controller to stop video for this model.
                NewsHomeController.getInstance().notifyVideoStop(talkModel);

            }
        });
        // 设置webview距离父布局的边距
        int leftMargin = DensityUtil.dip2px(context, 35);
        int topMargin = DensityUtil.dip2px(context, 69);
        // With a 1080-pixel screen at density 3 this gives left 105, top 207 and right 1080 - 150
        // = 930.
        int rightMargin = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 50);
        vodVideoView.setVisibleOffsets(leftMargin, topMargin, rightMargin);
    }

    /**
     * Talk start goes to playVideo and talk stop toggles the favorite, both with the listener
     * parameter passed in here.
     */
    public void bindWebVideoEvents(
            final NewsHomeWebVideoView vodVideoView, final Activity activity,
            final NewsHomeActionListener listener) {
        vodVideoView.setTalkListener(new NewsHomeWebVideoView.TalkStateListener() {
            @Override
            public void onTalkStart(TalkModel model) {
                playVideo(activity, model, listener);
            }

            @Override
            public void onTalkStop(TalkModel model) {
                NewsHomeVideoController.getInstance().toggleFavorite(activity, model, listener);
            }
        });
    }

    public void playVideo(Activity activity, TalkModel model, NewsHomeActionListener listener) {
        // When the login check returns false the menu is not shown.
        if (!NewsHomeVideoController.getInstance().checkLoginOrJump(activity.getApplicationContext())) {
            return;
        }
        // The third argument is false here and true in showVideoMenu.
        NewsHomeVideoController.getInstance().showActionMenu(activity, model, false, listener);
    }

    /**
     * 设置video尺寸
     *
     * @param vodVideoView
     * @param width
     * @param height
     */
    public void setVideoSize(NewsHomeWebVideoView vodVideoView, int width, int height) {
        // The view must sit in a RelativeLayout; requestLayout makes the new size take effect.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) vodVideoView.getLayoutParams();
        p.width = width;
        p.height = height;
        vodVideoView.requestLayout();
    }

    /**
     * 点击更多
     *
     * @param model
     * @param view
     * @param pos
     */
    public void showVideoMenu(final TalkModel model, final View view, final int pos) {
        // The favorite callback's data must be an Integer, and that position, not pos, is used; a
        // dislike reuses the clicked view and pos for onChildClick.
        NewsHomeVideoController.getInstance().showActionMenu(getActivity(), model, true, new NewsHomeActionListener() {
            @Override
            public void onFavoriteChanged(Object data) {
                int position = (int) data;
                updateFavorite(model, position);
            }

            @Override
            public void onDislike(Object data) {
                onChildClick(view, model, pos);
            }
        });
    }

    public void updateFavorite(TalkModel model, int position) {
        // Without a list adapter the change is dropped.
        if (listAdapter == null) {
            return;
        }
        listAdapter.setFavorite(model, position);
    }
}
