/*
 * Sets up and shows the second-floor ad. initData takes the first model for
 * HOME_ITEM_SECOND_FLOOR, hands it to SecondFloorHelper.newInstance(), starts the download of its
 * content and preloads the ad image. show() looks for index.html in the second-floor directory. If
 * the file is missing, it clears the stored version and runs initData again to download it.
 * Otherwise it decrements the ad count and either shows an overlay built on a bitmap of the
 * current activity or starts CRFloorNewActivity. The attached flag blocks further overlays until
 * setAttached(false) is called. The getters forward to SecondFloorHelper with the application
 * context.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.CRFloorNewActivity;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.SecondFloorCRView3;
import com.quavolix.crsdk.view.tworefresh.SecondFloorHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 二楼广告
 */
public class SecondFloorManager extends BaseManager {

    public static final String TAG = "SecondFloorManager";
    /**
     * Set only by show() when the overlay is shown; the activity branch leaves it false.
     */
    private boolean attached = false; // 二楼广告是否展示了

    public SecondFloorManager(Context context) {
        super(context);
    }

    /**
     * Replaces the context inherited from BaseManager.
     */
    public void setContext(Activity context){
        mContext = context;
    }

    @Override
    public void initView(){
        super.initView();
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> adModels) {
        super.initData(adModels);
        if (adModels != null && adModels.size() > 0) {
            List<CRModel> list = adModels.get(CR_ID.HOME_ITEM_SECOND_FLOOR.value());
            if (list != null && list.size() > 0) {
                CRModel model = list.get(0);
                // A model with show_times of 0 has times_type set to 0 before it reaches the
                // helper.
                if (model.show_times == 0) {
                    model.times_type = 0;
                }
                SecondFloorHelper.newInstance().setInfo(model);
                // attr_text is what init downloads; every callback only defers to the
                // DownloadCallback defaults.
                SecondFloorHelper.newInstance().init(model.attr_text, new DownloadCallback() {
                    @Override
                    public void onStart(String downLoadUrl, String saveFilePath) {
                        super.onStart(downLoadUrl, saveFilePath);
                    }

                    @Override
                    public void onFinish(File savedFile) {
                        super.onFinish(savedFile);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }
                });
                // The image is loaded decode-only with FIT_XY. All listener methods are empty, so
                // the result is not used here.
                ImageLoadParams options = new ImageLoadParams();
                options.decodeOnly = true;
                options.scaleType = ImageView.ScaleType.FIT_XY;
                String url = getADLoadImg();
                ImageLoader.getInstance().loadImage(AppContext.getContext(), url, options, new ImageLoadListener() {
                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onExtend(Object... objects) {

                    }

                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... objects) {

                    }

                    @Override
                    public void onFail(String status, Object... objects) {

                    }
                });
            } else {
                // The helper is cleared only when the map has data but no list for this id; a null
                // or empty map leaves it unchanged.
                SecondFloorHelper.newInstance().clear();
            }
        }
    }

    public boolean showAd() {
        return SecondFloorHelper.newInstance().isShowAD();
    }

    public String getADLoadImg() {
        return SecondFloorHelper.newInstance().getADLoadImg(AppContext.getContext());
    }

    public String getADOpenUrl() {
        return SecondFloorHelper.newInstance().getADOpenUrl(AppContext.getContext());
    }

    public int getADLoadImgHi(String width) {
        return SecondFloorHelper.newInstance().getADLoadImgHi(AppContext.getContext(), width);
    }

    /**
     * Uses f2_active_height of the first second-floor model as a dp value. A missing model or a
     * value of 0 or less falls back to 150 dp. Example: 200 dp on a density-2 screen gives 400 px
     * from dip2px.
     */
    public int getRefereshHight() {
        int heigth = 0;
        if (mAdDataMap != null && mAdDataMap.size() > 0) {
            List<CRModel> twoRefreshList = mAdDataMap.get(CR_ID.HOME_ITEM_SECOND_FLOOR.value());
            if (twoRefreshList != null && twoRefreshList.size() > 0) {
                CRModel model = twoRefreshList.get(0);
                heigth = model.f2_active_height;
            }
        }
        if (heigth > 0) {
            return DeviceUtils.dip2px(AppContext.getContext(), heigth);
        } else {
            return DeviceUtils.dip2px(AppContext.getContext(), 150.0F);
        }
    }

    public void setHomeTabSelectListener(SecondFloorHelper.IHomeTabCurrentSelectListener iHomeTabCurrentSelectListener) {
        SecondFloorHelper.newInstance().setHomeTabSelectListener(iHomeTabCurrentSelectListener);
    }

    /**
     * Only fragment, marginTop, duration and margin are used; parent and l are ignored.
     */
    public void show(Fragment fragment, final ViewGroup parent, int marginTop, int duration, int margin, final OnInsertCRListener l) {
        try {
            String localPath = VideoDownManager.getSecondFloorDir(AppContext.getContext());
            File file = new File(localPath + File.separator + "index.html");
            // 判断本地有没要的内容，没有的话清掉版本号，重新下载
            if (!file.exists()) {
                // Clearing the version lets initData fetch the content again; nothing is shown on
                // this call.
                SecondFloorHelper.newInstance().setTwoRefreshVersion("");
                initData(mAdDataMap);
            }else{
                if (fragment == null || mAdDataMap == null || mAdDataMap.size() <= 0) {
                    return;
                }

                if (attached) {
                    return;
                }

                // The count is decremented before the helper decides which way to show the ad.
                SecondFloorHelper.newInstance().subtractADcount(AppContext.getContext());
                boolean result = SecondFloorHelper.newInstance().adLuanchPreload();
                //这里是判断preload_ad是否为true、false
                if (result){
                    attached = true;
                    // A bitmap of the activity is captured and passed to SecondFloorCRView3 with
                    // the margins and duration.
                    Bitmap bitmap = CRSytemUtil.saveCustomViewBitmap(fragment.getActivity());
                    new SecondFloorCRView3.Builder(fragment.getActivity())
                            .initData(marginTop, duration,margin, bitmap)
                            .show();

                }else {
                    Intent intent = new Intent(getContext(), CRFloorNewActivity.class);
                    // Reached only when result is false, so preload_ad is always false here.
                    intent.putExtra("preload_ad",result);
                    fragment.startActivity(intent);
                }
            }
        }catch (Exception e){
            // Any exception, including one from initData, is printed and swallowed.
            e.printStackTrace();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }


    @Override
    @Deprecated
    public void show(Fragment fragment, ViewGroup parent, int position, OnInsertCRListener l) {
        super.show(fragment, parent, l);
    }

    @Override
    @Deprecated
    public void show(Fragment fragment, ViewGroup parent, OnInsertCRListener l) {

    }
}
