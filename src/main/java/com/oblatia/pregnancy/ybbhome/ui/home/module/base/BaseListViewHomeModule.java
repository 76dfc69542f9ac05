/*
 * Gives list-style home modules their row view. createViewHolder inflates the list module layout
 * through the skin manager's inflater and wraps it in a ListModuleViewHolder. Binding stays with
 * BaseHomeModule, and each subclass still supplies its own module type.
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
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;

/**
 * Base of the home modules that show their items as a list under the module's title.
 */
public abstract class BaseListViewHomeModule<T extends IHomeData> extends BaseHomeModule<T, ListModuleViewHolder> {

    public BaseListViewHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public ListModuleViewHolder createViewHolder(ViewGroup parent, boolean isVirtual, int position) {
        // The parent is passed so its layout params apply, but attachToRoot is false, so the
        // adapter that owns the row does the attaching.
        View view = SkinManager2.from(context).getLayoutInflater()
                .inflate(R.layout.ybb_home_module_list, parent, false);
        return new ListModuleViewHolder(view, isVirtual, position);
    }
}
