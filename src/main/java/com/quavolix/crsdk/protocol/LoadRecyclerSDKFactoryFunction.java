package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.manager.LoadRecycleSDKManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

/**
 * The ad SDK's "ILoadRecyclerSDKFunction" protocol: the pregnancy home's list ads, one slot per
 * ordinal, settled and placed in the list's ad adapter.
 */
@Protocol("ILoadRecyclerSDKFunction")
public class LoadRecyclerSDKFactoryFunction {

    public void loadSDKForRecyclerView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, CRRequestConfig config,
                                       RecyclerAdapterModel adapterModel) {
        new LoadRecycleSDKManager(context).handlePregnancyHomeItemCR(crModels, config, adapterModel);
    }
}
