/*
 * Shows the home vaccine card in a list through a VaccineAdapter, which the base module builds by
 * calling createAdapter. The constructor calls loadStaticTool for the vaccine tool, and showTitle
 * installs a new VaccineClickListener on "see more" each time it runs. VaccineHolder events either
 * report the first vaccine's home position to the controller or copy updated fields onto that
 * vaccine.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.VaccineAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.event.VaccineHolder;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

import java.util.List;

/**
 * 首页疫苗模块
 */
public class VaccineHomeModule extends BaseAdapterHomeModule {

    public VaccineHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller, VaccineAdapter.class);
        register();
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VACCINE.getToolId(), 1, 1);
    }

    @Override
    public void showTitle(String headIcon, boolean moreInfo, List items, int array_count) {
        ((ListModuleViewHolder) viewHolder).setTitle(headIcon, context.getString(R.string.home_vaccine_title), moreInfo);
        ((ListModuleViewHolder) viewHolder).setSeeMoreListener(new VaccineClickListener(this));
    }

    @Override
    protected BaseListAdapter createAdapter(List data) {
        return newVaccineAdapter(data);
    }

    /**
     * Protected, so a subclass can supply its own VaccineAdapter; createAdapter always goes
     * through this method.
     */
    protected VaccineAdapter newVaccineAdapter(List<HomeVacccineDO> list) {
        return new VaccineAdapter(context, list, controller, ((ListModuleViewHolder) viewHolder).isEnabled());
    }

    @Override
    public int getModuleType() {
        return 36;
    }

    public void onEventMainThread(VaccineHolder holder) {
        // Position 1 reports the first vaccine's home position to the controller; the cast assumes
        // the adapter was built by createAdapter.
        if (holder.position == 1) {
            if (adapter != null) {
                HomeVacccineDO vaccine = ((VaccineAdapter) adapter).getFirstVaccine();
                if (vaccine != null) {
                    controller.updateHomeVaccine(vaccine.getHomePosition());
                }
            }
        } else if (holder.position == 2) {
            // Position 2 copies the expiry, notice, show date and title from the event's vaccine
            // onto the first shown vaccine, then redraws; any other position does nothing.
            if (holder.vaccine != null && adapter != null) {
                HomeVacccineDO vaccine = ((VaccineAdapter) adapter).getFirstVaccine();
                if (vaccine != null) {
                    vaccine.setExpire(holder.vaccine.isExpire());
                    vaccine.setNotice(holder.vaccine.getNotice());
                    vaccine.setShowDate(holder.vaccine.getShowDate());
                    vaccine.setTitle(holder.vaccine.getTitle());
                    ((VaccineAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }
}
