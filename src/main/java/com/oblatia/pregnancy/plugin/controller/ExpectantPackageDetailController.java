/*
 * Drives the expectant-package detail screen. Network work runs as HttpTaskBase bodies passed to
 * submitNetworkTask, and results reach the UI as EventBus events (PackageDetailEvent,
 * PicUploadEvent, PackageGoodsEvent) rather than as return values. Two lazily resolved managers
 * split the work: the detail manager fetches remote detail and uploads pictures, and the package
 * manager syncs the package list and reads and writes local goods records. The two InputFilter
 * factories limit what can be typed into the price and quantity fields, and show a toast when a
 * limit is reached.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageDetailController extends PregnancyToolBaseController {
    /**
     * Both managers are Lazy, so each is built only on its first get(); the injection adapter sets
     * these fields before the controller is returned.
     */
    @Inject
    Lazy<ExpectantPackageDetailManager> manager;
    @Inject
    Lazy<ExpectantPackageManager> expectantPackageManager;

    @Inject
    public ExpectantPackageDetailController() {
    }

    /**
     * Syncs the package list first and only fetches the detail if that sync returns true; when the
     * network is down or the sync fails, a detail event without data is posted.
     */
    public void loadPackageDetail(final Context context, final int categoryId, final int item_id, final String recommendCode) {
        // The same request id is used by loadPackageList.
        String requestId = "requestExpectantPackage";
        submitNetworkTask(requestId, new HttpTaskBase() {
            @Override
            public void run() {
                // The && short-circuits, so no sync runs while offline; the sync gets the same
                // arguments as in loadPackageList, including the literal 0.
                if (NetworkUtils.isNetworkAvailable(context) && expectantPackageManager.get().syncExpectantPackages(context, isSelfVirtual(),
                        getUserId(), 0, this.getHttpHelper())) {
                    HttpResult<ExpectantPackageDetailDO> result = manager.get().getPackageDetail(this.getHttpHelper(), categoryId, item_id, recommendCode);
                    ExpectantPackageDetailDO detail = null;
                    // A null or unsuccessful result leaves detail null, and the last inner else
                    // then posts it as an event with no data.
                    if (result != null && result.isSuccess()) {
                        detail = result.getResult();
                    }
                    if (detail != null && detail.getBuy_info() != null) {
                        long user_id = getUserId();
                        ExpectantPackageGoodsDO epgdo = null;
                        // An item_id of 0 is looked up through queryGoodsByPackageId; any other id
                        // goes through queryGoodsByPackage, with the same user, category and item
                        // arguments.
                        if (item_id == 0) {
                            epgdo = expectantPackageManager.get().queryGoodsByPackageId(user_id, categoryId, item_id);
                        } else {
                            epgdo = expectantPackageManager.get().queryGoodsByPackage(user_id, categoryId, item_id);
                        }
                        if (epgdo != null) {
                            // Brand, purchase source, count, price and image from the remote
                            // buy_info overwrite the local record, and its other fields stay as
                            // stored; the merged local object then replaces buy_info, so the
                            // posted detail and the stored row agree.
                            ExpectantPackageGoodsDO epgdoremove = detail.getBuy_info();
                            epgdo.setBrand_id(epgdoremove.getBrand_id());
                            epgdo.setBrand_name(epgdoremove.getBrand_name());
                            epgdo.setBuyfrom_id(epgdoremove.getBuyfrom_id());
                            epgdo.setBuyfrom_name(epgdoremove.getBuyfrom_name());
                            epgdo.setNum(epgdoremove.getNum());
                            epgdo.setPrice(epgdoremove.getPrice());
                            epgdo.setShow_image(epgdoremove.getShow_image());
                            // The image list is converted before the record is persisted, in the
                            // same order as saveGoods.
                            expectantPackageManager.get().convertShowImageList(epgdo, true);
                            expectantPackageManager.get().updateGoodsDetails(epgdo);
                            detail.setBuy_info(epgdo);
                            // The goods event goes out before the detail event, and both carry the
                            // same merged object; the literal 2 is passed just as in saveGoods.
                            de.greenrobot.event.EventBus.getDefault().post(new PackageGoodsEvent(epgdo, epgdo.getItem_type(), 2, epgdo.getIs_prep()));
                            de.greenrobot.event.EventBus.getDefault().post(new PackageDetailEvent(detail));
                        } else {
                            if (detail.getBuy_info() == null) {
                                detail.setBuy_info(new ExpectantPackageGoodsDO());
                            }
                            // With no local match, the remote buy_info is posted unchanged.
                            de.greenrobot.event.EventBus.getDefault().post(new PackageDetailEvent(detail));
                        }
                    } else {
                        // Here detail is either null (failed request) or has no buy_info; either
                        // way it is posted as it is.
                        de.greenrobot.event.EventBus.getDefault().post(new PackageDetailEvent(detail));
                    }
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new PackageDetailEvent(null));
                }
            }
        });
    }

    /**
     * Only syncs the package list and posts no event itself; while offline it returns without
     * doing anything.
     */
    public void loadPackageList(final Context context) {
        String requestId = "requestExpectantPackage";
        submitNetworkTask(requestId, new HttpTaskBase() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(context))
                    return;
                expectantPackageManager.get().syncExpectantPackages(context, isSelfVirtual(),
                        getUserId(), 0, this.getHttpHelper());
            }
        });
    }

    /**
     * detail is null when offline, when the sync fails or when the request fails; otherwise its
     * buy_info is the merged local record whenever a local match was found.
     */
    public class PackageDetailEvent {
        public ExpectantPackageDetailDO detail;

        public PackageDetailEvent(ExpectantPackageDetailDO detail) {
            this.detail = detail;
        }
    }

    public void uploadPics(final Context context, final List<String> paths) {
        String requestId = "uploadPic to qiniu";
        submitNetworkTask(requestId, new HttpTaskBase() {
            @Override
            public void run() {
                // Each path gives one upload model (file name plus full path) and one URL made
                // from a fixed prefix and the same file name. The posted URLs are therefore built
                // from file names, not read back from the upload, and two paths with the same file
                // name give the same URL. Null or empty paths still call uploadPics with an empty
                // list and post an empty URL list.
                List<UnUploadPicModel> unUploadFilesPicModel = new ArrayList<>();
                final List<String> picUrls = new ArrayList<>();
                if (paths != null && paths.size() > 0) {
                    for (String path : paths) {
                        UnUploadPicModel model = new UnUploadPicModel();
                        File file = new File(path);
                        model.strFileName = file.getName();
                        model.strFilePathName = path;
                        unUploadFilesPicModel.add(model);
                        picUrls.add("http://images.example/" + file.getName());
                    }
                }
                manager.get().uploadPics(context, unUploadFilesPicModel);
                de.greenrobot.event.EventBus.getDefault().post(new PicUploadEvent(picUrls));
            }
        });
    }

    public class PicUploadEvent {
        public List<String> urls;

        public PicUploadEvent(List<String> urls) {
            this.urls = urls;
        }
    }

    /**
     * True only when the nickname from the base controller is neither null nor empty.
     */
    public boolean getRequester() {
        return !StringUtil.isEmptyOrNull(getNickName());
    }

    /**
     * A local lookup for the current user; no task is submitted, so it runs on the caller's
     * thread.
     */
    public ExpectantPackageGoodsDO findGoods(String recommendCode, long itemId) {
        return expectantPackageManager.get().queryGoodsByNameAndTime(getUserId(), recommendCode, itemId);
    }

    /**
     * Runs on the caller's thread. It stamps add_time with the current time in milliseconds before
     * persisting, then posts the same PackageGoodsEvent shape as the merge in loadPackageDetail.
     */
    public void saveGoods(final ExpectantPackageGoodsDO epgdo) {
        expectantPackageManager.get().convertShowImageList(epgdo, true);
        epgdo.setAdd_time(System.currentTimeMillis());
        expectantPackageManager.get().updateGoodsDetails(epgdo);
        de.greenrobot.event.EventBus.getDefault().post(new PackageGoodsEvent(epgdo, epgdo.getItem_type(), 2, epgdo.getIs_prep()));
    }

    /**
     * Limits a price field to at most four integer digits, one dot and one decimal digit, and
     * blocks a second 0 typed after a lone 0. Returning null keeps the typed text, an empty string
     * drops it, and a subsequence keeps only that prefix.
     */
    public InputFilter[] priceFilter(final Context context) {
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                if ("".equals(sourceText)) {// 删除操作，直接放行
                    return null;
                }
                String destTextget = dest.toString();
                if (!TextUtils.isEmpty(destTextget)) {
                    // 分隔符
                    int isPosition = destTextget.indexOf(".");
                    if (isPosition != -1) {
                        if (sourceText.contains(".")) {
                            return "";
                        }
                        // Example: dest "12." with the cursor at the end and source "5" gives no
                        // digits after the dot, so aliquant is 1 and "5" is kept; typing "3" after
                        // that gives aliquant 0, and the input is dropped.
                        if (isPosition < dstart) {// 如果光标在小数点后
                            String dian_after = destTextget.substring(isPosition + 1);
                            int aliquant = 1 - dian_after.length();
                            if (aliquant >= sourceText.length()) {
                                aliquant = sourceText.length();
                            }
                            return source.subSequence(start, aliquant);
                        } else {// 光标在小数点前
                            // With the cursor before the dot, only the integer part counts toward
                            // the four-digit limit below.
                            destTextget = destTextget.substring(0, isPosition);
                        }
                    }
                    // A second "0" is blocked by returning an empty string.
                    if ("0".equals(sourceText) && "0".equals(dest.toString())) {
                        return "";
                    }
                    // A dot reaches this point only when dest has none, because a dot typed into a
                    // dest that already has one was rejected above.
                    if (".".equals(sourceText)) {
                        return null;
                    }

                    // Free integer slots plus the length of any selection being replaced inside
                    // the integer part. Example: dest "123", cursor at the end, source "45" gives
                    // 4 - 3 + 0 = 1, so only "4" is kept; with dest "1234", aliquant is 0, a toast
                    // is shown and the input is dropped.
                    int aliquant = 4 - destTextget.length() + (Math.min(dend, destTextget.length()) - dstart);
                    if (aliquant <= 0) {
                        ToastUtils.showToast(context, R.string.expectant_package_no_beyond_price);
                    }
                    if (aliquant >= sourceText.length()) {
                        aliquant = sourceText.length();
                    }
                    return source.subSequence(start, aliquant);
                } else {
                    if (sourceText.equals(".")) {// 首位输入点时补成 "0."
                        return 0 + sourceText;
                    }
                }
                return null; //不影响
            }
        }};

        return filters;
    }

    /**
     * Keeps a quantity field short for typed characters, and turns a first 0 typed into an empty
     * field into 1.
     */
    public InputFilter[] numFilter(final Context context) {
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                if ("".equals(sourceText)) {// 删除操作，直接放行
                    return null;
                }
                String destTextGet = dest.toString();
                if (TextUtils.isEmpty(destTextGet)) {
                    if (!TextUtils.isEmpty(sourceText)) {
                        if (sourceText.equals("0")) {
                            return "1";
                        }
                    }
                } else {
                    // This is the length that remains after the selection is removed. Once it
                    // exceeds one character, a toast is shown and the input is cut by that length
                    // minus one from its end. Example: dest "12", cursor at the end, source "3"
                    // gives remaining 2 and aliquant 1; subSequence(0, 0) is empty, so "3" is
                    // dropped.
                    if(destTextGet.length() - (dend - dstart)>1){
                        ToastUtils.showToast(context, R.string.expectant_package_no_beyond_num);
                        int aliquant = destTextGet.length() - (dend - dstart) + 1 - 2;
                        if (aliquant > 0) {
                            return source.subSequence(start, end - (aliquant));
                        } else {
                            return null;
                        }
                    }


                }
                return null; //不影响
            }
        }};

        return filters;
    }
}
