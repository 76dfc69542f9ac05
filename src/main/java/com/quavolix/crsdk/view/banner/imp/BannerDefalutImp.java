/*
 * Fallback BannerLifeCycle used for every banner type other than 1. It only collects listeners and
 * clears them in onDestory; every other method does nothing. onCreateView returns null, so
 * BannerView adds no child, and no registered listener is ever called.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerDefalutImp implements BannerLifeCycle {

    private List<BannerListener> mBannerListenerList;
    private View view = null;



    public BannerDefalutImp() {
        mBannerListenerList = new ArrayList<>();

    }


    @Override
    public void setBannerListener(BannerListener listener) {
        // Null listeners are dropped; adding the same listener twice stores it twice.
        if (listener == null) {
            return;
        }
        mBannerListenerList.add(listener);
    }


    @Override
    public View onCreateView(Context context) {
        return null;
    }


    @Override
    public void onComplete(HashMap<Integer, List<CRModel>> response) {

    }


    @Override
    public void onFail(String Exception) {

    }


    @Override
    public void onDestory() {

        for (BannerListener listener : mBannerListenerList) {
        }

        mBannerListenerList.clear();


    }


    @Override
    public void dispatchAction(int Action, Object data) {

    }


    @Override
    public void setTagDirect(int tvmode) {

    }


    @Override
    public void setCRModel(CRModel crModel) {

    }


    @Override
    public void loadImageView() {

    }


}
