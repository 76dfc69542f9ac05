/*
 * Shows the category page: a vertical list of first-level categories beside a three-column grid of
 * the selected one's second-level entries, plus an optional search bar and a loading view. Request
 * parameters come from the activity intent's uri-call-all extra. loadData creates a
 * ClassifyPresenter that fetches with these parameters and reports back through updateClassify,
 * updateKeyword and updateLoading. Several members are package-visible because the listener
 * classes in this package read them.
 */
package com.oblatia.ecomain.ui.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.ClassifyMarketModel;
import com.oblatia.ecomain.entitys.ClassifyModel;
import com.oblatia.ecomain.presenter.ClassifyPresenter;
import com.oblatia.ecomain.presenter.view.IClassifyView;
import com.oblatia.ecomain.ui.adapter.ClassifyContentAdapter;
import com.oblatia.ecomain.ui.adapter.ClassifyNavigationAdapter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 电商导购-分类
 *
 */
public class ClassifyFragment extends EcoBaseFragment implements IClassifyView {

    private LinearLayout mLLTitle;
    private TextView mTvKeyword;

    private LoadingView mLoadingView;

    private RecyclerView mRVNavigation; // 一级分类
    private RecyclerView mRVContent; // 二级分类

    private ClassifyNavigationAdapter mNavigationAdapter;
    private ClassifyContentAdapter mContentAdapter;

    /**
     * The same list instance is handed to the navigation adapter, so adapter positions index it
     * directly.
     */
    private List<ClassifyModel> mClassifyList = new ArrayList<>();
    /**
     * TreeMap keeps the parameters sorted by key. The map is public so the retry listener can pass
     * it to the presenter again.
     */
    public Map<String, String> mParamsMap = new TreeMap<>();// uri请求参数参数

    @Override
    protected int getLayout() {
        return R.layout.fragment_classify;
    }

    @Override

    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.classify);
        // The listener passes the click to the activity's back handling rather than closing the
        // fragment itself.
        titleBarCommon.setLeftButtonListener(new ClassifyFragment$1(this));

        // 隐藏分隔线
        View view = titleBarCommon.getViewBottomLine();
        if (view != null)
            view.setVisibility(View.GONE);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        initView();
        loadData();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // 从uri获取对应的请求参数
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null)
            mParamsMap.putAll(UrlUtils.getParamsMap(activityIntent.getStringExtra("uri-call-all")));
    }

    private void initView() {
        mLLTitle = (LinearLayout) getRootView().findViewById(R.id.title_classify_search); // 搜索条
        mTvKeyword = (TextView) getRootView().findViewById(R.id.title_classify_keyword); // 搜索关键字
        mRVNavigation = (RecyclerView) getRootView().findViewById(R.id.classify_navigation); // 一级导航
        mRVContent = (RecyclerView) getRootView().findViewById(R.id.classify_content); // 二级维度数据
        mLoadingView = (LoadingView) getRootView().findViewById(R.id.classify_loading); // 加载loading

        // 一级分类适配器
        mRVNavigation.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNavigationAdapter = new ClassifyNavigationAdapter(getActivity());
        mNavigationAdapter.bindToRecyclerView(mRVNavigation);

        // Neither list dispatches nested-scroll events to a scrolling parent.
        mRVNavigation.setNestedScrollingEnabled(false);
        mRVContent.setNestedScrollingEnabled(false);

        // 二级分类适配器
        mRVContent.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mContentAdapter = new ClassifyContentAdapter(getContext());
        mRVContent.setAdapter(mContentAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mNavigationAdapter.setOnNavigationClickListener(new ClassifyNavigationAdapter.onNavigationClickListener() {

            @Override
            public void onItemSelected(int position) {
                mNavigationAdapter.notifyDataSetChanged();

                // Positions outside the loaded list are ignored and leave the grid unchanged.
                if (position >= 0 && position < mClassifyList.size())
                    mContentAdapter.setClassifyModel(mClassifyList.get(position));
            }
        });

        // loading 监听
        mLoadingView.setOnClickListener(new ClassifyFragment$3(this));
    }

    /**
     * Package-visible so the loading-view listener can retry through it; null until loadData runs.
     */
    ClassifyPresenter mClassifyPresenter;

    private void loadData() {
        // The search bar stays hidden unless the cached switch was stored as true.
        boolean switchState = CacheUtils.getInstance().getBoolean("category_search_switch", false);
        ViewUtils.setVisibility(mLLTitle, switchState);

        mClassifyPresenter = new ClassifyPresenter(this);
        mClassifyPresenter.prepare();
        mClassifyPresenter.loadClassify(mParamsMap);
    }

    @Override
    public void updateClassify(List<ClassifyModel> classifyList) {
        // Copies into the fragment's own list, then marks the first category selected and shows
        // its entries in the grid.
        mClassifyList.clear();
        mClassifyList.addAll(classifyList);

        mClassifyList.get(0).isSelect = true;
        mNavigationAdapter.setNewData(mClassifyList);
        mContentAdapter.setClassifyModel(mClassifyList.get(0));
    }

    @Override
    public void updateKeyword(final ClassifyMarketModel.ClassifyKeywordModel keywordModel) {
        // Ignores calls that arrive before initView has found the views.
        if (mTvKeyword == null || mLLTitle == null)
            return;

        if (!checkNull(keywordModel))
            mTvKeyword.setText(keywordModel.display_keyword);
        else
            mTvKeyword.setText(getActivity().getResources().getString(R.string.classify_keyword));

        // 搜索区域
        mLLTitle.setOnClickListener(new ClassifyFragment$4(this, keywordModel));
    }

    /**
     * True for a null model or one without a display keyword; the search-bar listener uses it too.
     */
    final boolean checkNull(ClassifyMarketModel.ClassifyKeywordModel keywordModel) {
        return keywordModel == null || StringUtils.isEmpty(keywordModel.display_keyword);
    }

    @Override
    public void updateLoading(int status, String content) {
        // With no network connection, this status replaces whatever the presenter reported.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            mLoadingView.setStatus(30300001);
            return;
        }

        if (status == 20200001) {
            mLoadingView.setContent(status, content);
        }

        // With no text, only the status is set; otherwise the status and the text are set
        // together.
        if (StringUtils.isEmpty(content))
            mLoadingView.setStatus(status);
        else
            mLoadingView.setContent(status, content);
    }

    @Override
    public String getPageName() {
        return "classify";
    }
}
