package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/** One page of the media the user has kept in records, oldest first. */
class SyncSavedMediaListData(
    @SerializedName("list")
    val list: List<SavedMedia>?
)
