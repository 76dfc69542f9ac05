/*
 * Backs one home-screen card whose grid lists tool entries. The constructor looks up the divider
 * and the grid once, and bindData gives the grid a new adapter over the given items and the
 * controller.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.widget.GridView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherCommonlyUseAdapter;

import java.util.List;

public class ToolsHolder extends BaseHomeItem {

    private View divider7;
    private GridView toolsGrid;

    public static int getLayoutId() {
        return R.layout.item_pregnancy_home_mother_use;
    }

    public ToolsHolder(View v) {
        super(v);

        findViews(v);
    }

    protected void findViews(View v) {
        divider7 = v.findViewById(R.id.divider);
        toolsGrid = (GridView) v.findViewById(R.id.gvTools);
    }

    @Override
    protected void onItemClick() {

    }

    public void bindData(List<? extends IHomeData> data, HomeFragmentController controller) {
        HomeMotherCommonlyUseAdapter adapter = new HomeMotherCommonlyUseAdapter(context, data, controller);
        toolsGrid.setAdapter(adapter);
        // Fewer than five items give four columns and five or more give five. For example, 3 items
        // leave one of four cells empty, and 7 items fill one row of five and two cells of a
        // second.
        toolsGrid.setNumColumns(data.size() < 5 ? 4 : 5);
    }

    public void setTitle(String title) {

    }
}
