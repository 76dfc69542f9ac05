/*
 * Integer result codes for the HTTP layer. The negative values mark failures on the client side:
 * failed, no network, timeout, server error and cancelled. 200 to 203 and 401 to 500 follow
 * HTTP-style statuses. The small codes 10 to 16 mark encryption and parsing outcomes.
 */
package com.oblatia.sdk.common.http;

public interface ErrorCodes {
    /**
     * 请求失败
     */
    public static final int CODE_FAILED = -1;
    /**
     * 无网络
     */
    public static final int CODE_NO_NETWORK = -2;
    /**
     * 请求超时
     */
    public static final int CODE_TIMEOUT = -3;
    /**
     * 服务器错误
     */
    public static final int CODE_SERVER_ERROR = -168;

    /**
     * This value is negative like the other local failure codes, so it cannot collide with the
     * positive HTTP-style statuses below.
     */
    public static final int CODE_CANCELLED = -100;

    /**
     * 请求成功
     */
    public static final int CODE_OK = 200;
    /**
     * 不加密
     */
    public static final int CODE_10 = 10;
    /**
     * 私钥解密失败
     */
    public static final int CODE_11 = 11;
    /**
     * AES密码错误
     */
    public static final int CODE_12 = 12;
    /**
     * json非法
     */
    public static final int CODE_13 = 13;
    /**
     * Base64加密不通过
     */
    public static final int CODE_16 = 16;

    public static final int CODE_LONG_A = 11000110;

    public static final int CODE_LONG_B = 11001105;
    /**
     * 状态码为201，该请求TaskID有效，需要轮询等待服务器结果
     */
    public static final int CODE_201 = 201;
    /**
     * 状态码为202，需要继续等待轮询服务器结果
     */
    public static final int CODE_202 = 202;
    /**
     * 状态码为203
     */
    public static final int CODE_203 = 203;
    /**
     * 未授权
     */
    public static final int CODE_UNAUTHORIZED = 401;
    /**
     * method not allowed
     */
    public static final int CODE_METHOD_NOT_ALLOWED = 405;
    /**
     * 参数无效
     */
    public static final int CODE_NOT_ACCEPTABLE = 406;
    /**
     * 参数无效
     */
    public static final int CODE_430 = 430;
    /**
     * 内部服务器错误
     */
    public static final int CODE_INTERNAL_ERROR = 500;

}
