package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;

import java.util.List;

/**
 * The home's questions-and-answers module (module type 25): its title. Its answers come from the
 * expert Q&A tool, which is not in this build.
 */
public class HomeModuleAskAnswer extends BaseListViewHomeModule<HomeDataAskAnswerDO> {

    public HomeModuleAskAnswer(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public void bindHeader(String name, boolean titleHidden, List<HomeDataAskAnswerDO> itemList, int toolNum) {
        ((ListModuleViewHolder) viewHolder).setTitle(name, context.getString(R.string.home_title_ask_answer), titleHidden);
    }

    @Override
    public int getModuleType() {
        return 25;
    }
}
