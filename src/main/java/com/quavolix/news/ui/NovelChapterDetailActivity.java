/*
 * Hosts one novel chapter: the fields bound by @ActivityProtocolExtra supply the chapter, book,
 * title and url to a NovelChapterDetailFragment placed in the layout's container, and catid, book
 * id and url are also added to the analytics extras. On creation it finishes the activity at index
 * 1 of the session watcher if that activity has the same class. Back presses and social share
 * callbacks are passed on to the fragment and to SocialService.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavolix.news.R;
import com.quavolix.news.ui.fragment.NovelChapterDetailFragment;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.PeriodBaseActivity;

import java.util.HashMap;

public class NovelChapterDetailActivity extends PeriodBaseActivity {

    @ActivityProtocolExtra("catid")
    int catId;
    @ActivityProtocolExtra("title")
    String title;
    @ActivityProtocolExtra("chapter_id")
    int chapterId;
    @ActivityProtocolExtra("book_id")
    int bookId;

    @ActivityProtocolExtra("url")
    String url;

	@ActivityProtocolExtra("source_type")
	public int mSourceType;

    private NovelChapterDetailFragment contentFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Exceptions from the base class or the share service are printed and dropped.
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("catid", catId);
        extra.put("dataId", bookId);
        // Fixed data type value sent with every page of this activity.
        extra.put("dataType", 3);
        extra.put("url", url);

        return extra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        contentFragment = NovelChapterDetailFragment.newInstance(chapterId, bookId, title, url);
        // Uses replace, so any fragment already in the container is swapped for the new chapter
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.news_h5_container_fl, contentFragment).commit();
        try {
            Activity secondFromTopActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityAt(1);
            // Compares class names, so only an activity of this exact class at index 1 is
            // finished; a lookup failure is printed and creation carries on.
            if (secondFromTopActivity != null && getClass().getName().equals(secondFromTopActivity.getClass().getName())) {
                secondFromTopActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Set in onCreate, so the fragment normally handles back; super is not called then, which
        // leaves closing the screen to handleBackPressed.
        if (contentFragment != null) {
            contentFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }

    }
}
