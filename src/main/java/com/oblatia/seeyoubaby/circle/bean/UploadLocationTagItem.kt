package com.oblatia.seeyoubaby.circle.bean

/**
 * A record's place as a new or edited record sends it to the server: its id and name.
 * toUploadItem and toHomeItem turn the timeline's place (LocationTagItem) into this and back.
 */
class UploadLocationTagItem(var id: Int = 0, var pos_name: String? = null) : java.io.Serializable

fun LocationTagItem.toUploadItem(): UploadLocationTagItem = UploadLocationTagItem(id, pos_name)

fun UploadLocationTagItem.toHomeItem(): LocationTagItem =
    LocationTagItem().also { it.id = id; it.pos_name = pos_name }
