package com.quavolix.crsdk.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;

/**
 * Loads the third-party SDK ads of a waterfall (follow) list; answered by the
 * "ILoadFollowSDKFunction" protocol.
 */
@ProtocolShadow("ILoadFollowSDKFunction")
public interface ILoadFollowSDKFactory {
    void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, CRRequestConfig config,
                            AdapterModel adapterModel);
}
