/*
 * Fragment that shows a paged RecyclerView list of recommended accounts to follow. One shared
 * items list is owned by the fragment: the adapter displays it and FollowListModel fills it, with
 * the presenter behind the model. A ListLoader drives paging, with a load-more footer and a state
 * helper tied to the loading view. Each page request sends the current item count as its offset.
 * The title bar has back and search buttons, the loading view retries on click, and onDestroy
 * releases the model and the loader.
 */
package com.quavolix.news.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorrodex.loader.ListLoader;
import com.quavolix.news.R;
import com.quavolix.news.presenter.RecommendFollowPresenter;
import com.quavolix.news.ui.adapter.NewsReviewMultiAdapter;
import com.quavolix.news.ui.helper.RecommendFollowLoadStateHelper;
import com.quavolix.news.ui.news_home.model.FollowListModel;
import com.quavolix.news.ui.news_home.model.RecommendFollowResponseModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;
import com.oblatia.period.base.presenter.BaseMVPFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendFollowFragment extends BaseMVPFragment<RecommendFollowPresenter> implements RecommendFollowPresenter.IView {

    private RecyclerView recyclerView;
    private NewsReviewMultiAdapter adapter;
    /**
     * The same list instance goes to the adapter and to FollowListModel. Replacing it would break
     * their link.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    private FollowListModel followModel;
    private LoadingView loadingView;

    /**
     * Package-private so that the retry listener RecommendFollowFragment$3 can call load().
     */
    ListLoader<RecommendFollowResponseModel, MultiItemEntity> loader;

    public static RecommendFollowFragment newInstance() {
        RecommendFollowFragment fragment = new RecommendFollowFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_follow_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenterAndViews();
    }

    private void initPresenterAndViews() {
        presenter = new RecommendFollowPresenter(this);
        // Passing 0 clears the root view's background resource.
        getRootView().setBackgroundResource(0);
        initTitleBar();
        // The loading view must be looked up before initListLoader, because the load-state helper
        // takes it as an argument.
        initLoadingView();
        initListLoader();
    }

    private void initListLoader() {
        // Needs the presenter built in initPresenterAndViews, and the recyclerView set in
        // initView, before it runs.
        followModel = new FollowListModel(this.items, presenter);
        loader = new ListLoader<>(followModel);
        RecyclerLoadMoreHelper loadMoreHelper = new RecyclerLoadMoreHelper(recyclerView);
        // An empty no-more text means nothing is shown when the last page is reached.
        loadMoreHelper.setNoMoreText("");
        loader.setLoadMoreHelper(loadMoreHelper);
        loader.setLoadStateHelper(new RecommendFollowLoadStateHelper(this.recyclerView, loadingView));
        // 加载首页
        loader.load();
    }

    @Override
    protected void initView(View view) {
        // 初始化view
        recyclerView = view.findViewById(R.id.rv_recommend_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getApplication()));
        adapter = new NewsReviewMultiAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        // The title layout is set first, so that iv_back and ll_search can be found inside it.
        titleBarCommon.setLayoutResource(R.layout.title_recommend_follow_fragment);
        View titleView = titleBarCommon;
        ImageView backView = titleView.findViewById(R.id.iv_back);
        // 设置返回事件
        backView.setOnClickListener(new RecommendFollowFragment$1(this));
        LinearLayout searchView = titleView.findViewById(R.id.ll_search);
        // 设置搜索事件
        searchView.setOnClickListener(new RecommendFollowFragment$2(this));
    }

    private void initLoadingView() {
        loadingView = getRootView().findViewById(R.id.loadingView);
        // 设置重试事件
        loadingView.setOnClickListener(new RecommendFollowFragment$3(this));
    }

    private int getItemCount() {
        return items.size();
    }

    @Override
    public HashMap<String, Object> getLoadParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The offset equals the number of items already loaded. For example, after two pages of 20
        // items, the next request sends offset 40; an empty list sends 0.
        params.put("offset", getItemCount());
        return params;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released before the loader is destroyed. The presenter is then dropped so
        // that the fragment no longer holds it.
        followModel.release();
        loader.destroy();
        presenter = null;
    }

}
