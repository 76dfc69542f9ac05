package com.oblatia.seeyoubaby.circle.activity.event

/**
 * A saved record changed after its upload: deleted (deletedRecordId above 0), or its text edited
 * (changeText of recordId). The upload progress sheet updates its finished tasks from it.
 */
class RecordContentEvent(val deletedRecordId: Long, val recordId: Long, val changeText: String?) {

    /** The text of record recordId was edited to changeText. */
    constructor(recordId: Long, changeText: String?) : this(0, recordId, changeText)

    constructor(deletedRecordId: Int, recordId: Int) : this(deletedRecordId.toLong(), recordId.toLong(), null)
}
