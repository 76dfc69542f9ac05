/*
 * Holds a singleton preference store tied to the application context that switches to its own
 * preference file name when first initialized.
 */
package com.oblatia.seeyoubaby.account.prefs

import android.annotation.SuppressLint
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.storage.PrefStore

@SuppressLint("StaticFieldLeak")
object MineTools : PrefStore(AppContext.getContext().applicationContext) {

    private const val TOOLS_NAME = "baby_account_mine_tools"
    const val CONTENT = "content"

    init {
        setPrefName(TOOLS_NAME)
    }
}
