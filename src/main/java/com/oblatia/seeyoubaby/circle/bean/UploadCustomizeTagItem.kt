package com.oblatia.seeyoubaby.circle.bean

/**
 * A record's tag as a new or edited record sends it to the server: the tag's id (0 for a tag
 * typed in and not yet saved) and its name. toUploadItem and toHomeItem turn the timeline's tags
 * (CustomizeTagItem) into these and back.
 */
class UploadCustomizeTagItem(var id: Int = 0, var tag_name: String? = null) : java.io.Serializable

fun List<CustomizeTagItem>.toUploadItem(): ArrayList<UploadCustomizeTagItem> =
    mapTo(ArrayList()) { UploadCustomizeTagItem(it.id, it.tag_name) }

fun List<UploadCustomizeTagItem>.toHomeItem(): ArrayList<CustomizeTagItem> =
    mapTo(ArrayList()) { tag -> CustomizeTagItem().apply { id = tag.id; tag_name = tag.tag_name } }
