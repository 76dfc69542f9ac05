/*
 * Controls the home header's tools box and today's knowledge block according to the "beiyun_home"
 * A/B test. The constructor reads the display mode once, binds the views from rootView and hides
 * every block. requestData asks NewsHomeController for the modules that match the mode. bindData
 * then stores the returned model, sets each container's visibility for the mode, and fills the
 * tools table through HeaderToolsTableHelper and the knowledge table through
 * NewsHomeBeiyunHeaderKnowledgeAdapter. show and hide toggle the whole root view. bindData uses
 * toolsContainer, knowledgeContainer and spaceView without null checks, so those views must exist
 * in rootView.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKonwledgeModel;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderModel;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderToolModel;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;

/**
 * 备孕首页头部：工具箱与今日知识的展示管理
 */
public class NewsHomeBeiyunHeaderHelper {
    protected Context context;
    protected Fragment fragment;

    //beiyun_home 工具箱与今日知识展示 AB组
    int displayMode = 0;//默认隐藏  1	展示工具箱 2	展示今日知识 3	展示工具箱跟今日知识 0 默认隐藏

    LinearLayout toolsContainer;
    private LinearLayout knowledgeContainer;
    View spaceView;

    private TableLayout toolsTable;
    private LinearLayout kanyikanContainer;
    private TextView titleView;
    private TableLayout knowledgeTable;
    String tabKey;
    int tabIndex;
    View rootView;
    /**
     * showTools replaces the tools helper on every call, while the knowledge adapter is created on
     * first use and then reused.
     */
    HeaderToolsTableHelper toolsAdapter;
    NewsHomeBeiyunHeaderKnowledgeAdapter knowledgeAdapter;
    NewsHomeBeiyunHeaderModel headerModel;

    public NewsHomeBeiyunHeaderHelper(Fragment fragment, Context context, View rootView, String tabKey, int tabIndex) {
        this.context = context;
        this.fragment = fragment;
        this.tabKey = tabKey;
        this.tabIndex = tabIndex;

        // The mode is read only here, so a change in the A/B test reaches an existing helper only
        // if a new helper is built.
        displayMode = getDisplayMode();

        // The views are bound before hideAll so that hideAll has views to hide.
        bindViews(rootView);

        hideAll();//默认不展示
    }

    /**
     * 工具箱与今日知识的展示方式
     */
    public int getDisplayMode() {
        // Maps the two A/B flags to a mode: tool and knowledge both true gives 3, tool alone gives
        // 1, knowledge alone gives 2, and neither, or no alias at all, gives 0.
        ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContext.getContext(), "beiyun_home");
        if (aBTestAlias == null) {
            return 0;
        }

        boolean tool = aBTestAlias.getBoolean("tool", false);
        boolean knowledge = aBTestAlias.getBoolean("knowledge", false);

        if (tool) {
            if (knowledge) {
                return 3;
            } else {
                return 1;
            }
        } else {
            if (knowledge) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    private void bindViews(View rootView) {
        this.rootView = rootView;

        toolsContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_tools);
        toolsTable = (TableLayout) this.rootView.findViewById(R.id.table_layout_tools);

        knowledgeContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_knowledge);
        titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        knowledgeTable = (TableLayout) this.rootView.findViewById(R.id.table_layout);

        spaceView = this.rootView.findViewById(R.id.space_view);

        // findViewById returns null when the layout lacks an id, and every later use of
        // kanyikanContainer checks it for null.
        kanyikanContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_kanyikan);
    }

    public void bindData(NewsHomeBeiyunHeaderModel data) {
        // The model is stored before the null check, so showTools and showKnowledge also find null
        // after a null bind and return early.
        this.headerModel = data;

        if (data == null) {
            hideAll();

            return;
        }

        // Modes 2 and 3 do not set kanyikanContainer here; showKnowledge shows or hides it
        // depending on the knowledge items.
        if (displayMode == 1) {
            toolsContainer.setVisibility(View.VISIBLE);
            knowledgeContainer.setVisibility(View.GONE);
            if (kanyikanContainer != null)
                kanyikanContainer.setVisibility(View.GONE);


            spaceView.setVisibility(View.VISIBLE);
            showTools();
        } else if (displayMode == 2) {
            toolsContainer.setVisibility(View.GONE);
            knowledgeContainer.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
            showKnowledge();
        } else if (displayMode == 3) {
            toolsContainer.setVisibility(View.VISIBLE);
            knowledgeContainer.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);

            showTools();
            showKnowledge();
        } else {
            toolsContainer.setVisibility(View.GONE);
            knowledgeContainer.setVisibility(View.GONE);
            if (kanyikanContainer != null)
                kanyikanContainer.setVisibility(View.GONE);


            spaceView.setVisibility(View.GONE);
        }
    }

    public void showTools() {
        if (headerModel == null)
            return;
        if (headerModel.getTools() == null) {
            return;
        }
        NewsHomeBeiyunHeaderToolModel toolModel = headerModel.getTools();
        // A missing or empty tool list hides the tools box and the spacer, even when the mode
        // asked to show them.
        if (toolModel.getItems() == null || toolModel.getItems().size() < 1) {//<1 需要隐藏 Table的UI
            toolsContainer.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
            return;
        }

        //初始化adpater,工具箱
        toolsAdapter = new HeaderToolsTableHelper(fragment, context, toolsTable, toolModel.getItems().size(), toolModel.getStyle());
        toolsAdapter.bindItems(toolModel.getItems());
    }

    /**
     * 展示今日知识
     */
    private void showKnowledge() {
        if (headerModel == null)
            return;
        NewsHomeBeiyunHeaderKonwledgeModel konwledgeModel = headerModel.getKnowledge();
        // When knowledge is missing or empty, only kanyikanContainer is hidden here;
        // knowledgeContainer keeps the visibility that bindData gave it.
        if (konwledgeModel == null || konwledgeModel.getItems() == null) {
            if (kanyikanContainer != null)
                kanyikanContainer.setVisibility(View.GONE);
            return;
        }
        if (konwledgeModel.getItems().size() < 1) {
            if (kanyikanContainer != null)
                kanyikanContainer.setVisibility(View.GONE);
            return;
        }

        // When the server sends no title, the fixed default title "今日知识" is shown.
        titleView.setText(konwledgeModel.getTitle() != null ? konwledgeModel.getTitle() : "今日知识");

        if (knowledgeAdapter == null)
            knowledgeAdapter = new NewsHomeBeiyunHeaderKnowledgeAdapter(fragment, context, knowledgeTable, 1);

        int table_height = knowledgeAdapter.getItemHeight();
        // The height passed here is the adapter's own item height, which is the image height plus
        // 30dp.
        knowledgeAdapter.fillTable(konwledgeModel.getItems(), -1, table_height);

        if (kanyikanContainer != null)
            kanyikanContainer.setVisibility(View.VISIBLE);
    }

    public void requestData() {
        // Mode 0 never requests data and only hides the blocks.
        if (displayMode == 0) {
            hideAll();//不展示
            return;
        }

        String modules;
        // Mode 1 requests "tools", mode 2 requests "knowledge", and any other non-zero mode
        // requests "tools,knowledge".
        if (displayMode == 1) {
            modules = "tools";
        } else if (displayMode == 2) {
            modules = "knowledge";
        } else {
            modules = "tools,knowledge";
        }

        NewsHomeController.getInstance().loadBeiyunHeaderInfo(tabKey, tabIndex, modules);
    }

    /**
     * 隐藏全部
     */
    public void hideAll() {
        // Each view is null-checked because hideAll is public and only reads fields that bindViews
        // filled.
        if (toolsContainer != null)
            toolsContainer.setVisibility(View.GONE);

        if (knowledgeContainer != null)
            knowledgeContainer.setVisibility(View.GONE);

        if (spaceView != null)
            spaceView.setVisibility(View.GONE);

        if (kanyikanContainer != null)
            kanyikanContainer.setVisibility(View.GONE);
    }

    /**
     * 展示头部
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏头部
     */
    public void hide() {
        // The root view is only set to GONE when it is not already gone.
        if (rootView.getVisibility() != View.GONE)
            rootView.setVisibility(View.GONE);
    }
}
