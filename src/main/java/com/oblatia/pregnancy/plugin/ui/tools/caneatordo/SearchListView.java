/*
 * Operations a search result list provides to its fragment: loading search results by keyword,
 * type and page, paging in more data, refreshing, showing or hiding the no-result state and
 * setting the load-more state. It also exposes its adapter and updates a single item at a given
 * position. onEventMainThread accepts the search controller's SearchEvent2 results.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.BaseAdapter;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;

public abstract interface SearchListView
{
  public abstract void setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE state);
  
  public abstract void updateItem(Object item, int position);
  
  public abstract void search(String keyword, int type, int page, int loadType);
  
  public abstract void loadSearchResult(String keyword, boolean clear, int page);
  
  public abstract void hideNoResult();
  
  public abstract void initData();
  
  public abstract boolean hasMoreData();
  
  public abstract BaseAdapter getAdapter();
  
  public abstract void initListeners();
  
  public abstract void onLoadMore();
  
  public abstract void startRefresh();
  
  public abstract void refreshList();
  
  public abstract void initView(View view);
  
  public abstract void showNoResult();
  
  public abstract void onEventMainThread(CanEatOrDoSearchController.SearchEvent2 event);
}
