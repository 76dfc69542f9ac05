package com.oblatia.seeyoubaby.circle.bean

/** One picture or video of the album a record belongs to (the same-album list). */
class BabyRecordAlbumEntity {
    var id: Int = 0
    var record_id: Int = 0
    var image: String? = null
    var video: String? = null
}
