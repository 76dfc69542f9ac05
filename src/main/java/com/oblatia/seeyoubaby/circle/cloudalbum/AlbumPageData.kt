/*
 * Read-only holder that groups photos, baby info, a mixed adapter item list and record infos into
 * one value.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.activity.detail.BabyInfoModel

class AlbumPageData(
        val photos: List<AlbumPhoto>,
        val baby: BabyInfoModel,
        val list: List<MultiItemEntity>,
        val infos: List<AlbumRecordInfo>
)
