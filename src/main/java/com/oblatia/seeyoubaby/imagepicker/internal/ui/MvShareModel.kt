/*
 * Holds the share title, content, image and link as Gson reads them from the share_* keys, and
 * exposes title and link through CircleVideoShareEntity.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity

class MvShareModel(
    @SerializedName("share_title") val shareTitle: String,
    @SerializedName("share_content") val shareContent: String,
    @SerializedName("share_pic") val shareImageUrl: String,
    @SerializedName("share_url") val shareLink: String
): CircleVideoShareEntity() {
    override fun getTitle(): String {
        return shareTitle
    }

    /**
     * Returns the stored link as is, whatever httpHost is, null included.
     */
    override fun getShareLink(httpHost: String?): String {
        return shareLink
    }
}
