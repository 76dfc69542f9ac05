/*
 * Keeps the expectant-package checklist in step between a local goods store and the server. Public
 * methods submit tasks that sync, fetch or upload goods through the lazily resolved manager,
 * rewrite the local rows, then report on the EventBus. Loading by item type merges server rows
 * into local ones, while syncing by prep replaces local rows wholesale; both then query the store
 * and post a PackageGoodsEvent. Add and delete paths run under ExpectantPackageManager.lock, set
 * state codes on the passed object, try an upload when the network is up, write the local result
 * either way, and finish with a NoticeEvent. A static counter of in-flight prep syncs gates
 * loadShareData, and the remaining methods write share bitmaps as JPEG files and ask the media
 * scanner to index them.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.NoticeEvent;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.event.PackageGoodsPairEvent;
import com.oblatia.pregnancy.middleware.utils.ExpectantPackageUtils;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageTopicManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * 待产包控制器
 */
public class ExpectantPackageController extends PregnancyToolBaseController {

    /**
     * Static, so it is shared by every instance; only syncPackages changes it, and loadShareData
     * reads it to wait until all such syncs have finished.
     */
    private static final AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * Dagger resolves the manager on the first get() call, so it is only built once a task
     * actually needs it.
     */
    @Inject
    Lazy<ExpectantPackageManager> manager;

    @Inject
    ExpectantPackageTopicManager topicManager;

    @Inject
    public ExpectantPackageController() {

    }

    /**
     * Posts the goods of one item type after an optional server refresh; the event carries types
     * in its second slot and -1 in its last, the reverse of syncPackages.
     */
    public void loadPackages(final Context context, final int types) {
        this.submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {
            @Override
            public void run() {
                // The merge runs only when the network is up and the sync returns true, so a
                // failed sync leaves local rows untouched; the query and event still follow,
                // giving offline callers the stored list.
                if (NetworkUtils.isNetworkAvailable(context) && manager.get().syncExpectantPackages(context, isSelfVirtual(), getUserId(), types, this.getHttpHelper())) {
                    mergeRemotePackages(this.getHttpHelper(), types);
                }
                // Queried after the merge so the event reflects server changes; sorting uses the
                // goods' natural order and is skipped for null or empty lists, so a null list is
                // posted as it is.
                List<ExpectantPackageGoodsDO> data = manager.get().queryActiveGoodsByItemType(getUserId(), types);
                if (data != null && data.size() > 0) {
                    Collections.sort(data);
                }
                EventBus.getDefault().post(new PackageGoodsEvent(data, types, 0, -1));
            }
        });
    }

    public void syncPackages(final Context context, final int type) {
        pendingRequests.incrementAndGet();
        this.submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {
            @Override
            public void run() {
                // Counted up before the task is submitted and down when it ends, even on an
                // exception; loadShareData spins until this returns to zero.
                try {
                    // Unlike loadPackages, the sync here passes -1 as its selector, and a true
                    // result triggers a full replace of the prep's rows rather than a merge.
                    if (NetworkUtils.isNetworkAvailable(context) && manager.get().syncExpectantPackagesByPrep(context, isSelfVirtual(), getUserId(), -1, this.getHttpHelper())) {
                        replaceRemotePackages(this.getHttpHelper(), type);
                    }
                    List<ExpectantPackageGoodsDO> data = manager.get().queryActiveGoodsByPrep(getUserId(), type);
                    // Goods go through arrangeGoods instead of a plain sort, and the event carries
                    // type in its last slot with -1 in the second.
                    EventBus.getDefault().post(new PackageGoodsEvent(ExpectantPackageUtils.arrangeGoods(data, type), -1, 0, type));
                } finally {
                    pendingRequests.decrementAndGet();
                }
            }
        });
    }


    /**
     * Merges the server list for one item type into the store; a failed or empty fetch leaves
     * local rows as they are. For a non-virtual user the type's local rows are deleted and the
     * server list inserted wholesale; for a virtual user rows are matched one by one so local
     * state survives.
     */
    private void mergeRemotePackages(HttpHelper helper, int itemType) {

        List<ExpectantPackageGoodsDO> remoteDatas = null;
        HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().fetchExpectantPackages(helper, itemType);
        if (result != null && result.isSuccess()) {
            remoteDatas = result.getResult();
        }

        if (remoteDatas != null && remoteDatas.size() > 0) {
            long userId = getUserId();
            if (isSelfVirtual()) {
                List<ExpectantPackageGoodsDO> localDatas = manager.get().queryActiveGoodsByItemType(getUserId(), itemType);
                if (localDatas != null && localDatas.size() != 0) {

                    List<ExpectantPackageGoodsDO> deleteDatas = new ArrayList<ExpectantPackageGoodsDO>();
                    //过滤说有本地新增ID为0 的数据（本地新增数据）
                    for (ExpectantPackageGoodsDO localData : localDatas) {
                        // Rows with both ids zero were never on the server, so they cannot match
                        // anything and are dropped from the store and from localDatas before
                        // matching.
                        if (localData.getPackage_id() == 0 && localData.getPackage_user_id() == 0) {
                            deleteDatas.add(localData);
                        }
                    }
                    if (deleteDatas.size() > 0) {
                        localDatas.removeAll(deleteDatas);
                        manager.get().removeGoods(deleteDatas);
                    }
                    // The list is reused below for local rows missing on the server, so it must be
                    // emptied first.
                    deleteDatas.clear();

                    //服务器数据与本地数据比对：匹配则更新本地数据，否则新增
                    List<ExpectantPackageGoodsDO> addDatas = new ArrayList<ExpectantPackageGoodsDO>();
                    List<ExpectantPackageGoodsDO> updateDatas = new ArrayList<ExpectantPackageGoodsDO>();
                    for (ExpectantPackageGoodsDO remoteData : remoteDatas) {
                        boolean updated = false;
                        for (ExpectantPackageGoodsDO localData : localDatas) {
                            // Match rule: the same nonzero package_id, or the same package_user_id
                            // when the remote one is nonzero. For example, local (5, 0) matches
                            // remote (5, 9). Only the first matching local row is taken.
                            if ((localData.getPackage_id() != 0 && localData.getPackage_id() == remoteData.getPackage_id()) || (remoteData.getPackage_user_id() != 0 && localData.getPackage_user_id() == remoteData.getPackage_user_id())) {
                                // Only the timestamp comes from the server, scaled by 1000; other
                                // local fields stay, and updateStateAndTime persists them.
                                localData.setUpdate_at(remoteData.getUpdate_at() * 1000L);
                                updateDatas.add(localData);
                                updated = true;
                                break;
                            }
                        }
                        if (!updated) {
                            remoteData.setUserId(userId);
                            // A nonzero package_user_id marks the new row as in use before it is
                            // inserted.
                            if (remoteData.getPackage_user_id() != 0) {
                                remoteData.setIsUse(true);
                            }
                            remoteData.setUpdate_at(remoteData.getUpdate_at() * 1000L);
                            addDatas.add(remoteData);
                        }
                    }
                    if (addDatas.size() > 0) {
                        manager.get().insertGoodsList(addDatas);
                    }
                    if (updateDatas.size() > 0) {
                        manager.get().updateStateAndTime(updateDatas);
                    }
                    //删除服务器上已不存在的本地数据
                    for (ExpectantPackageGoodsDO localData : localDatas) {
                        boolean deleted = false;
                        for (ExpectantPackageGoodsDO remoteData : remoteDatas) {
                            if ((localData.getPackage_id() != 0 && localData.getPackage_id() == remoteData.getPackage_id()) || (remoteData.getPackage_user_id() != 0 && localData.getPackage_user_id() == remoteData.getPackage_user_id())) {
                                deleted = true;
                                break;
                            }
                        }
                        if (!deleted) {
                            deleteDatas.add(localData);
                        }
                    }
                    if (deleteDatas.size() > 0) {
                        manager.get().removeGoods(deleteDatas);
                    }
                } else {
                    // No local rows exist, so the server rows are inserted as they come, with the
                    // user id set and update_at multiplied, as on every other path.
                    for (ExpectantPackageGoodsDO remoteData : remoteDatas) {
                        remoteData.setUserId(userId);
                        remoteData.setUpdate_at(remoteData.getUpdate_at() * 1000L);
                    }
                    manager.get().insertGoodsList(remoteDatas);
                }
            } else {
                for (ExpectantPackageGoodsDO remoteData : remoteDatas) {
                    remoteData.setUserId(userId);
                    remoteData.setUpdate_at(remoteData.getUpdate_at() * 1000L);
                }
                // Deleting before inserting keeps the type's rows from being stored twice.
                manager.get().deleteByItemType(getUserId(), itemType);
                manager.get().insertGoodsList(remoteDatas);
            }
        }
    }

    /**
     * Replaces every local good with the given prep value by the server's list, after setting the
     * user id and scaling update_at on each row.
     */
    private void replaceRemotePackages(HttpHelper helper, int prep) {

        List<ExpectantPackageGoodsDO> remoteDatas = null;
        HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().fetchExpectantPackagesV2(helper, prep);
        if (result != null && result.isSuccess()) {
            remoteDatas = result.getResult();
        }
        long userId = getUserId();

        if (remoteDatas != null && remoteDatas.size() > 0) {
            for (ExpectantPackageGoodsDO remoteData : remoteDatas) {
                remoteData.setUserId(userId);
                remoteData.setUpdate_at(remoteData.getUpdate_at() * 1000L);
            }
            manager.get().deleteByPrep(userId, prep);
            manager.get().insertGoodsList(remoteDatas);
        } else {
            // A successful response with no rows clears the prep locally, while a failed or
            // missing response keeps the local rows, so a network error never empties the list.
            if (result != null && result.isSuccess()) {
                if (result.getResult() == null || (result.getResult() != null && result.getResult().size() == 0)) {
                    manager.get().deleteByPrep(userId, prep);
                }
            }
        }

    }

    /**
     * Runs the item-type sync only; unlike loadPackages it does not check the network first,
     * merges nothing and posts no event.
     */
    public void postUnload(final Context context, final int itemType) {
        this.submitNetworkTask("postUnloadData", new HttpTaskBase() {
            @Override
            public void run() {
                manager.get().syncExpectantPackages(context, isSelfVirtual(), getUserId(), itemType, this.getHttpHelper());
            }
        });
    }

    /**
     * Called by the new bag's tabs (expectantpackage_new/common/ExpectantPackageFragment) once they have taken a
     * list event; this controller posts its events plain (nothing sticky) and keeps no state about them, so there is
     * nothing to reset.
     */
    public void resetEventState() {
    }

    /**
     * Prep-based counterpart of postUnload under the same task tag; it is not counted in
     * pendingRequests, so loadShareData does not wait for it.
     */
    public void postRefresh(final Context context, final int itemType) {
        this.submitNetworkTask("postUnloadData", new HttpTaskBase() {
            @Override
            public void run() {
                manager.get().syncExpectantPackagesByPrep(context, isSelfVirtual(), getUserId(), itemType, this.getHttpHelper());
            }
        });
    }


    /**
     * Marks data as added and in use and stamps add_time in milliseconds before trying the upload.
     * State 3 is kept, any other becomes 1, and a successful upload sets it to 0.
     */
    public void addGoods(final Context context, final ExpectantPackageGoodsDO data) {
        this.submitNetworkTask("requestExpectantPackage", new HttpTaskBase() {
            @Override
            public void run() {
                // Held across the upload and the local write so that add and delete tasks in this
                // class do not interleave on the shared store.
                synchronized (ExpectantPackageManager.lock) {
                    if (data.getState() != 3) {
                        data.setState(1);
                    }
                    data.setIsUse(true);
                    data.setAdd_time(System.currentTimeMillis());

                    HttpResult result = null;
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        List<ExpectantPackageGoodsDO> updateList = new ArrayList<ExpectantPackageGoodsDO>();
                        updateList.add(data);
                        result = manager.get().uploadExpectantPackageChanges(context, this.getHttpHelper(), updateList);
                        if (result != null && result.isSuccess()) {
                            data.setState(0);
                        }
                    }
                    // Runs even without network, so the local row always carries the new state;
                    // the upload outcome only decides between 0 and the earlier state.
                    manager.get().updateGoodsPrepAndTime(data);
                    getRequester();
                }
            }
        });
    }

    public void getRequester() {
        EventBus.getDefault().post(new NoticeEvent());
    }


    /**
     * Deletes one item: state becomes 2 and delete_time is stamped before any branch, so every
     * path below sees those values.
     */
    public void deleteGoods(final Context context, final ExpectantPackageGoodsDO data) {
        this.submitNetworkTask("upLoadDelete", new HttpTaskBase() {
            @Override
            public void run() {
                synchronized (ExpectantPackageManager.lock) {
                    data.setState(2);
                    data.setIsUse(true);
                    data.setDelete_time(System.currentTimeMillis());

                    // Never synced, since both ids are zero, so there is nothing to tell the
                    // server and the row is removed outright.
                    if (data.getPackage_id() == 0 && data.getPackage_user_id() == 0) {
                        manager.get().deleteGoods(data);
                    } else {
                        HttpResult result = null;
                        if (NetworkUtils.isNetworkAvailable(context)) {

                            List<ExpectantPackageGoodsDO> updateList = new ArrayList<ExpectantPackageGoodsDO>();
                            updateList.add(data);
                            result = manager.get().uploadExpectantPackageChanges(context, this.getHttpHelper(), updateList);
                            if (result != null && result.isSuccess()) {
                                // After a successful upload a virtual user's row with a package_id
                                // gets state 4 and goes through markGoodsDeleted; any other row is
                                // removed. Without network or on a failed upload the row goes
                                // through markGoodsDeleted with state 2.
                                if (isSelfVirtual()) {
                                    if (data.getPackage_id() != 0) {
                                        data.setState(4);
                                        manager.get().markGoodsDeleted(data);
                                    } else {
                                        manager.get().deleteGoods(data);
                                    }
                                } else {
                                    manager.get().deleteGoods(data);
                                }
                            } else {
                                manager.get().markGoodsDeleted(data);
                            }
                        } else {
                            manager.get().markGoodsDeleted(data);
                        }
                    }
                    getRequester();
                }
            }
        });
    }

    /**
     * 删除并上传
     */
    public void deleteGoodsList(final Context context, final List<ExpectantPackageGoodsDO> datas) {

        // Returns before submitting anything for null or empty input.
        if (datas == null || datas.size() < 1) {
            return;
        }

        this.submitNetworkTask("upLoadDeleteList", new HttpTaskBase() {
            @Override
            public void run() {
                synchronized (ExpectantPackageManager.lock) {

                    //未同步到服务器
                    List<ExpectantPackageGoodsDO> removeDatas = new ArrayList<ExpectantPackageGoodsDO>();
                    // Removing through the iterator shrinks the caller's own list, so datas
                    // afterwards holds only rows known to the server. Example: three items, one
                    // with both ids zero, leaves two to upload and one removed locally.
                    for (Iterator<ExpectantPackageGoodsDO> itr = datas.iterator(); itr.hasNext(); ) {
                        ExpectantPackageGoodsDO data = itr.next();
                        data.setState(2);
                        data.setIsUse(true);
                        data.setDelete_time(System.currentTimeMillis());

                        if (data.getPackage_id() == 0 && data.getPackage_user_id() == 0) {
                            removeDatas.add(data);
                            itr.remove();
                        }
                    }
                    if (removeDatas.size() > 0) {
                        manager.get().removeGoods(removeDatas);
                    }
                    HttpResult result = null;
                    // If every item was local-only no upload happens, but a NoticeEvent is still
                    // posted.
                    if (datas.size() > 0) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // The remaining list goes in one upload: success removes all of them
                            // and failure marks all as deleted, so the batch never splits.
                            result = manager.get().uploadExpectantPackageChanges(context, this.getHttpHelper(), datas);
                            if (result != null && result.isSuccess()) {
                                manager.get().removeGoods(datas);
                            } else {
                                manager.get().markGoodsListDeleted(datas);
                            }
                        } else {
                            //网络异常
                            manager.get().markGoodsListDeleted(datas);
                        }
                    }
                    getRequester();
                }
            }
        });

    }


    /**
     * Only dismisses the move-notice preference; no goods are removed here.
     */
    public void clearLocalData() {
        PregnancyToolsPrefs.getInstance().dismissExpectantPackageMoveNotice();
    }

    /**
     * Returns the move-notice preference rather than checking the stored goods.
     */
    public boolean hasLocalData() {
        return PregnancyToolsPrefs.getInstance().shouldShowExpectantPackageMoveNotice();
    }


    public int getTopicCount() {
        return topicManager.getTopicCount();
    }


    public void loadShareData() {
        submitLocalTask("get-expectant-package-share-data", new Runnable() {
            @Override
            public void run() {
                //等待服务器请求返回
                while (pendingRequests.get() > 0) {
                }

                // Item type 1 goes to others and type 2 to selected; in each, prep 1 rows come
                // before prep 0 rows, and each group is sorted on its own, so the order is not one
                // global sort. Null query results are skipped.
                List<ExpectantPackageGoodsDO> others = new ArrayList<ExpectantPackageGoodsDO>();
                List<ExpectantPackageGoodsDO> prepared1 = manager.get().queryGoodsByItemAndPrep(getUserId(), 1, 1);
                if (prepared1 != null) {
                    Collections.sort(prepared1);
                    others.addAll(prepared1);
                }
                List<ExpectantPackageGoodsDO> unprepared1 = manager.get().queryGoodsByItemAndPrep(getUserId(), 1, 0);
                if (unprepared1 != null) {
                    Collections.sort(unprepared1);
                    others.addAll(unprepared1);
                }

                List<ExpectantPackageGoodsDO> selected = new ArrayList<ExpectantPackageGoodsDO>();
                List<ExpectantPackageGoodsDO> prepared2 = manager.get().queryGoodsByItemAndPrep(getUserId(), 2, 1);
                if (prepared2 != null) {
                    Collections.sort(prepared2);
                    selected.addAll(prepared2);
                }
                List<ExpectantPackageGoodsDO> unprepared2 = manager.get().queryGoodsByItemAndPrep(getUserId(), 2, 0);
                if (unprepared2 != null) {
                    Collections.sort(unprepared2);
                    selected.addAll(unprepared2);
                }

                EventBus.getDefault().post(new PackageGoodsPairEvent(selected, others));
            }
        });
    }


    /**
     * Writes the bitmap as a JPEG under fullPath and, when saveToCamera is set, first writes a
     * copy with the same file name into the camera directory and has it scanned. The callback gets
     * only the fullPath file, or null if that write failed or the bitmap was null; a failed camera
     * write is not reported.
     */
    public void saveShareImage(final boolean saveToCamera, final String fullPath, final Bitmap bitmap, final FileCallback callback) {
        submitLocalTask("save-expectant-package-share-image", new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                String fileName = buildShareFileName(bitmap);

                if (saveToCamera) {
                    // Falls back to a fixed path when external storage is not mounted, so a camera
                    // directory string is always built.
                    String cameraDir = (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? (Environment.getExternalStorageDirectory().getAbsolutePath()) : "/mnt/sdcard") + "/DCIM/Camera/";
                    File cameraFile = writeBitmapFile(cameraDir, fileName, bitmap);
                    scanMediaFile(cameraFile);
                }

                File output = writeBitmapFile(fullPath, fileName, bitmap);
                if (callback != null) {
                    callback.onResult(output);
                }
            }

        });
    }


    public void saveImageToAlbum(final Bitmap bitmap, final FileCallback callback) {
        submitLocalTask("save-expectant-package-to-album", new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                String output = (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? (Environment.getExternalStorageDirectory().getAbsolutePath()) : "/mnt/sdcard") + "/DCIM/Camera/";
                String fileName = buildShareFileName(bitmap);
                File saveFile = writeBitmapFile(output, fileName, bitmap);
                // The callback runs before the scan broadcast and gets null when the write failed,
                // in which case scanMediaFile does nothing.
                if (callback != null) {
                    callback.onResult(saveFile);
                }
                scanMediaFile(saveFile);
            }
        });

    }

    /**
     * Null is accepted because writeBitmapFile returns null on failure; the broadcast goes through
     * the application context, so no caller context is needed.
     */
    public void scanMediaFile(File file) {
        if (file == null) return;
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        PregnancyToolApp.getContext().sendBroadcast(intent);
    }

    public String buildShareFileName(Bitmap bitmap) {
        // The name is built from the share label, the user id and the bitmap's pixel size, with a
        // .jpg suffix.
        return ImageUploader2.generateFileName("待产包分享", getUserId(), bitmap.getWidth(), bitmap.getHeight(), ".jpg");
    }

    /**
     * Returns the written file, or null for a null bitmap or an IO error; an existing file is
     * overwritten, and parent directories are created only when the file itself is absent.
     */
    private File writeBitmapFile(String fullPath, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File filePath = new File(fullPath, fileName);
        if (!filePath.exists()) {
            filePath.getParentFile().mkdirs();
        }
        try {
            filePath.createNewFile();
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            long length = filePath.length();
            // A second JPEG pass is written over the first. For
            // example, a 400 KiB first pass gives p = 0.5 and quality 50.
            if (length > 200 * 1024) {
                // Quality is scaled by the ratio of the 200 KiB target to the first size and
                // truncated by the int cast; the second pass is not measured again, so the result
                // can still exceed the target.
                float p = 200 * 1024 / (float) length;
                out.close();
                out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (p * 100), out);
            }
            out.close();
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Receives the saved file, or null when nothing was written.
     */
    public interface FileCallback {
        void onResult(File file);
    }
}
