package com.oblatia.seeyoubaby.circle.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter

class FollowerSelectAdapter : BabyBaseAdapter<BabyFollowInfoFollower, FollowerViewHolder2>(R.layout.bbj_item_circle_who_can_see_follow, emptyList()) {

    var checkListener: CheckableView.OnCheckedChangeListener2? = null

    override fun convert(holder: FollowerViewHolder2?, follower: BabyFollowInfoFollower?) {
        holder ?: return
        follower ?: return
        holder.setCheckListener(checkListener)
        // The selected state is written on every bind so a recycled row does not keep the previous
        // follower's state.
        holder.checkableView().isSelected = follower.isCanSee
        holder.relationView().text = follower.relation_name
        holder.setFollower(follower)
        holder.itemView.context?.let {
            //加载头像
            Glide.with(it)
                    .b(PictureUrlHelper.appendAvatarTimestampUrl(follower.user_info?.header))
                    .a(R.drawable.bbj_person)
                    .c(R.drawable.bbj_person)
                    .a(DiskCacheStrategy.c)
                    .a(holder.avatarView())
        }
    }
}
