/*
 * Holds the share settings for each supported target in one static map keyed by SHARE_MEDIA,
 * filled when the class loads. Each Platform entry can load keys from JSON and reports whether it
 * is configured, and callers reach entries through getPlatform. The set methods write keys and
 * secrets straight into the shared entries. QQ/QZONE and WEIXIN/WEIXIN_CIRCLE are separate objects
 * that the setters update in pairs. The map and its entries are public, mutable and
 * unsynchronised.
 */
package com.oblatia.framework.share.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台配置类
 */
public class PlatformConfig {

    /**
     * Contract every target's settings object fulfils; isConfigured decides whether that target
     * has usable credentials.
     */
    public interface Platform{
        void loadFromJson(JSONObject jsonObject);
        SHARE_MEDIA getMedia();
        boolean isConfigured();
    }
    /**
     * The map is public and mutable, so replacing an entry with a different Platform type makes
     * the casts in the set methods throw ClassCastException.
     */
    public static Map<SHARE_MEDIA,Platform> platforms = new HashMap<SHARE_MEDIA, Platform>();
    static {
        // QQ and QZONE get distinct instances that carry their own media value, which is why
        // setQqConfig has to write both.
        platforms.put(SHARE_MEDIA.QQ, new QqPlatform(SHARE_MEDIA.QQ));
        platforms.put(SHARE_MEDIA.QZONE, new QqPlatform(SHARE_MEDIA.QZONE));
        platforms.put(SHARE_MEDIA.WEIXIN, new WeixinPlatform(SHARE_MEDIA.WEIXIN));
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinPlatform(SHARE_MEDIA.WEIXIN_CIRCLE));
        platforms.put(SHARE_MEDIA.SINA, new SinaPlatform());
        platforms.put(SHARE_MEDIA.SMS,new SimplePlatform(SHARE_MEDIA.SMS));
        platforms.put(SHARE_MEDIA.MORE,new SimplePlatform(SHARE_MEDIA.MORE));
    }

    public static class QqPlatform implements Platform{
        public String key=null;
        public String secret = null;
        private final SHARE_MEDIA media;
        public QqPlatform(SHARE_MEDIA media)
        {
            this.media = media;
        }
        @Override
        public SHARE_MEDIA getMedia()
        {
            return this.media;
        }
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            // optString returns an empty string rather than null for a missing name, which
            // isConfigured treats as unconfigured.
            key = jsonObject.optString("key");
            secret = jsonObject.optString("secret");
        }

        @Override
        public boolean isConfigured() {
            // Only the key counts here: a non-empty key with an empty secret still reports
            // configured.
            return !TextUtils.isEmpty(key);
        }
    }

    public static class WeixinPlatform implements Platform{

        public String key=null;
        public String secret = null;
        private final SHARE_MEDIA media;
        public WeixinPlatform(SHARE_MEDIA media)
        {
            this.media = media;
        }
        @Override
        public SHARE_MEDIA getMedia()
        {
            return this.media;
        }
        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(key);
        }
        @Override
        public void loadFromJson(JSONObject jsonObject) {

        }
    }

    public static class SimplePlatform implements Platform{

        public String key=null;
        public String secret = null;
        public String extra = null;
        private SHARE_MEDIA media;
        public SimplePlatform(SHARE_MEDIA media)
        {
            this.media = media;
        }
        @Override
        public SHARE_MEDIA getMedia()
        {
            return this.media;
        }

        @Override
        public void loadFromJson(JSONObject jsonObject) {

        }

        /**
         * SMS and MORE need no credentials, so they always report configured.
         */
        @Override
        public boolean isConfigured(){
            return true;
        }
    }
    /**
     * Takes no constructor argument because there is a single SINA entry, and getMedia is fixed.
     */
    public static class SinaPlatform implements Platform{

        public String key=null;
        public String secret = null;
        @Override
        public SHARE_MEDIA getMedia() {
            return SHARE_MEDIA.SINA;
        }
        @Override
        public void loadFromJson(JSONObject jsonObject) {
            key = jsonObject.optString("key");
            secret = jsonObject.optString("secret");
        }
        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(key);
        }
    }

    /**
     * Writes the same app id and secret into both the QZONE and QQ entries so the two targets
     * share one configuration.
     */
    public static void setQqConfig(String appID,String secret){
        QqPlatform qzone = (QqPlatform)platforms.get(SHARE_MEDIA.QZONE);
        qzone.key = appID;
        qzone.secret = secret;
        QqPlatform qq = (QqPlatform)platforms.get(SHARE_MEDIA.QQ);
        qq.key = appID;
        qq.secret = secret;
    }
    public static void setSinaConfig(String key,String secret){
        SinaPlatform sina = (SinaPlatform)platforms.get(SHARE_MEDIA.SINA);
        sina.key = key;
        sina.secret = secret;
    }
    public static void setWeixinConfig(String key,String secret){
        WeixinPlatform weixin = (WeixinPlatform)platforms.get(SHARE_MEDIA.WEIXIN);
        weixin.key = key;
        weixin.secret = secret;
        WeixinPlatform circle = (WeixinPlatform)platforms.get(SHARE_MEDIA.WEIXIN_CIRCLE);
        circle.key = key;
        circle.secret = secret;
    }

    /**
     * Returns null for any media that the static block did not add.
     */
    public static Platform getPlatform(SHARE_MEDIA media){
        return platforms.get(media);
    }
}
