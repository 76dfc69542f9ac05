package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.manager.LoadFollowSDKManager;
import com.quavolix.crsdk.manager.VideoTabLogoMananger;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

/**
 * The ad SDK's "ILoadSDKFunction" protocol: a list's ads (home, block, topic detail ...), one slot
 * per ordinal, settled and placed in the list's ad adapter as the follow loader does; the home's
 * video-tab logo ads, which the controller hands over apart, are kept for their video.
 */
@Protocol("ILoadSDKFunction")
public class LoadSDKFactoryFunction {

    public void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> crModels, List<CRModel> models,
                                   CRRequestConfig config, AdapterModel adapterModel) {
        if (models != null) {
            for (CRModel model : models) {
                VideoTabLogoMananger.getInstance().setVideoModel(model.getNews_id(), model);
            }
        }
        new LoadFollowSDKManager(context).handleFollowItemCR(crModels, config, adapterModel);
    }
}
