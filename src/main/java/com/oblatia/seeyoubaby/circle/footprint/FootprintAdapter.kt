package com.oblatia.seeyoubaby.circle.footprint

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.helper.GlideUtil

/**
 * The footprint sheet's rows: who visited the baby's record (avatar and relation name), what they
 * left and on which day. A tap on the avatar or the name goes to the fragment's child click listener.
 */
class FootprintAdapter : BaseQuickAdapter<Footprint, BaseViewHolder>(R.layout.bbj_item_circle_footprint) {

    override fun convert(helper: BaseViewHolder, item: Footprint) {
        helper.setText(R.id.name, item.relationName)
        helper.setText(R.id.content, item.content)
        helper.setText(R.id.date, item.date)
        helper.addOnClickListener(R.id.avatar)
        helper.addOnClickListener(R.id.name)
        val avatar = helper.getView<ImageView>(R.id.avatar)
        GlideUtil.loadUrlWithDefaultColor(avatar.context, avatar, item.avatarUrl)
    }
}
