/*
 * Shows the loading state, asks the model for the feed and its common head in one call, and on the
 * answer picks one of three states. A missing feed gives no network, a feed without channels gives
 * no data, and otherwise the loading view is hidden and both parts go to the view.
 */
package com.oblatia.ecomain.presenter;

import android.app.Activity;

import com.oblatia.ecobase.data.NetLoader;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecomain.model.pomelo.IPomeloDiscoverModel;
import com.oblatia.ecomain.model.pomelo.PomeloDiscoverBean;
import com.oblatia.ecomain.model.pomelo.PomeloDiscoverModelImp;
import com.oblatia.ecomain.model.pomelo.YouChannelCommonBean;
import com.oblatia.ecomain.presenter.view.IPomeloDiscoverView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.Map;

/**
 * The discover feed's container: loads its channels and its head together; shares the feed.
 */
public class PomeloDiscoverPresenter {

    private final Activity activity;
    private final IPomeloDiscoverView view;
    /**
     * Each presenter has its own model.
     */
    private final IPomeloDiscoverModel model = new PomeloDiscoverModelImp();

    public PomeloDiscoverPresenter(Activity activity, IPomeloDiscoverView view) {
        this.activity = activity;
        this.view = view;
    }

    public void requestData(Map<String, String> params) {
        view.updateLoadState(LoadingView.STATUS_LOADING);
        model.loadData(params, new NetLoader.OnResult2Listener<PomeloDiscoverBean, YouChannelCommonBean>() {
            @Override
            public void onResult(PomeloDiscoverBean discover, YouChannelCommonBean common) {
                // Answers that arrive after the activity starts finishing are dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // Only the feed decides the state; a null common head is passed on as is.
                if (discover == null) {
                    view.updateLoadState(LoadingView.STATUS_NONETWORK);
                    return;
                }
                if (discover.channel_list == null || discover.channel_list.isEmpty()) {
                    view.updateLoadState(LoadingView.STATUS_NODATA);
                    return;
                }
                view.updateLoadState(LoadingView.STATUS_HIDDEN);
                view.updateData(discover.channel_list, common);
            }
        });
    }

    /** The share sheet for the feed (its title is the page's). */
    public void share(String title, Activity activity, String youSpecialSubjectId) {
        // For example, subject id 42 shares the path /you/channel_list?you_special_subject_id=42;
        // the id is appended without encoding.
        EcoTaeItemShareDialog.showShareDialog(activity, "/you/channel_list?you_special_subject_id=" + youSpecialSubjectId);
    }
}
