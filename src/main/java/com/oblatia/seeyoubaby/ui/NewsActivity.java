package com.oblatia.seeyoubaby.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsHomeFragment;

/**
 * The news home ("/news/index", opened by the task cards and the flash-news list): it hosts the
 * pregnancy news feed, PregnancyNewsHomeFragment, as its one selected tab. A pager would tell its
 * selected tab that it is visible; here the host does, so the feed loads at once.
 */
public class NewsActivity extends BabyBaseActivity {
    private static final String TAG_FEED = "news_home_feed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_news);
        Fragment feed = getSupportFragmentManager().findFragmentByTag(TAG_FEED);
        if (feed == null) {
            feed = PregnancyNewsHomeFragment.newInstance(0, 0, true, 0, false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_home_content, feed, TAG_FEED)
                    .commitNow();
        }
        feed.setUserVisibleHint(true);
    }
}
