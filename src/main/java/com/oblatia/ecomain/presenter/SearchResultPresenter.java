package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.SearchHotWordModel;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.presenter.view.ISearchResultView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the search results page: the pages of goods the shop's server finds for the word, mall
 * and sort asked, the hot words beside them and the malls to search in; the word searched goes
 * into the search page's history.
 */
public class SearchResultPresenter {

    static final int PAGE_SIZE = 20;

    private final ISearchResultView view;
    private final DataManager dataManager = new DataManager();

    public SearchResultPresenter(ISearchResultView view) {
        this.view = view;
    }

    /** The first page of a new search, with the loading view over the list until it comes. */
    public void loadSearchResult(SearchResultParams params) {
        params.page = 1;
        params.isLoadMore = false;
        params.isLoadEnd = false;
        view.updateLoading(LoadingView.STATUS_LOADING, "");
        requestSearch(params);
    }

    /** The page params ask for: a new sort gives page 1, a load-more the next page. */
    public void requestSearch(final SearchResultParams params) {
        Map<String, Object> query = new HashMap<>();
        query.putAll(params.paramsMap);
        query.put("keyword", params.keyword == null ? "" : params.keyword);
        query.put("mall", params.mallValue);
        query.put("sort", params.sortType);
        query.put("has_coupon", params.has_coupon ? 1 : 0);
        query.put("page", params.page);
        query.put("size", PAGE_SIZE);
        dataManager.ReloadData(SearchPresenter.source(HttpMethod.SEARCH_RESULT, query),
                new SearchPresenter.Answer<SearchResultModel>(SearchResultModel.class) {
                    @Override
                    public void loadSuccess(String method, SearchResultModel data) {
                        showPage(data, params);
                    }

                    @Override
                    public void loadFail(int errorCode, String errorMessage) {
                        if (params.isLoadMore) {
                            params.page--;
                            params.isLoadEnd = true;
                            view.updateEndItems(new ArrayList<SearchResultItemModel>(), params);
                        } else {
                            view.updateLoading(LoadingView.STATUS_RETRY, "");
                        }
                    }
                });
    }

    /** A search that returns to a goods row seen before: the same pages, kept until that row comes. */
    public void requestStaySearch(SearchResultParams params) {
        requestSearch(params);
    }

    private void showPage(SearchResultModel data, SearchResultParams params) {
        List<SearchResultItemModel> items = data == null || data.item_data == null ? null : data.item_data.data;
        if (items == null || items.isEmpty()) {
            params.isLoadEnd = true;
            if (params.isLoadMore) {
                view.updateEndItems(new ArrayList<SearchResultItemModel>(), params);
            } else {
                view.updateLoading(LoadingView.STATUS_NODATA, "");
            }
            return;
        }
        params.isLoadEnd = !data.item_data.has_more;
        view.updateLoading(LoadingView.STATUS_HIDDEN, "");
        if (data.header != null) {
            view.updateHeader(data.header);
        }
        view.updateItems(data, params);
    }

    public void requestHotWord(String keyword) {
        Map<String, Object> query = new HashMap<>();
        query.put("keyword", keyword == null ? "" : keyword);
        dataManager.ReloadData(SearchPresenter.source(HttpMethod.SEARCH_HOT_WORDS, query),
                new SearchPresenter.Answer<SearchHotWordModel>(SearchHotWordModel.class) {
                    @Override
                    public void loadSuccess(String method, SearchHotWordModel data) {
                        view.updateHotWord(data);
                    }
                });
    }

    public void requestMallTabs() {
        dataManager.ReloadData(SearchPresenter.source(HttpMethod.SEARCH_MALL_TABS, null),
                new SearchPresenter.Answer<MallTabDo>(MallTabDo.class) {
                    @Override
                    public void loadSuccess(String method, MallTabDo data) {
                        view.updateMallTab(data == null ? null : data.data);
                    }

                    @Override
                    public void loadFail(int errorCode, String errorMessage) {
                        view.updateMallTab(null);
                    }
                });
    }

    /** Keeps the word searched in the search page's history. */
    public void recordSearchKeyword(String keyword) {
        if (keyword != null && !keyword.trim().isEmpty()) {
            SearchPresenter.addHistory(keyword.trim());
        }
    }
}
