/*
 * Base presenter that logs under the tag "devuser" on create, resume and destroy once it is added
 * as an observer to a lifecycle.
 */
package com.oblatia.seeyoubaby.circle.activity.tool

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.oblatia.sdk.core.LogUtil

open class IBasePresenter : LifecycleObserver {

    /**
     * Subclasses may override these hooks, and the lifecycle still calls them through the
     * annotations.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        LogUtil.log("devuser", "======== IBasePresenter.OnCreate =======")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        LogUtil.log("devuser", "======== IBasePresenter.OnResume =======")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        LogUtil.log("devuser", "======== IBasePresenter.OnDestroy =======")
    }
}
