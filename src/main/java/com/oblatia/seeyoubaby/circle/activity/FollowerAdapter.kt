/*
 * Binds follower items to list rows. The adapter creates a FollowerViewHolder for each row view,
 * and convert casts the generic holder back to that type. It then passes the holder to
 * bindFollower, which fills in the relation name, stores the item on the holder and loads the
 * avatar with Glide.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter

class FollowerAdapter : BabyBaseAdapter<BabyFollowInfoFollower>(R.layout.bbj_item_circle_record_friend, listOf()) {
    /**
     * Returning the subclass here is what makes the cast in convert hold; any other holder type
     * would make that cast throw ClassCastException.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return FollowerViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: BabyFollowInfoFollower) {
        bindFollower(helper as FollowerViewHolder, item)
    }

    /**
     * Returns with nothing bound when either argument is null.
     */
    fun bindFollower(holder: FollowerViewHolder?, follower: BabyFollowInfoFollower?) {
        if (holder == null || follower == null) {
            return
        }
        holder.nameText.text = follower.relation_name
        holder.follower = follower
        // With no context, the method stops before the image load, but the name and item are
        // already set.
        val context = holder.itemView.context ?: return
        // The header URL gets an avatar timestamp appended. The person drawable shows while
        // loading and on error, and Glide disk-caches only the original source data.
        Glide.with(context)
                .load(PictureUrlHelper.appendAvatarTimestampUrl(follower.user_info?.header))
                .placeholder(R.drawable.bbj_person)
                .error(R.drawable.bbj_person)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(holder.avatarImage)
    }
}
