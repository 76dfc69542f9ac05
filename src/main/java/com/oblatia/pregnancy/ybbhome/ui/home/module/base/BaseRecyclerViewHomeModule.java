/*
 * Gives recycler-style home modules their row view. createViewHolder inflates the recycler module
 * layout through the skin manager's inflater and wraps it in a RecyclerModuleViewHolder.
 * bindHeader is routed through bindRecyclerHolder, so subclasses override that hook instead of
 * bindHeader. The hook's default hands back to BaseHomeModule's header binding.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.BaseHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.RecyclerModuleViewHolder;

import java.util.List;

/**
 * Base of the home modules that show their items in a RecyclerView under the module's title.
 */
public abstract class BaseRecyclerViewHomeModule<T extends IHomeData> extends BaseHomeModule<T, RecyclerModuleViewHolder> {

    public BaseRecyclerViewHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public RecyclerModuleViewHolder createViewHolder(ViewGroup parent, boolean isVirtual, int position) {
        View view = SkinManager2.from(context).getLayoutInflater()
                .inflate(R.layout.ybb_home_module_recycler, parent, false);
        return new RecyclerModuleViewHolder(view, isVirtual, position);
    }

    @Override
    public void bindHeader(RecyclerModuleViewHolder holder, List<T> items, IHomeData data) {
        // Every header bind passes through the hook, so an override of bindRecyclerHolder takes
        // effect without touching bindHeader.
        bindRecyclerHolder(holder, items, data);
    }

    /** The holder step under the name the recycler modules override. */
    public void bindRecyclerHolder(RecyclerModuleViewHolder holder, List<T> items, IHomeData data) {
        // super reaches BaseHomeModule's bindHeader, not the override above, so the default hook
        // does not loop back into itself.
        super.bindHeader(holder, items, data);
    }
}
