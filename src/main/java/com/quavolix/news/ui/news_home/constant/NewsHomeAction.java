package com.quavolix.news.ui.news_home.constant;

import com.quavolix.news.R;

/**
 * The actions a feed video's share sheet offers beside the share targets: each with its icon, its
 * title and the statistic recorded when it is chosen.
 */
public enum NewsHomeAction {
    COLLECT(R.drawable.all_share_btn_favorite, R.string.share_collect, "news-action-collect"),
    NOT_COLLECT(R.drawable.all_share_btn_favorited, R.string.share_collected, "news-action-uncollect"),
    COPY_URL(R.drawable.all_share_btn_copylink, R.string.share_copy_url, "news-action-copy"),
    NO_LIKE(R.drawable.news_share_btn_nolike, R.string.news_action_no_like, "news-action-nolike"),
    REPORT(R.drawable.all_share_btn_report, R.string.share_report_url, "news-action-report");

    private final int iconId;
    private final int titleId;
    private final String traceString;

    NewsHomeAction(int iconId, int titleId, String traceString) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.traceString = traceString;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTraceString() {
        return traceString;
    }
}
