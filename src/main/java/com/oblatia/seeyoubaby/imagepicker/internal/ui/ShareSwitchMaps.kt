/*
 * Maps enum ordinals of BabyShareCustomAction and ShareType to small case numbers, so callers can
 * branch on a plain Int.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import com.oblatia.framework.share.ShareType
import com.oblatia.seeyoubaby.common.widget.BabyShareCustomAction

// Ordinal lookup tables for switching over share actions and share targets.
object ShareSwitchMaps {
    @JvmField
    val customActionSwitchMap = IntArray(BabyShareCustomAction.values().size)

    @JvmField
    val shareTypeSwitchMap: IntArray

    init {
        customActionSwitchMap[BabyShareCustomAction.SHARE_EDIT.ordinal] = 1
        customActionSwitchMap[BabyShareCustomAction.SHARE_DOWNLOAD.ordinal] = 2
        // The arrays are sized by each enum's value count, so every ordinal is a valid index, and
        // any constant not listed here reads 0. For example, SINA reads 5.
        shareTypeSwitchMap = IntArray(ShareType.values().size)
        shareTypeSwitchMap[ShareType.WX_FRIENDS.ordinal] = 1
        shareTypeSwitchMap[ShareType.WX_CIRCLES.ordinal] = 2
        shareTypeSwitchMap[ShareType.QQ_FRIENDS.ordinal] = 3
        shareTypeSwitchMap[ShareType.QQ_ZONE.ordinal] = 4
        shareTypeSwitchMap[ShareType.SINA.ordinal] = 5
    }
}
