package com.oblatia.framework.share.sdk;

/**
 * The social platforms the share sdk talks to (WeChat friends and moments share one handler).
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    SMS,
    MORE
}
