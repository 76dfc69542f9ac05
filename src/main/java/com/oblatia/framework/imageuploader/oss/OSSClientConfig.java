/*
 * Holds the settings an OSS image upload needs, and fills the bucket, endpoint and two callback
 * addresses once, in the constructor. The choice depends on the product flavour and the server
 * environment. initConfig first branches on CommonConfig.isMenstrual(), which picks the bucket. It
 * then branches on the environment that ConfigManager reports for the given Context, which picks
 * the endpoint and callbacks. The access key id, secret, security token and directory prefix are
 * never set here; they stay empty strings until a caller assigns them. Public fields and
 * getters/setters expose the same state, so either can change it after construction.
 */
package com.oblatia.framework.imageuploader.oss;

import android.content.Context;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;

/**
 * OSS上传服务器的一些配置数据
 */
public class OSSClientConfig {
    /**
     * Always replaced by initConfig, whose first step in either branch sets the bucket before
     * anything that can throw.
     */
    public String bucket = "pic-oblatia";
    public String dirPrefix = "";
    /**
     * Left empty by initConfig, as are the secret and security token below; they hold values only
     * after the setters or fields are assigned.
     */
    public String accessKeyId = "";
    public String accessKeySecret = "";
    public String securityToken = "";
    public String endpoint = "";
    public String callbackUrl = "";
    public String avatarCallbackUrl = "";// 头像回调接口

    private Context context;

    /**
     * Runs initConfig at once, so a new instance already has its environment-specific endpoint and
     * callbacks; the context is kept only for the ConfigManager lookup there.
     */
    public OSSClientConfig(Context context) {
        this.context = context;
        initConfig();
    }

    private void initConfig() {
        if (CommonConfig.isMenstrual()) {
            try {
                setBucket("pic-MY");
                // The bucket is already set above, so if this lookup throws, the catch keeps that
                // bucket and only fills the endpoint and callbacks.
                ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();

                // In this branch PRE_PRODUCT and TEST set identical values; every other
                // environment value takes the last branch.
                if (env == ConfigManager.Environment.PRE_PRODUCT) {
                    setEndpoint("http://oss-cn-beijing.aliyuncs.com");
                    setCallbackUrl("http://test-data.appalt.example/oss_callback");
                    setAvatarCallbackUrl("https://test-users.appalt.example/avatar_callback");
                } else if (env == ConfigManager.Environment.TEST) {
                    setEndpoint("http://oss-cn-beijing.aliyuncs.com");
                    setCallbackUrl("http://test-data.appalt.example/oss_callback");// 测试
                    setAvatarCallbackUrl("https://test-users.appalt.example/avatar_callback");// 测试
                } else {
                    setEndpoint("http://oss-cn-beijing.aliyuncs.com");
                    setCallbackUrl("http://data.appalt.example/oss_callback");
                    setAvatarCallbackUrl("https://users.appalt.example/avatar_callback");// 生产的地址
                }
            } catch (Exception e) {
                // On any exception from the lookup, fixed endpoint and callback values are
                // written, so none of the three fields is left as its empty default.
                e.printStackTrace();
                // 生产默认
                setEndpoint("http://oss-cn-beijing.aliyuncs.com");
                setCallbackUrl("http://alt-data.appmain.example/oss_callback");
                setAvatarCallbackUrl("https://alt-users.appmain.example/avatar_callback");
            }
        } else {
            try {
                setBucket("pic-oblatia");
                ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();
                // Unlike the branch above, PRE_PRODUCT here has callbacks of its own, distinct
                // from TEST; all three environments share one endpoint.
                if (env == ConfigManager.Environment.PRE_PRODUCT) {
                    setEndpoint("http://sc.appmain.example");
                    setCallbackUrl("http://yf-data.appmain.example/oss_callback");// 预发数据接口
                    setAvatarCallbackUrl("http://yf-users.appmain.example/avatar_callback");// 预发用户接口
                } else if (env == ConfigManager.Environment.TEST) {
                    setEndpoint("http://sc.appmain.example");
                    setCallbackUrl("http://test-data.appmain.example/oss_callback");// 测试
                    setAvatarCallbackUrl("http://test-users.appmain.example/avatar_callback");// 测试
                } else {
                    setEndpoint("http://sc.appmain.example");
                    setCallbackUrl("http://data.appmain.example/oss_callback");// 生产的地址
                    setAvatarCallbackUrl("http://users.appmain.example/avatar_callback");// 生产的地址
                }
            } catch (Exception e) {
                // Same fallback as above: the bucket stays as set, and the endpoint and both
                // callbacks receive fixed values.
                e.printStackTrace();
                // 生产默认
                setEndpoint("http://sc.appmain.example");
                setCallbackUrl("http://data.appmain.example/oss_callback");// 生产的地址
                setAvatarCallbackUrl("http://users.appmain.example/avatar_callback");
            }
        }
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDirPrefix() {
        return dirPrefix;
    }

    public void setDirPrefix(String dirPrefix) {
        this.dirPrefix = dirPrefix;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getAvatarCallbackUrl() {
        return avatarCallbackUrl;
    }

    public void setAvatarCallbackUrl(String avatarCallbackUrl) {
        this.avatarCallbackUrl = avatarCallbackUrl;
    }
}
