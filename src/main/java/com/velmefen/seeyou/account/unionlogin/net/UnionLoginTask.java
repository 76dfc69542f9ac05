/*
 * Runs one union login as an ExecutorTask. onPreExecute shows a cancelable loading dialog,
 * doInBackground signs the user id and sends the request through TravelerLoginManager, and
 * onPostExecute passes the HttpResult to handleResult. A successful response reaches finishLogin,
 * after a phone-binding flow when PhoneBindHelper requires one; finishLogin records the login
 * type, applies the login through LoginController and posts a UnionLoginEvent with the outcome. A
 * failed response shows an error toast and posts a false event.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginEvent;
import com.oblatia.app.common.util.SignatureUtils;
import com.velmefen.seeyou.ui.activity.my.account.PhoneBindHelper;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.HashUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class UnionLoginTask extends ExecutorTask {

    /**
     * Held weakly so a pending task does not keep the activity alive; getActivity may return null
     * once the activity is collected.
     */
    private WeakReference<Activity> activityRef;

    private UnionLoginBean bean;

    private String userId;

    /**
     * finishLogin resets this to false, and applyLoginState sets it to true only after parsing and
     * completing the login both succeed. Its value is carried by the posted event.
     */
    private boolean loginApplied;

    private Activity getActivity() {
        return activityRef.get();
    }

    private Context getAppContext() {
        return AppContext.getContext();
    }

    public UnionLoginTask(Activity mActivity, UnionLoginBean bean) {
        this.activityRef = new WeakReference<>(mActivity);
        this.bean = bean;
        this.userId = bean.mUserId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Captured once here, so the cancel listener finishes this activity even if the weak
        // reference is cleared later.
        final Activity activity = getActivity();
        ProgressDialogManager.showLoading(activity, AppContext.getContext().getResources().getString(R.string.logging), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestLogin((Void[]) params);
    }

    protected HttpResult requestLogin(Void... params) {
        // 计算签名
        String sign = SignatureUtils.getShortSign(userId + "YOUR_UNION_LOGIN_SIGN_KEY");

        String token = this.bean.mToken;
        Context appC = getAppContext();
        TravelerLoginManager manager = new TravelerLoginManager(appC);
        HttpHelper httpHelper = new HttpHelper();
        HttpResult result = manager.requestUnionLogin(httpHelper, sign, token);
        return result;
    }


    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult) result);
    }

    protected void handleResult(HttpResult result) {
        super.onPostExecute(result);
        // The dialog is dismissed and a UnionLoginActivity is closed before the result is
        // examined, on both success and failure. The instanceof check also excludes null.
        ProgressDialogManager.dismiss2(getActivity());
        Activity activity = getActivity();
        if (activity != null && activity instanceof UnionLoginActivity) {
            activity.finish();
        }
        try {
            Context appC = getAppContext();
            if (HttpResult.isSuccess(result)) {
                final String data = result.getResult().toString();

                // When binding is required, finishLogin waits for the bind flow's onComplete
                // callback; otherwise it runs immediately.
                if (PhoneBindHelper.isPhoneBindRequired(appC, data)) {
                    PhoneBindHelper.handleBindLogin(appC, UserPreferences.getInstance(appC), data, 1, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            finishLogin(data,appC);
                        }
                    });
                } else {
                    finishLogin(data,appC);
                }
            } else {
                ToastUtils.show(appC, AccountHttpManager.getErrorMessage(result));
                EventBus.getDefault().post(new UnionLoginEvent(false));
            }
        } catch (Exception e) {
            // An exception here is only printed, so in that case this method posts no
            // UnionLoginEvent.
            e.printStackTrace();
        }
    }

    private void finishLogin(String data, Context appC) {
        UserController userController = UserController.getInstance();
        // Both old values are read before setLoginType below, so applyLoginState receives the
        // state from before this login.
        final int oldUserType = userController.getUserTypeOrLocal(appC);
        final int oldLoginType = userController.getLoginType(appC);

        UserPreferences.getInstance(appC).setLoginType(bean.getUserType());
        loginApplied = false;
        applyLoginState(appC, data, oldUserType, oldLoginType);
        EventBus.getDefault().post(new UnionLoginEvent(loginApplied));
    }

    public String buildSignCode(String token, String appKey) {
        try {
            String s = HashUtils.digest(token + appKey).toUpperCase();
            // Returns the first six characters of the uppercased digest of token plus appKey. Any
            // failure, including a digest shorter than six characters, yields "".
            return s.substring(0, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void applyLoginState(Context context, String data, int oldUserType, int oldLoginType) {
        try {
            LoginController c = LoginController.getInstance();
            c.parseLoginResult(true, false, context, data);
            c.completeLogin(context, oldUserType, oldLoginType);
            ToastUtils.show(context, "登录成功");
            loginApplied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
