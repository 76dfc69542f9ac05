package com.quavolix.news.ui.news_home.web_video.model;

/** How far a feed's web video has played: the news item, the position and the length (ms; 0 when not known). */
public class NewsWebProgessModel {
    private int newsid;
    private long cur;
    private long total;

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public long getCur() {
        return cur;
    }

    public void setCur(long cur) {
        this.cur = cur;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
