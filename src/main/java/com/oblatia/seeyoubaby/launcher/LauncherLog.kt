/*
 * Debug-only launcher log. init opens a LogSession under tag, log adds splits and flush dumps
 * them. The debug check repeats on every call, and before init nothing is recorded. Change tag
 * before calling init.
 */
package com.oblatia.seeyoubaby.launcher

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.config.ConfigManager
import com.oblatia.seeyoubaby.common.helper.LogSession
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object LauncherLog {

    @JvmField
    var tag = "BbjLauncherLog"

    private var logger: LogSession? = null

    @JvmStatic
    fun init() {
        if (isLogEnabled()) {
            logger = LogSession(tag, "init")
        }
    }

    private fun isLogEnabled(): Boolean {
        return ConfigManager.from(AppContext.getContext()).isDebug()
    }

    @JvmStatic
    fun log(split: String) {
        if (isLogEnabled()) {
            logger?.addSplit(split)
        }
    }

    @JvmStatic
    fun flush() {
        if (isLogEnabled()) {
            logger?.dumpToLog()
        }
    }
}
