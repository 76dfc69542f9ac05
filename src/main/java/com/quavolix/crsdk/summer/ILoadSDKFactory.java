package com.quavolix.crsdk.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;

/**
 * Loads the third-party SDK ads of a list's answer and places them in the list's ad adapter;
 * answered by the "ILoadSDKFunction" protocol.
 */
@ProtocolShadow("ILoadSDKFunction")
public interface ILoadSDKFactory {
    void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, List<CRModel> models,
                            CRRequestConfig config, AdapterModel adapterModel);
}
