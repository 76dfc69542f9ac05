package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.Gson

/**
 * Shared Gson instance.
 */
object GsonHolder {
    /**
     * One instance reused for all parsing here; the fetchers only use it to read JSON.
     */
    val gson = Gson()
}
