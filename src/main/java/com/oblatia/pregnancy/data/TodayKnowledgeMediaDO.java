package com.oblatia.pregnancy.data;

/**
 * One article, audio or video of today's knowledge (knowledge_list). The fields the server sends are public:
 * fastjson sets no private field that has no setter.
 */
public class TodayKnowledgeMediaDO extends ReadableDO implements IExpertVideoBean {
    public int column_id;
    public int id;
    public String url;
    public String title;
    public String column_name;
    public int type;
    public long voice_time;
    public String banner;
    /** The video's size as shown on its cover, e.g. "12.5M" (key chosen). */
    public String video_size;
    /** Where the video stopped and whether it played to the end: kept on the item, not from the server. */
    private long videoProgress;
    private boolean playComplete;

    public String getBanner() {
        return banner;
    }

    public int getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getVoice_time() {
        return voice_time;
    }

    @Override
    public long getTotalLength() {
        return voice_time;
    }

    @Override
    public String getVideoCover() {
        return banner;
    }

    @Override
    public String getVideoSize() {
        return video_size;
    }

    @Override
    public String getVideoUrl() {
        return url;
    }

    @Override
    public long getVideoProgress() {
        return videoProgress;
    }

    @Override
    public void setVideoProgress(long progress) {
        videoProgress = progress;
    }

    @Override
    public boolean isPlayComplete() {
        return playComplete;
    }

    @Override
    public void setPlayComplete(boolean playComplete) {
        this.playComplete = playComplete;
    }
}
