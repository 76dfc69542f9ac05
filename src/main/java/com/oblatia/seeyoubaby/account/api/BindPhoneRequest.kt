/*
 * Performs one blocking bind-phone request when subscribed and reports the outcome as a single
 * GetPhoneCodeResult. subscribe builds the form parameters and posts them through the controller's
 * manager. It then either parses the raw result or wraps the response code and message into a
 * result, and both paths emit one item and then complete. Thrown exceptions become onError unless
 * the subscriber has already disposed.
 */
package com.oblatia.seeyoubaby.account.api

import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.crypto.AccountCrypto
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.TextBodyParams
import com.oblatia.sdk.core.DeviceUtils
import com.oblatia.seeyoubaby.account.bindphone.GetPhoneCodeResult
import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.http.ApiEndpoint
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BindPhoneRequest(val phone: String, val phoneCode: String) : ObservableOnSubscribe<GetPhoneCodeResult> {

    /**
     * Assigned first in subscribe so the catch block can reach it.
     */
    private var emitter: ObservableEmitter<GetPhoneCodeResult>? = null

    override fun subscribe(e: ObservableEmitter<GetPhoneCodeResult>) {
        try {
            this.emitter = e
            val parameter: MutableMap<String, Any> = HashMap()
            parameter["nation_code"] = phoneCode
            // Only the phone number is encrypted; the nation code is sent as given.
            parameter["account"] = AccountCrypto.getInstance().encrypt(phone)
            parameter["platform"] = "phone"
            parameter["mac_address"] = DeviceUtils.getMac(QuavolixFramework.getContext())
            parameter["phonebind"] = true
            val endpoint = ApiEndpoint.loginHistory
            val manager = BabyCircleController.getInstance().manager
            val response = manager.requestWithoutParse(HttpHelper(), endpoint.url, endpoint.method, TextBodyParams(parameter))
            // A parsed result gets the caller's phone and nation code copied onto it, so
            // subscribers can read them back from the emitted item.
            if (response.result != null) {
                val result = response.result.toString()
                val object1 = gson.fromJson(result, GetPhoneCodeResult::class.java)
                if (object1 == null) {
                    throw RuntimeException("http error")
                } else {
                    object1.phone = phone
                    object1.phoneCode = phoneCode
                    emitter?.onNext(object1)
                    emitter?.onComplete()
                }
            } else {
                // A null result is reported as a normal item rather than an error, so callers must
                // inspect its code; a null error message becomes an empty string.
                emitter?.onNext(GetPhoneCodeResult(code = (response.code), message = (response.errorMessage ?: "")))
                emitter?.onComplete()
            }
        } catch (e: Exception) {
            if (!emitter!!.isDisposed) {
                emitter?.onError(e)
            }
        }
    }
}
