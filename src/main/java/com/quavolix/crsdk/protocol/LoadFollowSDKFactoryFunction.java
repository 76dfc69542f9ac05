package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.manager.LoadFollowSDKManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

/**
 * The ad SDK's "ILoadFollowSDKFunction" protocol: a waterfall (follow) list's ads, one slot per
 * ordinal, settled and placed in the list's ad adapter.
 */
@Protocol("ILoadFollowSDKFunction")
public class LoadFollowSDKFactoryFunction {

    public void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, CRRequestConfig config,
                                   AdapterModel adapterModel) {
        new LoadFollowSDKManager(context).handleFollowItemCR(crModels, config, adapterModel);
    }
}
