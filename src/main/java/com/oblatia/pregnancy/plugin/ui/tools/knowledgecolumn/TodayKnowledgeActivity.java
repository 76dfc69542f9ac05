/*
 * Screen for the day's pregnancy knowledge. It sets a custom title bar with a search box and a
 * back button, both handled by one TodayKnowledgeActivity$1 listener, and hosts
 * TodayKnowledgeFragment in the frame layout with the launching intent's extras as its arguments.
 * The search box shows a single keyword from the global search config through a scrolling text
 * view, and the listener reads that text when the box is tapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.event.TodayKnowledgeEvent;
import com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeStub;
import com.oblatia.pregnancy.plugin.widget.VerticalScrollTextView;
import com.oblatia.pregnancy.tools.R;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TodayKnowledgeActivity extends PregnancyToolBaseActivity {
    VerticalScrollTextView searchWordView;
    public static final int TODAY_CURRENT_TAB = 7;//孕期知识，Fragment的当前Tab标志
    public static final int TODAY_CURRENT_FROM = 7;//孕期知识tab来源
    public static final int POS_ID_TODAY_TIPS = 12;//搜索位置参数
    public static final String EXTRAL_POSITION = "days";

    /**
     * Filled by the generated inject adapter; Lazy defers creating the controller until get is
     * first called on it.
     */
    @Inject
    Lazy<HomeTodayKnowledgeController> homeTodayKnowledgeController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_knowledge);
        initSearchBar();
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            TodayKnowledgeFragment mFragment1 = new TodayKnowledgeFragment();
            mFragment1.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, mFragment1).commit();
        }
    }

    /**
     * 初始头部搜索栏
     */
    private void initSearchBar() {
        titleBarCommon.setCustomTitleBar(R.layout.today_knowledge_titlebar);

        TodayKnowledgeActivity$1 listener = new TodayKnowledgeActivity$1(this);
        // One listener instance serves both views and tells them apart by id.
        titleBarCommon.findViewById(R.id.llSearchLayout).setOnClickListener(listener);
        titleBarCommon.findViewById(R.id.ivCallBack).setOnClickListener(listener);

        searchWordView = (VerticalScrollTextView) titleBarCommon.findViewById(R.id.search_word);
        String keyword = ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class).getGlobalSearchKeywordConfigKnowledge();
        // A missing keyword becomes an empty entry, so the scroller always gets a list with
        // exactly one item.
        String finalKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        List<String> suggests = new ArrayList<>();
        suggests.add(finalKeyword);

        searchWordView.setTexts(suggests);
        searchWordView.startScroll();
    }

    public void onEventMainThread(TodayKnowledgeEvent event) {
    }
}
