package com.oblatia.app.common.support;

/**
 * The current user ({@link com.oblatia.app.common.config.UserManager}) under the name some callers
 * use.
 */
public class UserInfoHolder extends com.oblatia.app.common.config.UserManager {
}
