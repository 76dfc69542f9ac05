/*
 * Wires the QQ, WeChat, Sina and account-login buttons to itself and turns a platform click into a
 * third-party authorization through the shared LoginController. Each click passes through AspectJ
 * around-advice, which proceeds into onClickBody. That checks protocol agreement, logs statistics
 * by login scene and calls startShare, which reaches doShare. doShare checks the network and the
 * client install, records which platform is pending and calls authorize. Results arrive as
 * EventBus LoginEvents on the main thread: a token event starts a bind or token-login task, and a
 * result event reports to the LoginCallback and finishes the activity. Every constructor registers
 * with EventBus, and unregisterEvent is what stops events reaching the instance.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.sso.SsoEvent;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.user.account.ThirdPartyBindTask;
import com.velmefen.seeyou.ui.activity.user.account.TokenLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginAccountActivity;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * 第三方登录通用控制器
 */
public class ThirdPartyLoginController implements View.OnClickListener {

    /**
     * Login scene codes for setLoginType; onClickBody and the LoginEvent handler branch on them,
     * for example SOURCE_FOURTH makes a token event bind an account instead of logging in.
     */
    public static final int SOURCE_FIRST = 1;
    public static final int SOURCE_SECOND = 2;
    public static final int SOURCE_THIRD = 3;
    public static final int SOURCE_FOURTH = 4;
    public static final int SOURCE_FIFTH = 5;
    public static final int SOURCE_SIXTH = 6;

    /**
     * Static, so it is shared by every instance; when true, onClickBody also logs one extra event,
     * provided enableStatistics is on.
     */
    public static boolean sSkipStatistics = false;

    private View rootView;
    private Activity activity;
    private Context appContext;
    /**
     * Captured once at construction; a later result event reports it as the old user id, so it
     * reflects the user before this login.
     */
    private int userId;
    private ProtocolView protocolView;
    private LoginCallback loginCallback;
    /**
     * Only read by the SsoEvent handler: when true, the three platform buttons get equal layout
     * weight.
     */
    private boolean showLayoutWeight = true;
    /**
     * Scene set by setLoginType or bindViews; passed to authorize and compared with
     * LoginEvent.loginMode, so only token events for this scene are handled.
     */
    private int loginType = 0;
    /**
     * Gates the trackEvent and onEventLog calls at the end of onClickBody; the per-platform
     * recordEvent and A/B reports run regardless.
     */
    private boolean enableStatistics = true;
    private boolean hasPendingAction = false;
    /** 传给协议视图校验的值，默认 true */
    private boolean protocolAgreed = true;
    /** 是否处在微信的分享状态 */
    private boolean isWechatShare;
    /**
     * 是否处在新浪微博的分享状态
     */
    private boolean isSinaShare;

    /**
     * Registers with EventBus before any other setup, so both event handlers can fire from here
     * on; rootView stays null, so bindViews searches the activity's content view.
     */
    public ThirdPartyLoginController(Activity activity) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        appContext = this.activity.getApplicationContext();
        userId = UserController.getInstance().getUserTypeOrLocal(appContext);
    }

    /**
     * Same as the one-argument constructor but keeps rootView, which bindViews then searches
     * instead of the activity content.
     */
    public ThirdPartyLoginController(Activity activity, View rootView) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.rootView = rootView;
        appContext = this.activity.getApplicationContext();
        userId = UserController.getInstance().getUserTypeOrLocal(appContext);
    }

    /**
     * Registration happens in the delegated constructor; this one only overrides the equal-weight
     * layout flag.
     */
    public ThirdPartyLoginController(Activity activity, boolean showLayoutWeight) {
        this(activity);
        this.showLayoutWeight = showLayoutWeight;
    }

    /**
     * Stored for onClickBody, which passes it to protocolView.verifyAgreement; a true result from
     * that call stops the platform login.
     */
    public void setProtocolAgreed(boolean agreed) {
        protocolAgreed = agreed;
    }

    /**
     * 设置LoginCallback
     *
     * @param loginCallback
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        // Only used when a type-2 LoginEvent arrives; with no callback set, the activity still
        // finishes.
        this.loginCallback = loginCallback;
    }

    /**
     * 设置登录场景，取值见 {@link #SOURCE_FIRST} 等
     *
     * @param loginType
     */
    public void setLoginType(int loginType) {
        // bindViews overwrites this with its sourceTag, so to change the scene afterwards call
        // this after bindViews.
        this.loginType = loginType;
    }

    /**
     * Acts only while a WeChat or Sina authorization is pending, as flagged by doShare. After 800
     * ms on the calling thread's looper it clears both flags, resets the protocol view and
     * dismisses the progress dialog. doShare clears both flags for QQ, so after a QQ attempt this
     * does nothing.
     */
    public void resetAndDismiss() {
        if (isWechatShare || isSinaShare) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isWechatShare = false;
                    isSinaShare = false;
                    if (protocolView != null)
                        protocolView.reset();
                    ProgressDialogManager.dismiss(activity);
                }
            }, 800);
        }
    }

    /**
     * Counterpart of the constructor's registration; afterwards no LoginEvent or SsoEvent reaches
     * this instance.
     */
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面视图
     */
    public void bindViews(int sourceTag) {
        // Stores the scene first, then searches rootView or the activity content. If no parent is
        // found, protocolView stays unset and no listener is attached; individual missing buttons
        // are simply skipped.
        setLoginType(sourceTag);
        View parent;
        if (rootView != null)
            parent = rootView;
        else
            parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent == null)
            return;
        // A null result here disables the agreement check and every protocol reset later on.
        protocolView = (ProtocolView) parent.findViewById(R.id.protocol_view);
        View qq = parent.findViewById(R.id.login_iv_qq);
        if (qq != null)
            qq.setOnClickListener(this);
        View wechat = parent.findViewById(R.id.login_iv_wechat);
        if (wechat != null)
            wechat.setOnClickListener(this);
        View sina = parent.findViewById(R.id.login_iv_sina);
        if (sina != null)
            sina.setOnClickListener(this);
        View account = parent.findViewById(R.id.login_iv_account);
        if (account != null)
            account.setOnClickListener(this);
    }

    /**
     * Searches the activity rather than rootView, so the SsoEvent layout change reaches only
     * buttons in the activity's own hierarchy.
     */
    private View findActivityView(int res) {
        return activity.findViewById(res);
    }

    /**
     * Static description of onClick for AspectJ, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }

    /**
     * Builds the method-execution static part for onClick(View) from signature strings; these are
     * descriptive metadata that the advice sees through the join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LoginThirdController.java", ThirdPartyLoginController.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController", "android.view.View", "", "", "void"), 204);
    }

    @Override
    public void onClick(View view) {
        // Wraps the real handler in a closure holding this, the view and a fresh join point, and
        // hands it to AspectJFixAspect's around advice; the body runs only if that advice
        // proceeds.
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new ClickJoinPointClosure(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets any Throwable from the advice, checked ones included, escape unwrapped
            // from a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Static so the closure can call it with the instance passed as _this; the join point argument
     * is not read here.
     */
    final static void onClickBody(ThirdPartyLoginController _this, View view, JoinPoint joinPoint) {
        int id = view.getId();

        // The account button bypasses the agreement check and the statistics gating: it logs one
        // visit, resets the protocol view, opens the account login screen and returns.
        if (id == R.id.login_iv_account) {
            if (AccountFeatureSwitch.getInstance().isSupported()) {
                EventTracker.onEventLog("2", ""); //统计登录访问量

                if (_this.protocolView != null)
                    _this.protocolView.reset();
            } else {
                EventTracker.onEventLog("2", ""); //统计登录访问量

                if (_this.protocolView != null)
                    _this.protocolView.reset();
            }

            /* 原账号登录 */
            LoginAccountActivity.enterActivity(_this.activity);
            return;
        }

        /* 检测是否已勾选“同意登录协议” */
        if (_this.protocolView != null && _this.protocolView.verifyAgreement(_this.protocolAgreed))
            return;

        // These defaults also cover an id matching none of the three platforms, which keeps
        // QQ_ZONE and still starts a QQ authorization.
        String statisticsId = "";
        String quavolixId = "";
        ShareType platformType = ShareType.QQ_ZONE;
        // Each platform branch picks scene-specific statistics, reports its A/B check code (1 for
        // QQ, 5 for WeChat, 2 for Sina) and sets the ShareType; only the WeChat branch handles
        // SOURCE_FIFTH.
        if (id == R.id.login_iv_qq) {
            if (_this.loginType == SOURCE_FIRST) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SECOND) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SIXTH) {
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "", -323, "QQ");
            }
            LoginAbTestReporter.reportCheckLogin(1);
            platformType = ShareType.QQ_ZONE;
            quavolixId = sSkipStatistics ? "" : "";
        } else if (id == R.id.login_iv_wechat) {
            if (_this.loginType == SOURCE_FIRST) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SECOND) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_FIFTH) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SIXTH) {
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "", -323, "");
            }
            LoginAbTestReporter.reportCheckLogin(5);
            platformType = ShareType.WX_FRIENDS;
            quavolixId = sSkipStatistics ? "" : "";
        } else if (id == R.id.login_iv_sina) {
            if (_this.loginType == SOURCE_FIRST) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SECOND) {
                statisticsId = "";
            } else if (_this.loginType == SOURCE_SIXTH) {
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "", -323, "");
            }
            LoginAbTestReporter.reportCheckLogin(2);
            platformType = ShareType.SINA;
            quavolixId = sSkipStatistics ? "" : "";
        }

        // Each id is logged only when non-empty and statistics are enabled;
        // setStatisticsEnabled(false) silences these three calls but not the per-platform reports
        // above.
        if (!TextUtils.isEmpty(statisticsId) && _this.enableStatistics)
            EventTracker.trackEvent(_this.appContext, statisticsId);

        if (!TextUtils.isEmpty(quavolixId) && _this.enableStatistics)
            EventTracker.onEventLog("2", quavolixId);

        if (sSkipStatistics && _this.enableStatistics)
            EventTracker.onEventLog("2", "");

        // Reached only after the agreement check passes; startShare still checks the network and
        // the client install before authorizing.
        _this.startShare(platformType);
    }

    /**
     * 执行分享操作
     *
     * @param loginType
     */
    public void startShare(ShareType loginType) {
        // Uses SSO with a callback that resets the protocol view on success; failure does nothing.
        doShare(loginType, true, new LoginController.AuthCallback() {
            @Override
            public void onSuccess() {
                if (protocolView != null) {
                    protocolView.reset();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 执行分享操作
     *
     * @param type
     * @param callback
     */
    public void startShareWithCallback(ShareType type, LoginController.AuthCallback callback) {
        // Same as startShare with SSO on, except that the caller's callback replaces the
        // reset-on-success one.
        doShare(type, true, callback);
    }

    /**
     * 执行分享操作
     */
    public void startShareWithFlag(ShareType type, boolean useSSO) {
        // Passes a null callback, which doShare still installs on the shared LoginController,
        // replacing any earlier one.
        doShare(type, useSSO, null);
    }

    /**
     * Offline returns before any state changes. Missing WeChat returns with the flags untouched,
     * while QQ clears both flags before its install check. Sina has no install check, and other
     * types leave the flags as they were. The callback goes onto the LoginController singleton, so
     * the last caller's callback wins.
     */
    public void doShare(ShareType type, boolean sso, LoginController.AuthCallback callback) {
        // 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastUtils.showToast(appContext, "咦？网络不见了，请检查网络连接");
            return;
        }
        LoginController controller = LoginController.getInstance();
        if (type == ShareType.WX_FRIENDS) {
            if (SocialService.getInstance().getWechatInstalled(appContext)) {
                isSinaShare = false;
                isWechatShare = true;
            } else {
                ToastUtils.showToast(appContext, "");
                return;
            }
        } else if (type == ShareType.QQ_ZONE) {
            isWechatShare = false;
            isSinaShare = false;
            if (!SocialService.getInstance().getQQInstalled(appContext)) {
                ToastUtils.showToast(appContext, "");
                return;
            }
        } else if (type == ShareType.SINA) {
            isSinaShare = true;
            isWechatShare = false;
        }
        controller.setCallback(callback);
        controller.authorize(activity, type, loginType, sso);
    }

    /**
     * 登录结果回调
     *
     * @param event
     */
    public void onEventMainThread(LoginEvent event) {
        // Dispatches on event.type: 1 only dismisses the progress dialog, 8 carries a token and 2
        // the final result; other types are ignored.
        if (event.type == 1) {
            ProgressDialogManager.dismiss(activity);
        } else if (event.type == 8) {
            // Token events tagged with another scene are ignored, so a controller with a different
            // scene starts no task for them.
            if (event.loginMode != loginType) //通过登录的类别判断，做针对性的处理
                return;
            // A null payload still yields an empty Token, so a task is started either way.
            Token token = new Token();
            if (event.data != null)
                token = (Token) event.data;

            ProgressDialogManager.dismiss(activity);
            // SOURCE_FOURTH binds the token to the current account; every other scene logs in with
            // it, passing the current time in seconds.
            if (loginType == SOURCE_FOURTH) {
                new ThirdPartyBindTask(activity, token).executeOnCachedPool(new String[0]);
            } else {
                long curTime = System.currentTimeMillis() / 1000;
                // Each login creates a new cached thread pool for this one task.
                new TokenLoginTask(activity).executeOnExecutor(Executors.newCachedThreadPool(), token, curTime);
            }
        } else if (event.type == 2) {
            ProgressDialogManager.dismiss(activity);
            // A missing payload counts as operate 0, the success case.
            int operate = 0;
            if (event.data != null)
                operate = (Integer) event.data;
            if (loginCallback != null) {
                // 0 means success, 1 an account merge reported with the pre-login userId, and 2 a
                // cancel. Any other value triggers no specific callback but still reaches
                // onLoginResult.
                switch (operate) {
                    case 0:
                        loginCallback.onLoginSuccess(activity);
                        break;
                    case 1:
                        loginCallback.onAccountMerged(activity, "" + userId);
                        break;
                    case 2:
                        loginCallback.onCancel();
                        break;
                }
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("oldUserId", "" + userId);
                loginCallback.onLoginResult(operate, data);
            }
            // Finishes the activity on every type-2 event, with or without a callback.
            activity.finish();
        }
    }

    /**
     * SSO 事件：恢复第三方登录按钮的等分布局
     *
     * @param event
     */
    public void onEventMainThread(SsoEvent event) {
        // Applies wrap_content with weight 1 to each platform button found in the activity; one
        // params object is shared by all three views.
        if (showLayoutWeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            View view = findActivityView(R.id.login_iv_qq);
            if (view != null)
                view.setLayoutParams(params);
            view = findActivityView(R.id.login_iv_wechat);
            if (view != null)
                view.setLayoutParams(params);
            view = findActivityView(R.id.login_iv_sina);
            if (view != null)
                view.setLayoutParams(params);
        }
    }

    /**
     * 设置是否需要做统计
     *
     * @param mEnableStatistics
     */
    public void setStatisticsEnabled(boolean mEnableStatistics) {
        // Read on each click; it gates only the calls at the end of onClickBody.
        this.enableStatistics = mEnableStatistics;
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable is thrown as is and no
        // RuntimeException is ever returned; the return type only lets callers write throw
        // rethrow(x).
        throw (T) thrown;
    }
}
