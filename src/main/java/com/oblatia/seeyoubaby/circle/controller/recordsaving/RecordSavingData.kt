package com.oblatia.seeyoubaby.circle.controller.recordsaving

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

/**
 * A section header of the upload progress sheet (also its sticky header): how many records are
 * saving, how many of those failed and the sheet's state, or how many are saved. A count of -1
 * leaves its line out.
 */
class RecordSavingData : MultiItemEntity, DividerItem {
    var savingCount = -1
    var failCount = 0
    var savedCount = -1
    var state = 0

    override fun getItemType(): Int {
        return R.layout.bbj_fragment_circle_record_saving_header
    }

    override val layoutRes: Int
        get() = R.layout.bbj_fragment_circle_record_saving_header

    override val dividerHeight: Int
        get() = 0
}
