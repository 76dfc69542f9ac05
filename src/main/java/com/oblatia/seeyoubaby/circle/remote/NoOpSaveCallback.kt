/*
 * Save listener that ignores the result, for fire-and-forget LitePal saves.
 */
package com.oblatia.seeyoubaby.circle.remote

import org.litepal.crud.callback.SaveCallback

object NoOpSaveCallback : SaveCallback {

    override fun onFinish(success: Boolean) {

    }

}
