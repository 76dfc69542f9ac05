/*
 * Shows the tips passed in the intent as swipeable pages, one TipsDetailsFragment each, starting
 * at the page that the list's tag names. The title bar shows the intent's title when one is given;
 * otherwise it follows the page on screen, updated by the page-change listener.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tips' pages (the navigator's startTipsDetails): the tips of "topic" one page each, opened at the
 * one its tag names (the tapped tip's position), under "title" or else the shown tip's title.
 */
public class TipsDetailsActivity extends PregnancyToolBaseActivity {

    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_TITLE = "title";

    final List<TipsDetailDO> tips = new ArrayList<>();
    private String title;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_tips_details);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // The topic extra is a SerializableList whose tag carries the start position as text.
        SerializableList<TipsDetailDO> topic = (SerializableList<TipsDetailDO>) getIntent().getSerializableExtra(EXTRA_TOPIC);
        int position = 0;
        if (topic != null && topic.getList() != null) {
            tips.addAll(topic.getList());
            // A null or non-numeric tag starts at the first page. For example, tag "2" starts at
            // the third tip.
            try {
                position = Integer.parseInt(topic.getTag());
            } catch (NumberFormatException e) {
                position = 0;
            }
        }
        // Out-of-range positions fall back to 0, and so does any position when the list is empty.
        // For example, tag "5" with three tips opens the first.
        if (position < 0 || position >= tips.size()) {
            position = 0;
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter builds each page's fragment from tips when the pager asks for it.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TipsDetailsFragment.newInstance(tips.get(position));
            }

            @Override
            public int getCount() {
                return tips.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The title is also set directly here, so the bar has a title before any swipe.
        viewPager.setCurrentItem(position, false);
        showTitle(position);
    }

    /** The page takes nothing from the pregnancy graph. */
    @Override
    protected void initComponent() {
    }

    private void showTitle(int position) {
        if (!TextUtils.isEmpty(title)) {
            titleBarCommon.setTitle(title);
        } else if (position < tips.size()) {
            titleBarCommon.setTitle(tips.get(position).getTitle());
        }
    }
}
