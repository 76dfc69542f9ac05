/*
 * Receives video-player calls and turns most of them into NewsWebVideoNotifyEvent posts on the
 * default EventBus. Each event is tagged with one of the path constants below and carries up to
 * two values or a break model, so receivers tell events apart by tag. A few calls act directly
 * instead: they pause background music, ask NewsModuleFacade to show the next-video guide, or set
 * the shared playing flag in NewsWebVideoControllerHelper. webVideoPlayerGetInfo runs the other
 * way: it builds JSON from that helper's current TalkModel and dispatches it to the top web view
 * under webVideoPlayer/getInfo. The flag set by webVideoPlayerPlay3g is what getVideoInfo later
 * reports as play3g.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebVideoProtocol {

    public final String TAG = "NewsWebVideoProtocol";

    /**
     * 停止后台音乐播放
     *
     * @param b true停止 android端 false 继续 android端
     */
    public void webVideoStopBackgroundVoice(boolean b) {
        // Uses the application-wide context from AppContext, so the call needs no Activity; b is
        // passed through unchanged.
        BackgroundVoiceController.pauseMusic(AppContext.getContext(), b);
    }

    /**
     * Every NewsWebVideoNotifyEvent posted below takes one of these tags as its first argument. A
     * receiver has to compare against the same constant to recognise an event, so changing a value
     * changes that match.
     */
    public static final String WEB_VIDEO_VOLUME = "/webVideoPlayer/volume";
    public static final String WEB_VIDEO_BRIGHTNESS = "/webVideoPlayer/brightness";
    public static final String WEB_VIDEO_STATE = "/webVideoPlayer/state";
    public static final String WEB_VIDEO_SHARE = "/webVideoPlayer/share";
    public static final String WEB_VIDEO_COLLECT = "/webVideoPlayer/collect";
    public static final String WEB_VIDEO_CANPLAY = "/webVideoPlayer/canplay";
    public static final String WEB_VIDEO_SETSEEKTIME = "/webVideoPlayer/setSeekTime";
    public static final String WEB_VIDEO_GETPLAYTIME = "/webVideoPlayer/getPlayTime";
    public static final String WEB_VIDEO_ENTER_FULLSCREEN = "webVideoPlayer/enterFullscreen";
    public static final String WEB_VIDEO_NEW_VIDEO = "/webVideoPlayer/newVideo";//加载新视频
    public static final String WEB_VIDEO_SHOW_NEXT_GUIDE = "/webVideoPlayer/nextGuide";// 显示下一个引导
    public static final String WEB_VIDEO_NO_LIKEE = "/webVideoPlayer/noLike";// 不喜欢
    public static final String WEB_VIDEO_CANCEL_ANIM = "/webVideoPlayer/cancelAnim";// 取消动画
    public static final String WEB_VIDEO_LOAD_FINISHED = "/webVideoPlayer/loadFinished";// 加载完成
    public static final String WEB_VIDEO_ERROR = "WEB_VIDEO_ERROR";
    public static final String WEB_VIDEO_BREAK = "/webVideoPlayer/break";// 播放中断
    public static final String WEB_VIDEO_ANIM_START = "webVideoPlayer/animStart";// 开始动画

    /**
     * 显示视频下一个引导
     *
     */
    public void webVideoShowNextGuide() {
        LogUtil.d(TAG, "webVideoShowNextGuide");
        // Goes through NewsModuleFacade rather than EventBus, so no NewsWebVideoNotifyEvent is
        // posted for this call.
        NewsModuleFacade.getInstance().sendShowVideoGuideEvent();
    }


    /**
     * 实现视频音量调节
     *
     * @param volume 音量
     */
    public void webVideoPlayerVolume(float volume) {
        // The float is forwarded unscaled and unchecked; no range is enforced here.
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_VOLUME, volume));
    }

    /**
     * 实现视频亮度调节
     *
     * @param brightness 亮度
     */
    public void webVideoPlayerBrightness(float brightness) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_BRIGHTNESS, brightness));
    }

    /**
     * 视频播放状态改变通知
     */
    public void webVideoPlayerState(int state, int type_3G) {
        // state and type_3G become the event's two values in that order, with no mapping or check
        // here.
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_STATE, state, type_3G));
    }

    /**
     * 分享
     */
    public void webVideoPlayerShare() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_SHARE));
    }

    /**
     * 收藏
     */
    public void webVideoPlayerCollect(int collect) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_COLLECT, collect));
    }

    /**
     * 可以播放
     */
    public void webVideoPlayerCanplay(int canPlay) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_CANPLAY, canPlay));
    }

    /**
     * js 返回参数
     */
    public void webVideoPlayerSetSeekTime(float totalTime, int currentTime) {
        // The event keeps the order totalTime, then currentTime, and their types differ (float,
        // then int), so a receiver must read them by position.
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_SETSEEKTIME, totalTime, currentTime));
    }

    /**
     * js 返回参数
     */
    public void webVideoPlayerGetPlayTime(float currentTime, int isStop) {
        // Same shape as the seek event: currentTime is a float and isStop an int flag, forwarded
        // in that order.
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_GETPLAYTIME, currentTime, isStop));
    }

    /**
     * 视频可以切换到全屏
     */
    public void webVideoPlayernterFullscreen(int isFullScreen, int position) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_ENTER_FULLSCREEN, isFullScreen, position));
    }

    public void webVideoPlayerPlay3g() {
        // Sets only the shared playing flag; getVideoInfo later sends it as play3g = 1, and
        // nothing in this class clears it again.
        NewsWebVideoControllerHelper.getInstance().setPlaying(true);
    }

    /**
     * 加载完成
     */
    public void setWebVideoLoadFinished() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_LOAD_FINISHED));
    }

    /**
     * 获取视频相关信息
     */
    public void webVideoPlayerGetInfo() {
        AppContext.getContext();
        LogUtil.log(TAG, "webVideoPlayerGetInfo:");
        // With no current TalkModel the payload is an empty object, so the page receives "{}".
        JSONObject mJSONObject = getVideoInfo();
        // getWebView returns null only for a null context; otherwise the reply goes to whatever
        // web view ProtocolUIManager reports as topmost.
        CustomWebView customWebView = getWebView(AppContext.getContext());
        // The JSON is handed over as text together with the webVideoPlayer/getInfo name, through
        // the bridge utility's dispatchWait.
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(customWebView, "webVideoPlayer/getInfo", mJSONObject.toString());
    }

    /**
     * 加载下一个
     */
    public void webVideoPlayerNewVideo() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_NEW_VIDEO));
    }

    /**
     * 取消动画
     */
    public void webVideoPlayerCancelAnim() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_CANCEL_ANIM));
    }

    /**
     * 开始动画
     */
    public void webVideoPlayerAnimStart() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_ANIM_START));
    }

    /**
     * Copies every argument into the NewsWebVideoBreakModel field of the same name and posts the
     * model as a single WEB_VIDEO_BREAK event. For example, startAt 3.0, endAt 12.5 and played 9.5
     * arrive as model.startAt 3.0, model.endAt 12.5 and model.played 9.5.
     */
    public void webVideoPlayerBreak(int id, float duration, int endType, float endAt, float startAt,
                                    float played, int src_position, int star_type,
                                    int video_type, int channel, String algorithm, String al_source, int tab_id) {
        NewsWebVideoBreakModel mNewsWebVideoBreakModel = new NewsWebVideoBreakModel();
        mNewsWebVideoBreakModel.duration = duration;
        mNewsWebVideoBreakModel.endAt = endAt;
        mNewsWebVideoBreakModel.endType = endType;
        mNewsWebVideoBreakModel.startAt = startAt;
        mNewsWebVideoBreakModel.played = played;
        mNewsWebVideoBreakModel.id = id;
        mNewsWebVideoBreakModel.src_position = src_position;
        mNewsWebVideoBreakModel.star_type = star_type;
        mNewsWebVideoBreakModel.video_type = video_type;
        mNewsWebVideoBreakModel.channel = channel;
        mNewsWebVideoBreakModel.algorithm = algorithm;
        mNewsWebVideoBreakModel.al_source = al_source;
        mNewsWebVideoBreakModel.tab_id = tab_id;// 添加分类id

        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(WEB_VIDEO_BREAK, mNewsWebVideoBreakModel));
    }

    /**
     * Returns a fresh JSONObject on each call. It stays empty when NewsWebVideoControllerHelper
     * has no current TalkModel. If a JSONException is thrown midway, the keys already put are kept
     * and the remaining ones are missing.
     */
    public JSONObject getVideoInfo() {
        JSONObject mJSONObject = new JSONObject();
        TalkModel talkVideoModel = NewsWebVideoControllerHelper.getInstance().getCurrentTalkModel();
        if (talkVideoModel != null) {
            try {
                mJSONObject.put("id", talkVideoModel.id);//要播放的视频的id
                mJSONObject.put("duration", talkVideoModel.video_time);//视频时长
                mJSONObject.put("title", talkVideoModel.title);//标题
                mJSONObject.put("seekTime", talkVideoModel.seekTime);//js 当前播放的时间
                LogUtil.d(TAG, "seekTime getInfo：" + talkVideoModel.seekTime + ",talkModel.title:" + talkVideoModel.title);
                // fileSize is always sd_size, whichever of the three URLs the page picks.
                mJSONObject.put("fileSize", talkVideoModel.sd_size);//视频文件大小
                mJSONObject.put("nd_url", talkVideoModel.nd_url);//视频地址 标清
                mJSONObject.put("sd_url", talkVideoModel.sd_url);//视频地址 高清
                mJSONObject.put("hd_url", talkVideoModel.hd_url);//视频地址 超清
                mJSONObject.put("favour", talkVideoModel.is_favorite);//是否收藏
                mJSONObject.put("full_screen", talkVideoModel.is_full_screen);//是否可以支持全屏
                // When images is null or empty, the coverImageURL key is left out rather than set
                // to null; only the first image is ever sent.
                if (talkVideoModel.images != null && talkVideoModel.images.size() > 0) {
                    mJSONObject.put("coverImageURL", talkVideoModel.images.get(0));
                }
                boolean isPlay = NewsWebVideoControllerHelper.getInstance().isPlaying();
                // 1 when the shared playing flag is set, as webVideoPlayerPlay3g does, otherwise
                // 0.
                mJSONObject.put("play3g", isPlay ? 1 : 0); //是否可以播放3g网络视频：0-不可以播放，1-可以播放
                // Expects the VideoNetFlowNoticeThreshold config value to be an Integer. Anything
                // else, including null, throws from the cast or from intValue(), and the
                // JSONException handler below does not catch that.
                mJSONObject.put("play3gSize", ((Integer) DoorConfig.getValue(AppContext.getContext(), "VideoNetFlowNoticeThreshold", "value")).intValue());//自动提示播放视频的流量大小
                mJSONObject.put("detail", talkVideoModel.isDetail);//是否来自文章详情
                // Two keys are renamed on the way out: bi_position carries src_position and tab_id
                // carries classify_id.
                mJSONObject.put("bi_position", talkVideoModel.src_position);
                mJSONObject.put("star_type", talkVideoModel.star_type);
                mJSONObject.put("video_type", talkVideoModel.video_type);
                mJSONObject.put("channel", talkVideoModel.channel);
                mJSONObject.put("al_source", talkVideoModel.al_source);
                mJSONObject.put("algorithm", talkVideoModel.algorithm);
                mJSONObject.put("tab_id", talkVideoModel.classify_id);//分类id
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJSONObject;
    }

    /**
     * 获取CustomWebView
     */
    public CustomWebView getWebView(Context context) {
        // A null context short-circuits to null; a non-null one is otherwise unused, since the top
        // web view comes from the global ProtocolUIManager.
        if (context == null) {
            return null;
        }
        CustomWebView mCustomWebView = ProtocolUIManager.getInstance().getTopWebView();
        return mCustomWebView;
    }
}
