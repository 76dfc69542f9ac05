package com.oblatia.seeyoubaby.circle.bean

/**
 * Takes what an edit of the record changes (its text, date, who may see and comment, tags, place,
 * media and saving state) from the edited copy; the record's id, likes and comments stay.
 */
fun BabyCircleHomeRecord.copyFromUpdatedRecord(updated: BabyCircleHomeRecord) {
    type = updated.type
    content = updated.content
    record_date = updated.record_date
    look_limit = updated.look_limit
    comment_limit = updated.comment_limit
    tags = updated.tags
    geo = updated.geo
    record_detail = updated.record_detail
    isSaving = updated.isSaving
}
