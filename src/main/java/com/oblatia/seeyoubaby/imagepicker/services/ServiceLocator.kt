/*
 * Lazily creates four service instances through ProtocolInterpreter's default instance and caches
 * them for the life of the process. Each getter follows the same create-once-then-reuse pattern.
 */
package com.oblatia.seeyoubaby.imagepicker.services

import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.baseservice.account.IAccountService
import com.oblatia.seeyoubaby.baseservice.app.IAppSerivce
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService
import com.oblatia.seeyoubaby.baseservice.video.IVideoService

object ServiceLocator {

    /**
     * Each field stays null until its getter first runs, and nothing here resets it afterwards.
     */
    private var accountService: IAccountService? = null
    private var circleService: ICircleService? = null
    private var appService: IAppSerivce? = null
    private var videoService: IVideoService? = null

    @JvmStatic
    fun getAccountService(): IAccountService {
        if (accountService == null) {
            accountService =
                (ProtocolInterpreter.getDefault().create(IAccountService::class.java))
        }
        // If create returned null, !! throws a NullPointerException and the field stays null, so
        // the next call tries to create the service again.
        return accountService!!
    }

    @JvmStatic
    fun getCircleService(): ICircleService {
        if (circleService == null) {
            circleService =
                (ProtocolInterpreter.getDefault().create(ICircleService::class.java))
        }
        return circleService!!
    }

    @JvmStatic
    fun getAppService(): IAppSerivce {
        if (appService == null) {
            appService =
                (ProtocolInterpreter.getDefault().create(IAppSerivce::class.java))
        }
        return appService!!
    }

    @JvmStatic
    fun getVideoService(): IVideoService {
        if (videoService == null) {
            videoService =
                (ProtocolInterpreter.getDefault().create(IVideoService::class.java))
        }
        return videoService!!

    }
}
