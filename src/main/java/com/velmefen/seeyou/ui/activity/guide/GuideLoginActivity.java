/*
 * Shows a guide screen that offers to sign in with an account from an earlier login, either this
 * app's own or one read from other packages. The user can confirm it, switch to the normal login
 * page, or skip. onCreate binds the views and calls refreshAccountInfo, which closes the page at
 * once when no stored login exists. Clicks pass through an AspectJ around advice: onClick builds a
 * JoinPoint and a GuideLoginClickClosure, whose run calls dispatchClick when the advice proceeds.
 * A confirmed login is started over the network, and its result arrives as a UnionLoginEvent in
 * onEventMainThread.
 */
package com.velmefen.seeyou.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginEvent;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuideLoginActivity extends AccountBaseActivity implements View.OnClickListener {
    private static final String TAG = "GuideLoginActivity";
    private TextView accountText; //主显示文案
    private TextView messageText; //副显示文案
    /**
     * Chosen in refreshAccountInfo and handed unchanged to startNetLogin when the user confirms.
     */
    private UnionLoginBean unionLoginBean; //本次联合登录使用的数据
    private Context activityContext; //本页面的上下文
    private Token token;
    private ImageView avatarView;
    /**
     * Created at the end of onCreate and unregistered in onDestroy, so every created page holds a
     * non-null controller.
     */
    private ThirdPartyLoginController unionLoginController; //本页面关闭时释放
    int userType = 0;
    int loginType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_login;
    }

    /**
     * 入口方法
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideLoginActivity.class);
        // Needed because context may be an application or service context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        this.userType = com.velmefen.seeyou.ui.activity.user.controller.UserController.getInstance().getUserTypeOrLocal(this);
        this.loginType = com.velmefen.seeyou.ui.activity.user.controller.UserController.getInstance().getLoginType(this);
        // The title bar comes from the base class and is hidden on this full-screen guide.
        titleBarCommon.setVisibility(View.GONE);
        accountText = (TextView) findViewById(R.id.tv_account);
        messageText = (TextView) findViewById(R.id.tv_msg);
        TextView btnLogin = (TextView) findViewById(R.id.btn_ok);
        TextView switchLogin = (TextView) findViewById(R.id.tv_switch);
        TextView btnPass = (TextView) findViewById(R.id.tv_pass);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        btnLogin.setOnClickListener(this);
        switchLogin.setOnClickListener(this);
        btnPass.setOnClickListener(this);
        // refreshAccountInfo may call finish(), but onCreate still continues to the next line, so
        // the controller exists when onDestroy runs.
        refreshAccountInfo();
        unionLoginController = new ThirdPartyLoginController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the controller each time the page becomes visible again, for example after
        // returning from another screen.
        unionLoginController.resetAndDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unionLoginController.unregisterEvent();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding, third-party SDKs started from this page would never receive their
        // results.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data); //第三方的登陆需要接收结果
    }

    /**
     * 刷新上次登陆的信息
     */
    private void refreshAccountInfo() {
        if (CommonConfig.isUseAppIcon()) {
            ApplicationInfo info = getApplicationInfo();
            int icon = context.getResources().getIdentifier("icon", "drawable", info.packageName); //动态获取当前包名的icon
            avatarView.setImageResource(icon);
        } else {
            avatarView.setImageResource(R.drawable.icon_quavolix);
        }
        UnionLoginController controller = UnionLoginController.getInstance();
        UnionLoginBean loginBeanFromQQ = controller.getLocalLogin(); //获取该app上次登录的信息
        UnionLoginBean loginBeanFromN7 = controller.getLoginFromAllPackages(); //获取其他包名的上次登录的信息
        // The local login wins; the one from other packages is only a fallback when no local login
        // exists.
        unionLoginBean = loginBeanFromQQ;
        if (unionLoginBean == null) {
            unionLoginBean = loginBeanFromN7;
        }
        // With neither source available, the page skips straight on and returns before any view is
        // filled.
        if (unionLoginBean == null) {
            LogUtil.log("GuideLoginActivity", "未找到联合登陆的数据");
            skipToMain();
            finish();
            return;
        }

        String accountName = unionLoginBean.mAccountName;
        int accountType = unionLoginBean.mAccountType;
        String appName = unionLoginBean.mAppName;
        if (TextUtils.isEmpty(accountName)) accountName = "";
        accountText.setText(accountName);

        String messageHtml;
        // isLocal selects the wording: the cross-app message names the app where the account was
        // signed in.
        if (unionLoginBean.isLocal) {
            messageHtml = "<font color='" + getKeywordColorString(context) + "" + appName + "";
        } else {
            messageHtml = "您已在<font color='" + getKeywordColorString(context) + "" + appName + " 」</font>登录以下帐号";
        }
        messageText.setText(Html.fromHtml(messageHtml));
        accountText.getPaint().setFakeBoldText(true);
    }

    /**
     * 关键字颜色的十六进制字符串
     *
     * @param context
     * @return
     */
    public static String getKeywordColorString(Context context) {
        // getColor returns an ARGB int; for an opaque color such as 0xFFFF4F5E, toHexString gives
        // "ffff4f5e", substring(2) drops the alpha byte, and the result is "#ff4f5e".
        return "#" + Integer.toHexString(context.getResources().getColor(R.color.red_b)).substring(2);
    }

    @Override
    public void onClick(View v) {
        try {
            // Combines the static part prepared in initJoinPoints with this activity and the
            // clicked view.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            aspect.aroundOnClick(new GuideLoginClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the advice threw, unchanged and without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called back from GuideLoginClickClosure.run. Switch and skip both finish this page; the
     * login button does not, because the page waits for the UnionLoginEvent.
     */
    static final void dispatchClick(GuideLoginActivity _this, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            _this.loginWithUnion();
        } else if (i == R.id.tv_switch) {
            _this.openLoginPage();
            _this.finish();
        } else if (i == R.id.tv_pass) {
            _this.skipToMain();
            _this.finish();
        }
    }

    /**
     * Filled by the static initializer before any instance exists, so onClick always finds it set.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuideLoginActivity.java", GuideLoginActivity.class);
        // Describes the public onClick(View) method returning void, the signature the advice
        // matches.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity",
                        "android.view.View", "", "", "void"), 178);
    }

    /**
     * 打开登陆页面
     */
    private void openLoginPage() {
        LoginConfig config = new LoginConfig();
        config.fromLoginGuide = true;
        config.showCloseIcon = false;
        // These flags open LoginActivity as a guide entry without a close icon.
        config.closeOnFinish = true;
        LoginActivity.enterActivity(getApplicationContext(), config);
    }

    /**
     * 跳过联合登录
     */
    private void skipToMain() {
        UiInterpreter.getInstance().open("");
    }

    /**
     * 使用联合登录的账号登录
     */
    private void loginWithUnion() {
        // The outcome is not returned here; it comes back later through onEventMainThread.
        UnionLoginController.getInstance().startNetLogin(this, unionLoginBean);
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        EventTracker.trackEventMap(getApplicationContext(), "", (Map) params);
    }

    /**
     * 登录结果：失败时打开登陆页面，成功时关闭本页面
     *
     * @param event
     */
    public void onEventMainThread(UnionLoginEvent event) {
        // A failed login opens the login page but leaves this page open; only success finishes it.
        if (!event.isSuccess()) {
            openLoginPage();
        } else {
            finish();
        }
    }

    /** 重新抛出woven代码中未声明的异常 */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at runtime, so the original throwable propagates while the
        // caller needs no throws clause.
        throw (T) thrown;
    }
}
