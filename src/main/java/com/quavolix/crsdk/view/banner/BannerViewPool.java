/*
 * Keeps one process-wide registry of BannerView instances so that a single ad response can be
 * pushed into every registered banner. addBannerLayout inflates a layout, sizes its BannerView
 * from the screen size, wires listener callbacks, registers the view and attempts an image load.
 * requestADInfo later fetches an ad and stores the first recommended model in every registered
 * view through setSourceModel. It then reloads their images through loadDoubleImage. init and
 * onDestory empty the whole registry; views are never removed one by one.
 */
package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class BannerViewPool {


    /**
     * Created lazily by getInstance and then shared for the life of the process.
     */
    private static BannerViewPool INSTANCE;

    private SparseArray<BannerView> mBannerViewList;


    private BannerViewPool() {
        mBannerViewList = new SparseArray<>();
    }


    /**
     * Double-checked creation: the lock is taken only while INSTANCE is still null.
     */
    public static BannerViewPool getInstance() {
        if (INSTANCE == null) {
            synchronized (BannerViewPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BannerViewPool();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Keyed by the view's hashCode, so registering the same view twice keeps one entry, and two
     * views with equal hash codes replace each other.
     */
    private void setBannerView(BannerView bannerView) {
        if (bannerView == null) {
            return;
        }
        int key = bannerView.hashCode();
        mBannerViewList.put(key, bannerView);
    }


    public View addBannerLayout(Context context, final  BannerListener bannerListener) {

        // The root is a RelativeLayout, which is why the BannerView's layout params can be cast to
        // RelativeLayout.LayoutParams below; the layout must contain the bannerview id.
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cr_layout_banner_expectant_view,null);
        BannerView bannerView = (BannerView) parent.findViewById(R.id.bannerview);
        //banner view 设置尺寸
        int resultTopMargin = (int) (DensityUtil.getScreenHeight(context) * 0.014992503f);
        // Worked numbers: on a 1080 by 2000 screen, width is 1080, margin is (int)28.8 = 28, top
        // margin is (int)29.98 = 29 and height is (int)332.8 = 332. The full screen width is kept
        // and the side margins are added on top of it.
        int resultWidth = DensityUtil.getScreenWidth(context);
        int margin = (int) (DensityUtil.getScreenWidth(context) * 0.026666667f);
        int resultHeight = (int) (DensityUtil.getScreenHeight(context) * 0.1664168f);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        lp.width = resultWidth;
        lp.height = resultHeight;
        lp.topMargin = resultTopMargin;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        bannerView.setLayoutParams(lp);


        // Type 1 selects BannerExpectantImp. It must come before setBannerListener, which is
        // ignored while no implementation exists.
        bannerView.setBannerType(1);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onLoadComplete(CRModel crModel) {
                if(bannerListener == null){
                    return;
                }
                bannerListener.onLoadComplete(crModel);
            }

            @Override
            public void onClickAD(CRModel crModel) {
                // The click is handled through ViewUtil.clickAd before the caller's listener is
                // checked, so it runs even when bannerListener is null.
                ViewUtil.clickAd(context,crModel,true);
                if(bannerListener == null){
                    return;
                }
                bannerListener.onClickAD(crModel);
            }

            @Override
            public void onClose(CRModel crModel) {
                if(bannerListener == null){
                    return;
                }
                bannerListener.onClose(crModel);
                CRController.getInstance().closeAD(crModel);
            }

            @Override
            public void onClickTag() {
                if(bannerListener == null){
                    return;
                }
                bannerListener.onClickTag();
            }
        });
        // addView builds the child views. loadSingle then loads an image only if a model is
        // already set, which for a new view is not the case, but it still makes the view visible.
        bannerView.addView();
        setBannerView(bannerView);
        loadSingle(bannerView);
        return parent;
    }


    public void init() {
        mBannerViewList.clear();
    }


    public void requestADInfo(Context context) {
        // The context's hashCode identifies the page both here and as the local stock key in the
        // request config.
        CRController.getInstance().addPageRefresh(CR_ID.EXPECTANT.value(), context.hashCode());
        final CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.EXPECTANT)
                .withAd_pos(CR_ID.EXPECTANT_RECOMMEND)
                .withYbb4HomeNew(true)
                .withMode(UserManager.getInstance().getUserIdentify(context.getApplicationContext()))
                .withLocalKucunKey(context.hashCode())
                .build());

        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> response) {
                // Stock is reported before the emptiness checks, so it is reported even for an
                // empty response.
                ViewUtil.stockReport(config,0);
                if(response==null || response.size()==0){
                    return ;
                }

                // Only the EXPECTANT_RECOMMEND list is read and only its first model is used;
                // other lists in the response are ignored.
                List<CRModel> recommendCR = response.get(CR_ID.EXPECTANT_RECOMMEND.value());
                if(recommendCR == null || recommendCR.size()==0){
                    return ;
                }

                // Models are stored first because loadDoubleImage displays whatever model each
                // view holds; the show report follows the load.
                CRModel crModel = recommendCR.get(0);
                setSourceModel(crModel);
                loadDoubleImage();
                ViewUtil.showReport(crModel);
            }

            @Override
            public void onFail(String exception) {

            }
        });
    }


    /**
     * The same model instance is handed to every registered view.
     */
    public void setSourceModel(CRModel crModel) {
        if(crModel==null || mBannerViewList.size()==0){
            return;
        }
        for (int i = 0; i < mBannerViewList.size(); i++) {
            int key = mBannerViewList.keyAt(i);
            BannerView bannerView = mBannerViewList.get(key);
            bannerView.setCRModel(crModel);
        }
    }


    /**
     * 为所有已登记的视图加载广告图片
     */
    public void loadDoubleImage() {
        // A view whose implementation lacks a model or image view loads nothing but is still made
        // visible.
        if (mBannerViewList.size() == 0) {
            return;
        }
        for (int i = 0; i < mBannerViewList.size(); i++) {
            int key = mBannerViewList.keyAt(i);
            BannerView bannerView = mBannerViewList.get(key);
            if (bannerView != null) {
                bannerView.loadImageView();
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 加载单个视图
     */
    public void loadSingle(BannerView bannerView) {
            bannerView.loadImageView();
            bannerView.setVisibility(View.VISIBLE);
    }


    public void onDestory(int key){
        // Removes the cache's page mark for the EXPECTANT id and the given key. It then clears
        // every registered view, not only those tied to that key.
        CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.EXPECTANT.value(),0,key);
        mBannerViewList.clear();
    }

}
