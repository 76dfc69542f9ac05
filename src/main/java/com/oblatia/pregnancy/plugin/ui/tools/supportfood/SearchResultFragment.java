/*
 * Shows paged food search results for one keyword in a two-column grid. initView reads the
 * arguments, builds the adapter and footer, wires the listeners and requests page one. Each
 * request goes to FoodSearchController.searchFood, and results arrive in onEventMainThread, which
 * fills the shared items list. The loading flag and page counter are shared by both load methods
 * and the handler. This keeps at most one request pending from this fragment and lets a failed
 * later page be asked for again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.FoodSearchAttentionDO;
import com.oblatia.pregnancy.data.FoodSearchItems;
import com.oblatia.pregnancy.data.FoodSearchRecipeDo;
import com.oblatia.pregnancy.event.FoodSearchEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SearchResultFragment extends PregnancyFragment {
    /**
     * Filled by injection; onCreate calls it, so it must be set before the fragment is created.
     */
    @Inject FoodSearchController controller;
    /**
     * Recipes and other entries in display order, cleared and refilled page by page; the span
     * lookup and openItem index into it by adapter position.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private FoodSearchResultAdapter adapter;
    private LoadingView loadingView;
    private XRecyclerView recyclerView;
    private String keyword;
    private String sessionId;
    public static String keywordKey = "keyword";
    public static String wordsTypeKey = "words_type";
    /**
     * Default used only until readArguments overwrites it in initView.
     */
    private String wordsType = "4";
    private int foodType;
    public static String extraKeySupportFoodType = "EXTRA_KEY_SUPPORT_FOOD_TYPE";
    /**
     * True from the moment a search is sent until a FoodSearchEvent is handled.
     */
    private boolean loading;
    private static int firstPage = 1;
    private int page = firstPage;
    /**
     * Set only from a successful result, so no scroll can trigger a next page before the first
     * page arrives.
     */
    private boolean hasNextPage = false;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session id is the user id plus whole seconds since the epoch; for example, user 42
        // at 7,500 ms gives "42_7".
        sessionId = controller.getUserId() + "_" + Calendar.getInstance().getTimeInMillis() / 1000L;
    }


    @Override protected int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override protected void initView(View view) {
        // Must run first, because the adapter below is built from keyword and foodType.
        readArguments();
        titleBarCommon.setCustomTitleBar(-1);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView_history);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        adapter = new FoodSearchResultAdapter(getContext(), controller, keyword, items, foodType);
        adapter.setPendingQuery(sessionId);
        adapter.setLastQuery(wordsType);
        footerView = SkinManager2.forContext(PregnancyToolApp.getContext()).getInflater().inflate(R.layout.footer_search_result, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerView.findViewById(R.id.ll_foot_root).setBackgroundColor(0);
        recyclerView.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Positions past the item list, such as the footer, span both columns; recipes
                // (type 2) take one column and other types take both. With items [recipe, recipe,
                // attention], positions 0 and 1 share a row, 2 fills the next row and the footer
                // at 3 fills the last.
                return position >=items.size() ? 2 : items.get(position).getItemType() == 2 ? 1 : 2;
           }
        });
        recyclerView.setLayoutManager(manager);
        // Listeners need the adapter created above, and the first load comes last because it uses
        // the loading view and footer.
        setupListeners();
        loadFirstPage();
    }

    private void readArguments() {
        Bundle b = getArguments();
        // getArguments must not be null here; a missing keyword becomes null, while words type and
        // food type fall back to "4" and TYPE_PREGNANCY.
        keyword = b.getString(keywordKey);
        wordsType = b.getString(wordsTypeKey, "4");
        foodType = b.getInt(extraKeySupportFoodType, SupportFoodActivity.TYPE_PREGNANCY);
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads more only when scrolling has stopped with the last adapter position in
                // view, the list has children, the last result reported a next page and no request
                // is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == totalItemCount - 1
                        && visibleItemCount > 0
                        && hasNextPage
                        && !loading) {
                    loadNextPage();
                }
            }

        });
        adapter.setOnItemClickListener(new SearchResultFragment$3(this));
        loadingView.setOnClickListener(new SearchResultFragment$4(this));
    }

    final void loadFirstPage() {
        // Ignored while any request is pending, including a next-page one.
        if (loading) return;
        if (!DurationFormatter.isListEmpty(items)) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        page = firstPage;
        loading = true;
        // The list stays hidden until onEventMainThread shows it or switches to the empty layout.
        recyclerView.setVisibility(View.GONE);
        controller.searchFood(keyword, page, foodType);
        updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.LOADING);
    }

    private void loadNextPage() {
        // Incremented before the request so onEventMainThread knows which page arrived.
        page++;
        loading = true;
        controller.searchFood(keyword, page, foodType);
        updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.LOADING);
    }

    void openItem(int position) {
        // Positions past the list, such as the footer, are ignored, and no tracking event is sent
        // for them.
        if (position >= items.size()) return;
        Map<String,String> map = new HashMap<>();
        map.put("source",PregnancyToolApp.getContext().getString(R.string.search));
        // Role mode 3 maps to the mother label, 2 to the pregnancy-prepare label, and any other
        // value to the pregnancy tab label.
        map.put("mode", controller.getRoleMode() == 3 ?PregnancyToolApp.getContext().getString(R.string.mother):
                controller.getRoleMode() == 2?PregnancyToolApp.getContext().getString(R.string.pregnancy_prepare):
                        PregnancyToolApp.getContext().getString(R.string.pregnancy_tab));
        EventTracker.trackEventMap(getContext(),"",map);
        MultiItemEntity item = items.get(position);
        String redirect_uri;
        // Type 1 entries are FoodSearchAttentionDO and type 2 entries are FoodSearchRecipeDo; each
        // opens its redirect URI only when it is non-empty, and other types open nothing.
        switch (item.getItemType()) {
            case 1://关注
                FoodSearchAttentionDO attentionDO = (FoodSearchAttentionDO) item;
                 redirect_uri = attentionDO.getRedirect_uri();
                if (!TextUtils.isEmpty(redirect_uri)) {
                    UiInterpreter.getInstance().open(redirect_uri);
                }
                String.valueOf(attentionDO.getId());
                break;
            case 2://食物
                FoodSearchRecipeDo recipeDo = (FoodSearchRecipeDo) item;
                 redirect_uri = recipeDo.getRedirect_uri();
                if (!TextUtils.isEmpty(redirect_uri)) {
                    UiInterpreter.getInstance().open(redirect_uri);
                }
                String.valueOf(recipeDo.getId());
                break;
            default:
                break;
        }
    }


    /**
     * Handles one page result, where a null searchItems means failure. A failed first page leaves
     * both the list and the loading view hidden.
     */
    public void onEventMainThread(FoodSearchEvent event) {
        loading = false;
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        FoodSearchItems searchResult = event.searchItems;
        // For example, a failed page 3 sets page back to 2, while hasNextPage keeps the true value
        // that allowed the request.
        if (searchResult == null && page > firstPage) {
            // The failed page is asked for again at the next scroll to the bottom.
            page--;
        }
        updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);
        if (searchResult != null) {
            hasNextPage = searchResult.isNextPage();
            List<FoodSearchAttentionDO> attentionDOs = searchResult.getAttentions();
            List<FoodSearchRecipeDo> recipeDos = searchResult.getList();
            if (page == firstPage) {
                items.clear();
            }
            // Each page's recipes come before its attention entries, and every page after the
            // first is appended to the earlier ones.
            if (recipeDos != null) {
                items.addAll(recipeDos);
            }
            if (attentionDOs != null) {
                items.addAll(attentionDOs);
            }
            adapter.notifyDataSetChanged();
            // Only the first page decides between showing the list and the empty layout; later
            // pages just extend the visible list.
            if (page == firstPage) {
                if (DurationFormatter.isListEmpty(items)) {
                    showEmpty();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            if (!hasNextPage) {
                updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.NODATA);
            }else {
                updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
            }
        } else if (!NetworkUtils.isConnected(getActivity())) {
            updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.ERROR);
        }
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        // The layout switch happens only when the host is FoodSearchActivity; otherwise the list
        // is just hidden.
        if (getActivity() instanceof FoodSearchActivity) {
            ((FoodSearchActivity) getActivity()).switchLayout(2);
        }
    }

    private void updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE state) {
        // GONE hides the whole footer; the other states show it with their text, and the spinner
        // appears only while loading. Any other state changes nothing.
        if (state == SearchBaseFragment.LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.COMPLETE) {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(PregnancyToolApp.getContext().getString(R.string.load_success));
        }else if (state == SearchBaseFragment.LOAD_MORE_STATE.NODATA){
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(PregnancyToolApp.getContext().getString(R.string.no_more_data));
        }
    }

    /**
     * Before initView the value is only stored, and readArguments then replaces it with the
     * argument value.
     */
    public void setWordsType(String wordsType) {
        this.wordsType = wordsType;
        if (adapter != null) {
            adapter.setLastQuery(wordsType);
        }
    }

    public void setKeyword(String keyword) {
        // Acts only after initView has created the list; before that the call does nothing, and
        // the keyword comes from the arguments.
        if (recyclerView != null) {
            this.keyword = keyword;
            loadFirstPage();
        }
    }
}
