/*
 * Holds app-wide limits, preference keys, folder names, date formatters and grid column widths,
 * plus helpers that use them. Each directory helper joins a fixed folder name to a base directory
 * (internal cache, internal files, external cache, or DCIM on external storage). It creates the
 * folder when it is missing and returns its absolute path. Column widths are computed once from
 * the screen when the class first loads, so AppContext must already hold a context by then. A
 * single mutable flag, localEnabled, is shared across the process through a static getter and
 * setter.
 */
package com.oblatia.seeyoubaby.common.constants;

import android.content.Context;
import android.os.Environment;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.seeyoubaby.common.helper.CommonHelpersKt;

import java.io.File;

public class BabyConstants {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    /**
     * These have the same values as MODE_ONE and MODE_TWO, so an int alone cannot show which set
     * it came from.
     */
    public static final int MODE_ALT_ONE = 1;
    public static final int MODE_ALT_TWO = 2;

    // 时间单位常量
    public static final long ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L;

    // 类型标识
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DONE = 3;

    public static final int DAYS_PER_WEEK = 7;
    public static final int MAX_SELECT_COUNT = 8;
    public static final int PROGRESS_MAX = 100;
    public static final int MAX_RETRY_COUNT = 10;
    public static final float GOLDEN_RATIO = 0.618f;
    public static final boolean IS_DEFAULT_ENABLED = true;

    public static final long SMALL_WIDTH = 540;
    public static final long SMALL_HEIGHT = 960;
    public static final int TIMEOUT_MS = 2000;
    /**
     * 500,000 bytes is about 488 KiB. MAX_IMAGE_SIZE_BYTES is 2,048,000 bytes, exactly 2,000 KiB.
     */
    public static final long MAX_VIDEO_SIZE_BYTES = 500_000L;
    public static final long MAX_IMAGE_SIZE_BYTES = 2_048_000L;
    public static final long FULL_HD_WIDTH = 1080L;
    public static final long FULL_HD_HEIGHT = 1080L;
    public static final long FULL_HD_SIZE = 1080L;
    public static final int DEFAULT_PADDING = 32;

    public static final String VIDEO_DIR_NAME = "bbj_videos";
    public static final String LOCAL_AVATAR_DIR_NAME = "bbj_local_avatar";
    public static final String AI_CLOUD_TEMP_DIR_NAME = "bbj_ai_cloud_album_temp";
    public static final String VIDEO_SUBDIR_NAME = "bbj_video";

    // 配置项 key
    public static final String NORMAL_SELECTION_KEY = "bbj_normal_selection";
    public static final String INTELLIGENT_IDENTIFY_KEY = "bbj_intelligent_identify";
    public static final String RECORD_STYLE_KEY = "home_record_style";
    public static final String RECORD_GUIDANCE_KEY = "home_record_guidance";
    public static final String INVITE_GUIDANCE_KEY = "home_invite_guidance";
    /**
     * Starts as true on every process start. Only setLocalEnabled changes it, and nothing here
     * saves it.
     */
    private static boolean localEnabled = true;

    /**
     * These names are the same strings as the COMPRESS_*_FILES_DIR_NAME values below. They still
     * resolve to different folders, because one set goes under getCacheDir and the other under
     * getFilesDir.
     */
    public static final String COMPRESS_VIDEO_CACHE_DIR_NAME = "bbj_compress_videos";
    public static final String COMPRESS_IMAGE_CACHE_DIR_NAME = "bbj_compress_images";
    public static final String CROP_VIDEO_CACHE_DIR_NAME = "bbj_crop_videos";
    public static final String APP_FOLDER_NAME = "baobaoji";
    public static final float PREVIEW_WIDTH = 2582.0f;
    public static final float PREVIEW_HEIGHT = 2582.0f;
    public static final int ROTATION_DEGREES = 90;
    public static final int MAX_CONCURRENT_TASKS = 2;
    public static final int MIN_CONCURRENT_TASKS = 1;
    /**
     * 180,000 ms is 180 s, which is three minutes.
     */
    public static final long MAX_VIDEO_DURATION_MS = 180000L;
    public static final long MILLIS_PER_SECOND = 1000L;
    /**
     * 900 * 1024 * 1024 = 943,718,400, which fits in an int (max 2,147,483,647). Raising 900 past
     * 2047 would overflow.
     */
    public static final int MAX_UPLOAD_SIZE_BYTES = 900 * 1024 * 1024;
    public static final int KB_SIZE = 1024;
    public static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;
    public static final int BUFFER_SIZE = 1024;
    /**
     * Only the last factor is long, so 1024 * 1024 = 1,048,576 is computed as an int and then
     * widened, giving 1,073,741,824 (1 GiB). The quotas below follow the same pattern at 500, 300
     * and 200 MiB.
     */
    public static final long CACHE_QUOTA_LARGE = 1024 * 1024 * 1024L;
    public static final long CACHE_QUOTA_MEDIUM = 500 * 1024 * 1024L;
    public static final long CACHE_QUOTA_SMALL = 300 * 1024 * 1024L;
    public static final long CACHE_QUOTA_MIN = 200 * 1024 * 1024L;
    public static final String DOWNLOAD_DIR_NAME = "bbj_download";
    public static final String MODEL_FILE_NAME = "human1_2.lite";
    public static final int NO_VALUE = -1;
    public static final int NO_INDEX = -1;
    public static final String UPLOAD_DIR_NAME = "bbj_uploads";
    public static final String COMPRESS_VIDEO_FILES_DIR_NAME = "bbj_compress_videos";
    public static final String COMPRESS_IMAGE_FILES_DIR_NAME = "bbj_compress_images";

    /**
     * MIN_SIDE_PX and MIN_SIDE_PX_ALT, the two 512 buffer sizes, and TYPE_NONE and TYPE_DEFAULT
     * each hold equal values. Changing one does not change its twin.
     */
    public static final int MIN_SIDE_PX = 11;
    public static final int MIN_SIDE_PX_ALT = 11;
    public static final int BUFFER_SIZE_SMALL = 512;
    public static final int TYPE_NONE = 0;
    public static final int BUFFER_SIZE_MEDIUM = 512;
    public static final int TYPE_DEFAULT = 0;
    public static final int PERCENT_MAX = 99;
    public static final int MAX_GRID_COLUMNS = 9;
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String CHECK_HASH = "YOUR_APP_KEY";
    public static final int REQUEST_CODE = 103000;
    public static final int FLAG_TRUE = 1;
    public static final String DATA_DIR_NAME = "babydata";
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // 日期时间格式（SimpleDateFormat不是线程安全的，提供工厂方法）
    public static final java.text.SimpleDateFormat SHORT_DATE_CN =
            new java.text.SimpleDateFormat("yyyy-M-d", java.util.Locale.CHINESE);
    public static final java.text.SimpleDateFormat CHINESE_DATE =
            new java.text.SimpleDateFormat("yyyy年M月d日", java.util.Locale.CHINESE);
    public static final java.text.SimpleDateFormat DAY_FORMAT =
            new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINESE);
    public static final java.text.SimpleDateFormat TIME_FORMAT =
            new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINESE);
    public static final java.text.SimpleDateFormat MONTH_DAY_CN =
            new java.text.SimpleDateFormat("M月d日", java.util.Locale.CHINESE);

    /** 工厂方法：创建新的 yyyy-MM-dd 格式化器 */
    public static java.text.SimpleDateFormat createDayFormat() {
        // Returns a new instance on each call, so the caller owns it and can change its time zone
        // or leniency without affecting anyone else.
        return new java.text.SimpleDateFormat(DATE_FORMAT_DAY, java.util.Locale.CHINESE);
    }

    /** 工厂方法：创建新的 yyyy-MM-dd HH:mm:ss 格式化器 */
    public static java.text.SimpleDateFormat createDateTimeFormat() {
        return new java.text.SimpleDateFormat(DATE_TIME_FORMAT, java.util.Locale.CHINESE);
    }

    public static boolean getLocalEnabled() {
        return localEnabled;
    }

    public static void setLocalEnabled(boolean enabled) {
        localEnabled = enabled;
    }

    // Provider authority
    public static final String FILE_PROVIDER_AUTHORITY =
            com.oblatia.framework.common.CommonConfig.isOblatiaBuild()
                    ? "com.oblatia.seeyoubaby.android7.fileprovider"
                    : "com.velmefen.seeyou.android7.fileprovider";

    // 广播 Action
    public static final String RECORD_SAVING_ACTION =
            com.oblatia.framework.common.CommonConfig.isOblatiaBuild()
                    ? "com.oblatia.seeyoubaby.action.BBJ_OPEN_RECORD_SAVING"
                    : "com.velmefen.seeyou.action.BBJ_OPEN_RECORD_SAVING";

    /**
     * Picks a tile width from the grid count. Counts of 2 or 4 get the half column, 1 gets the
     * full content width, and any other count, including 0 or 3, gets the third column. Example:
     * on a 1080 px screen where 48 dp is 144 px and 5 dp is 15 px, CONTENT_WIDTH is 936. A half
     * column is (936 - 15) / 2 = 460 after integer division, and a third is (936 - 30) / 3 = 302.
     */
    public static int columnWidth(int gridCount) {
        return gridCount == MODE_TWO ? HALF_WIDTH_COLUMN
                : gridCount == 4 ? HALF_WIDTH_COLUMN
                : gridCount == 1 ? CONTENT_WIDTH
                : THIRD_WIDTH_COLUMN;
    }

    // 压缩视频缓存目录（app内部缓存）
    public static String getCompressVideoCacheDir(Context context) {
        // The result of mkdirs is ignored, so the returned path may not exist if creating it
        // failed. The same holds for every directory helper here.
        File dir = new File(context.getCacheDir().getPath() + File.separator + COMPRESS_VIDEO_CACHE_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 裁剪视频缓存目录（app内部缓存）
    public static String getCropVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir().getPath() + File.separator + CROP_VIDEO_CACHE_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 视频目录（使用cache目录）
    public static String getVideoDir() {
        // Unlike the helpers that take a Context, this one and the others that call AppContext
        // need the application context to be set before they run.
        File dir = new File(AppContext.getContext().getCacheDir().getPath() + File.separator + VIDEO_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 上传文件目录
    public static String getUploadDir() {
        // Placed under getFilesDir rather than the cache, so these files are not removed when the
        // system clears app caches.
        File dir = new File(AppContext.getContext().getFilesDir().getPath() + File.separator + UPLOAD_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 压缩视频文件目录
    public static String getCompressVideoFilesDir() {
        File dir = new File(AppContext.getContext().getFilesDir().getPath() + File.separator + COMPRESS_VIDEO_FILES_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 压缩图片文件目录
    public static String getCompressImageFilesDir() {
        File dir = new File(AppContext.getContext().getFilesDir().getPath() + File.separator + COMPRESS_IMAGE_FILES_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 本地头像目录
    public static String getLocalAvatarDir() {
        File dir = new File(AppContext.getContext().getCacheDir().getPath() + File.separator + LOCAL_AVATAR_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // AI云相册临时目录（Android Q+ 使用外部缓存目录，低版本使用内部缓存目录）
    public static String getAiCloudAlbumTempDir() {
        File dir;
        // On Android Q and later the external cache dir is used when available; otherwise, the
        // internal cache dir.
        File externalCacheDir = CommonHelpersKt.isAndroidQOrLater() ? AppContext.getContext().getExternalCacheDir() : null;
        if (externalCacheDir != null) {
            dir = new File(externalCacheDir.getPath() + File.separator + AI_CLOUD_TEMP_DIR_NAME);
        } else {
            dir = new File(AppContext.getContext().getCacheDir().getPath() + File.separator + AI_CLOUD_TEMP_DIR_NAME);
        }

        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 获取压缩图片缓存目录
    public static String getCompressImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir().getPath() + File.separator + COMPRESS_IMAGE_CACHE_DIR_NAME);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 获取视频存储目录
    public static String getVideoSaveDir() {
        // Builds <external storage root>/DCIM/baobaoji/Movies and creates only the final folder
        // chain through mkdirs.
        File rootDir = new File(
                Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM,
                APP_FOLDER_NAME);
        File videoDir = new File(rootDir, Environment.DIRECTORY_MOVIES);
        if (!videoDir.exists()) videoDir.mkdirs();
        return videoDir.getAbsolutePath();
    }

    // 获取图片存储目录
    public static String getImageSaveDir() {
        // Same layout as getVideoSaveDir, but ending in the Pictures folder.
        File rootDir = new File(
                Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM,
                APP_FOLDER_NAME);
        File imageDir = new File(rootDir, Environment.DIRECTORY_PICTURES);
        if (!imageDir.exists()) imageDir.mkdirs();
        return imageDir.getAbsolutePath();
    }

    // 创建视频文件路径
    public static String createVideoFilePath() {
        String saveDir = getVideoSaveDir();
        if (saveDir == null) return null;
        // Names the file after the current time in milliseconds, so two calls in the same
        // millisecond return the same path. Only the folder is created; the file itself is not.
        String fileName = System.currentTimeMillis() + ".mp4";
        return saveDir + File.separator + fileName;
    }

    // 创建图片文件路径
    public static String createImageFilePath() {
        String saveDir = getImageSaveDir();
        if (saveDir == null) return null;
        String fileName = System.currentTimeMillis() + ".jpg";
        return saveDir + File.separator + fileName;
    }

    // 构建文件缓存路径
    public static String buildCacheFilePath(Context context, String fileName) {
        // Creates the compress-video cache folder as a side effect and passes the name through
        // FileUtils.toSafeFileName before appending it.
        return getCompressVideoCacheDir(context) + File.separator + FileUtils.toSafeFileName(fileName);
    }

    /**
     * Set once during class initialization from the screen width at that moment, and never updated
     * after rotation or a window resize. They come last in textual order but are ready before any
     * method, such as columnWidth, can run.
     */
    public static final int CONTENT_WIDTH = DensityUtil.getScreenWidth(AppContext.getContext()) - DensityUtil.dipToPx(AppContext.getContext(), 48.0F);
    /**
     * Two half columns plus one 5 dp gap fill CONTENT_WIDTH. For three columns two gaps are
     * subtracted first. Integer division drops any leftover pixels.
     */
    public static final int HALF_WIDTH_COLUMN = (CONTENT_WIDTH - DensityUtil.dipToPx(AppContext.getContext(), 5.0F)) / 2;
    public static final int THIRD_WIDTH_COLUMN = (CONTENT_WIDTH - DensityUtil.dipToPx(AppContext.getContext(), 5.0F) * 2) / 3;
}
