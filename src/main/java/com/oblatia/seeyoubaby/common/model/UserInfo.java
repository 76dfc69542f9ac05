package com.oblatia.seeyoubaby.common.model;

/**
 * @description 用户信息
 *
 */
public class UserInfo {
}
