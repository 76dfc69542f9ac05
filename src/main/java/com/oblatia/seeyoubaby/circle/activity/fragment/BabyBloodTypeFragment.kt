/*
 * Supplies the parent popup list with its title and the items held in bloodTypes, without posting
 * AB test data, and caches views looked up by id. The cache map is created on first lookup and
 * emptied in onDestroyView.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View

class BabyBloodTypeFragment : BabyPopupListFragment() {
    var bloodTypes: List<BabyPopupListInfo> = emptyList()

    override fun getTitle(): String {
        return "血型"
    }

    override fun postAbTestData(): Boolean {
        return false
    }

    override fun getRelationItems(): List<BabyPopupListInfo> {
        return bloodTypes
    }

    private var viewCache2: HashMap<Int, View?>? = null
    fun clearViewCache() {
        if (viewCache2 != null) {
            viewCache2!!.clear()
        }
    }

    fun getCachedView(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        // A null entry counts as a miss, so an id that findViewById cannot find is looked up again
        // on each call.
        var cacheView = viewCache2!![id]
        if (cacheView == null) {
            // Before the view exists, or after it is gone, this returns null and caches nothing.
            val view : View = getView() ?: return null
            cacheView = view.findViewById(id)
            viewCache2!![id] = cacheView
        }
        return cacheView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops the cache from handing out views of the destroyed hierarchy.
        clearViewCache()
    }
}
