/*
 * Supplies the BabyPopupListFragment base with a baby-gender title and two fixed options, id 1 for
 * male and id 2 for female, and returns false from postAbTestData.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

class BabySexListFragment : BabyPopupListFragment() {
    override fun getTitle(): String {
        return "宝宝性别"
    }

    override fun getRelationItems(): List<BabyPopupListInfo> {
        return mutableListOf(
            BabyPopupListInfo(1, "男"),
            BabyPopupListInfo(
                2,
                "女"
            )
        )
    }

    override fun postAbTestData(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
