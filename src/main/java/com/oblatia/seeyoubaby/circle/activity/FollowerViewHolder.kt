/*
 * Holds a row's name and avatar views, looked up once when the holder is built, plus the follower
 * last bound to it; the !! throws at construction if the layout lacks either id.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower

class FollowerViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById<TextView>(R.id.nameText)!!
    val avatarImage: ImageView = itemView.findViewById<ImageView>(R.id.avatarImage)!!
    var follower: BabyFollowInfoFollower? = null
}
