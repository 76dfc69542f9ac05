/*
 * Shows knowledge pages as tabs in a ViewPager under a custom title bar with back and search
 * buttons. onCreate must call initMode before initViewPager, because both the starting page and
 * the tracked tab-switch events depend on the role mode read from KnowledgeController. Tab
 * switches after the first programmatic selection are reported to EventTracker. On destroy, the
 * knowledge lists held by every page fragment are combined and sent to the controller through
 * postListOrder.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeActivity extends PregnancyActivity {

    KnowledgePagerAdapter pagerAdapter;
    AdvancedPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    ImageView backButton, searchButton;
    private int mode;

    @Inject
    KnowledgeController mController;
    /**
     * When true, the next onPageSelected comes from the initial setCurrentItem and is not tracked.
     * initViewPager sets this flag just before that call.
     */
    private boolean skipFirstSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge);

        initMode();
        // Must run before initViewPager, which binds the tab strip created here to the pager.
        initTabTitleBar();
        initViewPager();
    }

    private void initMode() {
        mode = mController.getRoleMode();
    }

    private void initTabTitleBar() {
        View titleBar5 = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.knowledge_titlebar, null);
        titleBarCommon.setCustomTitleBar(titleBar5);
        tabStrip = (AdvancedPagerSlidingTabStrip) titleBarCommon.findViewById(R.id.tabs);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        backButton = (ImageView) titleBarCommon.findViewById(R.id.ivGoback);
        backButton.setOnClickListener(new KnowledgeActivity$1(this));
        searchButton = (ImageView) titleBarCommon.findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(new KnowledgeActivity$2(this));
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!skipFirstSelect) {
                    // The mode attribute passes mode, a dash and the one-based page number to
                    // StringUtils.concat. For example, switching to the first page (position 0) in
                    // mode 2 supplies 2, "-" and 1.
                    EventTracker.onEvent(KnowledgeActivity.this, new EventTracker.UmEventBuilder("zsk-qhsf").addAttribute("mode", StringUtils.concat(mode, "-", position + 1)));
                } else {
                    skipFirstSelect = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // If the mode maps to the page already shown, no page-selected callback fires, so there is
        // nothing to skip.
        int initialPosition = pagerAdapter.getPositionForMode(mode);
        skipFirstSelect = initialPosition != viewPager.getCurrentItem();
        viewPager.setCurrentItem(initialPosition);
    }

    @Override
    protected void onDestroy() {
        // Runs before the superclass teardown, while this activity still holds the pager adapter
        // and its fragments.
        saveReadKnowledge();
        super.onDestroy();
    }

    private void saveReadKnowledge() {
        // pagerAdapter is null if onCreate stopped before initViewPager, and an empty pager leaves
        // nothing to save.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) return;
        List<KnowledgePregnancyDO> knowledgePregnancyDOs = new ArrayList<>();
        KnowledgeFragment fragment;
        // Lists are appended in page order, and pages whose list is null or empty add nothing. If
        // every page is empty, no request is made.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            fragment = (KnowledgeFragment) pagerAdapter.getItem(i);
            if (fragment.getKnowledgeList() != null && fragment.getKnowledgeList().size() > 0) {
                knowledgePregnancyDOs.addAll(fragment.getKnowledgeList());
            }
        }
        if (knowledgePregnancyDOs.size() > 0) {
            mController.postListOrder(knowledgePregnancyDOs);
        }
    }

}
