package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;

import java.util.List;

/**
 * The search page as SearchPresenter drives it.
 */
public interface ISearchView {

    void updateHotWordList(SearchKeyWordModel keyWordModel);

    void updateMallTab(List<MallTabDo.DataBean> mallTabs);

    void updateSuggestItemList(SearchItemModel suggestions);

    /** No suggestions for what is typed. */
    void updateNoListData();

    /** The words searched before, latest first; empty when there are none. */
    void updateHistoryWord(List<SearchHistoryDo> listHistory);

    void updateLoading(boolean isDisplay, boolean hasData);
}
