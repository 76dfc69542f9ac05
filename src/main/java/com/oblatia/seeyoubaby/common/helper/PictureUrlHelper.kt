/*
 * Appends OSS image-processing queries to image URLs so the server returns resized copies, sized
 * from caller dimensions or from screen metrics read once in init, which needs AppContext to
 * already hold a context. Each method taking a nullable URL returns null for null, and the two
 * timestamp methods share one stored timestamp.
 */
package com.oblatia.seeyoubaby.common.helper

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.storage.PrefStore
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil

object PictureUrlHelper {
    private var TAG = "PictureUrlHelper"

    /**
     * screenLength holds the screen height, while screenHeight and screenWidth both hold the
     * screen width.
     */
    val screenLength: Int
    val screenHeight: Int
    val coverHeight: Int
    val avatarSize: Int
    val screenWidth: Int

    init {
        val context = AppContext.getContext()
        screenLength = DensityUtil.getScreenHeight(context)
        screenHeight = DensityUtil.getScreenWidth(context)
        // Golden-ratio fraction of the screen width, truncated: 1080 px gives 667.
        coverHeight = (screenHeight * 0.618f).toInt()
        avatarSize = DensityUtil.dip2px(context, 64f)
        screenWidth = DensityUtil.getScreenWidth(context)
    }

    @JvmStatic
    fun resizeFillUrl(picUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (picUrl == null) {
            return picUrl
        }
        // Height comes before width here: ("a.jpg", 100, 50) gives
        // a.jpg?x-oss-process=image/resize,m_fill,h_50,w_100.
        val thumbUrl =
            picUrl + "?x-oss-process=image/resize,m_fill,h_" + maxHeight + ",w_" + maxWidth
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun resizeFillUrlDouble(picUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (picUrl == null) {
            return picUrl
        }
        val thumbUrl =
            picUrl + "?x-oss-process=image/resize,m_fill,h_" + maxHeight * 2 + ",w_" + maxWidth * 2
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun resizeFillUrlScaled15(picUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (picUrl == null) {
            return picUrl
        }
        val thumbUrl =
            picUrl + "?x-oss-process=image/resize,m_fill,h_" + (maxHeight * 1.5).toInt() + ",w_" + (maxWidth * 1.5).toInt()
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun resizeFillUrlScaled12(picUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (picUrl == null) {
            return picUrl
        }
        val thumbUrl =
            picUrl + "?x-oss-process=image/resize,m_fill,h_" + (maxHeight * 1.2).toInt() + ",w_" + (maxWidth * 1.2).toInt()
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun appendSizeUrl(picUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (picUrl == null) {
            return picUrl
        }
        val thumbUrl =
            picUrl + ",w_" + (maxWidth * 1.2).toInt() + ",h_" + (maxHeight * 1.2).toInt()
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }


    @JvmStatic
    fun buildResizeSuffix(maxWidth: Int, maxHeight: Int): String {
        // Returns only the query suffix for callers to append, sized like resizeFillUrlScaled12.
        val thumbUrl =
            "?x-oss-process=image/resize,m_fill,h_" + (maxHeight * 1.2).toInt() + ",w_" + (maxWidth * 1.2).toInt()
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun resizeLongSideUrl(imgUrl: String?, maxSide: Int): String? {
        if (imgUrl == null) return imgUrl
        // l_ bounds the longer side of the image to maxSide pixels.
        val suffix = "?x-oss-process=image/resize,l_$maxSide"
        val thumbUrl = "$imgUrl$suffix"
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun appendScreenLengthUrl(imgUrl: String?): String? {
        if (imgUrl == null) return imgUrl
        return "$imgUrl?x-oss-process=image/resize,l_$screenLength"
    }

    @JvmStatic
    fun appendScreenWidthUrl(imgUrl: String?): String? {
        if (imgUrl == null) return imgUrl
        return "$imgUrl?x-oss-process=image/resize,w_$screenWidth"
    }

    @JvmStatic
    fun appendWidthUrl(imgUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (imgUrl == null) return imgUrl
        // Appends only a width, so like appendSizeUrl it expects imgUrl to end in a resize
        // directive.
        val suffix = ",w_$maxWidth"
        val thumbUrl = "$imgUrl$suffix"
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }

    @JvmStatic
    fun copyUrl(imgUrl: String?, maxWidth: Int, maxHeight: Int): String? {
        if (imgUrl == null) return imgUrl
        val thumbUrl = imgUrl
        LogUtil.d(TAG, "thumbUrl:$thumbUrl")
        return thumbUrl
    }


    @JvmStatic
    fun toAvatarUrl(url: String): String {
        // Fills to screenHeight by coverHeight, both scaled by 1.5: on a 1080 px wide screen that
        // is w_1620,h_1000. The elvis fallback only satisfies the return type, since a non-null
        // url always gives a string.
        return resizeFillUrlScaled15(url, screenHeight, coverHeight) ?: ""
    }

    @JvmStatic
    fun appendAvatarTimestampUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        // The stored avatar_update_time is refreshed only when more than 60000 ms old, so URLs
        // built within that minute share one t_ value; appendTimestampUrl reads and writes the
        // same key.
        var updateTime = PrefStore(AppContext.getContext()).getLong("avatar_update_time", 0)
        val currentTime = System.currentTimeMillis()
        if (currentTime - updateTime > 60000) {
            PrefStore(AppContext.getContext()).putLong("avatar_update_time", currentTime)
            updateTime = currentTime
        }
        // The avatar is filled to a square of avatarSize pixels, which is 64 dp converted.
        return url + "?x-oss-process=image/resize,m_fill,h_$avatarSize,w_$avatarSize,t_$updateTime"
    }

    @JvmStatic
    fun appendTimestampUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        var updateTime = PrefStore(AppContext.getContext()).getLong("avatar_update_time", 0)
        val currentTime = System.currentTimeMillis()
        if (currentTime - updateTime > 60000) {
            PrefStore(AppContext.getContext()).putLong("avatar_update_time", currentTime)
            updateTime = currentTime
        }
        // Unlike the avatar form, this adds a bare t_ parameter with no resize directive.
        return "$url?t_$updateTime"
    }
}
