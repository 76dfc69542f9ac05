/*
 * Holds a mixed list of adapter rows together with the baby info and relation that come with it.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRelation
import com.oblatia.seeyoubaby.circle.bean.BabyDetailBabyInfo

class BigEventsData(
        val list: List<MultiItemEntity>,
        val baby: BabyDetailBabyInfo,
        val relation: BabyCircleHomeRelation)
