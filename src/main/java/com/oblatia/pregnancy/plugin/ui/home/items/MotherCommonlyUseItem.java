/*
 * Home feed row showing the mother's frequently used tools in a grid. setData fills the grid
 * through a CommonlyUseAdapter and picks the column count from the number of entries. Taps on the
 * row and query changes are ignored.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;
import android.widget.GridView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.CommonlyUseAdapter;

import java.util.List;

/**
 * Description :孕妇常用模块
 */
public class MotherCommonlyUseItem extends BaseHomeItem {

    private GridView toolsGrid;
    private View divider;

    public MotherCommonlyUseItem(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    protected void onItemClick() {
    }

    protected void bindViews(View itemView) {
        divider = itemView.findViewById(R.id.divider);
        toolsGrid = itemView.findViewById(R.id.gvTools);
    }

    public void onQueryChanged(String query) {
    }

    /**
     * data must be non-null because its size is read. Five or more entries give five columns and
     * fewer give four, so 3 tools sit in a four-column grid and 7 tools in rows of five.
     */
    public void setData(List<? extends IHomeData> data, HomeFragmentController fragmentController) {
        CommonlyUseAdapter adapter = new CommonlyUseAdapter(context, data, fragmentController);
        toolsGrid.setAdapter(adapter);
        toolsGrid.setNumColumns((data.size() >= 5)?5:4);
    }

    public static int getLayoutRes() {
        return R.layout.item_pregnancy_home_mother_use;
    }

}
