/*
 * Delete listener that ignores the affected row count, for fire-and-forget LitePal deletes.
 */
package com.oblatia.seeyoubaby.circle.remote

import org.litepal.crud.callback.UpdateOrDeleteCallback

object NoOpUpdateCallback : UpdateOrDeleteCallback {

    override fun onFinish(rowsAffected: Int) {

    }

}
