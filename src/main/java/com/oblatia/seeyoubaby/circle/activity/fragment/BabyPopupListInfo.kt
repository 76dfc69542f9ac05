package com.oblatia.seeyoubaby.circle.activity.fragment

/**
 * One row of a baby popup list (BabyPopupListFragment, RelationAdapter): the option's id, which the
 * caller keeps, and the name the row shows.
 */
data class BabyPopupListInfo(val id: Int, val displayName: String)
