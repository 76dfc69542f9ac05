/*
 * Abstract base for home modules whose items sit in a grid under the module title. It inflates the
 * ybb_home_module_grid layout through the skin manager's inflater and wraps it in a
 * GridModuleViewHolder. It forwards loaded ad data to bindCrData, which subclasses override and
 * which does nothing by default.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.BaseHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.GridModuleViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the home modules that show their items in a grid under the module's title.
 */
public abstract class BaseGridViewHomeModule<T extends IHomeData> extends BaseHomeModule<T, GridModuleViewHolder> {

    public BaseGridViewHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public GridModuleViewHolder createViewHolder(ViewGroup parent, boolean isVirtual, int position) {
        // Inflated through SkinManager2's inflater instead of a plain LayoutInflater, with the
        // parent given but not attached.
        View view = SkinManager2.from(context).getLayoutInflater()
                .inflate(R.layout.ybb_home_module_grid, parent, false);
        // The isVirtual flag and the position are passed on unchanged to the holder.
        return new GridModuleViewHolder(view, isVirtual, position);
    }

    @Override
    public void onCrDataLoaded(CRRequestConfig config, HashMap<CR_ID, List<CRModel>> adModel, boolean isRefresh) {
        // The isRefresh flag arrives in bindCrData as isPage.
        bindCrData(config, adModel, isRefresh);
    }

    /** The ads step under the name the grid modules override. */
    public void bindCrData(CRRequestConfig config, HashMap<CR_ID, List<CRModel>> adModel, boolean isPage) {
    }
}
