/*
 * Serializable record of an account used for union login; it is passed to the activity as an
 * intent extra and persisted as encoded JSON by save. The string userType is the main key: the
 * full constructor derives the older numeric mAccountType from it, and getLoginWay maps it to a
 * numeric login-way code. mAccountType still drives the dialog wording through getAccountString
 * and isNormal.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.ByteTransform;
import com.oblatia.sdk.core.FileUtils;

import java.io.Serializable;

public class UnionLoginBean implements Serializable {
    public static final int TYPE_Email = 5;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_WEIXIN = 4;
    public String mAccountName = "";
    @Deprecated
    public int mAccountType = 1;
    public String mAppName = "";
    public String mAvatar = "";
    public boolean mIsSimLogin = false;
    public long mLastLoginTime = 0;
    public String mToken = "";
    public String mUserId = "";
    public String userType = "";
    /**
     * Set by neither constructor; UnionLoginDialog chooses its prompt wording by this flag.
     */
    public boolean isLocal;

    public UnionLoginBean() {
    }

    public UnionLoginBean(String appName, String userType, String accountName, String avatar, String userId, String token, boolean isSimLogin) {
        this.mAppName = appName;
        this.userType = userType;
        // userType must not be null here, because accountTypeFromUserType calls hashCode on it.
        this.mAccountType = accountTypeFromUserType(userType);
        this.mAccountName = accountName;
        this.mAvatar = avatar;
        this.mUserId = userId;
        this.mToken = token;
        this.mIsSimLogin = isSimLogin;
    }

    public String getUserType() {
        // Prefers the stored userType; when that is null or empty it falls back to
        // accountNameFromType, which gives the same local value for every type.
        return TextUtils.isEmpty(this.userType) ? accountNameFromType(this.mAccountType) : this.userType;
    }

    private static int accountTypeFromUserType(String userType) {
        // Each branch tests the hash first and then confirms with equals, so an unlisted string
        // whose hash matches still falls to -1. The index is then mapped to a TYPE constant, and
        // both -1 and "phone" give TYPE_PHONE. Example: "sina" gives index 2, then TYPE_WEIBO (3).
        int hashCode = userType.hashCode();
        int index;
        if (hashCode != -791770330) {
            if (hashCode != 3616) {
                if (hashCode != 3530377) {
                    if (hashCode != 96619420) {
                        if (hashCode == 106642798 && userType.equals("phone")) {
                            index = 3;
                        } else {
                            index = -1;
                        }
                    } else if (userType.equals("email")) {
                        index = 4;
                    } else {
                        index = -1;
                    }
                } else if (userType.equals("sina")) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (userType.equals("qq")) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (userType.equals("wechat")) {
            index = 1;
        } else {
            index = -1;
        }
        switch (index) {
            case 0:
                return TYPE_QQ;
            case 1:
                return TYPE_WEIXIN;
            case 2:
                return TYPE_WEIBO;
            case 3:
                return TYPE_PHONE;
            case 4:
                return TYPE_Email;
            default:
                return TYPE_PHONE;
        }
    }

    public String getAccountString() {
        int accountType = this.mAccountType;
        // QQ is handled before the switch; every other value, known or not, gets its label from
        // the switch or its default.
        if (accountType == TYPE_QQ) {
            return "QQ";
        }
        switch (accountType) {
            case TYPE_WEIBO:
                return "";
            case TYPE_WEIXIN:
                return "";
            case TYPE_Email:
                return "";
            default:
                return "";
        }
    }

    public void save(Context context) {
        TaskManager.getInstance().execute("saveUnionLoginBean", new Runnable() {
            @Override
            public void run() {
                try {
                    // Stamped on the background thread just before serializing, so the written
                    // JSON carries the save time and the bean in memory changes as well.
                    UnionLoginBean.this.mLastLoginTime = System.currentTimeMillis();
                    String jSONString = JSON.toJSONString(UnionLoginBean.this);
                    String storageDir = StorageUtils.getPackageDataDir(AppContext.getContext(), AppContext.getContext().getPackageName());
                    boolean production = ConfigManager.getInstance(AppContext.getContext()).isProduction();
                    String fileName = UnionLoginController.FILE_NAME;
                    // Non-production builds append "_test", so test and production records go to
                    // separate files in the package data directory.
                    if (!production) {
                        fileName = fileName + "_test";
                    }
                    FileUtils.writeFile(storageDir + "/" + fileName, ByteTransform.encode(jSONString), (String) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isNormal() {
        int accountType = this.mAccountType;
        // Phone and email count as normal; QQ, Weibo and WeChat types do not, and this changes the
        // dialog prompt.
        return accountType == TYPE_PHONE || accountType == TYPE_Email;
    }

    public int getLoginWay() {
        // Compares userType directly, so it must not be null; an empty or unknown value gives 9.
        // Example: "phone" with mIsSimLogin true gives 10, and without it gives 4.
        if (this.userType.equals("qq")) {
            return 1;
        }
        if (this.userType.equals("sina")) {
            return 2;
        }
        if (this.userType.equals("email")) {
            return 3;
        }
        if (this.userType.equals("phone")) {
            return this.mIsSimLogin ? 10 : 4;
        }
        if (this.userType.equals("wechat")) {
            return 5;
        }
        return 9;
    }

    private static String accountNameFromType(int accountType) {
        String name = "";
        switch (accountType) {
            case TYPE_PHONE:
                return name;
            case TYPE_QQ:
                return name;
            case TYPE_WEIBO:
                return name;
            case TYPE_WEIXIN:
                return name;
            case TYPE_Email:
                return name;
            default:
                return name;
        }
    }
}
