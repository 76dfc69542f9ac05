/*
 * Shows the good habit module as a titled list backed by a GoodHabitAdapter. The constructor hands
 * that adapter class to BaseAdapterHomeModule and calls register. createAdapter routes to
 * createGoodHabitAdapter, and FlagPair events are forwarded to the adapter.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.GoodHabitAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.event.FlagPair;

import java.util.List;

/**
 * 育儿习惯
 */
public class GoodHabitHomeModule extends BaseAdapterHomeModule {

    /**
     * The raw List comes from the base signature; the items must be HomeDataGoodHabitListDO, since
     * the list is handed on unchecked.
     */
    @Override
    protected BaseListAdapter createAdapter(List list) {
        return createGoodHabitAdapter(list);
    }

    public GoodHabitHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller, GoodHabitAdapter.class);
        this.register();
    }

    @Override
    public void bindHeader(String key, boolean isRefresh, List list, int headerSize) {
        ((ListModuleViewHolder) viewHolder).setTitle(key, context.getString(R.string.home_title_good_habit), isRefresh);
    }

    protected GoodHabitAdapter createGoodHabitAdapter(List<HomeDataGoodHabitListDO> list) {
        return new GoodHabitAdapter(context, list, controller);
    }

    public void onEventMainThread(FlagPair event) {
        // Until the adapter exists, the event is dropped, not queued.
        if (adapter != null) {
            ((GoodHabitAdapter) adapter).onHabitEvent(event);
        }
    }

    @Override
    public int getModuleType() {
        return 6;
    }

}
