/*
 * Home module for the baby-birth list, built on BaseAdapterHomeModule: it only sets the title and
 * supplies the adapter, while the base class handles adapter reuse and refresh.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeBabyBirthDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.BabyBirthAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;

import java.util.List;

public class HomeModuleBabyBirth extends BaseAdapterHomeModule<HomeBabyBirthDO, BabyBirthAdapter>	 {


    public HomeModuleBabyBirth(Context context, HomeFragmentController controller) {
        // BabyBirthAdapter.class is the key used to find an existing adapter on the holder.
        super(context, controller,BabyBirthAdapter.class);
    }

    @Override
    public void bindView(String name, boolean titleHidden, List itemList, int toolNum) {
        ((ListModuleViewHolder) viewHolder).setTitle( name, context.getString(R.string.home_baby_birthday_title), titleHidden);
    }

    @Override
    public int getModuleType() {
        return 29;

    }

    @Override
    protected BabyBirthAdapter createAdapter(List<HomeBabyBirthDO> items) {
        // Delegates to newAdapter, which subclasses can override to supply a different
        // BabyBirthAdapter.
        return newAdapter(items);
    }

    protected BabyBirthAdapter newAdapter(List<HomeBabyBirthDO> items) {
        // viewHolder is set by this point, since bindHeader runs before bindAdapter in bindData.
        return new BabyBirthAdapter(context, items, controller,((ListModuleViewHolder) viewHolder).isEnabled());
    }
}
