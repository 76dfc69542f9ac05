/*
 * Opens an article page from route parameters, whose values arrive already filled into the
 * annotated fields. onCreate passes every one of them to NewsH5Fragment.newInstance and places
 * that fragment in the layout's container. The fragment is kept in contentFragment, where
 * subclasses reach it. New intents and activity results reaching this activity go on to
 * SocialService as well as to the base class.
 */
package com.quavolix.news.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quavolix.news.R;
import com.quavolix.news.ui.fragment.NewsH5Fragment;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * The article page (/news/text): hosts NewsH5Fragment, which lays out its own title bar, the page
 * and its comments. The annotated fields are filled from the route's parameters under these keys.
 */
public class NewsDetailH5Activity extends PeriodBaseActivity {

    @ActivityProtocolExtra("news_id")
    int newsId;
    @ActivityProtocolExtra("url")
    String url;
    @ActivityProtocolExtra("api_url")
    public String mApiUrl;
    @ActivityProtocolExtra("topParams")
    String topParams;
    @ActivityProtocolExtra(NewsH5Fragment.LOCATE_TO_COMMENT_KEY)
    boolean locateToComment;
    @ActivityProtocolExtra(NewsH5Fragment.BECOME_RECOMM_TYPE_KEY)
    int becomeRecommType;
    /**
     * When nothing fills this from the route, it stays -1 and is passed to the fragment as such;
     * the same holds for newsType.
     */
    @ActivityProtocolExtra(NewsH5Fragment.ENTRANCE_KEY)
    int entrance = -1;
    @ActivityProtocolExtra("source_type")
    public int mSourceType;
    @ActivityProtocolExtra(NewsH5Fragment.NEWS_TYPE_KEY)
    int newsType = -1;

    /**
     * Protected so subclasses such as the audio page can reach its web view. It is null until
     * onCreate runs.
     */
    protected NewsH5Fragment contentFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called after the base class, so the share service sees every intent this activity
        // receives.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        contentFragment = NewsH5Fragment.newInstance(newsId, url, mApiUrl, topParams, true, locateToComment,
                becomeRecommType, entrance, mSourceType, newsType);
        getSupportFragmentManager().beginTransaction().replace(R.id.news_h5_container_fl, contentFragment).commit();
    }
}
