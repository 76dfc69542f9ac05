/*
 * Shares the last login across related apps. saveLoginInfo gathers token, user id, display name
 * and session key into a UnionLoginBean and saves it through the bean. Reads look for the file
 * named FILE_NAME in package data directories, decoding it with ByteTransform and parsing JSON.
 * getLastLogin, which startUnionLogin uses, tries this package's file when last_login_popup is on,
 * then the other packages in list order when union_login is on. The local read first migrates a
 * legacy Base64 file. Every read drops records older than 90 days and turns failures into printed
 * stack traces and null.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginCallback;
import com.velmefen.seeyou.account.unionlogin.net.UnionLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSessionHelper;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.core.ByteTransform;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 联合登录：在多个包名的数据目录中读写登录信息文件
 */
public class UnionLoginController implements UnionLoginCallback {

    private static final String TAG = "UnionLoginController";
    /**
     * Application context captured in the constructor; every file path and switch lookup goes
     * through it, which lets a static singleton hold it.
     */
    private Context context;

    /*保存要检测登录状态的所有包名*/
    private static ArrayList<String> packageNames = new ArrayList<>();
    static {
        // Static and mutable: each constructor call removes the current package from the list, and
        // getLoginFromAllPackages searches it in insertion order, so earlier entries win; remove
        // drops only the first matching entry.
        packageNames.add("");
        packageNames.add("com.velmefen.seeyou");
        packageNames.add("");

        packageNames.add("");
        packageNames.add("");
        packageNames.add("com.velmefen.baby");
        packageNames.add("com.velmefen.account");
    }

    /**
     * Name derived by HashUtils.hash and used in every package's directory, with _test appended
     * when the config is not online.
     */
    public static final String FILE_NAME = HashUtils.hash("apptraveler_file");

    /**
     * Holder idiom: the instance, and with it the context lookup and list pruning, is created on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final UnionLoginController INSTANCE = new UnionLoginController();
    }

    public static UnionLoginController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each new instance runs the removal again on the shared list; once the current package is
     * gone, this has no further effect.
     */
    public UnionLoginController() {
        context = AppContext.getContext();
        // 当前包名不参与其他包的检测
        packageNames.remove(context.getPackageName());
    }

    /**
     * 使用联合登录信息发起网络登录
     *
     * @param activity        上下文
     * @param unionLoginBean 登录信息
     */
    public void startNetLogin(Activity activity, UnionLoginBean unionLoginBean) {
        // The task runs on a cached pool and handles the login result itself.
        new UnionLoginTask(activity, unionLoginBean).executeOnCachedPool();
    }

    /**
     * 保存当前登录信息
     */
    @Override
    public void saveLoginInfo(Context context) {
        // Credentials are read through the application context, but the bean is saved with the
        // context passed in.
        Context appContext = context.getApplicationContext();
        UserController userController = UserController.getInstance();
        String securityKey = userController.getAuthToken(appContext);
        int userId = userController.getUserTypeOrLocal(appContext);
        String appName = appContext.getResources().getString(R.string.app_name);

        String loginName;
        UserPreferences preferences = UserPreferences.getInstance(appContext);
        String loginType = preferences.getLoginType();
        // With the feature switch on, an empty display name falls back to the bound phone, then
        // the email, then the stored login name; for example, an empty name and phone with an
        // email set gives the email. With the switch off, the login name is used directly.
        if (AccountFeatureSwitch.getInstance().isSupported()) {
            loginName = preferences.getMyName();

            String phoneNumber = AccountPreferences.getInstance(AppContext.getContext()).getPhoneBinding();
            String nameEmail = AccountPreferences.getInstance(AppContext.getContext()).getNameEmail();
            if (StringUtils.isEmpty(loginName)) {
                if (!StringUtils.isEmpty(phoneNumber)) {
                    loginName = phoneNumber;
                } else if (!StringUtils.isEmpty(nameEmail)) {
                    loginName = nameEmail;
                } else {
                    loginName = preferences.getLoginName();
                }
            }
        } else {
            loginName = preferences.getLoginName();
        }
        boolean isSim = preferences.isSimLogin();
        String sessionKey = userController.getSessionKey(appContext);

        // userId is stored as a decimal string.
        UnionLoginBean unionLoginBean = new UnionLoginBean(appName, loginType, loginName, sessionKey, "" + userId, securityKey, isSim);
        unionLoginBean.save(context);
    }

    /**
     * 有可用的登录信息时打开联合登录页
     */
    @Override
    public void startUnionLogin() {
        // Does nothing when neither a local nor another package's record qualifies.
        UnionLoginBean loginBean = getLastLogin();

        if(loginBean != null){
            UnionLoginActivity.enterActivity(context,loginBean);
        }
    }

    /**
     * 按开关依次查找本包和其他包的登录信息
     */
    @Override
    public UnionLoginBean getLastLogin() {
        // 1. 本包的上次登录信息
        if(isLastLoginPopupEnabled(context)) {
            // The local record is considered only while last_login_popup is on; otherwise the
            // method falls through to the other packages.
            UnionLoginBean loginBean = getLocalLogin();
            if(loginBean != null){
                return loginBean;
            }
        } else {
            LogUtil.log(TAG, "显示上次登录功能：关闭");
        }

        // 2. 其他包的登录信息
        if(isUnionLoginEnabled(context)) {
            UnionLoginBean loginBean = getLoginFromAllPackages();
            if (loginBean != null) {
                return loginBean;
            }
        } else{
            LogUtil.log(TAG, "");
        }

        return null;
    }

    /**
     * 获取本地登录信息
     * @return UnionLoginBean
     */
    public UnionLoginBean getLocalLogin(){
        // Migration runs first on every local read; a record found here is marked isLocal so
        // callers can tell it from one read from another package.
        try {
            migrateLegacyLoginFile();
            UnionLoginBean loginBean = readLoginFile(context.getPackageName());
            if (loginBean != null) {
                loginBean.isLocal = true;
            }
            return loginBean;
        } catch (Exception e) {
            // 异常不影响当前功能逻辑
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据包名列表遍历所有登录
     */
    public UnionLoginBean getLoginFromAllPackages() {
        try {
            // readLoginFile catches its own errors and returns null, so one unreadable file moves
            // the loop on to the next package.
            for (String packageName: packageNames) {
                UnionLoginBean unionLoginBean = readLoginFile(packageName);
                if(unionLoginBean != null){
                    return unionLoginBean;
                }
            }
        } catch (Exception e) {
            // 异常不影响当前功能逻辑
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 给接口判断开关是否打开的方法
     */
    public boolean isUnionLoginEnabled(Context mContext){
        return DoorConfig.getStatus(mContext,"union_login",true);
    }

    public boolean isLastLoginPopupEnabled(Context mContext){
        return DoorConfig.getStatus(mContext,"last_login_popup",false);
    }

    /**
     * 清除所有本地的登录记录
     *
     * @return 是否清除成功
     */
    @Override
    public boolean clearAllLoginFiles() {
        // Copies the list so that adding the current package leaves the shared one unchanged;
        // individual delete results are not collected, and true is returned.
        ArrayList<String> newPackageNames = new ArrayList<>(packageNames);
        newPackageNames.add(context.getPackageName());
        for (String packageName :newPackageNames){
            clearLoginFile(packageName);
        }
        return true;
    }

    /**
     * 清除当前本地的登录文件记录
     *
     * @return 是否清除成功
     */
    @Override
    public boolean clearCurrentLoginFile() {
        return clearLoginFile(context.getPackageName());
    }

    /**
     * 清除指定包名的登录文件
     *
     * @param packageName 包名
     */
    private boolean clearLoginFile(String packageName) {
        // Returns true when the file never existed, the delete result when it did, and false if
        // resolving the path throws.
        try {
            String packageDataDir = StorageUtils.getPackageDataDir(context, packageName);
            String fileName = FILE_NAME;
            if (!ConfigManager.getInstance(context).isOnline()) {
                fileName += "_test";
            }
            // Resolves to the same path that readLoginFile builds with File(dir, name).
            File file = new File(packageDataDir + "/" + fileName);
            if (file.exists()) {
                return file.delete();
            }
            return true;
        } catch (Exception e) {
            // 异常不影响当前功能逻辑
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询指定包名的登录记录，如果不存在则返回null。
     *
     * @param packageName 包名
     * @return 用户登录信息
     */
    private UnionLoginBean readLoginFile(String packageName) {
        try {
            String packageDataDir = StorageUtils.getPackageDataDir(context, packageName);
            String fileName = FILE_NAME;
            if (!ConfigManager.getInstance(context).isOnline()) {
                fileName += "_test";
            }
            File file = new File(packageDataDir, fileName);
            if (file.exists()) {
                String content = FileUtils.readFile(file);
                // The file holds a ByteTransform-encoded string that decodes to the bean's JSON.
                String decode = ByteTransform.decode(content);
                UnionLoginBean unionLoginBean = JSON.parseObject(decode, UnionLoginBean.class);
                if (unionLoginBean != null) {
                    // 上次登录超过 90 天则不返回
                    long mLastLoginTime = unionLoginBean.mLastLoginTime;
                    Calendar calTime = (Calendar) Calendar.getInstance().clone();
                    calTime.setTimeInMillis(mLastLoginTime);

                    // Counts days from mLastLoginTime to now: exactly 90 days still passes, while
                    // 91 returns null.
                    int day = DateUtils2.daysBetweenCalendars(calTime, Calendar.getInstance());
                    if(day > 90){
                        return null;
                    }
                }
                return unionLoginBean;
            }
        } catch (Exception e) {
            // 异常不影响当前功能逻辑
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取旧版登录文件，删除后按新格式重新保存
     */
    private void migrateLegacyLoginFile() {
        try {
            String packageDataDir = StorageUtils.getPackageDataDir(context, context.getPackageName());
            // Legacy file with a fixed name, in this package only; it is deleted right after
            // reading and before parsing, so migration is attempted at most once per file.
            File file = new File(packageDataDir, "app_login_file");
            if (file.exists()) {
                String content = FileUtils.readFile(file);
                file.delete();

                // The legacy format is Base64 of the JSON, decoded here with the platform default
                // charset.
                UnionLoginBean unionLoginBean = JSON.parseObject(new String(Base64Util.decode(content.getBytes())), UnionLoginBean.class);
                if (unionLoginBean != null) {
                    unionLoginBean.save(context);
                }
            }
        } catch (Exception e) {
            // 异常不影响当前功能逻辑
            e.printStackTrace();
        }
    }
}
