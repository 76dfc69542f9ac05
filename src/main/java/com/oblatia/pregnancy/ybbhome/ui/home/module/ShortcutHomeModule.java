/*
 * Shows shortcut entries as a titled grid whose column count follows the number of entries.
 * bindAdapter copies the list into entries and clears the grid's spacing and padding. It then
 * either builds a ShortcutAdapter and sets it with the column count, or refills the holder's
 * existing adapter and resets the columns. bindCrData defers to the base class.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.ShortcutAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseGridViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.GridModuleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutHomeModule extends BaseGridViewHomeModule<HomeShortcutEntryDO> {
    /**
     * Snapshot of the last bound list, kept only so getColumnCount can size the grid.
     */
    private final List<IHomeData> entries = new ArrayList<>();
    private ShortcutAdapter shortcutAdapter;


    public ShortcutHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public void bindHeader(String key, boolean isRefresh, List<HomeShortcutEntryDO> list, int size) {
        ((GridModuleViewHolder) viewHolder).setTitle(key, context.getString(R.string.short_entry_title), isRefresh);

    }

    @Override
    public void bindAdapter(List<HomeShortcutEntryDO> list) {
        // Entries must be refreshed before getColumnCount runs below; otherwise the columns would
        // follow the previous bind's size.
        entries.clear();
        entries.addAll(list);
        GridViewEx gridViewEx = ((GridModuleViewHolder) viewHolder).getGridView();
        gridViewEx.setHorizontalSpacing(0);
        gridViewEx.setPadding(0, 0, 0, 0);
        // The field is overwritten from the holder's adapter on every bind, so it reflects the
        // holder rather than an earlier bind.
        shortcutAdapter = (ShortcutAdapter) ((GridModuleViewHolder) viewHolder).getAdapter(ShortcutAdapter.class);
        if (shortcutAdapter == null) {
            shortcutAdapter = new ShortcutAdapter(context, list, controller, ((GridModuleViewHolder) viewHolder).isEnabled());
            ((GridModuleViewHolder) viewHolder).setAdapter(shortcutAdapter, getColumnCount());
        } else {
            shortcutAdapter.setItems(list);
            ((GridModuleViewHolder) viewHolder).setNumColumns(getColumnCount());
        }
    }

    private int getColumnCount() {
        if (entries != null) {
            // Five or more entries give 5 columns and fewer give 4. For example, 7 entries show as
            // rows of 5 and 2, and 3 entries leave one of 4 columns empty.
            if (entries.size() >= 5) {
                return 5;
            } else {
                return 4;
            }
        }
        return 4;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public int getModuleType() {
        return 23;
    }

    @Override
    public void bindCrData(CRRequestConfig crRequestConfig, HashMap<CR_ID, List<CRModel>> crModles, boolean isPage) {
        super.bindCrData(crRequestConfig, crModles, isPage);
        if (viewHolder == null){
            return;
        }
        if (((GridModuleViewHolder) viewHolder).getGridView() == null){
            return;
        }
    }
}
