/*
 * Contract a screen implements: hooks to read intent data, set up its title, list, header and
 * loading view, run a search, insert recommendations, and refresh when a CategoryEvent arrives on
 * the main thread.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.widget.ListView;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoController;

public interface CanEatOrDoView {

    void getIntentData();

    void initData();

    void initTitle();

    void search();

    void initListView();

    void initLoadView();

    void insertRecommentGoods();

    void insertRecommentEvent();

    void addHead(ListView listView);

    void reFreshRecomment(CanEatOrDoController.CategoryEvent event);

    void onEventMainThread(CanEatOrDoController.CategoryEvent event);
}
