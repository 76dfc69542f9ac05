/*
 * Process-wide entry point that lazily creates one ConfigListManager and forwards every call to
 * it. The requested flag lets start fire its first request only once per process. refresh skips
 * that flag and relies on the manager's own in-flight flag.
 */
package com.oblatia.framework.ui.configlist

object ConfigListController {
    /**
     * Exposes the object to Java as a static field.
     */
    @JvmField
    val instance = this

    private var manager: ConfigListManager? = null
    private var requested = false

    fun start() {
        if (requested) return
        requested = true
        getManager()?.requestConfig()
        UriReplaceManager().register()
    }

    fun refresh() {
        getManager()?.requestConfig()
    }

    fun checkVersion(currentVersion: String?) {
        getManager()?.checkVersion(currentVersion)
    }

    fun getConfigData(): String? = getManager()?.getConfigData()

    fun getManager(): ConfigListManager? {
        if (manager == null) {
            manager = ConfigListManager()
        }
        return manager
    }

    // 配置更新回调
    fun addCallback(callback: ConfigListManager.OnRequestCallBack) {
        getManager()?.addCallback(callback)
    }

    fun removeCallback(callback: ConfigListManager.OnRequestCallBack) {
        getManager()?.removeCallback(callback)
    }
}
