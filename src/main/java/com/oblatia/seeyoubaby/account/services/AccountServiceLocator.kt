/*
 * Supplies the account module's collaborator services from one process-wide object. Cross-module
 * service interfaces are created on first request through the protocol interpreter and then cached
 * in private fields. The account service is instead fetched from the module manager on every call,
 * and the concrete account implementation is constructed once and reused. A helper also opens the
 * login screen by route.
 */
package com.oblatia.seeyoubaby.account.services

import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.account.dd_component.AccountServiceImpl
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.IAccountService
import com.oblatia.seeyoubaby.baseservice.app.IAppSerivce
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService
import com.oblatia.seeyoubaby.baseservice.imagepicker.IModuleImagePickerService

object AccountServiceLocator {

    private var accountService: IAccountService? = null
    private var circleService: ICircleService? = null
    private var appService: IAppSerivce? = null
    private var imagePickerService: IModuleImagePickerService? = null
    private var accountServiceImpl: AccountServiceImpl? = null

    /**
     * Not cached here: each call goes straight to the module manager.
     */
    @JvmStatic
    fun getAccountService(): IAccountService = ModuleManager.getAccount()

    @JvmStatic
    fun getCircleService(): ICircleService {
        if (circleService == null) {
            // Runs only on the first call, so the `!!` below cannot throw once this has assigned a
            // value; the circle service is shared by all later callers.
            circleService = ProtocolInterpreter.getDefault().create(ICircleService::class.java)
        }

        return circleService!!
    }

    @JvmStatic
    fun getAppService(): IAppSerivce {
        if (appService == null) {
            appService = ProtocolInterpreter.getDefault().create(IAppSerivce::class.java)
        }

        return appService!!
    }

    @JvmStatic
    fun getImagePickerService(): IModuleImagePickerService {
        if (imagePickerService == null) {
            imagePickerService = ProtocolInterpreter.getDefault().create(IModuleImagePickerService::class.java)
        }

        return imagePickerService!!
    }

    @JvmStatic
    fun getAccountServiceImpl(): AccountServiceImpl {
        if (accountServiceImpl == null) {
            // Built directly rather than through the protocol interpreter, and kept for the life
            // of the process once created.
            accountServiceImpl = AccountServiceImpl()
        }

        return accountServiceImpl!!
    }

    @JvmStatic
    fun openLogin() {
        // Opens the login screen by its route path and passes an empty parameter map.
        UiInterpreter.getInstance().open("", "/account/login", HashMap<String, Any>())
    }
}
