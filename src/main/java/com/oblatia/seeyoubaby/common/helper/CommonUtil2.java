/*
 * Stateless static helpers used across the app. They format numbers and detect screen notches by
 * combining vendor checks done through reflection with the platform DisplayCutout. They also start
 * home and market intents, check URLs, and toggle fullscreen window flags. A large group reads
 * video size, rotation, bitrate and duration through MediaMetadataRetriever, where each method
 * releases the retriever on both success and failure paths. Others space out phone numbers in an
 * EditText and find live activities. The only shared state is the static DecimalFormat.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil2 {
    private static final String TAG = "CommonUtil";
    /**
     * "#.##" keeps at most two fraction digits and drops trailing zeros. For example 3.10 gives
     * "3.1" and 2.0 gives "2".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    public static String formatDouble(double dou) {
        return DECIMAL_FORMAT.format(dou);
    }

    public static String formatFloat(float flt) {
        return DECIMAL_FORMAT.format(flt);
    }


    public static final int VIVO_NOTCH_FEATURE_FLAG = 0x00000020;
    public static final int VIVO_ROUNDED_CORNER_FLAG = 0x00000008;
    /**
     * 是否有刘海屏（仅Android 8.0/8.1）
     */
    public static boolean hasNotchOnOreo(Activity activity) {
        // Returns false on every API level other than 26 and 27, so only vendor checks decide the
        // answer there.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            return false;
        }

        // The checks short-circuit in order; the first vendor check that reports a notch ends the
        // test.
        if (hasXiaomiNotch(activity)
                || hasHuaweiNotch(activity)
                || hasOppoNotch(activity)
                || hasVivoNotch(activity) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same vendor checks as hasNotchOnOreo on every API level, plus the platform cutout as a last
     * resort.
     */
    public static boolean hasNotch(Activity activity) {
        if (hasXiaomiNotch(activity)
                || hasHuaweiNotch(activity)
                || hasOppoNotch(activity)
                || hasVivoNotch(activity)
                || getDisplayCutout(activity) != null) {
            return true;
        } else {
            return false;
        }
    }

    private static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Below API 28 there is no cutout API, and the root insets can also be null; either way
        // this returns null and only the vendor checks count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                return rootWindowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    public static boolean hasXiaomiNotch(Activity activity) {
        // Non-Xiaomi devices return false before any reflection runs.
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }

        boolean ret = false;
        int result = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads an integer system property through reflection with default 0. Any reflection
            // failure leaves result at 0.
            result = (int) get.invoke(SystemProperties, new String("ro.miui.notch"), new Integer(0));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Only a value of exactly 1 counts as a notch; 0 or any other value gives false.
        if (result == 1) {
            ret = true;
        }

        return ret;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as receiver is ignored. Any
            // failure, including the class being absent, returns false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasHuaweiNotch ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasHuaweiNotch NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasHuaweiNotch Exception");
        }
        return ret;
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the vendor feature class whether the VIVO_NOTCH_FEATURE_FLAG bit is supported.
            // Missing classes or methods give false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH_FEATURE_FLAG);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasVivoNotch ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasVivoNotch NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasVivoNotch Exception");
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        // Relies on a package-manager feature flag, so no reflection or try block is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    public static boolean containsUserId(long user_id, String idStr) {
        // Matches the id only when it is wrapped as ":id,". For example, user_id 12 matches
        // "a:12,b:5," but not ":123,", and it does not match an id at the very end with no
        // trailing comma.
        if (!TextUtils.isEmpty(idStr) && idStr.contains(":" + user_id + ",")) {
            return true;
        } else {
            return false;
        }
    }

    public static void goToHome(Context mContext) {
        Intent testIntent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        testIntent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(testIntent);
    }

    /**
     * 到市场更新
     */
    public static void openMarket(Context mContext) {
        Uri uri = Uri.parse("market://details?id=com.oblatia.seeyoubaby");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // When no app handles the market scheme, startActivity throws; the user gets a toast
            // instead of a crash.
            mContext.startActivity(goToMarket);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "没有找到市场相关应用");
        }

    }



    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            // Looks up the platform's internal dimension id by reflection. Any failure leaves the
            // result at -1, so callers must treat -1 as unknown.
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object obj = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            int resID = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // The scheme is matched case-insensitively by character classes, for http, https or ftp
        // followed by a colon and any number of slashes. The pattern is compiled again on every
        // call.
        Pattern p = Pattern.compile("^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+(\\?{0,1}(([A-Za-z0-9-~]+\\={0,1})([A-Za-z0-9-~]*)\\&{0,1})*)$");//p是正则表达式
        Matcher m = p.matcher(url);
        if(m.matches()){
            return true;//符合标准
        }else{
            return false;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://")) {
            return true;
        } else if (url.startsWith("https://")) {
            return true;
        }
        return false;
    }


	/**
     * 取得视频的第一桢
     *
     * @param videoPath 视频文件的绝对路径
     * @return Bitmap 返回的位图
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 开启（Activity）全面屏
     * 使得应用界面嵌入并占据设备刘海屏
     */
    public static void enableFullScreen(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 关闭（Activity）全面屏
     * 使得应用界面不占据设备刘海屏
     */
    public static void disableFullScreen(Activity activity) {
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 全面屏切换
     */
    public static void toggleFullScreen(@NonNull Activity activity) {
        Window window = activity.getWindow();
        // Only FLAG_FULLSCREEN is tested, but each branch sets or clears both flags together.
        if ((window.getAttributes().flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN)) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            disableFullScreen(activity);
        } else {
            enableFullScreen(activity);
        }
    }

    /**
     * 取得视频宽高
     *
     * @param path 视频文件路径
     * @return 宽、高、旋转角度，读取失败时为null
     */
    public static Integer[] getVideoSize(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            String videoPath = path;
            LogUtil.logWithTag(TAG,"videoPath:"+videoPath);
            // Every exception path below ends in releaseQuietly, so the retriever is freed whether
            // the source, a metadata key or parsing fails.
            media.setDataSource(videoPath);
            // 本地视屏地址
            String height = media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String rotation = media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // When setDataSource or extractMetadata throws before this line, the catch block releases.
            media.release();
            // A missing key gives a null string, and parseInt then throws NumberFormatException,
            // so the method returns null. The array order is width, height, rotation, though
            // height is read first.
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            int r = Integer.parseInt(rotation);
            return new Integer[]{w, h, r};
        }catch (RuntimeException | IOException e){
            // On a parse failure release has already run once; releaseQuietly swallows anything
            // the second release throws.
            releaseQuietly(media);
            return null;
        }
    }


    public static long[] getVideoMetadata(String path){
        try {
            String videoPath = path;
            LogUtil.logWithTag(TAG,"videoPath:"+videoPath);
            MediaMetadataRetriever media = null;
            try {
                media = new MediaMetadataRetriever();
                // The finally block releases the retriever on both the return and exception paths,
                // and the outer catch turns any failure into null.
                media.setDataSource(videoPath);
                // 本地视屏地址
                String height = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String rotation = media
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String bitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long w = Long.parseLong(width);
                long h = Long.parseLong(height);
                long r = Long.parseLong(rotation);
                long b = Long.parseLong(bitrate);
                long d = Long.parseLong(duration);
                // Order is width, height, rotation, bitrate and duration in milliseconds. If any
                // one key is missing, the whole result is null.
                return new long[]{w,h,r,b,d};
            }finally {
                if(media!=null) {
                    media.release();
                }
            }
        }catch (RuntimeException | IOException e){
            return null;
        }
    }

    public static boolean isVideoFile(String path) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // A source that cannot be opened is released and the exception is rethrown, unlike the
            // other helpers, which return a default.
            media.setDataSource(path);
        } catch (RuntimeException e) {
            releaseQuietly(media);
            throw e;
        }
        // A source that opens but has no video height metadata is reported as not a video.
        if (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) == null) {
            media.release();
            return false;
        } else {
            media.release();
            return true;
        }
    }

    public static int getVideoRotation(String videoPath) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            String rotate = media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            media.release();
            // Returns 0 both when the source fails and when the rotation key is missing, since
            // parseInt on null throws NumberFormatException.
            return Integer.parseInt(rotate);
        }catch (RuntimeException e){
            releaseQuietly(media);
            return 0;
        }
    }

    public static long getVideoBitrate(String videoPath) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            String bitrateStr = media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            media.release();
            // Same rule as getVideoRotation: 0 on failure or a missing bitrate key.
            return Long.parseLong(bitrateStr);
        }catch (RuntimeException e){
            releaseQuietly(media);
            return 0;
        }
    }


    /**
     * 视频时长，秒
     * @param videoPath 视频文件路径
     */
    public static long getVideoDurationSeconds(String videoPath){
        // Integer division truncates: 2999 ms gives 2 seconds. A failed read gives 0.
        return getVideoDuration(videoPath)/ DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * 添加空格到EditText
     */
    public static void addSpacesToText(EditText etPhone, CharSequence s, int start, int count) {
        // Formats digits as 3-4-4 groups. Spaces are kept only at indexes 3 and 8 and other spaces
        // are dropped. A space is inserted before the last character whenever the builder reaches
        // length 4 or 9. For example, "13812345678" becomes "138 1234 5678".
        if (etPhone == null || s == null || s.length() == 0) return;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i == 3 || i == 8 || s.charAt(i) != ' ') sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
            // A trailing space is removed and the cursor goes to the end. For example, "138 "
            // becomes "138".
            if (sb.charAt(sb.length() - 1) == ' ') {
                sb.deleteCharAt(sb.length() - 1);
                etPhone.setText(sb.toString());
                etPhone.setSelection(sb.length());
            } else {
                // Text that is already formatted is left alone, so a repeated call on the same
                // text changes nothing.
                if (!sb.toString().equals(s.toString())) {
                    int index = start + 1;
                    // The cursor starts one past the edit and moves one further when a space now
                    // sits at the edit position and nothing was inserted. It moves back one when a
                    // space sits there and characters were inserted, or when there is no space and
                    // exactly one character was inserted.
                    if (sb.charAt(start) == ' ') {
                        if (count == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (count == 1) {
                            index--;
                        }
                    }
                    etPhone.setText(sb.toString());
                    etPhone.setSelection(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取得视频时长，毫秒，精确到ms
     *
     * @param videoPath 视频文件的绝对路径
     */
    public static long getVideoDuration(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Content URIs and file paths take different setDataSource overloads. See
            // setRetrieverSource.
            setRetrieverSource(videoPath, mmr);
            String duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            long time = Long.parseLong(duration);
            return time;
        }catch (RuntimeException | IOException e){
            // Any failure, including a missing duration key, returns 0 rather than throwing.
            releaseQuietly(mmr);
            return 0;
        }

    }
    private static void setRetrieverSource(String filePath, MediaMetadataRetriever mmr){
        // Strings starting with "content" are opened as a Uri with the application context. Null,
        // empty and every other value go to the path overload, which throws for a bad path, and
        // callers catch that.
        if (!TextUtils.isEmpty(filePath)&&filePath.startsWith("content")) {
            Uri uri = Uri.parse(filePath);
            mmr.setDataSource(AppContext.getContext(),uri);
        }else {
            mmr.setDataSource(filePath);
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // ignored
        }
    }


    /**
     * 检查API等级 是否兼容 用户传递的level(当前版本不兼容就返回false)
     *  @param level 要检查的level
     */
    public static boolean isSdkAtLeast(int level) {
        if (Build.VERSION.SDK_INT >= level)
            return true;
        return false;
    }


    public static <T> int getListSize(List<T> list) {
        return list==null?0:list.size();
    }


    public static boolean isWechatInstalled(Activity shareActivity) throws Throwable {
        // Any failure from the share service propagates to the caller as Throwable.
        return SocialService.getInstance().prepare(shareActivity).getWechatInstalled(shareActivity);
    }

    public static Activity findActivityByName(String name){
        // Entries whose activity has been collected are skipped. The first activity whose simple
        // class name contains name wins, so "Main" matches "MainActivity".
        List<SoftReference<Activity>> list = ActivityWatcherHub.getInstance().getSessionWatcher().getActivities();
        if(list!=null) {
            for (SoftReference<Activity> softReferenceActivity : list) {
                //软引用取强引用
                Activity activity = softReferenceActivity.get();
                if(activity!=null&& activity.getClass().getSimpleName().contains(name)){
                    return activity;
                }
            }
        }
        return null;
    }

}
