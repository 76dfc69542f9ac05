/*
 * Nickname editing screen. Callers put the current nickname, a promotion flag and an optional
 * destroy listener into static fields through enterActivity or enterIntent, and onCreate prefills
 * the field from them. A save click reaches handleSaveNickname, which validates, checks the
 * network, shows a progress dialog and starts a sync. The sync's onError path shows a success
 * toast, stores the nickname, posts a LoginEvent and finishes, while onResult goes to syncFail.
 * syncFail parses the server's JSON error and may offer a suggested name that re-enters
 * handleSaveNickname.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserProfileController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.listener.ActivityListener;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class NicknameActivity extends AccountBaseActivity {
    /**
     * Package-private so the two click listener classes can read and clear it directly.
     */
    EditText nicknameEditText;
    private Button saveButton;
    private TextView promotionView;
    private ImageView clearButton;
    /**
     * 上一个界面传来的数据
     */
    public static String strNickname;
    /**
     * These statics outlive any one instance; nothing travels through the Intent, so a second
     * enter call before the screen opens overwrites the first.
     */
    public static boolean bShowPromotion;
    /**
     * Only the four-argument enterActivity sets it; onDestroy calls it once and then clears it.
     */
    public static ActivityListener mActivityListner;

    public static void enterActivity(Context mContext, String strNickname,
                                     boolean bShowPromotion) {
        NicknameActivity.strNickname = strNickname;
        NicknameActivity.bShowPromotion = bShowPromotion;
        MiscUtils.startActivity(mContext, NicknameActivity.class);
    }

    public static void enterActivity(Context mContext, String strNickname,
                                     boolean bShowPromotion, ActivityListener activityListner) {
        NicknameActivity.mActivityListner = activityListner;
        NicknameActivity.strNickname = strNickname;
        NicknameActivity.bShowPromotion = bShowPromotion;
        MiscUtils.startActivity(mContext, NicknameActivity.class);
    }

    /**
     * Sets the statics now but only builds the Intent; FLAG_ACTIVITY_NEW_TASK lets a caller start
     * it from a non-Activity context.
     */
    public static Intent enterIntent(Context mContext, String strNickname,
                                     boolean bShowPromotion) {
        NicknameActivity.strNickname = strNickname;
        NicknameActivity.bShowPromotion = bShowPromotion;
        Intent intent = new Intent();
        intent.setClass(mContext, NicknameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListner != null) {
            mActivityListner.onActivityDestroy();
        }
        // Cleared so a later instance does not notify the same listener and the static field stops
        // holding it.
        mActivityListner = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because fillNickname uses nicknameEditText, which initUI looks up.
        initUI();
        fillNickname();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_nickname;
    }

    public void initUI() {
        titleBarCommon.setTitle(R.string.my_nickname);
        // The community name is picked by CommonConfig.isPregnancyApp() and placed into the
        // account_nickname_head format string.
        String tips = String.format(getResources().getString(R.string.account_nickname_head), CommonConfig.isPregnancyApp() ? "小芽孕妈圈" : "花语她她圈");
        ((TextView) findViewById(R.id.notice)).setText(tips);
        nicknameEditText = (EditText) findViewById(R.id.editNickname);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        saveButton = (Button) findViewById(R.id.btnSave);
        promotionView = (TextView) findViewById(R.id.tvPromotion);
        // Listeners are bound only after all views are found, since bindListeners dereferences
        // each of them.
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(new NicknameActivity$1(this));

        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " trims to length 0, so the clear icon
                // is hidden.
                if (s != null && s.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        });

        clearButton.setOnClickListener(new NicknameActivity$3(this));
    }

    /**
     * 填写用户名
     */
    private void fillNickname() {
        // Null or empty input leaves the field blank; for "Ann" setSelection(3) puts the cursor
        // after the last letter.
        if (!TextUtils.isEmpty(strNickname)) {
            nicknameEditText.setText(strNickname);
            nicknameEditText.setSelection(strNickname.length());
        }
    }

    /**
     * Takes the activity as a parameter, so the callbacks use it for toasts, dialogs and
     * finishing; syncFail's suggested-name path passes this screen back in.
     */
    public void handleSaveNickname(final Activity activity, final String nickname) {
        try {
            // Returns before any dialog is shown, so a rejected name needs no dismiss.
            if (!UserProfileController.getInstance().validateNickname(activity, nickname)) {
                return;
            }
            // The network is checked before the progress dialog so an offline tap never leaves a
            // dialog open.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, "网络连接失败，请检查网络设置");
                return;
            }
            ProgressDialogManager.show(activity, "正在保存昵称", new EmptyCancelListener());
            final UserController userController = UserController.getInstance();
            UserSyncManager.getInstance().syncWithMessage(new UserSyncManager.SyncCallback() {

                @Override
                public void onResult(HttpResult result) {
                    // Runs syncFail on this screen instance, which dismisses the progress dialog
                    // before parsing.
                    syncFail(result);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(activity, "设置成功~");
                    ProgressDialogManager.dismiss(activity);
                    userController.saveSessionKey(activity, nickname);

                    ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-404, "");

                    // Subscribers receive the new nickname under the account_set_nickname tag
                    // before the screen closes.
                    EventBus.getDefault().post(new LoginEvent("account_set_nickname", nickname));
                    activity.finish();
                }
            }, nickname);
        } catch (Exception e) {
            // Any exception while starting the save is printed and swallowed, so the click returns
            // normally.
            e.printStackTrace();
        }
    }

    public void syncFail(HttpResult result) {
        // Dismissed before the null check so a null result still clears the progress dialog.
        ProgressDialogManager.dismiss(this);
        final Context mContext = getApplicationContext();
        String message = null;
        if (result == null) {
            return;
        }
        try {
            message = result.getErrorMessage();
            // A message that is not a JSON object throws here and is handled by the catch block
            // below.
            final JSONObject object = new JSONObject(message);
            if (result.getCode() == 11111001) {
                String title = object.optString("title");
                String tip = object.optString("tip");
                String tipDislike = object.optString("tip_dislike");
                // org.json's optString returns "" for absent keys, so none of these four strings
                // is null.
                final String screenName = object.optString("screen_name");


                if (!StringUtils.isEmpty(screenName)) {
                    // For tip "Try ", screen_name "Ann2" and tip_dislike "or pick another", the
                    // body reads "Try Ann2" then "or pick another" on the next line.
                    ConfirmDialog confirmDialog = new ConfirmDialog(NicknameActivity.this,
                            title, tip + screenName + "\n" + tipDislike);
                    confirmDialog.setButtonOkText("保存");
                    confirmDialog.setButtonCancleText("取消");
                    confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onOk() {
                            // Choosing save reruns the full flow with the suggested name,
                            // including validation and the network check.
                            handleSaveNickname(NicknameActivity.this, screenName);
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                    confirmDialog.show();
                } else {
                    // Without a suggestion, the tip toast is followed by the title, or by fixed
                    // text when the title is empty.
                    ToastUtils.show(mContext, tip);
                    if (!StringUtils.isEmpty(title)) {
                        ToastUtils.show(mContext, title);
                    } else {
                        ToastUtils.show(mContext, "昵称被使用了，再想一个吧~");
                    }
                }
            } else {
                // Any other code shows only the title, which is "" when the key is absent.
                ToastUtils.show(NicknameActivity.this, object.optString("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when parsing fails; the duplicate check reads getErrorMsg, and a raw message
            // toast and event are produced only when that check is false.
            if (!isDuplicateNicknameError(result)) {
                ToastUtils.show(mContext, message);
                if (!StringUtils.isBlank(message)) {
                    EventLogger.getInstance().recordEvent(mContext, "ggtccx", -323,
                            message);
                }
            }
        }
    }

    /**
     * 检测是否为重名错误
     */
    private boolean isDuplicateNicknameError(HttpResult result) {
        // Returns true only when the error text is JSON whose code field reads 10000110 or
        // 10000111; getString turns a numeric code into its text, so numeric and string codes both
        // match. Empty text, missing code or any parse error gives false.
        try {
            if (!StringUtils.isEmpty(result.getErrorMsg())) {
                JSONObject jsonObject = new JSONObject(result.getErrorMsg());
                String code = "";
                if (jsonObject.has("code"))
                    code = jsonObject.getString("code");
                if (String.valueOf(10000110).equals(code)
                        || String.valueOf(10000111).equals(code)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen loses focus, including before it
        // finishes after a save.
        DensityUtil.hideSoftInput(this);
    }

}
