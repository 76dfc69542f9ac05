/*
 * A callback for a relation click: the row position and its item, which may be null.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem

interface RelationSelectListener {
    fun onRelationClick(position: Int, item: BabyRelationItem?)
}
