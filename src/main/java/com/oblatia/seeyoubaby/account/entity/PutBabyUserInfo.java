/*
 * Holds the header and nickname fields used when uploading user info.
 */
package com.oblatia.seeyoubaby.account.entity;

/**
 * 功能描述:上传用户信息
 */
public class PutBabyUserInfo {
    public String header;
    public String nickname;
}
