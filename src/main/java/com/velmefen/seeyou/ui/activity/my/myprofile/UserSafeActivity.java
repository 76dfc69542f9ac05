/*
 * Builds the account security screen, where a user sees which login methods (QQ, WeChat, Weibo,
 * phone, email) are linked, binds new ones and unlinks others. onCreate reads the expiry flag from
 * the intent, wires views, fills them from AccountPreferences and UserPreferences, and then
 * creates the ThirdPartyLoginController that all bind and re-authorize actions go through. Each
 * row click branches on the stored Token: no data starts a third-party login, and a bound account
 * either shows a notice that it cannot be unlinked or offers an unbind that runs through
 * TaskRunner. The names shown are refreshed from stored tokens when an AccountChangedEvent or
 * LoginEvent arrives, or when the dispatcher sends its refresh operation code.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.account.AccountSafeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.password.PasswordController;
import com.velmefen.seeyou.ui.event.AccountChangedEvent;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserSafeActivity extends AccountBaseActivity implements View.OnClickListener, ExtendOperationListener {

    /**
     * Row views found in initViews. Rows that take clicks are registered in setClickListeners, and
     * onClick tells them apart by view id.
     */
    private RelativeLayout logoutAccountLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout phoneLayout;
    private View profileLoginLayout;
    private TextView phoneText;
    private TextView passwordText;
    private TextView sinaText;
    private TextView qqText;
    private TextView wechatText;

    /**
     * Positions shared by loginTagViews and nameViews. initTagViews and initNameViews must add
     * views in this same order, or highlightBoundTab will mark the wrong row.
     */
    private static final int QQ_INDEX = 0;
    private static final int WECHAT_INDEX = 1;
    private static final int SINA_INDEX = 2;
    private static final int PHONE_INDEX = 3;
    private static final int EMAIL_INDEX = 4;

    /**
     * Login tag labels, one per index constant, shown only for the account type the user is logged
     * in with.
     */
    private List<TextView> loginTagViews;
    /**
     * Name or number text views in index order, recolored by highlightBoundTab.
     */
    private List<TextView> nameViews;
    private Activity contextActivity;

    /**
     * Set to this in onCreate, like contextActivity. Used as the context for dialogs, preferences
     * and tracking calls.
     */
    private Activity hostActivity;
    /**
     * Read from the "isExpire" extra in onCreate. It changes the Weibo flows in checkSinaExpired
     * and onSinaClick, and is reset to false after any successful unbind.
     */
    @Deprecated
    private boolean isExpired;
    private UserPreferences accountHelper;
    AccountPreferences tokenManager;

    private ThirdPartyLoginController loginController;
    private TextView emailText;
    private RelativeLayout emailLayout;
    private RelativeLayout accountSafeLayout;

    /**
     * @param clazz     传入他需要显示所采用的界面
     */
    public static void enterActivity(Context context, boolean isExpired, Class<UserSafeActivity> clazz) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExpire", isExpired);
        context.startActivity(intent);
    }
    /**
     * Builds the same intent as enterActivity but returns it so the caller can start it later.
     */
    public static Intent enterIntent(Context context, boolean isExpired, Class<UserSafeActivity> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExpire", isExpired);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must run before initData and checkSinaExpired, because both
        // write into the views it looks up.
        super.onCreate(savedInstanceState);
        contextActivity = this;
        hostActivity = this;
        accountHelper = UserPreferences.getInstance(hostActivity);
        Intent intent = getIntent();
        isExpired = intent.getBooleanExtra("isExpire", false);
        tokenManager = AccountPreferences.getInstance(this);
        initViews();
        initData();
        checkSinaExpired();
        // The controller is created after checkSinaExpired. That is still in time, because the
        // dialog there only calls startShareLogin when the user presses OK, after onCreate has
        // returned.
        loginController = new ThirdPartyLoginController(this);
        loginController.setLoginType(4);
        // Registers for excuteExtendOperation callbacks. onDestroy removes the listener so a
        // destroyed screen is not called.
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    /**
     * 取消背景色的覆盖层
     */
    public void cancelOverdraw() {
        // Does nothing when the base class has no parent view.
        if (getParentView()!=null) {
            getParentView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * 新浪授权过期时提示用户重新授权
     */
    private void checkSinaExpired() {
        // The prompt appears only when the stored Weibo token string is non-null and the caller
        // passed isExpired true. OK starts Weibo authorization again.
        Token sinaToken = tokenManager.getToken(Token.WEIBO);
        if (sinaToken.token != null && isExpired) { // 登陆过，且过期了，需要提醒用户注意
            sinaText.setText(sinaText.getText().toString() + "");
            sinaText.setTextColor(getResources().getColor(R.color.black_b));
            final ConfirmDialog dialog = new ConfirmDialog(hostActivity, "", "微博帐号授权过期，需要重新授权才能分享");
            dialog.setButtonOkText("");
            dialog.setButtonCancleText("");
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    startShareLogin(ShareType.SINA);
                }
                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this screen. Every findViewById in initViews must resolve against
        // it.
        return com.velmefen.seeyou.account.R.layout.layout_user_safe;
    }

    /**
     * UI布局
     */
    private void initViews() {
        titleBarCommon.setTitle(com.velmefen.seeyou.account.R.string.user_safe);

        profileLoginLayout = (View) this.findViewById(com.velmefen.seeyou.account.R.id.ll_profile_login);

        passwordLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_password);

        logoutAccountLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_logout_account);
        // When the config flag is off, the logout row keeps the visibility set in the layout.
        if(CommonConfig.showsAccountEntries()){
            logoutAccountLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }

        passwordText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_password);
        qqLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_qq);
        wechatLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_wechat);
        sinaLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_sina);
        phoneLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_phone);
        emailLayout = (RelativeLayout) findViewById(com.velmefen.seeyou.account.R.id.edit_rl_email);
        accountSafeLayout = (RelativeLayout) findViewById(R.id.edit_rl_account_safe);
        phoneText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_phone);
        sinaText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_sina);
        qqText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_qq);
        wechatText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_wechat);
        emailText = (TextView) findViewById(com.velmefen.seeyou.account.R.id.edit_et_email);
        // Tag and name lists are built only after all text views are found, because they hold
        // references to them.
        initTagViews();
        initNameViews();
        setClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so SocialService receives the result of third-party authorization
        // screens started from here.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a third-party login screen
        // closes.
        loginController.resetAndDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvent();
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    /**
     * Builds the list again on each call instead of adding duplicates. The add order must match
     * the index constants.
     */
    private void initNameViews() {
        if (null == nameViews) {
            nameViews = new ArrayList<TextView>();
        } else {
            nameViews.clear();
        }
        nameViews.add(qqText);
        nameViews.add(wechatText);
        nameViews.add(sinaText);
        nameViews.add(phoneText);
        nameViews.add(emailText);
    }

    /**
     * 初始化登录标签
     */
    private void initTagViews() {
        if (null == loginTagViews) {
            loginTagViews = new ArrayList<TextView>();
        } else {
            loginTagViews.clear();
        }

        // These ids must stay in the QQ, WeChat, Weibo, phone, email order of the index constants.
        int[] tagIds = new int[] { com.velmefen.seeyou.account.R.id.tv_qqlogin_tag, com.velmefen.seeyou.account.R.id.tv_wechatlogin_tag,
                com.velmefen.seeyou.account.R.id.tv_wecibo_tag, com.velmefen.seeyou.account.R.id.tv_phone_tag, com.velmefen.seeyou.account.R.id.tv_email_tag };
        for (int i = 0; i < tagIds.length; i++) {
            TextView textView = (TextView) findViewById(tagIds[i]);
            loginTagViews.add(textView);
        }
    }

    private void setClickListeners() {
        passwordLayout.setOnClickListener(this);
        findViewById(com.velmefen.seeyou.account.R.id.rl_account_safe).setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        accountSafeLayout.setOnClickListener(this);
        logoutAccountLayout.setOnClickListener(this);
    }

    /**
     * Also called again from excuteExtendOperation. SocialService is prepared before any share
     * login can start, and the views are filled from local data first.
     */
    private void initData() {
        try {
            SocialService socialService = SocialService.getInstance();
            socialService.prepare(this);
            fillBindUi();
            refreshNames();
            if (isLoggedIn()) {
                // When logged in, binding info is reloaded. On completion an AccountChangedEvent
                // is posted, which reaches onEventMainThread(AccountChangedEvent) to refresh the
                // names shown.
                BindingController.getInstance(contextActivity.getApplicationContext()).loadBindingInfo(contextActivity.getApplicationContext(), new ActionCallback() {
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new AccountChangedEvent());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows which login method is active for a logged-in user, or hides all login tags for a
     * logged-out one.
     */
    public void fillBindUi() {
        try {
            if (isLoggedIn()) {
                String type = accountHelper.getLoginType();
                String nameEmail = tokenManager.getNameEmail();
                // Defaults to the phone row, so an unrecognised login type highlights phone. For
                // example, "wechat" gives index 1: the second tag is shown and wechatText is
                // colored red_b.
                int index = PHONE_INDEX;
                if (type.equals("sina")) {
                    index = SINA_INDEX;
                } else if (type.equals("qq")) {
                    index = QQ_INDEX;
                } else if (type.equals("phone")) {
                    index = PHONE_INDEX;
                } else if (type.equals("wechat")) {
                    index = WECHAT_INDEX;
                } else if (type.equals("email")) {
                    index = EMAIL_INDEX;
                    emailText.setText(nameEmail);
                }
                highlightBoundTab(index);
            } else {
                if(!CommonConfig.showsAccountEntries()){
                    profileLoginLayout.setVisibility(View.GONE);
                }
                if (loginTagViews != null) {
                    for (TextView tagView : loginTagViews) {
                        tagView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the linked account names from stored tokens into each row. A row is cleared when its
     * token has no data or an empty name.
     */
    private void refreshNames() {
        AccountPreferences accountPreferences = AccountPreferences.getInstance(hostActivity);
        String name;
        Token wxToken = tokenManager.getToken(Token.WEIXIN);
        if (wxToken.hasData()) {
            name = wxToken.name;
            if (!StringUtils.isEmpty(name)) {
                wechatText.setText(name);
            } else {
                wechatText.setText("");
            }
        } else {
            wechatText.setText("");
        }
        Token qqToken = tokenManager.getToken(Token.QQ);
        if (qqToken.hasData()) {
            name = qqToken.name;
            if (!StringUtils.isEmpty(name)) {
                qqText.setText(name);
            } else {
                qqText.setText("");
            }
        } else {
            qqText.setText("");
        }
        Token sinaToken = tokenManager.getToken(Token.WEIBO);
        if (sinaToken.hasData()) {
            name = sinaToken.name;
            if (!StringUtils.isEmpty(name)) {
                sinaText.setText(name);
            } else {
                sinaText.setText("");
            }
        } else {
            sinaText.setText("");
        }
        String phone = tokenManager.getPhoneBinding();
        if (!StringUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        } else {
            phoneText.setText("");
        }
        // The email row is hidden completely when no email name is stored, unlike the other rows,
        // which stay visible with cleared text.
        String emailName = accountPreferences.getNameEmail();
        if (!StringUtils.isEmpty(emailName)) {
            emailText.setText(emailName);
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailText.setText("");
            emailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the tag at index and hides the rest, then colors the matching name red_b and all
     * others black_b through SkinManager so the skin is applied.
     */
    private void highlightBoundTab(int index) {
        TextView textView;
        for (int i = 0; i < loginTagViews.size(); i++) {
            textView = loginTagViews.get(i);
            if (i == index) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < nameViews.size(); i++) {
            textView = nameViews.get(i);
            if (i == index) {
                SkinManager.getInstance().setTextColor(textView, R.color.red_b);
            } else {
                SkinManager.getInstance().setTextColor(textView, R.color.black_b);
            }
        }
    }

    /**
     * Checked fresh on each call, so login state changes while the screen is open are picked up.
     */
    private boolean isLoggedIn() {
        return UserController.getInstance().isLoggedIn(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This row only opens login for a logged-out user. A logged-in user's click does nothing.
        if (id == com.velmefen.seeyou.account.R.id.rl_account_safe) {
            if (!isLoggedIn()) {
                LoginActivity.enterActivity(this);
            }
        } else if (id == com.velmefen.seeyou.account.R.id.edit_rl_password) {// 点击密码
            onPasswordClick();
        } else if (id == com.velmefen.seeyou.account.R.id.edit_rl_wechat) {// 点击微信
            onWechatClick();
        } else if (id == com.velmefen.seeyou.account.R.id.edit_rl_qq) {// 点击QQ
            onQqClick();
        } else if (id == com.velmefen.seeyou.account.R.id.edit_rl_sina) {// 点击新浪
            onSinaClick();
        } else if (id == com.velmefen.seeyou.account.R.id.edit_rl_phone) {// 点击手机
            onPhoneClick();
        } else if (id == R.id.rl_phone_sale_bind) {// 点击手机
            onPhoneClick();
        } else if (id == R.id.edit_rl_account_safe) {
            // The account security row hands off to AccountSafeHelper's phone verification, using
            // the application context.
            AccountSafeHelper.getInstance().verifyPhone(getApplicationContext(), false, false);
        } else if (id == R.id.edit_rl_logout_account) {
            FeedBackActivity.start(this,false);
        }
    }

    /**
     * Logged out: opens login. Logged in with a bound account: opens password recovery. Logged in
     * without one: shows the login-required dialog.
     */
    private void onPasswordClick() {
        EventTracker.trackEvent(this, "");
        if (isLoggedIn()) {
            AccountSafeHelper accountSafeHelper = AccountSafeHelper.getInstance();
            Context context = getApplicationContext();
            if (accountSafeHelper.hasBoundAccount(context)) {
                PasswordController.getInstance().openRecoverPage(context);
            } else {
                showLoginRequiredDialog();
            }
        } else {
            LoginActivity.enterActivity(this);
        }
    }

    /**
     * No WeChat token: starts WeChat authorization to bind. Token present and WeChat is the login
     * type: unbinding is refused with a notice. Otherwise: a one-item picker whose item 0 leads to
     * confirmUnbind.
     */
    private void onWechatClick() {
        Token tempToken = tokenManager.getToken(Token.WEIXIN);
        if (!tempToken.hasData()) {// 注册
            EventTracker.trackEvent(hostActivity, "");
            startShareLogin(ShareType.WX_FRIENDS);
        } else {
            if (accountHelper.getLoginType().equals("wechat")) {// 为登陆帐号
                String tipText;
                // The notice text depends on whether WeChat is also the main account.
                if (tokenManager.getMainAccount().equals("wechat")) {
                    tipText = "该微信帐号为示例应用的登陆帐号，无法进行解绑哦！";
                } else {
                    tipText = "该微信帐号正在使用中，无法进行解绑哦！";
                }
                showDialog(tipText);
            } else {
                List<DialogItem> itemList = new ArrayList<DialogItem>();
                DialogItem optionItem = new DialogItem();
                optionItem.text = "";
                itemList.add(optionItem);

                final ListPickerDialog optionDialog = new ListPickerDialog(this, itemList);
                optionDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int which, String item) {
                        optionDialog.hideDialog();
                        switch (which) {
                            case 0:
                                EventTracker.trackEvent(hostActivity, "");
                                confirmUnbind(Token.WEIXIN);
                                break;
                            default:
                                break;
                        }
                    }
                });
                optionDialog.show();
            }
        }
    }

    /**
     * Same three-way flow as onWechatClick, for the QQ token and login type "qq".
     */
    private void onQqClick() {
        Token tempToken = tokenManager.getToken(Token.QQ);
        if (tempToken.hasData()) {// 已绑定
            if (accountHelper.getLoginType().equals("qq")) {// 为登陆帐号
                String tipText;
                if (tokenManager.getMainAccount().equals("qq")) {
                    tipText = "该QQ帐号为示例应用的注册帐号，无法进行解绑哦！";
                } else {
                    tipText = "该QQ帐号正在使用中，无法进行解绑哦！";
                }
                showDialog(tipText);
            } else {
                List<DialogItem> itemList = new ArrayList<DialogItem>();
                DialogItem optionItem = new DialogItem();
                optionItem.text = "";
                itemList.add(optionItem);

                final ListPickerDialog optionDialog = new ListPickerDialog(this, itemList);
                optionDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int which, String item) {
                        optionDialog.hideDialog();
                        switch (which) {
                            case 0:
                                EventTracker.trackEvent(hostActivity, "");
                                confirmUnbind(Token.QQ);
                                break;
                            default:
                                break;
                        }
                    }
                });
                optionDialog.show();
            }
        } else {// 注册
            EventTracker.trackEvent(hostActivity, "");
            startShareLogin(ShareType.QQ_ZONE);
        }
    }

    /**
     * When Weibo is the login type and isExpired is set, the click re-authorizes instead of
     * showing the cannot-unlink notice.
     */
    private void onSinaClick() {
        final Token tempToken = tokenManager.getToken(Token.WEIBO);
        if (tempToken.hasData()) {
            if (accountHelper.getLoginType().equals("sina")) { // 为登陆帐号
                if (isExpired) {
                    startShareLogin(ShareType.SINA);
                } else {
                    String dialogText = this.tokenManager.getMainAccount().equals("sina") ? "该帐号为示例应用的注册帐号，无法进行解绑哦！" : "该新浪帐号正在使用中，无法进行解绑哦！";
                    showDialog(dialogText);
                }
            } else {
                List<DialogItem> itemList = new ArrayList<DialogItem>();
                DialogItem optionItem = null;
                // With isExpired set the picker has two items, so the indexes shift. Item 0
                // re-authorizes and item 1 unbinds. Without it there is one item, and 0 unbinds.
                if (isExpired) {
                    optionItem = new DialogItem();
                    optionItem.text = "";
                    itemList.add(optionItem);
                }
                optionItem = new DialogItem();
                optionItem.text = "";
                itemList.add(optionItem);
                final ListPickerDialog optionDialog = new ListPickerDialog(this, itemList);
                optionDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelected(int which, String item) {
                        optionDialog.hideDialog();
                        if (isExpired) {
                            if (which == 0) {
                                startShareLogin(ShareType.SINA);
                            } else if (which == 1) {
                                // In the expired case the unbind runs at once with platform type
                                // 1, without the confirmUnbind dialog used on the other paths.
                                unbindAccount(1, tempToken);
                                EventTracker.trackEvent(hostActivity, "");
                            }
                        } else {
                            if (which == 0) {
                                confirmUnbind(Token.WEIBO);
                            }
                        }
                    }
                });
                optionDialog.show();
            }
        } else {// 注册
            EventTracker.trackEvent(hostActivity, "");
            startShareLogin(ShareType.SINA);
        }
    }

    /**
     * TaskRunner shows the progress text, hands the value returned by onExcute to onFinish, and
     * onFinish treats it as an HttpResult.
     */
    private void unbindAccount(final int type, final Token token) {
        TaskRunner.execute(this, "正在解除绑定", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                String tokenId;
                // For WeChat a non-empty unionid is sent. Every other case, including WeChat
                // without a unionid, sends uid.
                if (type == Token.WEIXIN && !StringUtils.isEmpty(token.unionid)) {
                    tokenId = String.valueOf(token.unionid);
                } else {
                    tokenId = String.valueOf(token.uid);
                }
                AccountManager mananager = AccountManager.getInstance();
                return mananager.loginByPlatform(hostActivity, type, tokenId);
            }

            @Override
            public void onFinish(Object refrence) {
                HttpResult result = (HttpResult) refrence;
                // Local state changes only on success: the matching name is cleared and the stored
                // token is wiped. On failure the row and token stay as they were.
                if (AccountHttpManager.isSuccess(result)) {
                    isExpired = false;
                    ToastUtils.show(hostActivity, "");
                    if (type == Token.QQ) {
                        qqText.setText("");
                    } else if (type == Token.WEIBO) {
                        sinaText.setText("");
                    } else if (type == Token.WEIXIN) {
                        wechatText.setText("");
                    }
                    token.clear(hostActivity);
                }
            }
        });
    }

    /**
     * No bound phone: opens BindingPhoneActivity with from set to 0. A bound phone: offers the
     * change-phone option instead.
     */
    private void onPhoneClick() {
        String binded = tokenManager.getPhoneBinding();
        if (StringUtils.isEmpty(binded)) {
            EventTracker.trackEvent(hostActivity, "");
            BindUiConfig config = new BindUiConfig();
            config.from = 0;
            BindingPhoneActivity.enterActivity(hostActivity, config);
        } else {
            showChangePhoneDialog(binded);
        }
    }

    /**
     * Every bind and re-authorize path goes through here, with the flag passed as false.
     */
    private void startShareLogin(ShareType from) {
        loginController.startShareWithFlag(from, false);
    }

    /**
     * Null or empty names are normalized first. Platforms other than QQ, Weibo and WeChat are
     * ignored.
     */
    public void fillTvName(int platform, String name) {
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        if (platform == Token.QQ) {
            qqText.setText(name);
        } else if (platform == Token.WEIBO) {
            sinaText.setText(name);
        } else if (platform == Token.WEIXIN) {
            wechatText.setText(name);
        }
    }

    /**
     * Method named for greenrobot EventBus main-thread delivery. Only events of type 9 are
     * handled, and their data must be a Token.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.type == 9) {
            Token token = (Token) event.data;
            fillTvName(token.type, token.name);
        }
    }

    /**
     * Reloads every row's text from the stored tokens.
     */
    public void onEventMainThread(AccountChangedEvent event) {
        refreshNames();
    }

    /**
     * The platform label is Weibo for Token.WEIBO and QQ when type equals the QQ_ZONE share type.
     * Any other value is labelled WeChat. On OK the token is read again at that moment and passed
     * to unbindAccount.
     */
    private void confirmUnbind(final int type) {
        String platform;
        if (type == Token.WEIBO) {
            platform = "微博";
        } else if (type == ShareType.QQ_ZONE.getShareType()) {
            platform = "QQ";
        } else {
            platform="微信";
        }
        String contentStr= "你确定要解除"+platform+"帐号绑定吗？";
        final ConfirmDialog dialog = new ConfirmDialog(hostActivity, "", contentStr);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                Token tempToken = tokenManager.getToken(type);
                unbindAccount(type,tempToken);
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-button notice. Its OK button only dismisses it.
     */
    public void showDialog(String textContent) {
        final ConfirmDialog dialog = new ConfirmDialog(hostActivity, "", textContent);
        dialog.setButtonOkText("");
        dialog.showOneButton();
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    /**
     * 更换绑定手机号
     */
    private void showChangePhoneDialog(String phone) {
        // Offers a single change-phone item, and choosing it opens the web page in
        // openAccountWebPage.
        List<DialogItem> itemList = new ArrayList<>();
        DialogItem optionItem = new DialogItem();
        optionItem.text = getString(com.velmefen.seeyou.account.R.string.txt_change_phone);
        itemList.add(optionItem);
        final ListPickerDialog optionDialog = new ListPickerDialog(this, itemList);
        optionDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int which, String item) {
                optionDialog.hideDialog();
                switch (which) {
                    case 0:
                        openAccountWebPage();
                        break;
                    default:
                        break;
                }
            }
        });
        optionDialog.show();
    }

    private void openAccountWebPage() {
        // The address comes from the phoneChange endpoint, and the page title is taken from the
        // web page itself.
        String url = ApiEndpoint.phoneChange.getUrl();
        WebViewParams params = WebViewParams.newBuilder().withUrl(url + "").withUseWebTitle(true).build();
        WebViewActivity.enterActivity(getApplicationContext(), params);
    }

    /**
     * Both listeners are empty, so pressing either button takes no further action.
     */
    private void showLoginRequiredDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, "","");
        dialog.setButtonOkText("");
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
            }
        });
        dialog.showOneButton();
    }
    @Override
    public void excuteExtendOperation(int operationCode, Object obj) {
        // This listener is registered for the whole dispatcher. Only operation code -12440 is
        // handled, by running initData again, and every other code is ignored.
        switch (operationCode) {
            case -12440:
                initData();
                break;
        }
    }
}
