/*
 * Home module listing B-scan entries. bindView titles it with the current week and sets a title
 * listener that opens the B-scan page through the click aspect. bindAdapter reuses the holder's
 * BScanAdapter when present, or builds one with the week.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanAdapter;

import java.util.List;

public class HomeModuleBScan extends BaseListViewHomeModule<BScanDO> {
    private BScanAdapter adapter;

    /**
     * Unlike the antenatal-care module, it does not register on EventBus.
     */
    public HomeModuleBScan(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    /**
     * weeks comes from bindHeader, which bindData runs before this step; for position 27 the title
     * gets week 4.
     */
    @Override
    public void bindView(String name, boolean titleHidden, List<BScanDO> itemList, int toolNum) {
        ((ListModuleViewHolder) viewHolder).setTitle(name, context.getString(R.string.bscan_result_title, weeks), titleHidden);
        ((ListModuleViewHolder) viewHolder).setOnTitleClickListener(new BScanClickListener(this));
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.BSCAN.getToolId(), 1, 1);
    }

    @Override
    public void bindAdapter(List<BScanDO> items) {
        // Overrides the base data step, so the renderData and onBindData hooks are skipped here.
        adapter = (BScanAdapter) ((ListModuleViewHolder) viewHolder).getAdapter(BScanAdapter.class);
        if (adapter == null) {
            adapter = new BScanAdapter(context, items, weeks, true, 1001);
            ((ListModuleViewHolder) viewHolder).listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getModuleType() {
        return 9;
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onViewReady() {

    }
}
