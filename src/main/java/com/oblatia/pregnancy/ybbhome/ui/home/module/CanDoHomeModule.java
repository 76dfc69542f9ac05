/*
 * Shows the can-do home module as a titled list. bindHeader sets the title and attaches a
 * CanDoClickListener to see-more, and bindAdapter fills the list view. The adapter lives on the
 * view holder, so it is created once and afterwards only refilled.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoListAdapter;

import java.util.List;

public class CanDoHomeModule extends BaseListViewHomeModule<CanDoListDO> {
    public CanDoHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public void bindHeader(String key, boolean isRefresh, final List<CanDoListDO> list, int size) {
        ((ListModuleViewHolder) viewHolder).setTitle(key, context.getString(R.string.can_do), isRefresh);

        ((ListModuleViewHolder) viewHolder).setSeeMoreListener(new CanDoClickListener(this));
        // Runs on every header bind with 1 as the last argument; the see-more click passes 2
        // instead.
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANDO.getToolId(), 1, 1);
    }

    @Override
    public void bindAdapter(List<CanDoListDO> list) {
        CanDoListAdapter adapter = (CanDoListAdapter) ((ListModuleViewHolder) viewHolder).getAdapter(CanDoListAdapter.class);
        // No adapter on the holder means a first bind, so one is built with the list and attached.
        // Later binds reuse that adapter, swap its items and notify it.
        if (adapter == null) {
            adapter = new CanDoListAdapter(context, list, true, 1001);
            ((ListModuleViewHolder) viewHolder).listView.setAdapter(adapter);
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public int getModuleType() {
        return 8;
    }

}
