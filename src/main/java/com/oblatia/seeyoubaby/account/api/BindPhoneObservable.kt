/*
 * Builds and posts a bind-phone request for one BindPhoneParams, picking the endpoint and field
 * set by params.isPhone. subscribe stores the emitter in a field that requestBindPhone reports
 * through, so requestBindPhone must only run after subscribe. A server failure code ends as a
 * normal BindPhoneResult, and only exceptions reach onError.
 */
package com.oblatia.seeyoubaby.account.api

import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.crypto.AccountCrypto
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.TextBodyParams
import com.oblatia.sdk.core.DeviceUtils
import com.oblatia.seeyoubaby.account.bindphone.BindPhoneParams
import com.oblatia.seeyoubaby.account.bindphone.BindPhoneResult
import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs
import com.oblatia.seeyoubaby.common.http.ApiEndpoint

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BindPhoneObservable(
    val params: BindPhoneParams
) : ObservableOnSubscribe<BindPhoneResult> {

    /**
     * lateinit, so reading it before subscribe assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emitter: ObservableEmitter<BindPhoneResult>

    override fun subscribe(emitter: ObservableEmitter<BindPhoneResult>) {
        try {
            this.emitter = emitter
            requestBindPhone()
        } catch (exception: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }


    private fun requestBindPhone() {
        try {
            val params = HashMap<String, Any>()
            params["nation_code"] = this.params.phoneCode
            val phone = this.params.phone
            // The encrypted form goes into the request body, while the plain value is what gets
            // saved and emitted on success.
            val phoneEncrypted = AccountCrypto.getInstance().encrypt(phone)
            val url: String
            // isPhone is true only for type 1 (TYPE_PHONE); type 2 or any other value takes the
            // else branch.
            if (this.params.isPhone) {
                params["token"] = if (this.params.token.isEmpty()) "" else this.params.token
                params["phone"] = phoneEncrypted
                params["auth_code"] = this.params.authCode
                params["carrier"] = this.params.carrier // 运营商的标识
                url = ApiEndpoint.phoneBind.url
            } else {
                params["platform"] = "phone"
                params["account"] = phoneEncrypted
                val mac = DeviceUtils.getMac(QuavolixFramework.getContext())
                params["mac_address"] = mac
                params["authnum"] = this.params.captcha
                params["needpass"] = this.params.needPass
                params["phonebind"] = true
                url = ApiEndpoint.loginHistory.url
            }
            val httpHelper = HttpHelper()
            val babyAccountControler = BabyCircleController.getInstance()
            val result = babyAccountControler.manager.requestWithoutParse(
                httpHelper,
                url,
                1,
                TextBodyParams(params)
            )
            // Example: code 1003 with message "x" emits BindPhoneResult("", 1003, "x") and
            // completes without saving the phone. A null result skips this check and follows the
            // success path.
            if (result != null && result.code != 0) {
                emitter.onNext(BindPhoneResult("", result.code, result.errorMessage ?: ""))
                emitter.onComplete()
                return
            }
            // The plain phone is stored under the "phone" key before BindPhoneResult(phone) is
            // emitted with code 0.
            UserAccountPrefs.getInstance(QuavolixFramework.getContext()).putString("phone", phone)
            emitter.onNext(BindPhoneResult(phone))
            emitter.onComplete()
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}
