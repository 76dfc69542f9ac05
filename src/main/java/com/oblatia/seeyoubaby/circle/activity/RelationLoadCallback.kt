/*
 * Receives the loaded relation list. If the list is non-empty, it caches the list on the activity
 * and shows the relation dialog; otherwise it asks the view model to load the relations.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem

internal class RelationLoadCallback(
    private val listener: RelationClickListener
) : Callback<List<BabyRelationItem>> {

    override fun onCall(obj: List<BabyRelationItem>?) {
        applyRelations(obj)
    }

    private fun applyRelations(relations: List<BabyRelationItem>?) {
        // Null and empty both count as size 0. For example, an empty list leaves relationList
        // unchanged and calls loadRelations instead of showing the dialog.
        if ((relations?.size ?: 0) > 0) {
            listener.activity.relationList = relations
            listener.activity.showRelationDialog()
        } else {
            listener.activity.viewModel?.loadRelations()
        }
    }
}
