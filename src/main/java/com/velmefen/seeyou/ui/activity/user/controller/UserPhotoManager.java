/*
 * Manages the current user's avatar through AccountPreferences' photo name and a per-user local
 * file named "avatar_" plus the user id. An upload renames a temp file to that avatar file and
 * hands it to ImageUploader; the photo name is stored once the upload starts. refreshUserPhotoEtag
 * sends the saved ETag with an avatar info request and downloads again on 200. showUserPhoto sets
 * a placeholder, then shows the local file or downloads it into the same avatar file. Flags and
 * ETags are kept in preferences under keys that end with the user id, so each account has its own
 * values.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.velmefen.seeyou.account.preference.AccountPreferences;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.app.common.util.ScreenUtils;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.preference.PreferenceUtil;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploadOptions;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadFileHelper;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.common.download.downloader.DownloadExecutor;
import com.oblatia.sdk.common.download.interfaces.DownloadListener;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.task.TaskExecutor;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * 用户头像的上传、下载与显示
 */
public class UserPhotoManager extends UserBaseManager {
    public static final String BASE_URL = "www.images.example/";
    public static final String QUESTION_MARK = "?";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserPhotoManager instance;
    /**
     * Log tag for the messages below.
     */
    private static final String TAG = "UserPhotoManager";

    private boolean uploadInProgress = false;

    public static UserPhotoManager getInstance() {
        if (instance == null) {
            instance = new UserPhotoManager();
        }
        return instance;
    }

    /**
     * Per-user flag with a default of false when it was never set for this user id.
     */
    public boolean isUploadSuccess(Context context) {
        return PreferenceUtil.getBoolean(context,
                "is_upload_success_" + this.getUserId(), false);
    }

    public void setUploadSuccess(Context context, boolean isUploadSuccess) {
        PreferenceUtil.putBoolean(context,
                "is_upload_success_" + this.getUserId(), isUploadSuccess);
    }

    /**
     * 上传用户头像
     *
     * @param tempPhotoName 原始名称
     */
    public void uploadUserPhoto(final Context context,
                                final String tempPhotoName,
                                final OnUserPhotoListener listener) {
        // Failures found before the upload starts arrive as TaskFailException and are reported as
        // false here. Later outcomes come through the ImageUploadListener, so one call can report
        // true and then false.
        try {
            uploadPhotoFile(context, tempPhotoName, listener);
        } catch (TaskFailException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Each precondition failure throws TaskFailException: an empty name, a temp file that does not
     * exist, or a failed rename. The upload itself is async, so this method returns before it
     * finishes.
     */
    private void uploadPhotoFile(final Context context, @NonNull String tempPhotoName, final OnUserPhotoListener listener) throws TaskFailException {
        if (StringUtils.isEmpty(tempPhotoName)) {
            Log.i(TAG, "uploadUserPhoto: fileName==null");
            throw new TaskFailException();
        }
        final File tempSrcFile = UploadFileHelper.getFile(context,
                tempPhotoName);
        if (!tempSrcFile.exists()) {
            Log.i(TAG, "uploadUserPhoto: srcFile not exist: " + tempPhotoName);
            throw new TaskFailException();
        }
        // The temp file is moved to the fixed per-user avatar file, the same file a download
        // writes to.
        File destFile = getAvatarFile(context);
        boolean ret = tempSrcFile.renameTo(destFile);
        if (!ret) {
            LogUtils.info(TAG, "重命名失败，地址为：" + destFile.getAbsolutePath() + "-->原地址为：" + tempSrcFile.getAbsolutePath());
            throw new TaskFailException();
        }
        UnUploadPicModel model = new UnUploadPicModel();
        model.strFileName = destFile.getName();
        model.strFilePathName = destFile.getAbsolutePath();
        // Final copies so the anonymous listener below can use them.
        final String photoName = model.strFileName;
        final File destSrcFile = destFile;
        // Asynchronous, private upload of type OSS, tied to the current user id.
        ImageUploadOptions options = ImageUploadOptions.builder().setAsync(true).setUserId(this.getUserId()).setUploadType(ImageupLoaderType.OSS.value()).setPrivate(true).build();
        ImageUploader.getInstance().upload(model, options, new ImageUploadListener() {
            // The photo name is stored as soon as the upload starts, so getLocalPhotoPath and
            // getRemotePhotoUrl point at the new file from then on, before the upload completes.
            @Override
            public void onUploadStart(String path) {
                AccountPreferences.getInstance(context).setPhotoName(photoName);
                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void onUploadProgress(String path, int progress) {
            }

            // A completion with an error message is a failure: the file is moved back to its temp
            // name and false is reported, so one upload can report true and then false.
            @Override
            public void onUploadComplete(String path, String code, String message) {
                // An empty message is taken as success and needs no further action here.
                if (StringUtils.isEmpty(message)) {
                    return;
                }
                // 失败的话重命名回去。
                destSrcFile.renameTo(tempSrcFile);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    /**
     * Both upload and download use this file, so it always refers to the current user's single
     * local avatar.
     */
    private File getAvatarFile(Context context) {
        String avatarName = "avatar_" + this.getUserId();
        return UploadFileHelper.getFile(context,
                avatarName);
    }

    /**
     * 更新用户头像etag缓存
     */
    public void refreshUserPhotoEtag(Context context) {
        // Returns early, without a request, when there is no network, either login check fails, or
        // no photo name is stored.
        try {
            final Context appContext = context.getApplicationContext();
            LoginUserIdProvider userProvider = LoginUserIdProvider.getInstance();
            if (!NetworkUtils.isNetworkConnected(appContext)) return;
            if (!userProvider.isLogin(appContext)) {
                return;
            }
            AccountPreferences preferences = AccountPreferences
                    .getInstance(context);
            if (!preferences.isLogin()) {
                return;
            }
            final String curPhotoName = getRemotePhotoUrl(context);
            if (StringUtils.isEmpty(curPhotoName))
                return;
            // Read on the calling thread before the task starts. On the first run, or after a read
            // error, this is whatever PreferenceUtil returns for a missing key or "".
            final String lastEtag = getSavedEtag(appContext);

            ThreadUtil.runBackgroundTask(appContext, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // The saved ETag is sent with the request, so the server can answer 304 when
                    // the avatar has not changed.
                    return AccountManager.getInstance().fetchAvatarInfo(
                            appContext, curPhotoName, lastEtag);
                }

                @Override
                public void onFinish(Object obj) {
                    try {
                        // A null result makes getStatusCode throw; the catch below prints it and
                        // nothing is saved.
                        HttpResult httpResult = (HttpResult) obj;
                        LogUtils.print("获取图片信息返回码：" + httpResult.getStatusCode());
                        // On 200 the new ETag is saved when response headers exist. The avatar is
                        // downloaded again even if no ETag header was present.
                        if (httpResult.getStatusCode() == 200) {
                            Cache.Entry e = httpResult.getEntry();
                            if (e != null && e.responseHeaders != null
                                    && e.responseHeaders.size() > 0) {
                                String etag = e.responseHeaders.get("ETag");
                                LogUtils.info(TAG, "获取图片Etag为：" + etag);
                                saveEtag(appContext, etag);
                            }
                            // 头像有更新，重新下载
                            downloadCurrentAvatar(appContext);
                        } else if (httpResult.getStatusCode() == 304) {
                            LogUtils.info(TAG, "图片没有更新，不用处理");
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
     * 判断用户头像是否为大图
     */
    public boolean isBigPhoto(Bitmap bitmap) {
        // Null gives false. Otherwise the photo is big when either side is at least 200 px:
        // 300x100 is big, 199x199 is not.
        if (bitmap == null) {
            return false;
        }
        LogUtils.info(TAG, "isBigUserPhoto width:" + bitmap.getWidth()
                + "-->height:" + bitmap.getHeight());
        return isBigSize(bitmap.getHeight(), bitmap.getWidth());
    }

    /**
     * Per-user flag with a default of false.
     */
    public boolean isBigUserPhoto(Context context) {
        return PreferenceUtil.getBoolean(context,
                "is_big_user_photo_" + this.getUserId(), false);
    }

    public void setBigUserPhoto(Context context, boolean isBigPhoto) {
        PreferenceUtil.putBoolean(context, "is_big_user_photo_"
                + this.getUserId(), isBigPhoto);
    }

    /**
     * 显示个人头像
     */
    public void showUserPhoto(final Activity activity,
                              final RoundedImageView imageView, final int placeRes,
                              final OnPhotoHDListener listener) {
        // A null activity does nothing. All view work is posted to the UI thread.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置圆角与占位图
                imageView.setCornerRadius(10);
                imageView.setOval(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(placeRes);
                // The listener gets true as soon as the placeholder is set, before any real image
                // is loaded.
                if (listener != null) {
                    listener.onResult(true);
                }
                final Context applicationContext = activity
                        .getApplicationContext();
                // Without a login the placeholder stays.
                if (!AccountPreferences.getInstance(applicationContext).isLogin()) {
                    return; // 没有登录必定是没数据的
                }
                // With AppVersionUtils.isNewVersion the file is decoded off the UI thread.
                // Otherwise it is decoded here on the UI thread.
                if (AppVersionUtils.isNewVersion()) {
                    showPhotoFromCache(activity, imageView);
                } else {
                    try {
                        // 优先使用本地缓存图片
                        File localPhotoFile = new File(getLocalPhotoPath(applicationContext));
                        if (localPhotoFile != null && localPhotoFile.exists()) { //本地图片存在
                            LogUtils.info(TAG, "------------>showMyPhoto  获取到本地缓存图片");
                            imageView.setImageBitmap(loadBitmap(applicationContext, localPhotoFile));
                        } else {
                            LogUtils.info(TAG, "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                            // 如果本地没有图片缓存，下载缓存图片
                            if (NetworkUtils.isNetworkConnected(applicationContext)) {
                                String remotePhotoUrl = getRemotePhotoUrl(applicationContext);
                                downloadAvatar(applicationContext, remotePhotoUrl, new Callback() {
                                    @Override
                                    public void onFileReady(final File avatarFile) {
                                        // The download callback may run off the UI thread, so the
                                        // bitmap is set through runOnUiThread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(loadBitmap(applicationContext, avatarFile));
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
     * Passes the screen dimension as both size bounds to BitmapUtil.decodeBitmap and may return
     * whatever that method returns on failure.
     */
    private Bitmap loadBitmap(Context context, File file) {
        Bitmap bitmap = BitmapUtil.decodeBitmap(context,
                file.getAbsolutePath(),
                ScreenUtils.getDisplayDimension(context),
                ScreenUtils.getDisplayDimension(context));
        return bitmap;
    }


    private void showPhotoFromCache(final Activity activity, final RoundedImageView imageView) {
        // The task key "getLocalBitmap" must match the one in cancelLoadTask for the load to be
        // cancellable.
        TaskExecutor.getInstance().execute("getLocalBitmap",
                new Runnable() {
                    @Override
                    public void run() {
                        final Context applicationContext = activity.getApplicationContext();
                        File localPhotoFile = new File(getLocalPhotoPath(applicationContext));
                        if (localPhotoFile != null && localPhotoFile.exists()) { //本地图片存在
                            LogUtils.info(TAG, "------------>showMyPhoto  获取到本地缓存图片");
                            final Bitmap bitmap = loadBitmap(activity.getApplicationContext(), localPhotoFile);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Guards against a null or already recycled bitmap before
                                    // showing it.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else { //本地图片不存在
                            LogUtils.info(TAG, "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                            // The network check and the download start are posted back to the UI
                            // thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (NetworkUtils.isNetworkConnected(applicationContext)) {
                                        String remotePhotoUrl = getRemotePhotoUrl(applicationContext);
                                        // 如果本地没有图片缓存，下载缓存图片
                                        downloadAvatar(applicationContext, remotePhotoUrl, new Callback() {
                                            @Override
                                            public void onFileReady(final File avatarFile) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imageView.setImageBitmap(loadBitmap(applicationContext, avatarFile));
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 取消加载显示头像的异步任务
     */
    public void cancelLoadTask() {
        // Cancels by the same "getLocalBitmap" key that showPhotoFromCache uses.
        TaskExecutor.getInstance().cancel("getLocalBitmap");
    }

    /**
     * 获取头像的本地路径，用于判断是否存在
     */
    public String getLocalPhotoPath(Context context) {
        AccountPreferences preferences = AccountPreferences
                .getInstance(context);
        // Built from the stored photo name, so it only names where the file would be; callers
        // check exists themselves.
        return UploadFileHelper.getFile(context, preferences.getPhotoName())
                .getAbsolutePath();
    }

    /**
     * 获取远程头像地址
     */
    public String getRemotePhotoUrl(Context context) {
        AccountPreferences preferences = AccountPreferences
                .getInstance(context);
        String photoName = preferences.getPhotoName();
        // With no stored photo name this returns "", which refreshUserPhotoEtag treats as nothing
        // to refresh.
        if (TextUtils.isEmpty(photoName))
            return "";
        return UploadFileHelper.getImageUrl(photoName);
    }

    /**
     * 下载头像
     */
    public void downloadAvatar(final Context context, String url,
                               final Callback callback) {
        // The file is first downloaded into the storage download directory and then moved to the
        // per-user avatar file.
        DownloadExecutor.getInstance(context).download(url,
                null,
                StorageUtils.getDownloadPath(context),
                true,
                new DownloadListener() {
                    @Override
                    public void onFinish(File file) {
                        File destFile = getAvatarFile(context);
                        // The callback gets the avatar file's path whether or not the rename
                        // succeeded, so that file may hold an older image or not exist.
                        if (file.renameTo(destFile)) {
                            LogUtils.debug(TAG, "downloadAvatar: success");
                        }
                        if (callback != null) {
                            callback.onFileReady(destFile);
                        }
                    }
                });
    }

    /**
     * 下载当前帐号的头像
     */
    public void downloadCurrentAvatar(Context context) {
        // Uses the stored photo name's URL and no callback, so only the local avatar file is
        // updated.
        downloadAvatar(context,
                getRemotePhotoUrl(context),
                null);
    }

    public void ensureAvatarDownloaded(Context context) {
        String localPhotoPath = getLocalPhotoPath(context);
        // Downloads only when the expected local file is missing; an existing file is never
        // refreshed here.
        if (TextUtils.isEmpty(localPhotoPath)) {
            return;
        }
        File localPhotoFile = new File(localPhotoPath);
        if (!localPhotoFile.exists()) {
            downloadCurrentAvatar(context);
        }
    }

    /**
     * Marks a failed precondition in uploadPhotoFile, and uploadUserPhoto turns it into
     * onResult(false).
     */
    class TaskFailException extends Exception {

        public TaskFailException() {
        }

        public TaskFailException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Either side at 200 or more is enough: 200x10 counts as big.
     */
    private boolean isBigSize(int height, int width) {
        boolean isBigSize = width >= 200 || height >= 200;
        return isBigSize;
    }

    /**
     * Receives the avatar file after a download; it may be called off the UI thread.
     */
    public interface Callback {
        void onFileReady(File file);
    }

    /**
     * The key ends with the logged-in user id; any exception gives "".
     */
    private String getSavedEtag(Context context) {
        try {
            return PreferenceUtil.getString(
                    "user_image_etag_"
                            + LoginUserIdProvider.getInstance().getUserId(context),
                    context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same per-user key as getSavedEtag; failures are printed and the old value stays.
     */
    private void saveEtag(Context context, String etag) {
        try {
            PreferenceUtil.putString(
                    "user_image_etag_"
                            + LoginUserIdProvider.getInstance().getUserId(context),
                    etag, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives true when an upload starts, and false on a precondition failure or a completion
     * with an error message.
     */
    public interface OnUserPhotoListener {
        void onResult(boolean result);
    }
}
