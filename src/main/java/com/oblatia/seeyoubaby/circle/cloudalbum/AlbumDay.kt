/*
 * Gson model: one date string and the photos listed under "list".
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.google.gson.annotations.SerializedName

class AlbumDay(
        @SerializedName("list")
        val photos: List<AlbumPhoto>,
        @SerializedName("date")
        val date: String
) {

}
