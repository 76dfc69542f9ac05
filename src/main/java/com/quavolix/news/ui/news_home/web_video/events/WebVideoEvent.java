package com.quavolix.news.ui.news_home.web_video.events;

import com.quavolix.news.ui.news_home.item.BaseItem;

/**
 * Event carrying an action code (one of the ACTION_ constants) plus an optional payload for the
 * web video view whose tag is viewTag; the inherited key is left untouched.
 */
public class WebVideoEvent extends BaseItem {
    public String viewTag;
    public  int code;
    public Object payload;
    /**
     * WebVideo播放事件
     */
    public static int ACTION_RESTORE_SCREEN=1;
    /**
     * 开始暂停事件
     */
    public static int ACTION_RECREATE=2;
    /**
     * 返回事件
     */
    public static int ACTION_RELEASE =3;
    /**
     * 点击视频进入全屏与返回详情事件
     */
    public static int ACTION_PLAY_ERROR=4;
    /**
     * 收藏移出收藏事件
     */
    public static int ACTION_PROGRESS =5;
    /**
     * 接入CR广告监听
     */
    public static int ACTION_OPEN_DETAIL =6;
    /**
     * WebVideo的滑动部分销毁事件
     */
    public static int ACTION_TALK_STOP =7;
    /**
     * 放大视频是否销毁标记事件
     */
    public static int ACTION_TALK_START =8;

    public static int ACTION_PREPARED =9;

    public static int ACTION_PLAYING = 10;
    public static int ACTION_PAUSED = 11;
    public static int ACTION_START_TYPE = 12;

    public static int ACTION_STOPPED = 13;
    public static int ACTION_HIDE_COVER = 14;

    /**
     * 医百
     */
    public static int ACTION_COUNTDOWN_DONE = 15;
    /**
     * 成分问答
     */
    public static int ACTION_FAVORITE = 16;
    /**
     * 成分列表页
     */
    public static int ACTION_SEEK_TIME = 17;
    /**
     * 评论区
     */
    public static int ACTION_SCREEN_MODE = 18;

    /**
     * Leaves payload null; handlers of codes that read payload need the three-argument form.
     */
    public WebVideoEvent(String viewTag, int code) {
        this.viewTag = viewTag;
        this.code = code;
    }
    public WebVideoEvent(String viewTag, int code,Object payload) {
        this.viewTag = viewTag;
        this.code = code;
        this.payload = payload;
    }
}
