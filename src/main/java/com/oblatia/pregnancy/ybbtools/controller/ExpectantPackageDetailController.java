/*
 * Serves a single expectant-package item: it refreshes the item from the server, merges the
 * server's buy info into the matching local goods row, uploads pictures, looks up and saves goods,
 * and builds filters for the price and quantity fields. Network work runs in background tasks and
 * reports through EventBus holders, while findExpectantPackageGoods and saveExpectantPackageGoods
 * run on the caller's thread against the local store. Two lazily created managers share the work:
 * one handles detail and picture requests, and the other handles the local goods store and the
 * upload of its pending changes.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.ExpectantPackageDetailHolder;
import com.oblatia.pregnancy.ybbtools.event.PackageGoodsWrapper;
import com.oblatia.pregnancy.ybbtools.event.UploadedPicUrlsHolder;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageDetailController extends PregnancyToolBaseController {

    @Inject
    Lazy<ExpectantPackageDetailManager> manager; //  待产包详情Manager
    @Inject
    Lazy<ExpectantPackageManager> expectantPackageManager;  // 待产包Manager

    @Inject
    public ExpectantPackageDetailController() {
    }

    /*
     * 为了获取本地待产包数据
     */
    public void requestExpectantPackageDetail(final Context context, final int id, final int type, final String keyWord) {
        submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {
            @Override
            public void run() {
                boolean isSuccess = false;
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Pending local goods are pushed first, and the detail request below depends
                    // on that push succeeding.
                    isSuccess = expectantPackageManager.get().uploadUnsyncedGoods(context, isSelfVirtual(), getUserId(), 0, this.getHttpHelper());

                    // If the upload fails, or there is no network, a detail event without data is
                    // posted below, so listeners still get a reply.
                    if (isSuccess) {  // 请求成功
                        HttpResult<ExpectantPackageDetailDO> result = manager.get().requestPackageDetail(this.getHttpHelper(), id, type, keyWord);
                        ExpectantPackageDetailDO entity = result != null && result.isSuccess() ? result.getResult() : null;
                        if (entity != null && entity.getBuy_info() != null) {
                            long userId = getUserId();
                            ExpectantPackageGoodsDO goodsDO;

                            // Type 0 looks the row up with queryDefaultTypeGoods and any other
                            // type with queryGoods; both lookups use the user, the id and the
                            // type.
                            if (type == 0) {
                                goodsDO = expectantPackageManager.get().queryDefaultTypeGoods(userId, id, type);
                            } else {
                                goodsDO = expectantPackageManager.get().queryGoods(userId, id, type);
                            }

                            if (goodsDO != null) {
                                ExpectantPackageGoodsDO tmpDO = entity.getBuy_info();
                                // Only the brand, buyfrom id and name, num, price and show_image
                                // are copied from the server's buy info; the other local fields
                                // stay as they were read.
                                goodsDO.setBrand_id(tmpDO.getBrand_id());
                                goodsDO.setBrand_name(tmpDO.getBrand_name());
                                goodsDO.setBuyfrom_id(tmpDO.getBuyfrom_id());
                                goodsDO.setBuyfrom_name(tmpDO.getBuyfrom_name());
                                goodsDO.setNum(tmpDO.getNum());
                                goodsDO.setPrice(tmpDO.getPrice());
                                goodsDO.setShow_image(tmpDO.getShow_image());

                                // The row is flagged as changed before it is written, and the
                                // posted entity then carries the local row in place of the server
                                // copy.
                                expectantPackageManager.get().markGoodsChanged(goodsDO, true);
                                expectantPackageManager.get().updateGoodsInfo(goodsDO);

                                entity.setBuy_info(goodsDO);

                                // Two events follow in this order: a single-item
                                // PackageGoodsWrapper with 2 as its third argument, then the
                                // detail holder.
                                EventBus.getDefault().post(new PackageGoodsWrapper(goodsDO, goodsDO.getItem_type(), 2));
                                EventBus.getDefault().post(new ExpectantPackageDetailHolder(entity));
                            } else {
                                if (entity.getBuy_info() == null) {
                                    entity.setBuy_info(new ExpectantPackageGoodsDO());
                                }

                                EventBus.getDefault().post(new ExpectantPackageDetailHolder(entity));
                            }
                        } else {
                            // This branch is reached with a null entity or one without buy info,
                            // so listeners can get a holder with a null entity even after a
                            // successful push.
                            EventBus.getDefault().post(new ExpectantPackageDetailHolder(entity));
                        }
                    }
                }
                // Each run therefore posts at least one ExpectantPackageDetailHolder.
                if (!isSuccess) {
                    EventBus.getDefault().post(new ExpectantPackageDetailHolder(null));
                }
            }
        });
    }


    public void refreshExpectantPackage(final Context context) {
        submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {

            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Only pushes pending local goods; nothing happens offline, the result is
                    // ignored and no event is posted.
                    expectantPackageManager.get().uploadUnsyncedGoods(context, isSelfVirtual(), getUserId(), 0, this.getHttpHelper());
                }
            }
        });
    }


    public void uploadPicsToQiniu(final Context context, final List<String> paths) {
        submitNetworkTask("uploadPic to qiniu", new HttpTaskBase() {
            @Override
            public void run() {
                // Both lists are built in the same order, one entry per path; null or empty paths
                // give empty lists, and uploadPics is still called.
                List<UnUploadPicModel> unUploadPicModels = new ArrayList<>();
                List<String> remoteFiles = new ArrayList<>();

                if (paths != null && paths.size() > 0) {
                    for (String path : paths) {
                        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();

                        File file = new File(path);
                        // Only the file name is taken from each path, and the remote address below
                        // is built from that same name.
                        unUploadPicModel.strFileName = file.getName();
                        unUploadPicModel.strFilePathName = path;
                        unUploadPicModels.add(unUploadPicModel);

                        remoteFiles.add("http://cdn.images.example/" + file.getName());
                    }
                }

                manager.get().uploadPics(context, unUploadPicModels);
                // The address list is posted as soon as uploadPics returns, without checking how
                // the upload went.
                EventBus.getDefault().post(new UploadedPicUrlsHolder(remoteFiles));
            }
        });
    }

    public boolean hasNickName() {
        // Any nickname that StringUtil.isEmpty does not treat as empty counts.
        return !StringUtil.isEmpty(getNickName());
    }

    public ExpectantPackageGoodsDO findExpectantPackageGoods(String keyWord, long buyfromId) {
        return expectantPackageManager.get().queryGoodsByKeyword(getUserId(), keyWord, buyfromId);
    }

    public void saveExpectantPackageGoods(ExpectantPackageGoodsDO goodsDO) {
        // The row is flagged as changed and stamped with the current time before it is written,
        // then announced with the same single-item event that the detail refresh uses.
        expectantPackageManager.get().markGoodsChanged(goodsDO, true);
        goodsDO.setAdd_time(System.currentTimeMillis());
        expectantPackageManager.get().updateGoodsInfo(goodsDO);
        EventBus.getDefault().post(new PackageGoodsWrapper(goodsDO, goodsDO.getItem_type(), 2));
    }

    /*
     * 以下创建输入过滤器
     */

    /**
     * 为价格输入框（编辑框）设置过滤器（最大整数9999.9）
     */
    public InputFilter[] createPriceInputFilter(final Context context) {
        InputFilter priceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                String input = source.toString();

                // An empty source means a deletion, and returning null lets it through unchanged.
                if ("".equals(input)) return null;

                String oldContent = dest.toString();
                if (!TextUtils.isEmpty(oldContent)) {
                    CharSequence newContent;
                    int index = oldContent.indexOf(".");

                    // 小数点后限1位
                    if (index != -1) {
                        // When the text already has a dot, a second dot is rejected. Typing right
                        // of the dot keeps only what one decimal digit leaves room for: at the end
                        // of "12." the room is 1 - 0 = 1, so "56" becomes "5", and in "12.3" the
                        // room is 1 - 1 = 0. Edits left of the dot fall through to the integer
                        // check.
                        if (input.contains(".")) return "";
                        int diff = index - dstart;
                        String decimalPart = oldContent.substring(index + 1);
                        if (diff < 0) {
                            diff = decimalPart.length();
                            int decimalLen = 1 - diff;
                            if (decimalLen >= input.length()) {
                                decimalLen = input.length();
                            }
                            newContent = source.subSequence(start, decimalLen);
                            return newContent;
                        }
                    }

                    String integerPart = index == -1 ? oldContent : oldContent.substring(0, index);

                    // A second "0" is blocked by returning an empty string.
                    if ("0".equals(input) && "0".equals(oldContent)) {
                        return "";
                    }

                    // 输入小数点时不做截取
                    if (".".equals(input)) {
                        return null;
                    }

                    // 整数前4位不能超过最大值
                    int index1 = 4 - integerPart.length() + (Math.min(dend, integerPart.length()) - dstart);
                    if (index1 <= 0) {
                        // The toast appears when no further integer digit fits.
                        ToastUtils.showToast(context, R.string.expectant_package_no_beyond_price);
                    }

                    if (index1 >= input.length()) {
                        index1 = input.length();
                    }

                    newContent = source.subSequence(start, index1);
                    return newContent;
                } else {
                    // In an empty field a lone dot becomes "0."; any other input passes unchanged.
                    if (input.equals(".")) {
                        return "0" + input;
                    }
                }

                return null;
            }
        };

        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = priceFilter;

        return inputFilters;
    }


    /**
     * 为num数量编辑框设置过滤器
     */
    public InputFilter[] createNumInputFilter(final Context context) {
        InputFilter numFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                String input = source.toString();


                if ("".equals(input)) return null;

                String oldContent = dest.toString();

                if (TextUtils.isEmpty(oldContent)) {
                    // A 0 typed into an empty field is replaced by 1, so the count never starts at
                    // zero.
                    if (!TextUtils.isEmpty(input) && input.equals("0")) {
                        return "1";
                    }
                } else {
                    int maxLen = 2;
                    // Input passes only if the text left after removing the replaced range is
                    // shorter than two characters. Typing "3" after "12" leaves 2, so index is 1,
                    // end - 1 = 0 characters are kept, and the toast shows.
                    if (oldContent.length() - (dend - dstart) > maxLen - 1) {
                        ToastUtils.showToast(context, R.string.expectant_package_no_beyond_num);
                        int index = (oldContent.length() - (dend - dstart) + 1) - maxLen;
                        if (index > 0) {
                            int dindex = end - index;
                            return source.subSequence(start, dindex);
                        }
                    }
                }

                return null;
            }
        };

        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = numFilter;

        return inputFilters;
    }
}
