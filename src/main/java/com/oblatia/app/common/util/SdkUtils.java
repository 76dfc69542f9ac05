/*
 * Collects static helpers for pixel and text measurement, number and string formatting, reading
 * JSONObject fields with fallbacks, URL checks, a streaming file download with progress callbacks,
 * and a clipboard copy. Most helpers are independent and keep no state. The one shared static is
 * JOIN_POINT, built once in the static initializer and read by copyToClipboard. That method routes
 * the getSystemService call through AspectjUtil and ClipboardClosure, which calls back into
 * getSystemServiceProxy. The parse and JSON helpers catch exceptions and return a fixed default
 * instead of throwing.
 */
package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    private static final String TAG = "SDK_Utils";

    /**
     * Callback contract for downloadFile. onStart runs once, after the connection and the target
     * file are open. onProgress gets whole percentages while the total size is known, then 100 at
     * the end, and onComplete follows it. isCancelled is polled after every chunk.
     */
    public interface DownloadListener {
        void onStart();
        void onProgress(int progress);
        void onComplete(String url, File file);
        boolean isCancelled();
    }

    /**
     * Converts a fixed 4 dp to pixels for the context's density through DensityUtil. The next
     * method does the same for 20 dp.
     */
    public static int dp4ToPx(Context context) {
        return DensityUtil.dpToPx(context, 4.0F);
    }

    public static int dp20ToPx(Context context) {
        return DensityUtil.dpToPx(context, 20.0F);
    }

    /**
     * 下载文件到 dirPath + fileName
     * @return 下载是否成功
     */
    public static boolean downloadFile(Context context, String url, String dirPath, String fileName,
                                       boolean showToast, DownloadListener listener) {
        LogUtil.debug(TAG, "下载文件URL为：" + url);
        LogUtil.debug(TAG, "本地路径为：" + dirPath);
        LogUtil.debug(TAG, "保存文件名为：" + fileName);
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // Each failed precondition returns false before any network work, and shows a toast
            // only when showToast is set.
            if (!FileUtils.isSdCardAvailable()) {
                if (showToast) {
                    FrameworkProxy.getInstance().showToastAction(context, "请先插入SD卡再进行升级");
                }
                return false;
            }
            // The directory and file name are joined by plain concatenation, so dirPath must end
            // with a path separator.
            if (FileUtils.exists(dirPath + fileName)) {
                LogUtil.debug(TAG, "该文件已存在，进行删除");
                FileUtils.delete(dirPath + fileName);
            }
            if (FileUtils.createDir(dirPath) == null) {
                if (showToast) {
                    FrameworkProxy.getInstance().showToastAction(context, "创建目录失败了哦");
                }
                LogUtil.debug(TAG, "创建目录失败" + dirPath);
                return false;
            }
            LogUtil.debug(TAG, "创建目录成功" + dirPath);
            File file = FileUtils.createFile(dirPath + fileName);
            if (file == null) {
                if (showToast) {
                    FrameworkProxy.getInstance().showToastAction(context, "创建文件失败了哦");
                }
                LogUtil.debug(TAG, "创建文件失败" + dirPath + fileName);
                return false;
            }
            LogUtil.debug(TAG, "创建文件成功" + dirPath + fileName);
            // getInputStream sends the request. For an HTTP error response it throws, which lands
            // in the catch block and returns false.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            inputStream = connection.getInputStream();
            String contentLength = connection.getHeaderField("Content-Length");
            // without a Content-Length header the total stays unknown and no progress is reported
            long total = contentLength == null ? -1L : Long.parseLong(contentLength);
            outputStream = new FileOutputStream(file);
            // Data is copied in 4096-byte chunks, and each chunk is written and flushed before the
            // next read.
            byte[] buffer = new byte[4096];
            if (listener != null) {
                listener.onStart();
            }
            int downloaded = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                outputStream.flush();
                // Progress uses long arithmetic. With a total of 8192 and 2048 bytes read, 2048 *
                // 100 / 8192 gives 25. Without a Content-Length the total is -1, so this block is
                // skipped and downloaded stays 0.
                if (total > 0L) {
                    downloaded += read;
                    int progress = (int) (downloaded * 100L / total);
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
                if (listener != null && listener.isCancelled()) {
                    outputStream.close();
                    inputStream.close();
                }
            }
            // At a normal end of stream the listener gets a final 100 and the saved file, even if
            // no progress was reported before.
            outputStream.flush();
            if (listener != null) {
                listener.onProgress(100);
                listener.onComplete(url, file);
            }
            outputStream.close();
            if (inputStream != null) {
                inputStream.close();
            }
            return true;
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage());
            if (showToast) {
                FrameworkProxy.getInstance().showToastAction(context, "下载文件出异常了哦");
            }
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception closeException) {
                LogUtil.error(e.getLocalizedMessage());
            }
            return false;
        }
    }

    /**
     * 格式化数字：整数去掉小数部分，否则保留两位小数
     */
    public static String formatNumber(String number) {
        // Whole values lose their decimal part and other values get two decimal places, for
        // example "3.0" gives "3" and "2.5" gives "2.50". Text that Double.valueOf cannot parse is
        // returned unchanged, and input that StringUtils.isNull flags gives "0".
        if (StringUtils.isNull(number)) {
            return "0";
        }
        try {
            double value = Double.valueOf(number);
            if (value % 1.0 == 0.0) {
                return "" + (long) value;
            }
            return String.valueOf(new DecimalFormat("0.00").format(value));
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }
    }

    public static int getTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top lies above the baseline and is negative, so descent - top is the full height. It is
        // rounded up and 2 px are added: with top -20.3 and descent 5.1, ceil(25.4) is 26 and the
        // result is 28.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    public static String formatCount(int count) {
        // Integer division truncates, so 12345 gives "12k" and 19999 gives "19k". Anything below
        // 10000, including negative counts, is printed in full.
        if (count >= 10000) {
            return count / 1000 + "k";
        }
        return StringUtils.valueOf(count);
    }

    /**
     * Returns null when either argument is null, when the key is missing, or when its value is not
     * a JSON object. In that last case getJSONObject throws and the exception is swallowed.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject result = null;
        if (json != null && key != null) {
            try {
                if (json.has(key)) {
                    JSONObject value = json.getJSONObject(key);
                    if (value != null) {
                        result = value;
                    }
                }
            } catch (Exception e) {
                // not a JSON object: fall through to null
            }
            return result;
        }
        return null;
    }

    /**
     * 按数值大小拼接两个id，"my_" 前缀不参与比较
     */
    public static String buildPairKey(String first, String second) {
        // Each id is compared as a number, with its first three characters dropped when it
        // contains "my_", and the smaller one goes first. ("my_20", "15") compares 20 with 15 and
        // returns "15_my_20". The original strings form the key, so unequal ids give the same key
        // in either argument order, while equal numbers keep the order given.
        if ((first != null && first.contains("my_") ? StringUtils.toInt(first.subSequence(3, first.length()).toString()) : StringUtils.toInt(first))
                > (second != null && second.contains("my_") ? StringUtils.toInt(second.subSequence(3, second.length()).toString()) : StringUtils.toInt(second))) {
            return second + "_" + first;
        }
        return first + "_" + second;
    }

    /**
     * Defaults to true, not false, when the JSON or key is null, the key is absent, or the value
     * cannot be read as a boolean.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        Boolean value = true;
        try {
            if (json != null && key != null) {
                if (json.has(key)) {
                    value = json.getBoolean(key);
                }
                return value;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * -1 stands for null input, a missing key or a value that is not an int, so a stored -1 cannot
     * be told apart from those cases.
     */
    public static int getInt(JSONObject json, String key) {
        int value = -1;
        if (json != null && key != null) {
            try {
                return json.has(key) ? json.getInt(key) : value;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the pixel width of the tight bounding box that getTextBounds computes for the glyphs
     * at this size. Null or empty text gives 0.
     */
    public static int getTextWidth(String text, float textSize) {
        if (StringUtils.isNull(text)) {
            return 0;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * 判断是否为淘宝或天猫的链接
     * @param url 链接
     */
    public static boolean isTaobaoOrTmallUrl(String url) {
        // A plain substring test on the whole URL, so either domain fragment can match anywhere,
        // including in the query string.
        if (!TextUtils.isEmpty(url)
                && (url.contains(".tmall.com")  || url.contains(".taobao.com"))) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 判断是否为淘宝产品的详情链接
     * @param url 链接
     */
    public static boolean isTaobaoDetailUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && url.contains(".taobao.com")) {
            // Only the part before the first '?' is searched for "/detail.". A URL with no '?', or
            // one that starts with it, has i <= 0 and gives false.
            int i = url.indexOf('?');
            if (i > 0 && (url.substring(0,i).contains("/detail.")||url.substring(0,i).contains("http://detail."))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为天猫产品的详情链接
     * @param url 链接
     */
    public static boolean isTmallDetailUrl(String url) {
        // Applies the same '?' and "/detail." rule as the previous method, for the other domain
        // fragment.
        if (!TextUtils.isEmpty(url)
                && url.contains(".tmall.com")) {
            int i = url.indexOf('?');
            if (i > 0 && (url.substring(0,i).contains("/detail.")||url.substring(0,i).contains("http://detail."))) {
                return true;
            }
        }
        return false;
    }

    /* 给第一个字符设置文字样式 */
    public static void setHighlightedText(Context mContext, String textString, TextView mColumnNameTv, int drawableRes) {
        // Only the range from index 0 to 1 is styled, so textString needs at least one character
        // for setSpan to succeed. drawableRes is passed to TextAppearanceSpan as the text
        // appearance style resource.
        SpannableStringBuilder sp = new SpannableStringBuilder(textString);

        TextAppearanceSpan textAppearanceSpan= new TextAppearanceSpan(mContext,
                drawableRes);
        sp.setSpan(textAppearanceSpan, 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mColumnNameTv.setText(sp);
    }

    /**
     * 将Map对象转化为json对象
     */
    public static JSONObject mapToJson(TreeMap<String, String> treeMap) {
        // Entries are added in the TreeMap's key order. An entry that put rejects is logged and
        // skipped, and the rest are still added.
        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<String, String>> set = treeMap.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonObject;
    }

    /**
     * 将Map对象转化为URL参数
     */
    public static String mapToQuery(TreeMap<String, String> treeMap) {
        // Joins entries in sorted key order, putting '&' before every pair except the first, so
        // {b=2, a=1} gives "a=1&b=2" and an empty map gives "". Keys and values are appended as
        // they are, so any '&' or '=' inside them passes through unchanged.
        String query = "";
        Set<Map.Entry<String, String>> set = treeMap.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        boolean isFirst = true;
        while (it.hasNext()) {
            java.util.Map.Entry<String, String> entry = (java.util.Map.Entry<String, String>) it.next();
            if (isFirst) {
                isFirst = false;
            } else {
                query += "&";
            }

            query += entry.getKey() + "=" + entry.getValue();
        }
        return query;
    }

    /**
     * 安全的将String转化为long型
     */
    public static long parseLongSafe(String str) {
        // Null, non-numeric or out-of-range input falls back to 0, which cannot be told apart from
        // a real zero.
        long value = 0;
        try {
            value = Long.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 安全的将String转化为int型
     */
    public static int parseIntSafe(String str) {
        // Same fallback to 0 as parseLongSafe, within the int range.
        int value = 0;
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 安全的将String转化为Boolean型
     */
    public static Boolean parseBooleanSafe(String str) {
        // Boolean.valueOf does not throw: only "true", in any letter case, gives true, and null or
        // any other string gives false.
        boolean value = false;
        try {
            value = Boolean.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取宽度被汉字占用的个数
     * @return 字符串长度加上汉字个数
     */
    public static int countChineseWidth(String pString) {
        // Characters from U+4E00 to U+9FBB count twice and all others once, so "ab中文" has length 4
        // plus 2, giving 6.
        int width_Character_count = 0;
        for (int i = 0; i < pString.length(); i++) {
            if ( pString.charAt(i) >= 0x4e00 && pString.charAt(i) <= 0x9fbb) {
                width_Character_count = width_Character_count + 1;
            }
        }
        return pString.length() + width_Character_count;
    }

    /**
     * 将字符串转换为半角格式
     * @param pString 传入的字符串
     */
    public static String toHalfWidth(String pString) {
        // U+3000 becomes an ASCII space, and U+FF01 to U+FF5E move down by 65248 to '!' through
        // '~', so 65281 becomes 33, which is '!'. All other characters stay as they are.
        char[] chars = pString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 字符串内容判断是否相等
     */
    public static boolean isStringEqual(String str1, String str2) {
        // null counts as "", so isStringEqual(null, "") is true.
        try {
            if (str1 == null)
                str1 = "";
            if (str2 == null)
                str2 = "";
            if (str1.equals(str2))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 截取字符串
     * @param text 需要截取的文本
     * @param width 截取的宽度
     * @return 截取后的文本
     */
    public static String truncateToWidth(String text, int width) {
        // Text no longer than width chars is returned whole. Otherwise a char with any bit set in
        // its high byte costs 2 and any other char costs 1, against a budget of width * 2. With
        // width 3, "abcdefg" keeps "abcdef", and "中文中文" keeps only its first three characters.
        // null gives "".
        if (text == null || text.length() <= width)
            return text == null ? "" : text;
        StringBuilder sb = new StringBuilder(width);
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c & 0xff00) != 0) {
                sum += 2;
            } else {
                sum++;
            }
            if (sum > width * 2) {
                break;
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    /**
     * Set once in the static initializer, before any method of this class can run, and read on
     * every copyToClipboard call.
     */
    private static JoinPoint.StaticPart JOIN_POINT;
    static{
        initJoinPoints();
    }
    private static void initJoinPoints() {
		Factory aspectFactory = new Factory("SDKUtils.java", SdkUtils.class);
		// Describes a method-call join point on Context.getSystemService(String) returning Object.
		// The numeric arguments are passed to the Factory exactly as given.
		JOIN_POINT = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 308);
    }
    /**
     * 将内容复制到剪贴板
     * @return 复制是否成功
     */
    @SuppressWarnings("deprecation")
	public static boolean copyToClipboard(Context context, String txt) throws Throwable {
        try {
        	if (TextUtils.isEmpty(txt)) {
				return false;
			}
            // The JoinPoint carries context as its target and "clipboard" as its argument,
            // matching the values stored in the closure.
            JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, null, context, "clipboard");
            // AspectjUtil.aspectOf().location receives the closure, whose run method ends in
            // getSystemServiceProxy. The returned object is cast to the older
            // android.text.ClipboardManager, which is why deprecation warnings are suppressed
            // here.
            ClipboardManager clip = (ClipboardManager) AspectjUtil.aspectOf().location(new ClipboardClosure(new Object[]{context, "clipboard", joinPoint}).linkClosureAndJoinPoint(16));
            clip.setText(txt);
            return true;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
    }

    /**
     * Makes the actual getSystemService call on the context. It is package-private, so
     * ClipboardClosure in the same package can call it.
     */
    static final Object getSystemServiceProxy(final Context context,final String name, final JoinPoint joinPoint) {
        return context.getSystemService(name);

    }
}
