/*
 * Plain holder for an account's type, nickname and avatar URL, set through the constructor.
 */
package com.velmefen.seeyou.account.model;

public class AccountEntry {
    public int type;
    public String nickname;
    public String avatarUrl;

    public AccountEntry(int type, String nickname, String avatarUrl) {
        this.type = type;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }
}
