package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * One banner style of BannerView: it makes the banner's view, takes the ad request's answer and
 * the model to show, and the tag and close-button settings the view passes on.
 */
public interface BannerLifeCycle {

    void setBannerListener(BannerListener listener);

    View onCreateView(Context context);

    void onComplete(HashMap<Integer, List<CRModel>> response);

    void onFail(String exception);

    void onDestory();

    void dispatchAction(int action, Object data);

    void setTagDirect(int tvmode);

    void setCRModel(CRModel crModel);

    void loadImageView();
}
