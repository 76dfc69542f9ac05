/*
 * Runs a login flow and reports its outcome through a PredictActionCallback. A user who is already
 * logged in, when login is not forced, is treated as an immediate success. Otherwise the login is
 * delegated to SeeyouMineForCalendarRoute through ProtocolInterpreter, with a LoginResultHandler
 * that remembers the prior login state and the virtual uid. Every success path calls the callback
 * first and then tells the account module and then the circle module that login passed.
 */
package com.oblatia.seeyoubaby.circle.info

import android.app.Activity
import android.util.Log
import com.oblatia.framework.summer.Callback
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.protocol.SeeyouMineForCalendarRoute

/**
 * 登录辅助类
 */
object LoginHelper {

    private const val TAG = "LoginHelper"

    /**
     * 执行登录操作
     * @param activity 调用登录的Activity
     * @param isForceLogin 是否强制登录
     * @param callback 登录结果回调
     */
    fun login(activity: Activity, isForceLogin: Boolean, callback: PredictActionCallback) {
        val accountHandler = ModuleManager.getAccount()
        val isLogin = accountHandler.isLogin(activity)
        if (!isForceLogin && isLogin) {
            Log.d(TAG, "Already loginned")
            handleLoginSuccess(callback)
            return
        }

        // The virtual uid is captured before login so the handler can later tell whether the real
        // uid changed.
        val virtualUid = ModuleManager.getAccount().getVirtualUserId(activity)
        val handler = ProtocolInterpreter.getDefault()
        handler.create(SeeyouMineForCalendarRoute::class.java).handleBaobaoJiLogin(
            activity,
            LoginResultHandler(isLogin, virtualUid, activity, callback),
            isForceLogin,
            virtualUid
        )
    }

    private fun handleLoginSuccess(callback: PredictActionCallback) {
        // The order is callback, then account module, then circle module.
        callback.onAction()
        ModuleManager.getAccount().onLoginPass()
        ModuleManager.getCircle().onLoginPassed()
    }

    /**
     * 登录结果处理
     * @param isLoginBefore 登录前状态
     * @param virtualUid 登录前的虚拟uid
     * @param activity 登录时的上下文
     * @param callback 登录结果回调
     */
    private class LoginResultHandler(
        private val isLoginBefore: Boolean,
        private val virtualUid: Long,
        private val activity: Activity,
        private val callback: PredictActionCallback
    ): Callback {

        /**
         * Receives the route's results as varargs and passes them on as an array.
         */
        override fun call(vararg input: Any?) {
            handleResult(input)
        }

        fun handleResult(args: Array<out Any?>) {
            // Expected layout: args[0] is a Boolean success flag, args[1] is the failure message,
            // and args[2] is an optional Boolean canUseBBJ. A missing or non-Boolean first element
            // counts as failure.
            if (args.isNotEmpty() && args[0] is Boolean) {
                if (args[0] as Boolean) {
                    // If the user was not logged in before and the real uid now differs from the
                    // earlier virtual uid, the callback gets onActionWithFlag instead of onAction;
                    // e.g. virtual 100 and real 200 take this branch, while virtual 100 and real
                    // 100 take the plain success path.
                    if (!isLoginBefore && ModuleManager.getAccount().getRealUserId(activity) != virtualUid) {
                        var canUseBBJ = false
                        // canUseBBJ stays false unless a third Boolean element is present.
                        if (args.size > 2 && args[2] is Boolean) {
                            canUseBBJ = args[2] as Boolean
                        }
                        Log.d(LoginHelper.TAG, "Login success but uid changed, canUseBBJ: $canUseBBJ")
                        callback.onActionWithFlag(canUseBBJ)
                        ModuleManager.getAccount().onLoginPass()
                        ModuleManager.getCircle().onLoginPassed()
                    } else {
                        Log.d(LoginHelper.TAG, "Login success")
                        LoginHelper.handleLoginSuccess(callback)
                    }
                } else {
                    Log.d(LoginHelper.TAG, "Login failed")
                    // With fewer than two elements the message is null.
                    val errorMessage = if (args.size > 1) args[1] as String else null
                    callback.onActionWithText(errorMessage)
                }
            } else {
                Log.d(LoginHelper.TAG, "Login failed")
                // Reports failure the same way as above when the success flag is absent or not a
                // Boolean.
                val errorMessage = if (args.size > 1) args[1] as String else null
                callback.onActionWithText(errorMessage)
            }
        }
    }
}
