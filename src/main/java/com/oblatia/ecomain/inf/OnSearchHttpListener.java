/*
 * Callbacks through which a search flow reports hot words, a search start, its result or failure,
 * and mall tabs; the hot-word and result callbacks also receive the SearchResultParams of that
 * request.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.SearchHotWordModel;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;

import java.util.List;

public interface OnSearchHttpListener {

    void onHotWordsLoaded(BaseModel<SearchHotWordModel> result, SearchResultParams searchParams);//搜索热词加载完成

    void onSearchStart(SearchResultParams searchParams);

    void onSearchResultLoaded(BaseModel<SearchResultModel> searchResult,SearchResultParams searchParams);

    void onSearchFailed();

    void onMallTabsLoaded(List<MallTabDo.DataBean> tabs);//分类加载完成
}
