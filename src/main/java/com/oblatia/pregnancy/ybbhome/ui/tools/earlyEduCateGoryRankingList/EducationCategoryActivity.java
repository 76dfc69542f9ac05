/*
 * Shows the early-education categories in a three-column grid. onCreate sets a centred title,
 * builds the views, starts a load and then wires the retry listener; loadCategories marks the
 * loading view as LOADING and asks the controller for the list for its role mode.
 * onEventMainThread takes a CategoryEvent and either appends its categories to the list given to
 * the adapter or sets a retry or no-network state, from which a tap on the loading view calls
 * loadCategories again.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel.CategoryBean;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;
import com.oblatia.pregnancy.ybbhome.event.CategoryEvent;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 分类列表页
 */
public class EducationCategoryActivity extends PregnancyHomeBaseActivity {
    @Inject
    EducationCateGoryRankingListController controller;
    /**
     * Package-private so the click listener class can read its status.
     */
    LoadingView loadingView;
    private RecyclerView recyclerView;
    private EduCategoryTabAdapter adapter;
    private ArrayList<CategoryBean> categories = new ArrayList<>();
    private int columnCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_layout_early_education_category_list);
        titleBarCommon.setTitle(PregnancyHomeApp.getContext().getString(R.string.category));
        // The cast holds only if the title's parent is a RelativeLayout; on any exception the
        // stack trace is printed and the title keeps its layout.
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarCommon.getTitleView().getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleBarCommon.getTitleView().setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must come before loadCategories, which sets the status of loadingView, and it
        // reads the controller's role mode, so controller must already be set here.
        initViews();
        loadCategories();
        initListeners();
    }

    final void loadCategories() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadCategoryList(controller.getRoleMode());
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount);
        adapter = new EduCategoryTabAdapter(categories, controller.getRoleMode());
        recyclerView.setAdapter(adapter);

        //无标题的项占一列，有标题的项占满整行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (TextUtils.isEmpty(categories.get(position).getTitle())) {
                    return 1;
                }
                return columnCount;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initListeners() {
        loadingView.setOnClickListener(new EducationCategoryActivity$2(this));
    }

    public static void enterActivity(Context context) {
        context.startActivity(makeIntent(context));
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, EducationCategoryActivity.class);
        // NEW_TASK lets startActivity be called from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void onEventMainThread(CategoryEvent event) {
        List<CategoryBean> categoryBeans = event.getCategories();
        if (!TextFormatUtil.isEmptyList(categoryBeans)) {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            categories.addAll(categoryBeans);
            adapter.notifyDataSetChanged();
        } else {
            // Empty result: online gives RETRY, offline NONETWORK; either state leaves LOADING, so
            // a tap on the loading view reloads.
            if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                loadingView.setStatus(LoadingView.STATUS_RETRY);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }
}
