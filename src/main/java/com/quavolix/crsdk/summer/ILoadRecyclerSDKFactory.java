package com.quavolix.crsdk.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;

/**
 * Loads the third-party SDK ads of a recycler list; answered by the "ILoadRecyclerSDKFunction"
 * protocol.
 */
@ProtocolShadow("ILoadRecyclerSDKFunction")
public interface ILoadRecyclerSDKFactory {
    void loadSDKForRecyclerView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, CRRequestConfig config,
                                RecyclerAdapterModel adapterModel);
}
