/*
 * Holds the check mark, name and avatar views of one row in a who-can-see list, and toggles the
 * bound follower's visibility when the row is tapped.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower

class WhoCanSeeViewHolder constructor(
  itemView: View
) : BaseViewHolder(itemView), View.OnClickListener {
  val checkedView: ImageView =
    itemView.findViewById<View>(R.id.checked) as ImageView
  val nameView: TextView =
    itemView.findViewById<View>(R.id.nameText) as TextView
  val avatarView: ImageView =
    itemView.findViewById<View>(R.id.avatarImage) as ImageView
  var checkListener: CheckableView.OnCheckedChangeListener? = null

  var follower: BabyFollowInfoFollower? = null

  init {
    itemView.setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    // A tap before a follower has been bound does nothing.
    val s = follower ?: return

    if (v == itemView) {
      // Flips isCanSee, mirrors the new value into the check mark's selected state and reports it
      // to the listener if one is set.
      s.isCanSee = !s.isCanSee
      checkedView.isSelected = s.isCanSee
      if (checkListener != null) {
        checkListener?.onCheckedChanged(checkedView.isSelected)
      }
    }
  }
}
