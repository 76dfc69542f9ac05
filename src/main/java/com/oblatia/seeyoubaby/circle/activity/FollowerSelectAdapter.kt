/*
 * Binds each follower into a who-can-see row: the check indicator's selected state mirrors
 * isCanSee, the name shows relation_name, and the avatar loads through Glide. The adapter's
 * checkListener and the follower are handed to the holder on every bind, so check changes are tied
 * to the follower the row currently shows.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper

class FollowerSelectAdapter : BaseQuickAdapter<BabyFollowInfoFollower, WhoCanSeeViewHolder>(R.layout.bbj_item_circle_who_can_see_follow, emptyList()) {

    var checkListener: CheckableView.OnCheckedChangeListener? = null

    override fun convert(holder: WhoCanSeeViewHolder?, follower: BabyFollowInfoFollower?) {
        // A null holder or follower skips binding entirely.
        holder ?: return
        follower ?: return
        holder.checkListener = checkListener
        holder.checkedView.isSelected = follower.isCanSee
        holder.nameView.text = follower.relation_name
        holder.follower = follower
        // The avatar loads only when the row's view has a context; the person drawable shows while
        // loading and on failure.
        holder.itemView.context?.let {
            //加载头像
            Glide.with(it)
                    .load(PictureUrlHelper.appendAvatarTimestampUrl(follower.user_info?.header))
                    .apply(RequestOptions().placeholder(R.drawable.bbj_person)
                            .error(R.drawable.bbj_person)
                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(holder.avatarView)
        }
    }
}
