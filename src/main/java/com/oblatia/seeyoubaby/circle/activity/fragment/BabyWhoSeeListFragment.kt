/*
 * Supplies the BabyPopupListFragment base with a who-can-see title and two fixed options, id 1 for
 * the baby's family and friends and id 2 for only oneself, and returns false from postAbTestData.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import java.util.ArrayList

class BabyWhoSeeListFragment : BabyPopupListFragment() {
    override fun getTitle(): String {
        return "谁可以看"
    }

    override fun getRelationItems(): List<BabyPopupListInfo> {
        var items = ArrayList<BabyPopupListInfo>()
        items.add(BabyPopupListInfo(1, "宝宝亲友"))
        items.add(BabyPopupListInfo(2, "仅自己"))
        return items;
    }

    override fun postAbTestData(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
