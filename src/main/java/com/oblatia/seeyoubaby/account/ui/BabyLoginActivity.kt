/*
 * Shows the baby module's login screen with a third-party login controller, a protocol agreement
 * view and a button that leads to account login. onCreate builds the views. onResume creates the
 * third-party controller if it is missing, then resets it and syncs the checkbox with the shared
 * agreement flag. Choosing account login unregisters and drops the controller, so the next
 * onResume builds a fresh one. A login-success event closes the screen, and onDestroy unregisters
 * the controller and clears the shared flag.
 */
package com.oblatia.seeyoubaby.account.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.ui.statusbar.StatusBarManager
import com.oblatia.seeyoubaby.account.R
import com.oblatia.seeyoubaby.baseservice.app.eventbus.BabyLoginSuccessEvent
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.sdk.core.LogUtil

/**
 * 宝宝模块的登录页
 */
class BabyLoginActivity : BabyBaseActivity() {

    val TAG = "BabyLoginActivity"
    private lateinit var loginButton: View
    private lateinit var loginAccountBtn: View
    private var protocolCheckBox: CheckBox? = null
    private lateinit var protocolView: ProtocolView
    var loginThirdController: ThirdPartyLoginController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_login)
        // Both status bar colors come from the skin manager, so they follow the current skin.
        StatusBarManager.getInstance().setStatusBarColors(this ,
                SkinManager.getInstance().getColor(R.color.white_an),
                SkinManager.getInstance().getColor(R.color.black_at));
        SocialService.getInstance().prepare(this)

        // This view gets no listener here; it is only made unclickable once login succeeds.
        loginButton = findViewById(R.id.login_iv_wechat)!!
        protocolView = findViewById(R.id.protocol_view) as ProtocolView
        protocolView.setCheckBoxDrawable()
        protocolView.showProtocolWithChildPrivacy()

        loginAccountBtn = findViewById(R.id.login_iv_oblatia)!!
        loginAccountBtn.setOnClickListener(LoginClickListener(this))

        EventTracker.trackEvent(this, "")
    }

    /**
     * Disables the third-party button so it cannot start a second login while the activity is
     * finishing.
     */
    fun onEventMainThread(event: BabyLoginSuccessEvent){
        loginButton.setClickable(false)
        LogUtil.log(TAG, "")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginThirdController?.unregisterEvent()
        // The flag is static and shared by every instance, so clearing it makes the next login
        // screen start unagreed.
        ProtocolView.agreed = false
    }

    override fun onResume() {
        super.onResume()
        // The controller is created here rather than in onCreate so it is rebuilt after the
        // account-login button has discarded it.
        if (loginThirdController == null) {
            loginThirdController = ThirdPartyLoginController(this)
            loginThirdController?.bindViews(1)
            // A new controller always starts in the not-agreed state, whatever the shared flag
            // holds.
            loginThirdController?.setProtocolAgreed(false)
        }

        // This runs on every resume, including right after the controller is created above.
        loginThirdController?.resetAndDismiss()
        // 同步下onResume的状态
        protocolCheckBox?.setChecked(ProtocolView.agreed)
    }


    /**
     * Registered only on the account-login button, and it keeps a strong reference to the
     * activity.
     */
    private class LoginClickListener(private val activity: BabyLoginActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity?.let {
                it.protocolView?.reset()

                StatisticsUtil.recordEvent(it.context, "")

                // 切换到账号登录，取消第三方登录的事件监听
                it.loginThirdController?.unregisterEvent()
                // Setting the controller to null makes onResume create and bind a new one when the
                // user comes back to this screen.
                it.loginThirdController = null

                LoginActivity.enterActivity(activity)
            }
        }
    }

}
