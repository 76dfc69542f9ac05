package com.oblatia.seeyoubaby.circle.bean

/**
 * A saved letter to the baby's future as the server returns it: its rich text content, its date and
 * who may see it (look_limit: 2 only the writer, 3 some relatives, otherwise all relatives).
 */
class BabyFutureMessageResponseEntity {
    var content: String = ""
    var record_date: String = ""
    var look_limit: Int = 1
}
