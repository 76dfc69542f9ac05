package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.SearchHotWordModel;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;

import java.util.List;

/**
 * The search results page as SearchResultPresenter drives it.
 */
public interface ISearchResultView {

    void updateItems(SearchResultModel model, SearchResultParams params);

    /** The rows that close the list after its last page. */
    void updateEndItems(List<SearchResultItemModel> items, SearchResultParams params);

    /** A LoadingView status, with a text or none. */
    void updateLoading(int status, String content);

    void updateHotWord(SearchHotWordModel hotWord);

    void updateHeader(SearchResultTBModel header);

    void updateMallTab(List<MallTabDo.DataBean> mallTabs);
}
