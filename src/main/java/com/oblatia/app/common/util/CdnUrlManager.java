/*
 * Appends resize, quality and WebP parameters to image URLs in the query syntax of the CDN that
 * serves them. A lazily created singleton builds a host-to-provider map from the "cdn_hosts"
 * remote config. processImageUrl looks up the URL's host in that map and picks the parameter
 * format by provider key. URLs that are already processed, not on a mapped host or not images are
 * returned unchanged.
 */
package com.oblatia.app.common.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片地址处理管理类，按CDN服务商（阿里云、七牛）追加图片处理参数
 */
public class CdnUrlManager {
    private static CdnUrlManager instance;

    public static final String imageSuffixRegex = ".*\\.(jpg|png|gif|jpeg|ico|webp|bmp|heic|HEIC)+.*";

    private final String aliOssProvider = "alioss";
    private final String aliCdnProvider = "alicdn";
    private final String qiniuProvider = "qiniu";

    /**
     * Stays null until a config load succeeds, so each processImageUrl call retries the load
     * through ensureHostsLoaded.
     */
    private HashMap<String, String> cdnHostMap = null;

    private CdnUrlManager() {
        ensureHostsLoaded();
    }

    public synchronized static CdnUrlManager getInstance() {
        if (instance == null)
            instance = new CdnUrlManager();
        return instance;
    }

    private void ensureHostsLoaded(){
        if (cdnHostMap == null) {
            loadCdnHosts();
        }
    }

    /**
     * load cdn地址配置
     * 配置"cdn_hosts"中，key为服务商，value为逗号分隔的域名列表
     */
    public void loadCdnHosts() {
        JSONObject cdnObject = DoorConfig.getData(AppContext.getContext(), "cdn_hosts");
        if (cdnObject == null || cdnObject.keys() == null) return;

        cdnHostMap = new HashMap<>();

        Iterator<String> keys = cdnObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String providerHosts = cdnObject.getString(key);
                String[] hostsArray = providerHosts.split(",");
                for(String host : hostsArray) {
                    // Inverts the config into host-to-provider entries. A host listed under two
                    // providers keeps whichever key the iterator reaches last, and hosts are
                    // stored exactly as split, untrimmed.
                    cdnHostMap.put(host, key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 处理图片地址
     *
     * @param height  高度
     * @param width   宽度
     * @param quality 图片压缩质量 0-100
     * @param url     原图片地址
     * @return 处理后的图片地址
     */
    public String processImageUrl(int height, int width, int quality, String url) {
        ensureHostsLoaded();
        //已经是webp的格式或者已经处理过的图片，或者不是CDN上的图片
        boolean hasWebP = url.contains("/format/webp") || url.contains("ifixed") ||
                url.contains("imageView2") || url.contains("imageView") || url.contains("imageMogr2")
                || url.contains("x-oss-process") || url.contains(".webp") ||
                !isCdnHost(url) || !isImageUrl(url);
        // Returns early when the URL already has a processing marker or a .webp suffix, so
        // parameters are never stacked; off-map hosts and non-image URLs also return here.
        if (hasWebP) {
            return url;
        }
        String cdnProvider = getCdnProvider(url);
        if (TextUtils.isEmpty(cdnProvider)) return url;

        String sizeStr = "";
        String sizeStrForQiniu = "";
        // Size is applied only when both sides are non-zero, so height 200 with width 0 adds no
        // resize. Example: height 200, width 300, quality 80 gives
        // "/resize,m_fill,h_200,w_300/quality,q_80" and "/q/80/w/300/h/200".
        if (height != 0 && width != 0) {//处理尺寸
            sizeStr = "/resize,m_fill,h_" + height + ",w_" + width;
            sizeStrForQiniu = "/w/" + width + "/h/" + height;
        }
        if (quality != 0) {//处理清晰度
            sizeStr = sizeStr + "/quality,q_" + quality;
            sizeStrForQiniu = "/q/" + quality + sizeStrForQiniu;
        }
        String prefix = url.contains("?") ? "&" : "?";
        // WebP output is requested only on SDK level 18 and above.
        boolean canWebp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        if (aliCdnProvider.equalsIgnoreCase(cdnProvider) || aliOssProvider.equalsIgnoreCase(cdnProvider)) {

            // With no size, quality or WebP there is nothing to add, so the URL is kept rather
            // than ending in a bare "x-oss-process=image".
            if (TextUtils.isEmpty(sizeStr) && !canWebp) return url;

            url += prefix + "x-oss-process=image"
                    + sizeStr
                    + (canWebp ? "/format,webp" : "");

        } else if (qiniuProvider.equalsIgnoreCase(cdnProvider)) {
            // This branch has no such empty check, so with zero size and quality on an older SDK
            // the URL still gains "?imageView2/1".
            url += prefix + "imageView2/1"
                    + sizeStrForQiniu
                    + (canWebp ? "/format/webp" : "");
        }
        return url;
    }

    public String processImageUrl(String url) {
        return processImageUrl(0, 0, 0, url);
    }

    /**
     * The URL is lower-cased first, and a listed extension after a dot may sit anywhere in it, so
     * "a.JPG?x=1" matches.
     */
    public boolean isImageUrl(String url) {
        String tmpUrl = url.toLowerCase();
        Pattern r = Pattern.compile(imageSuffixRegex);
        Matcher m = r.matcher(tmpUrl);

        return m.matches();
    }

    /**
     * Only the parsed host is compared, so scheme, port and path do not matter, and a parse
     * failure counts as not a CDN host.
     */
    private boolean isCdnHost(String url) {
        if (cdnHostMap == null || cdnHostMap.size() <= 0) return false;
        try {
            String host = Uri.parse(url).getHost();
            return cdnHostMap.containsKey(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Yields null for an unmapped host, which processImageUrl treats like the empty string.
     */
    private String getCdnProvider(String url) {
        if (cdnHostMap == null || cdnHostMap.size() <= 0) return "";
        try {
            String host = Uri.parse(url).getHost();
            return cdnHostMap.get(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
