package com.oblatia.app.common.support;

/**
 * The current user ({@link com.oblatia.app.common.config.UserManager}) under the package name some
 * callers import.
 */
public class UserManager extends com.oblatia.app.common.config.UserManager {
}
