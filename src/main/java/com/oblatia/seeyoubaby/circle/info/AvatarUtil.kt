/*
 * Resolves and loads baby avatar images around one preference, "baby_avatar_update_time", holding
 * the last avatar update time. getBabyAvatarUrl appends an image-processing query that embeds that
 * time, so each update yields a new URL; within ten seconds of an update it prefers a local copy
 * if one exists. loadBabyAvatar uses the same window to choose a cache-bypassing Glide load over
 * an ordinary one. getLocalAvatarPath builds a separate per-image file path under the app files
 * directory.
 */
package com.oblatia.seeyoubaby.circle.info

import android.content.Context
import android.widget.ImageView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.storage.PrefStore
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import java.io.File

object AvatarUtil {

    fun loadBabyAvatar(context: Context?, imageView: ImageView?, imgPath: String?, placeholderRes: Int, errorRes: Int) {
        // The window check here and the one inside getBabyAvatarUrl each read the preference
        // separately.
        if(isAvatarRecentlyUpdated()){// 头像刚更新,不用缓存
            GlideUtil.loadUrlNoCache(context, imageView, getBabyAvatarUrl(imgPath), placeholderRes, errorRes)
        }else{// 普通从服务器取
            GlideUtil.loadUrlWithPlaceholderAndError(context, imageView, getBabyAvatarUrl(imgPath), placeholderRes, errorRes)
        }
    }

    private fun getAvatarCachePath(imgPath: String): String{
        // For example, "abc" becomes "<local avatar dir>/abc.jpg".
        return BabyConstants.getLocalAvatarDir() + "/" + imgPath + ".jpg"
    }

    fun getLocalAvatarPath(imgPath: String?): String? {
        // The directory is created on demand, so callers get a path whose parent exists.
        val cacheDir = AppContext.getContext().filesDir.path + File.separator + "bbj_local_avatar"
        val targetFile = File(cacheDir)
        if (!targetFile.exists()) {
            targetFile.mkdirs()
        }
        // An HMAC-MD5 hex of the image path names the file, so the same path always maps to the
        // same file.
        var md5Key = HmacMd5Utils.hmacMd5Hex(imgPath, "AVATAR_HASH_KEY")
        return targetFile.absolutePath + "/avatar_bbj_baby_" + md5Key + ".jpg"
    }

    fun getBabyAvatarUrl(
        imgPath: String?, size: Int = PictureUrlHelper.avatarSize,
        cropSize: Int = PictureUrlHelper.avatarSize
    ): String? {
        // Null or empty paths come back unchanged, with no query appended.
        if (imgPath == null || imgPath.isEmpty()) {
            return imgPath
        }
        val preferences = PrefStore(AppContext.getContext())
        // 获取头像最后更新时间
        val updateAvatarTime: Long = preferences.getLong("baby_avatar_update_time", 0)
        // The height takes size and the width takes cropSize; with both 200 and no update yet, the
        // suffix is "?x-oss-process=image/resize,m_fill,h_200,w_200,t_0".
        var result = imgPath + "?x-oss-process=image/resize,m_fill" +
                ",h_" + size +
                ",w_" + cropSize +
                ",t_" + updateAvatarTime
        if(AvatarUtil.isAvatarRecentlyUpdated()){// 头像刚更新,先从本地取
            // Without a slash, lastIndexOf gives -1, so the index is 0 and the whole path is used
            // as the file name.
            val index = imgPath.lastIndexOf("/") + 1
            val fileName = imgPath.substring(index)
            val path = AvatarUtil.getAvatarCachePath(fileName)
            // If no local file exists, the remote URL with the query is kept.
            if (File(path).exists()) {
                result = path
            }
        }
        LogUtil.log("AvatarUtil", "getBabyAvatarUrl: \n rawUrl:$imgPath \n path:$result \n time:$updateAvatarTime")
        return result

    }

    /**
     * 当前头像是否在[AVATAR_UPDATE_BLOCK_TIME_MILLIS]时间内被更新过
     * @return true:刚被更新过,false:没被更新过或已被更新过一段时间
     */
    private fun isAvatarRecentlyUpdated(): Boolean{
        val preferences = PrefStore(AppContext.getContext())
        // 获取头像最后更新时间
        val updateAvatarTime: Long = preferences.getLong("baby_avatar_update_time", 0)
        val currentTimeMillis = System.currentTimeMillis()
        // Example: updated at 1000 and now 9000 gives 8000, under 10000, so true; the default of 0
        // makes the difference huge and the result false.
        return (currentTimeMillis - updateAvatarTime) < AVATAR_UPDATE_BLOCK_TIME_MILLIS
    }

    // 头像缓存有效性(10秒)
    private const val AVATAR_UPDATE_BLOCK_TIME_MILLIS = 10 * 1000
}
