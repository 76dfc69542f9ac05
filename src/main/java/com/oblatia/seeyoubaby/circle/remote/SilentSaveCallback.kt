/*
 * Save listener that ignores the result; saveMediaFromArray attaches it to its asynchronous save.
 */
package com.oblatia.seeyoubaby.circle.remote

import org.litepal.crud.callback.SaveCallback

object SilentSaveCallback : SaveCallback {

    override fun onFinish(success: Boolean) {

    }

}
