/*
 * Shows the record-period module as a titled list backed by a HomeRecordPeriodAdapter. It gives
 * that adapter class to BaseAdapterHomeModule and builds the adapter through createAdapter. Unlike
 * the good habit module, it calls no register and handles no events.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeRecordPeriodDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.HomeRecordPeriodAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;

import java.util.List;

public class RecordPeriodHomeModule extends BaseAdapterHomeModule {
    @Override
    protected BaseListAdapter createAdapter(List list) {
        return createRecordPeriodAdapter(list);
    }

    public RecordPeriodHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller, HomeRecordPeriodAdapter.class);
    }

    @Override
    public int getModuleType() {
        return 28;
    }

    @Override
    public void bindHeader(String key, boolean isRefresh, List list, int headerSize) {
        ((ListModuleViewHolder) viewHolder).setTitle(key, context.getString(R.string.home_record_period_title), isRefresh);
    }

    /**
     * Protected, so a subclass can override it to build a different adapter. The raw list from
     * createAdapter is passed on unchecked as HomeRecordPeriodDO items.
     */
    protected HomeRecordPeriodAdapter createRecordPeriodAdapter(List<HomeRecordPeriodDO> list) {
        return new HomeRecordPeriodAdapter(context, list, controller);
    }
}
