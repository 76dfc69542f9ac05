/*
 * Turns a circle picture into the id string used when building delete requests.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic

/**
 * 描述：图片id转换
 */
internal object PicIdExtractor {

    fun getPicId(pic: BabyCircleHomePic): String {
        return pic.pic_id.toString()
    }
}
