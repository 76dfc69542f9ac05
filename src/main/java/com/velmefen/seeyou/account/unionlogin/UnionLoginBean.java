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
    public boolean isLocal;

    public UnionLoginBean() {
    }

    public UnionLoginBean(String str, String str2, String str3, String str4, String str5, String str6, boolean z) {
        this.mAppName = str;
        this.userType = str2;
        this.mAccountType = accountTypeFromUserType(str2);
        this.mAccountName = str3;
        this.mAvatar = str4;
        this.mUserId = str5;
        this.mToken = str6;
        this.mIsSimLogin = z;
    }

    public String getUserType() {
        return TextUtils.isEmpty(this.userType) ? accountNameFromType(this.mAccountType) : this.userType;
    }

    private static int accountTypeFromUserType(String str) {
        int hashCode = str.hashCode();
        int index;
        if (hashCode != -791770330) {
            if (hashCode != 3616) {
                if (hashCode != 3530377) {
                    if (hashCode != 96619420) {
                        if (hashCode == 106642798 && str.equals("phone")) {
                            index = 3;
                        } else {
                            index = -1;
                        }
                    } else if (str.equals("email")) {
                        index = 4;
                    } else {
                        index = -1;
                    }
                } else if (str.equals("sina")) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (str.equals("qq")) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (str.equals("wechat")) {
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
        int i = this.mAccountType;
        if (i == TYPE_QQ) {
            return "QQ";
        }
        switch (i) {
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
                    UnionLoginBean.this.mLastLoginTime = System.currentTimeMillis();
                    String jSONString = JSON.toJSONString(UnionLoginBean.this);
                    String storageDir = StorageUtils.getPackageDataDir(AppContext.getContext(), AppContext.getContext().getPackageName());
                    boolean production = ConfigManager.getInstance(AppContext.getContext()).isProduction();
                    String str = UnionLoginController.FILE_NAME;
                    if (!production) {
                        str = str + "_test";
                    }
                    FileUtils.writeFile(storageDir + "/" + str, ByteTransform.encode(jSONString), (String) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isNormal() {
        int i = this.mAccountType;
        return i == TYPE_PHONE || i == TYPE_Email;
    }

    public int getLoginWay() {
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

    private static String accountNameFromType(int i) {
        String str = "";
        switch (i) {
            case TYPE_PHONE:
                return str;
            case TYPE_QQ:
                return str;
            case TYPE_WEIBO:
                return str;
            case TYPE_WEIXIN:
                return str;
            case TYPE_Email:
                return str;
            default:
                return str;
        }
    }
}
