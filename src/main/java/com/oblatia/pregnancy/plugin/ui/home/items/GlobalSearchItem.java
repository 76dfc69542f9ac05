/*
 * Home feed row that shows a list of modules in a LinearListView. Its views are bound in the
 * constructor, and setData fills the list through a GlobalSearchAdapter built from the data and
 * the fragment controller. Taps on the row itself and query changes are ignored.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.GlobalSearchAdapter;

import java.util.List;

/**
 * Description :搜索栏+模块
 */
public class GlobalSearchItem extends BaseHomeItem {

    private LinearListView moduleList;
    private GlobalSearchAdapter adapter;
    private View divider;

    public GlobalSearchItem(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    protected void bindViews(View itemView) {
        divider = itemView.findViewById(R.id.divider);
        moduleList = itemView.findViewById(R.id.ll_module_list);
    }

    @Override
    protected void onItemClick() {

    }

    public void onQueryChanged(String query) {
    }

    /**
     * Each call builds a new adapter rather than updating the old one, so the list always shows
     * the latest data passed in, using the inherited context.
     */
    public void setData(List<? extends IHomeData> data, HomeFragmentController fragmentController) {
        adapter = new GlobalSearchAdapter(context, data, fragmentController);
        moduleList.setAdapter(adapter);
    }

    public static int getLayoutRes() {
        return R.layout.item_pregnancy_home_linearlistview;
    }

}
