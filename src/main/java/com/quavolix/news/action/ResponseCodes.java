/*
 * Holds response code constants as strings, here the not-found code.
 */
package com.quavolix.news.action;

/**
 * 响应码
 */

public class ResponseCodes {
    public static final String NOT_FOUND = "404";
}
