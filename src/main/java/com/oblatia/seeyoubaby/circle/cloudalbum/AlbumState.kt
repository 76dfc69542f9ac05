/*
 * Mutable holder for album data that starts with empty lists, an empty group map and no baby.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v4.util.SparseArrayCompat
import com.oblatia.seeyoubaby.circle.activity.detail.BabyInfoModel

class AlbumState {
    var photos : List<AlbumPhoto> = ArrayList()
    var baby : BabyInfoModel? = null
    var photoGroups: SparseArrayCompat<List<AlbumPhoto>> =SparseArrayCompat()
    var infos : List<AlbumRecordInfo> = ArrayList()
}
