/*
 * Callbacks a can-eat-or-do search screen provides: reading its launch data, building views for
 * search over all items or by category, running paged searches, handling item clicks, refreshing
 * the top layout and showing a filter dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

public abstract interface CanEatOrDoSearchView
{
  public abstract void getIntentData();
  
  public abstract int getType();
  
  public abstract void initDrawable();
  
  public abstract void initSearchAllView();
  
  public abstract void initSearchByCategoryIdView();
  
  public abstract boolean isNeedCache();
  
  public abstract void onItemClick(Object item);
  
  public abstract void refreshTopLayout();
  
  public abstract void search(String filter, boolean clear, int page, int loadType);
  
  public abstract void showFilterDialog();
}
