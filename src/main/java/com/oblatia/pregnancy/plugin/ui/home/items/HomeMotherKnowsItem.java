/*
 * Home feed row showing a grid of mother-knowledge modules. The grid is bound in the constructor,
 * and setData fills it with a MotherKnowsAdapter built from the data and the fragment controller.
 * Taps on the row itself and query changes do nothing.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;
import android.widget.GridView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.MotherKnowsAdapter;

import java.util.List;

/**
 * Description :我爱妈知道+模块
 */
public class HomeMotherKnowsItem extends BaseHomeItem {

    private GridView gridView;
    private MotherKnowsAdapter adapter = null;
    private View divider;

    public HomeMotherKnowsItem(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    protected void bindViews(View itemView) {
        divider = itemView.findViewById(R.id.divider);
        gridView = itemView.findViewById(R.id.gvModule);
    }

    @Override
    protected void onItemClick() {

    }

    public void onQueryChanged(String query) {
    }

    /**
     * Replaces the adapter on every call, so the grid shows only the latest data list.
     */
    public void setData(List<? extends IHomeData> data, HomeFragmentController fragmentController) {
        adapter = new MotherKnowsAdapter(context, data, fragmentController);
        gridView.setAdapter(adapter);
    }

    public static int getLayoutRes() {
        return R.layout.item_pregnancy_home_mother_know;
    }

}
