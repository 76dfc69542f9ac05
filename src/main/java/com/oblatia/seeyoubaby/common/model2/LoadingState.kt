/*
 * Two busy flags, loading and saving; isIdle is always the negation of isBusy.
 */
package com.oblatia.seeyoubaby.common.model2

class LoadingState {

    var loading: Boolean = false

    val isIdle: Boolean
        get() {
            return !loading &&! saving
        }

    val isBusy: Boolean
        get() {
            return loading || saving
        }

    var saving: Boolean = false
        set(saving) {
            // Any assignment to saving also clears loading.
            field = saving
            this.loading = false
        }
}
