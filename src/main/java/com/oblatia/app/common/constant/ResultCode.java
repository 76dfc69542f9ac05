package com.oblatia.app.common.constant;

/**
 * 业务结果码
 *
 */
@Deprecated
public interface ResultCode {

    /**
     * 未知错误
     */
    int ERROR_UNKNOWN = -1;
    /**
     * 网络异常
     */
    int ERROR_NETWORK = -3;
    /**
     * 网络超时
     */
    int ERROR_TIMEOUT = -2;

    /**
     * 数据无效
     */
    int ERROR_INVALID_DATA = -168;

    /**
     * 200 成功
     */
    int CODE_OK = 200;

    /**
     * 参数错误
     */
    int ERROR_PARAM = 10;
    
    /**
     * 服务繁忙
     */
    int ERROR_SERVER_BUSY = 13;
    
    /**
     * 数据错误
     */
    int ERROR_DATA = 12;


    /**
     * 超出限制
     */
    int ERROR_LIMIT = 11;

    /**
     * 授权错误
     */
    int ERROR_AUTH = 16;

    /**
     * 201 已建立
     */
    int CODE_CREATED = 201;

    /**
     * 202 已接受
     */
    int CODE_ACCEPTED = 202;

    /**
     * 203 非授权信息
     */
    int CODE_NON_AUTHORITATIVE = 203;

    /**
     * 取消操作
     */
    int ERROR_CANCEL = -100;

    /**
     * 401 未授权
     */
    int CODE_UNAUTHORIZED = 401;


    /**
     * 405 方法禁止
     */
    int CODE_METHOD_NOT_ALLOWED = 405;

    /**
     * 406 不接受
     */
    int CODE_NOT_ACCEPTABLE = 406;


    /**
     * 自定义的状态码 430
     */
    int CODE_CUSTOM_430 = 430;
	/**
	 * token错误
	 */
    int ERROR_TOKEN = 11000110;
    /** 账号错误 */
    int ERROR_ACCOUNT = 11001105;
    /**
     * 500 内部服务器错误
     */
    int CODE_SERVER_ERROR = 500;
}
