/*
 * Manages the signed-in user's avatar: uploading a picked image, checking the server copy for
 * changes, downloading it, and showing it in a RoundedImageView. An upload renames the picked file
 * to a per-user-type avatar file, sends it through ImageUploader and stores the file's name in
 * UserPreferences as the head picture. That stored name then drives both the local path and the
 * remote URL. checkUserPhotoUpdate sends the stored ETag with its request, and on a 200 it saves
 * the new ETag and downloads the avatar again. Upload-success and big-photo flags live in
 * ConfigStore under keys suffixed with getUserType(), so each user type keeps its own values.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.listener.OnResultListener;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class UserSessionHelper extends BaseController2 {

    public static final String PHOTO_HOST = "www.mp.example/";
    public static final String URL_QUERY_MARK = "?";

    private static final String TAG = "UserPhotoManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserSessionHelper instance;

    private boolean uploading = false;

    public static UserSessionHelper getInstance() {
        if (instance == null) {
            instance = new UserSessionHelper();
        }
        return instance;
    }

    /**
     * Stored per user type, so for type 2 the key is "is_upload_success_2" and does not affect
     * other types. Defaults to false when nothing is stored.
     */
    public boolean isUploadSuccess(Context context) {
        return ConfigStore.getBoolean(context, "is_upload_success_" + getUserType(),
                false);
    }

    public void setUploadSuccess(Context context, boolean isSuccess) {
        ConfigStore.putBoolean(context, "is_upload_success_" + getUserType(), isSuccess);
    }

    /**
     * Converts the precondition failures of doUploadUserPhoto into callback.onResult(false). The
     * upload's own outcome arrives later through the same callback.
     */
    public void uploadUserPhoto(Context context, String fileName,
                                UploadCallback callback) {
        try {
            doUploadUserPhoto(context, fileName, callback);
        } catch (UploadException e) {
            e.printStackTrace();
            // 上传失败
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Requires a non-empty name whose local file exists and can be renamed to the avatar file.
     * Each failure throws UploadException before any upload starts.
     */
    private void doUploadUserPhoto(final Context context, @NonNull String fileName,
                                   final UploadCallback callback) throws UploadException {
        if (StringUtils.isEmpty(fileName)) {
            Log.i(TAG, "uploadUserPhoto: fileName==null");
            throw new UploadException();
        }
        File srcFile = ImageUploader2.getLocalFile(context, fileName);
        if (!srcFile.exists()) {
            Log.i(TAG, "uploadUserPhoto: srcFile not exist: " + fileName);
            throw new UploadException();
        }

        File distFile = getAvatarFile(context);
        // 重命名为头像文件，上传失败时恢复原文件名
        boolean renameResult = srcFile.renameTo(distFile);
        // A failed rename leaves the source file in place and stops before anything is uploaded.
        if (!renameResult) {
            LogUtil.debug(UserSessionHelper.TAG, "重命名失败，地址为："
                    + distFile.getAbsolutePath() + "-->原地址为："
                    + srcFile.getAbsolutePath());
            throw new UploadException();
        }

        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        // The uploaded and stored name is the avatar file's name, not the fileName passed in.
        final String finalName = unUploadPicModel.strFileName = distFile.getName();
        unUploadPicModel.strFilePathName = distFile.getAbsolutePath();

        final File finalDistFile = distFile;
        // Upload is forced and caching is enabled for this upload.
        UploadParams params = UploadParams.newBuilder().setForceUpload(true)
                .setSizeLimit((long) getUserType())
                .setRetryCount(ImageupLoaderType.OSS.value())
                .setCacheEnabled(true).build();
        ImageUploader.getInstance().uploadModel(unUploadPicModel, params,
                new SimpleUploadCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // 上传成功保存名称
                        UserPreferences.getInstance(context).setHeadPic(
                                finalName);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onFail(String key, String error, String exception) {
                        // 上传失败
                        finalDistFile.renameTo(srcFile);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onProgress(String key, int percent) {
                    }
                });
    }

    /**
     * 获取上传的头像文件
     */
    private File getAvatarFile(Context context) {
        // For a user type of 2 the name is "avatar_2". Uploads and downloads for the same user
        // type therefore share one local file.
        String fileName = "avatar_" + getUserType();
        return ImageUploader2.getLocalFile(context, fileName);

    }

    public interface UploadCallback {
        void onResult(boolean isUploadSuccess);
    }

    /**
     * Signals a failed precondition before the upload begins; only uploadUserPhoto catches it.
     */
    class UploadException extends Exception {
        public UploadException(String msg) {
            super(msg);
        }

        public UploadException() {

        }
    }

    /**
     * Returns silently when offline, logged out, without a stored head picture, or with an empty
     * URL. Otherwise it sends a request carrying the stored ETag on a background network task.
     */
    public void checkUserPhotoUpdate(Context context) {
        try {
            final Context appContext = context.getApplicationContext();
            final UserController userManager = UserController.getInstance();

            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }
            if (!userManager.isLoggedIn(appContext)) {
                return;
            }
            if (!UserPreferences.getInstance(context).hasHeadPic()) {
                return;
            }

            String photoUrl = getPhotoUrl(context);
            if (StringUtils.isEmpty(photoUrl)) {
                return;
            }


            // This is an empty string when nothing was stored yet or reading failed.
            final String oldEtag = getStoredEtag(appContext);
            final String finalUrl = photoUrl;

            TaskRunner.addBackgroundNetworkTask(appContext, new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    HttpResult result = AccountManager.getInstance()
                            .fetchWithEtag(appContext, finalUrl, oldEtag);
                    return result;
                }

                @Override
                public void onFinish(Object result) {
                    // A null result throws at getStatusCode and is caught below, so nothing
                    // happens in that case.
                    try {
                        HttpResult httpResult = (HttpResult) result;
                        LogUtil.debug("获取图片信息返回码："
                                + httpResult.getStatusCode());
                        // 图片有更新
                        if (httpResult.getStatusCode() == 200) {
                            // The new ETag is saved only when the response carried headers, but
                            // the avatar is downloaded on every 200 either way.
                            Cache.Entry entry = httpResult.getEntry();
                            if (entry != null && entry.responseHeaders != null
                                    && entry.responseHeaders.size() > 0) {
                                String newEtag = entry.responseHeaders.get("ETag");
                                LogUtil.debug(TAG, "获取图片Etag为："
                                        + newEtag);
                                saveEtag(appContext, newEtag);
                            }
                            // The download runs without a callback, so no view is updated from
                            // here.
                            downloadCurrentAvatar(appContext);
                        } else if (httpResult.getStatusCode() == 304) {
                            // 图片没有更新（使用老的图片资源即可）
                            LogUtil.debug(TAG, "图片没有更新，不用处理");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是不是大尺寸
     */
    public boolean isBigUserPhoto(final android.graphics.Bitmap bmp) {
        // A null bitmap counts as not big; otherwise the decision is made by isBigSize.
        if (bmp == null) {
            return false;
        }
        LogUtil.debug(TAG, "isBigUserPhoto width:" + bmp.getWidth() + "-->height:"
                + bmp.getHeight());
        return isBigSize(bmp.getHeight(), bmp.getWidth());
    }

    /**
     * Read and written per user type; defaults to false.
     */
    public boolean getBigUserPhotoFlag(Context context) {
        return ConfigStore.getBoolean(context, "is_big_user_photo_" + getUserType(),
                false);
    }

    public void setBigUserPhotoFlag(Context context,
                                    boolean isBigUserPhoto) {
        ConfigStore.putBoolean(context, "is_big_user_photo_" + getUserType(),
                isBigUserPhoto);

    }

    /**
     * Runs entirely on the UI thread. It styles the view as an oval, shows the placeholder and
     * calls listener with true before any photo is loaded, so that result does not mean the avatar
     * appeared. Without a stored head picture the placeholder stays.
     */
    public void showMyPhoto(final Activity activity,
                            final RoundedImageView imageView, final int placeholderResId,
                            final OnResultListener listener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setCornerRadius(10.0f);
                imageView.setOval(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(placeholderResId);
                if (listener != null) {
                    listener.onResult(true);
                }
                final Context appContext = activity.getApplicationContext();
                boolean hasHeadPic = UserPreferences.getInstance(appContext)
                        .hasHeadPic();
                if (!hasHeadPic) {
                    return;
                }
                // When CommonConfig.isSeeyou() is true, the file check and decode move to a
                // TaskManager task. In the other branch the bitmap is decoded here on the UI
                // thread.
                if (CommonConfig.isSeeyou()) {
                    showLocalPhotoAsync(activity, imageView);
                } else {
                    try {
                        final File srcFile = new File(getLocalPhotoPath(appContext));
                        if (srcFile.exists()) {
                            // file exists
                            LogUtil.debug(TAG,
                                    "------------>showMyPhoto  获取到本地缓存图片");
                            // 使用本地图片
                            imageView.setImageBitmap(loadBitmap(appContext, srcFile));
                        } else {
                            // file not exists
                            LogUtil.debug(TAG,
                                    "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                            // 重新下载图片
                            if (NetworkUtils.isNetworkAvailable(appContext)) {
                                String photoUrl = getPhotoUrl(appContext);
                                downloadAvatar(appContext, photoUrl, new DownloadCallback() {
                                    @Override
                                    public void onDownloaded(final File avatarFile) {
                                        // The downloaded bitmap is posted back to the UI thread
                                        // before it touches the view.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(loadBitmap(appContext, avatarFile));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Decodes with ListIconSizes.getListIconHeight50 as both requested dimensions.
     */
    private Bitmap loadBitmap(Context context, File file) {
        return BitmapUtil.decodeBitmap(context, file.getAbsolutePath(), ListIconSizes.getListIconHeight50(context), ListIconSizes.getListIconHeight50(context));
    }


    /**
     * Submitted under the name "getLocalBitmap", which cancelLocalBitmapTask uses to cancel it.
     * The file check and decode happen in the task. Only setting the bitmap and starting a
     * download run on the UI thread.
     */
    private void showLocalPhotoAsync(final Activity activity, final RoundedImageView imageView) {
        TaskManager.getInstance().submit(
                "getLocalBitmap", new Runnable() {
                    @Override
                    public void run() {
                        final Context appContext = activity.getApplicationContext();
                        final File srcFile = new File(
                                getLocalPhotoPath(appContext));

                        if (srcFile.exists()) {
                            // file exists
                            LogUtil.debug(
                                    TAG,
                                    "------------>showMyPhoto  获取到本地缓存图片");

                            // 使用本地图片

                            final Bitmap bitmap = loadBitmap(activity
                                    .getApplicationContext(), srcFile);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A bitmap that failed to decode, or was recycled in the
                                    // meantime, is skipped and the placeholder stays.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                            // file not exists
                            LogUtil.debug(TAG,
                                    "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                            // 重新下载图片
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (NetworkUtils.isNetworkAvailable(appContext)) {
                                        String photoUrl = getPhotoUrl(appContext);
                                        downloadAvatar(appContext, photoUrl,
                                                new DownloadCallback() {
                                                    @Override
                                                    public void onDownloaded(
                                                            final File avatarFile) {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                imageView.setImageBitmap(loadBitmap(appContext, avatarFile));
                                                            }
                                                        });
                                                    };

                                                });
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public void cancelLocalBitmapTask() {
        TaskManager.getInstance().cancel("getLocalBitmap");
    }

    public interface DownloadCallback {
        public void onDownloaded(File avatarFile);
    }

    /**
     * Resolves the stored head picture name through ImageUploader2.getLocalFile. This is the same
     * name getPhotoUrl turns into a URL.
     */
    public String getLocalPhotoPath(Context context) {
        String fileName = UserPreferences.getInstance(context).getHeadPic();
        File file = ImageUploader2.getLocalFile(context, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Returns an empty string when no head picture name is stored, which checkUserPhotoUpdate
     * treats as nothing to check.
     */
    public String getPhotoUrl(Context context) {
        String fileName = UserPreferences.getInstance(context).getHeadPic();
        String fileUrl = "";
        if (!TextUtils.isEmpty(fileName)) {
            fileUrl = ImageUploader2.getImageUrl(fileName);
        }
        return fileUrl;
    }

    /**
     * Downloads into the storage download directory, then renames the result to the avatar file.
     * The callback receives the avatar path whether or not the rename succeeded.
     */
    public void downloadAvatar(final Context context, String photoUrl,
                               final DownloadCallback callback) {
        DownloadManager.getInstance(context).startDownloadAuto(
                photoUrl, null, StorageUtils.getDownloadDir(context),
                true, new com.oblatia.sdk.common.download.callback.DownloadCallback() {
                    @Override
                    public void onFinish(File file) {
                        File distFile = getAvatarFile(context);
                        boolean result = file.renameTo(distFile);
                        if (result) {
                            LogUtil.info(UserSessionHelper.TAG,
                                    "downloadAvatar: success");
                        }
                        if (callback != null) {
                            callback.onDownloaded(distFile);
                        }
                    }
                });
    }

    /**
     * Downloads the stored head picture's URL with no callback.
     */
    public void downloadCurrentAvatar(final Context context) {
        String photoUrl = getPhotoUrl(context);
        downloadAvatar(context, photoUrl, null);
    }

    /**
     * Downloads the avatar only when no file exists at the stored head picture path.
     */
    public void ensureLocalAvatar(Context context) {
        String localPhotoPath = getLocalPhotoPath(context);
        if (TextUtils.isEmpty(localPhotoPath)) {
            return;
        }
        File avatarFile = new File(localPhotoPath);
        if (!avatarFile.exists()) {
            downloadCurrentAvatar(context);
        }
    }

    /**
     * The key is "user_image_etag_" followed by getUserTypeOrLocal. Returns an empty string if
     * reading throws.
     */
    private String getStoredEtag(Context appContext) {
        String storedEtag = "";
        try {
            String etagKey = "user_image_etag_"
                    + UserController.getInstance().getUserTypeOrLocal(appContext);
            storedEtag = ConfigStore.getString(etagKey, appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storedEtag;
    }

    /**
     * A failure while writing is printed and ignored, so the next check sends the previously
     * stored ETag.
     */
    private void saveEtag(Context appContext, String newEtag) {
        try {
            String key = "user_image_etag_"
                    + UserController.getInstance().getUserTypeOrLocal(appContext);
            ConfigStore.putString(key, newEtag, appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bitmap is big when either side reaches 200 pixels: 150x250 is big, while 199x199 is not.
     */
    private boolean isBigSize(int height, int width) {
        return (width >= 200 || height >= 200);
    }

}
