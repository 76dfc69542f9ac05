/*
 * Generic response envelope with a code, a message and a nullable payload.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

open class HttpResponseData<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null

}
