/*
 * Shows a list of babies as rows below one extra leading "add baby" row, so adapter position 0 is
 * that entry and each later position is one baby from data. getItem and getBabyItem map adapter
 * positions back to data by subtracting one. Binding goes through convert to bindBabyItem, which
 * picks the row style from the holder's adapter position rather than from the item.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.info.AvatarUtil
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.tablayout.MsgView
import com.oblatia.seeyoubaby.common.tablayout.MsgViewHelper
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter
import java.util.Collections

class BabyListAdapter(
    internal val context: Context,
    val babies: List<BabyListItem>?
) :
        BabyBaseAdapter<BabyListItem>(R.layout.bbj_babylist_item, babies) {

    /**
     * Lazily converts 40 dp (80 shifted right by one) to pixels for this context.
     */
    private val avatarSize by lazy { DensityUtil.dip2px(context, (80 shr 1).toFloat()) }

    override fun convert(helper: BaseViewHolder, item: BabyListItem?) {
        bindBabyItem(helper, item)
    }

    override fun getItem(position: Int): BabyListItem? {
        return getBabyItem(position)
    }

    // One extra leading row for the "add baby" entry
    override fun getItemCount(): Int {
        // Adds one to the base count for the "add baby" row, so three babies give four rows.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position below data.size + 1, meaning the add row plus one per baby, gets view
        // type 0.
        if (position < data.size + 1) {
            return 0
        }
        return super.getItemViewType(position)
    }

    fun getBabyItem(position: Int): BabyListItem? {
        // Position 0 is the add row and has no data item, so null is returned; otherwise adapter
        // position 3 maps to data index 2.
        if (position == 0) return null
        return super.getItem(position - 1)
    }

    fun bindBabyItem(helper: BaseViewHolder, item: BabyListItem?) {
        // The add row is recognised by adapter position alone, so it is styled here even though
        // its item is null.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.tv_babylist_item_nickname).text = "添加宝宝"
            val img = helper.getView<ImageView>(R.id.iv_babylist_avatar)
            img.setImageResource(R.drawable.bbj_baby_icon_add)
            helper.getView<View>(R.id.achievementRedDot).visibility = View.GONE
            helper.getView<View>(R.id.divider).visibility = View.GONE
            // The bold divider is shown only when at least one baby row follows the add row.
            if (itemCount > 1) {
                helper.getView<View>(R.id.divider_bold).visibility = View.VISIBLE
            }
            // Glide then loads the add icon again, with the default baby drawable as placeholder.
            GlideUtil.loadResIdWithPlaceholder(context, helper.getView<ImageView>(R.id.iv_babylist_avatar), R.drawable.bbj_baby_icon_add, R.drawable.bbj_baby)
        } else if (item != null) {
            helper.getView<TextView>(R.id.tv_babylist_item_nickname).text = item.nickname
            val img = helper.getView<ImageView>(R.id.iv_babylist_avatar)
            AvatarUtil.loadBabyAvatar(context, img, item.header, R.drawable.bbj_baby, R.drawable.bbj_baby)
            val msg = helper.getView<MsgView>(R.id.achievementRedDot)
            // A come_number of exactly 0 shows a badge with count 1; any other value hides it.
            if (item.come_number == 0) {
                MsgViewHelper.updateBadge(msg, 1)
                msg.visibility = MsgView.VISIBLE
            } else {
                msg.visibility = MsgView.GONE
            }
            // The first baby row, at position 1, gets no thin divider; every later baby row shows
            // one.
            if (helper.adapterPosition != 1) {
                helper.getView<View>(R.id.divider).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.divider).visibility = View.GONE
            }
            helper.getView<View>(R.id.divider_bold).visibility = View.GONE
        }
    }

    fun swapItems(fromPosition: Int, toPosition: Int) {
        // Indices here are into data, one less than adapter positions, and no change notification
        // is sent.
        Collections.swap(data, fromPosition, toPosition)
    }
}
