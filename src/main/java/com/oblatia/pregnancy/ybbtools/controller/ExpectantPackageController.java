/*
 * Drives the expectant-package checklist for one user: each public operation queues a background
 * network task, updates the local goods store through a lazily created manager, and reports the
 * outcome on the default EventBus. Listing first pushes local changes and, only if that succeeds,
 * merges the server's goods into the store; it then reads back the active goods of the requested
 * item type. Adding and deleting each update a single row and post an EmptyMarker. Visitor
 * accounts (isSelfVirtual) merge server rows into their local ones, while signed-in accounts
 * replace their local rows of that type; a separate boolean preference records whether the move
 * notice should still be shown.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.EmptyMarker;
import com.oblatia.pregnancy.ybbtools.event.PackageGoodsWrapper;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 待产包：controller
 */
public class ExpectantPackageController extends PregnancyToolBaseController {

    @Inject
    Lazy<ExpectantPackageManager> manager;

    @Inject
    public ExpectantPackageController() {
    }

    /***
     * 请求待产包list
     */
    public void fetchExpectantPackage(final Context context, final int type) {
        submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {

            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The server pull below runs only after this push reports success, so a failed
                    // push leaves the local rows untouched.
                    boolean isSuccess = manager.get().syncExpectantPackages(context, isSelfVirtual(), getUserId(), type, this.getHttpHelper());
                    // 同步待产包相关商品
                    if (isSuccess) {
                        syncExpectantPackageGoods(this.getHttpHelper(), type);
                    }
                }

                // This line runs with or without network, so offline callers still receive the
                // locally stored goods; the third wrapper argument is 0 here, whereas single-item
                // updates in ExpectantPackageDetailController pass 2.
                List<ExpectantPackageGoodsDO> list = manager.get().queryActiveGoodsByItemType(getUserId(), type);

                if (list != null && list.size() > 0) {
                    // Sorting uses the natural ordering of ExpectantPackageGoodsDO; a null or
                    // empty list is posted as it is.
                    Collections.sort(list);
                }

                EventBus.getDefault().post(new PackageGoodsWrapper(list, type, 0));
            }
        });
    }

    /**
     * 同步待产包数据
     */
    private void syncExpectantPackageGoods(HttpHelper httpHelper, int type) {
        HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().fetchExpectantPackages(httpHelper, type);
        // A null, failed or empty response leaves the local store as it is, so rows are only added
        // or rewritten when the server returned some.
        List<ExpectantPackageGoodsDO> goodsDOList = result != null && result.isSuccess() ? result.getResult() : null;

        if (goodsDOList != null && goodsDOList.size() > 0) {  // 有返回数据
            long userId = getUserId();

            if (isSelfVirtual()) {     // 游客模式
                List<ExpectantPackageGoodsDO> localList = manager.get().queryActiveGoodsByItemType(getUserId(), type);

                // With nothing local, server rows are inserted as they are, with update_at
                // multiplied by 1000 as in the other branches.
                if (localList == null || localList.size() == 0) {
                    // 本地为空
                    for (ExpectantPackageGoodsDO goodsDO : goodsDOList) {
                        goodsDO.setUserId(userId);
                        goodsDO.setUpdate_at(goodsDO.getUpdate_at() * 1000L);
                    }
                    manager.get().insertGoodsList(goodsDOList);
                } else {   // 游客模式 && 本地有数据
                    List<ExpectantPackageGoodsDO> deleteList = new ArrayList<>();
                    List<ExpectantPackageGoodsDO> updateList = new ArrayList<>();

                    // 删除掉新增的本地数据
                    for (ExpectantPackageGoodsDO localGoods : localList) {
                        // Rows with neither id were added locally, so they are deleted before
                        // matching; they are also removed from localList so that the later passes
                        // skip them.
                        if (localGoods.getPackage_id() == 0 && localGoods.getPackage_user_id() == 0) {
                            deleteList.add(localGoods);
                        }
                    }

                    if (deleteList.size() > 0) {
                        localList.removeAll(deleteList);
                        manager.get().removeGoods(deleteList);
                    }
                    // deleteList is emptied here so it can be reused for local rows that the
                    // server no longer lists.
                    deleteList.clear();

                    // 服务器的和本地的比较
                    List<ExpectantPackageGoodsDO> insertList = new ArrayList<>();

                    for (ExpectantPackageGoodsDO goodsDO : goodsDOList) {
                        boolean isContain = false;

                        for (ExpectantPackageGoodsDO localGoods : localList) {
                            // A server row matches a local one when the local package_id is
                            // non-zero and equal, or when the server package_user_id is non-zero
                            // and equal, so zero ids never match. For example, local (0, 7) and
                            // server (5, 7) match on the second id.
                            if ((localGoods.getPackage_id() != 0 && localGoods.getPackage_id() == goodsDO.getPackage_id()) ||
                                    (goodsDO.getPackage_user_id() != 0 && localGoods.getPackage_user_id() == goodsDO.getPackage_user_id())) {

                                // Only update_at is copied onto the matched local row; its other
                                // fields keep their local values when updateStateAndTime writes
                                // it.
                                localGoods.setUpdate_at(goodsDO.getUpdate_at() * 1000L);
                                updateList.add(localGoods);
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            goodsDO.setUserId(userId);

                            // A server row that carries a package_user_id is marked in use before
                            // insertion; rows known only by package_id keep whatever isUse value
                            // they arrived with.
                            if (goodsDO.getPackage_user_id() != 0) {
                                goodsDO.setIsUse(true);
                            }

                            goodsDO.setUpdate_at(goodsDO.getUpdate_at() * 1000L);
                            insertList.add(goodsDO);
                        }
                    }

                    if (insertList.size() > 0) {
                        manager.get().insertGoodsList(insertList);
                    }
                    if (updateList.size() > 0) {
                        manager.get().updateStateAndTime(updateList);
                    }

                    // 本地的和服务器的比较，删掉不需要的商品
                    for (ExpectantPackageGoodsDO localGoods : localList) {
                        boolean isContain = false;
                        for (ExpectantPackageGoodsDO goodsDO : goodsDOList) {
                            if ((localGoods.getPackage_id() != 0 && localGoods.getPackage_id() == goodsDO.getPackage_id()) ||
                                    (goodsDO.getPackage_user_id() != 0 && localGoods.getPackage_user_id() == goodsDO.getPackage_user_id())) {
                                isContain = true;
                                break;
                            }
                        }
                        // 服务器没有、本地有的，从本地删除
                        if (!isContain) {
                            deleteList.add(localGoods);
                        }
                    }
                    if (deleteList.size() > 0) {
                        manager.get().removeGoods(deleteList);
                    }
                }
            } else {    //  非游客模式
                for (ExpectantPackageGoodsDO goodsDO : goodsDOList) {
                    goodsDO.setUserId(userId);
                    goodsDO.setUpdate_at(goodsDO.getUpdate_at() * 1000L);
                }
                // The delete must come before the insert; otherwise the new rows of this type
                // would be wiped as well.
                manager.get().deleteByItemType(getUserId(), type);
                manager.get().insertGoodsList(goodsDOList);
            }
        }
    }

    /**
     * 主动上传添加操作
     */
    public void postUnloadData(final Context context, final int type) {
        submitNetworkTask("postUnloadData", new HttpTaskBase() {
            @Override
            public void run() {
                // There is no network check and no event here; the push runs and its result is
                // ignored.
                manager.get().syncExpectantPackages(context, isSelfVirtual(), getUserId(), type, getHttpHelper());
            }
        });
    }

    /**
     * 添加待产包item
     */
    public void addExpectantPackageGoods(final Context context, final ExpectantPackageGoodsDO goodsDO) {
        submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {

            @Override
            public void run() {
                // State 3 is kept as given, and every other state becomes 1 before the upload
                // attempt.
                if (goodsDO.getState() != 3)
                    goodsDO.setState(1);	// 设置需要状态

                goodsDO.setIsUse(true);
                goodsDO.setAdd_time(System.currentTimeMillis());

                if (NetworkUtils.isNetworkAvailable(context)) {     // 有网络就请求上传，否则就只添加本地
                    List<ExpectantPackageGoodsDO> list = new ArrayList<>();
                    list.add(goodsDO);
                    HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().uploadExpectantPackageChanges(context, getHttpHelper(), list);
                    if (result != null && result.isSuccess()) {
                        // Only a successful upload resets the state to 0; when offline or on
                        // failure, the row is stored with state 1 or 3 as set above.
                        goodsDO.setState(0);
                    }
                }
                // The row is inserted locally in every case, after the upload attempt, so the
                // stored state reflects how the upload went.
                manager.get().insertGoods(goodsDO);

                postPackageChangedEvent();
            }
        });
    }

    public void postPackageChangedEvent() {
        // The EmptyMarker carries no data; it only signals that an add or delete has finished.
        EventBus.getDefault().post(new EmptyMarker());
    }

    /**
     * 删除待产包item
     */
    public void deleteExpectantPackageGoods(final Context context, final ExpectantPackageGoodsDO goodsDO) {
        submitNetworkTask("upLoadDelete", new HttpTaskBase() {

            @Override
            public void run() {
                // State 2, isUse and delete_time are set before any branch, so every stored or
                // uploaded copy carries them.
                goodsDO.setState(2);
                goodsDO.setIsUse(true);
                goodsDO.setDelete_time(System.currentTimeMillis());

                // A row with neither id is removed outright, without contacting the server.
                if (goodsDO.getPackage_id() == 0 && goodsDO.getPackage_user_id() == 0) {  // 原先本地新增数据
                    manager.get().deleteGoods(goodsDO);
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    List<ExpectantPackageGoodsDO> deleteList = new ArrayList<>();
                    deleteList.add(goodsDO);
                    HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().uploadExpectantPackageChanges(context, getHttpHelper(), deleteList);
                    if (result != null && result.isSuccess()) {
                        // After a successful upload, a visitor row with a package_id is kept with
                        // state 4 instead of being removed. A visitor row known only by
                        // package_user_id, and any signed-in row, is deleted.
                        if (isSelfVirtual()) {    //  游客模式 && 删除的是服务器存在数据
                            if (goodsDO.getPackage_id() != 0) {
                                goodsDO.setState(4);
                                manager.get().markGoodsDeleted(goodsDO);
                            } else {
                                manager.get().deleteGoods(goodsDO);
                            }
                        } else {
                            manager.get().deleteGoods(goodsDO);
                        }
                    } else {  // 添加到需要删除部分
                        // On upload failure, as when offline, markGoodsDeleted keeps the row in
                        // the store with state 2.
                        manager.get().markGoodsDeleted(goodsDO);
                    }
                } else {
                    manager.get().markGoodsDeleted(goodsDO);
                }

                postPackageChangedEvent();
            }
        });
    }

    /**
     * 隐藏待产包迁移的提醒
     */
    public void hideMoveNotice() {
        // Stores false under the same key that shouldShowMoveNotice reads, so once hidden the
        // notice stays hidden.
        FileStoreProxy.saveBoolean("ExpectantPackageMoveNotice", false);
    }

    public boolean shouldShowMoveNotice() {
        // Returns true until hideMoveNotice has run.
        return FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true);
    }
}
