package com.oblatia.framework.share;

/**
 * Why a platform login failed (the platform SDK's error as the cause).
 */
public class AuthException extends Exception {

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
