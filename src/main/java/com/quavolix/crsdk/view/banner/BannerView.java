/*
 * Hosts one banner ad inside a CRBaseView and forwards almost every call to a BannerLifeCycle
 * implementation picked by setBannerType. Call setBannerType first: until then every forwarding
 * method except hideTagOrCloseButton returns without effect. showBannerAD adds the
 * implementation's view to this layout. It then asks the shared CRController for ads using the
 * config from setCRequestConfig, and hands the response or failure back to the implementation. The
 * ACTION_ constants are the codes sent through dispatchAction.
 */
package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.banner.imp.BannerDefalutImp;
import com.quavolix.crsdk.view.banner.imp.BannerExpectantImp;
import com.quavolix.crsdk.view.base.CRBaseView;

import java.util.HashMap;
import java.util.List;

public class BannerView extends CRBaseView {

    /**
     * Context from the constructor, passed to the implementation's onCreateView when addView
     * builds the child view.
     */
    private Context mContest;
    private CRController mCRController;
    /**
     * Null until setBannerType runs. Each call replaces it with a fresh instance, so listeners and
     * tag settings given to the earlier one are not carried over.
     */
    private BannerLifeCycle bannerLifeCycle;

    private CRRequestConfig mRequestConfig;


    public static final int ACTION_TAGORBUTTON_TAG = 0;

    public static final int ACTION_TAGORBUTTON_BUTTON = 1;

    public static final int ACTION_TAGORBUTTON_ALL = 2;

    /**
     * Negative so it cannot clash with the mode codes 0 to 2; it makes dispatchAction store tag
     * text instead of a mode.
     */
    public static final int ACTION_TAG_TXT = -1;


    public BannerView(Context context) {
        super(context);
        mContest = context;
        init();
    }


    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContest = context;
        init();
    }


    private void init() {
        mCRController = CRController.getInstance();
    }


    /**
     * No-argument overload of ViewGroup.addView. If onCreateView returns null, as BannerDefalutImp
     * does, nothing is added.
     */
    public void addView() {
        if(bannerLifeCycle==null){
            return;
        }

        View view = bannerLifeCycle.onCreateView(mContest);
        if(view==null){
            return;
        }
        addView(view,new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    /**
     * 请求广告并把结果交给当前实现
     */
    private void requestAD(){
        if(mRequestConfig==null || bannerLifeCycle ==null){
            return;
        }


        // The callbacks read the bannerLifeCycle field when the result arrives, so a setBannerType
        // call made after the request sends the result to the newer implementation.
        mCRController.requestQuavolixAD(mRequestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> response) {
                bannerLifeCycle.onComplete(response);
            }

            @Override
            public void onFail(String exception) {
                bannerLifeCycle.onFail(exception);
            }
        });
    }



    public void setBannerType(int type) {

        // Only 1 selects BannerExpectantImp; every other value, including 0 and negatives, gets
        // BannerDefalutImp.
        if (type == 1) {
            bannerLifeCycle = new BannerExpectantImp();
        } else {
            bannerLifeCycle = new BannerDefalutImp();
        }
    }


    public void setCRequestConfig(CRRequestConfig config) {
        mRequestConfig = config;
    }




    /**
     * The view is built before the request so the implementation has its child views and context
     * when the response is handled.
     */
    public void showBannerAD() {
        addView();
        requestAD();
    }




    public void setBannerListener(BannerListener listener) {
        if (bannerLifeCycle == null) {
            return;
        }
        bannerLifeCycle.setBannerListener(listener);
    }




    public void setTagDirect(int tvmode) {
        if(bannerLifeCycle == null){
            return;
        }
        bannerLifeCycle.setTagDirect(tvmode);
    }



    public void setTag(String s) {
        if(bannerLifeCycle == null){
            return;
        }
        // Sends the text with ACTION_TAG_TXT; the implementation stores it and redraws the tag.
        bannerLifeCycle.dispatchAction(ACTION_TAG_TXT, s);
    }




    public void hideTagOrCloseButton(int action) {
        bannerLifeCycle.dispatchAction(action, null);
    }


    public void setCRModel(CRModel crModel) {
        if(bannerLifeCycle == null){
            return;
        }
        bannerLifeCycle.setCRModel(crModel);
    }


    /**
     * 加载图片
     */
    public void loadImageView() {
        if(bannerLifeCycle == null){
            return;
        }
        bannerLifeCycle.loadImageView();
    }

}
