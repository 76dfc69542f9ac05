package com.oblatia.seeyoubaby.circle.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyUserPermissionViewHolder
import com.oblatia.seeyoubaby.circle.bean.BabyUserPermissionEntity
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * The relatives' permissions for a baby (route /seeyoubaby/safe/permission with baby_id, opened from
 * the record tab's notice that some records are hidden from some relatives): for each permission
 * (post records, share, see the records from before they came, invite) the relatives, each with a
 * switch that turns it on or off at the backend (BabyUserPermissionViewHolder).
 */
class BabyUserPermissionActivity : BabyBaseActivity() {

    @ActivityProtocolExtra("baby_id")
    var baby_id: String = ""

    /** Each permission type's relatives, in type order, once loaded. */
    private val permissions = arrayOfNulls<List<BabyUserPermissionEntity>>(TITLES.size)
    /** A permission's title (its type) or one relative's row (type and relative). */
    private val rows = ArrayList<Any>()
    private val adapter = PermissionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_user_permission)
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = "亲友权限"
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(BabyUserPermissionBClickHandler(this))
        val list = findViewById(R.id.rv_user_permission) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        for (type in 1..TITLES.size) {
            BabyCircleController.getInstance().loadUserPermissions(baby_id, type, Callback<List<BabyUserPermissionEntity>> { result ->
                runOnUiThread {
                    permissions[type - 1] = result
                    showPermissions()
                }
            })
        }
    }

    private fun showPermissions() {
        rows.clear()
        permissions.forEachIndexed { index, relatives ->
            if (!relatives.isNullOrEmpty()) {
                rows.add(index + 1)
                relatives.forEach { rows.add(Pair(index + 1, it)) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private inner class PermissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return if (rows[position] is Int) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bbj_item_user_permission_title, parent, false)) {}
            } else {
                BabyUserPermissionViewHolder(parent.context, inflater.inflate(R.layout.bbj_item_user_permission, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            if (row is Int) {
                (holder.itemView as TextView).text = TITLES[row - 1]
                return
            }
            @Suppress("UNCHECKED_CAST")
            val permission = row as Pair<Int, BabyUserPermissionEntity>
            val (type, relative) = permission
            val permissionHolder = holder as BabyUserPermissionViewHolder
            permissionHolder.setBabyId(baby_id)
            permissionHolder.setPermissionType(type)
            permissionHolder.bind(relative)
        }

        override fun getItemCount(): Int {
            return rows.size
        }
    }

    /** The title bar's back, through the click aspect (BabyUserPermissionBClickInvoker). */
    class BabyUserPermissionBClickHandler(private val activity: BabyUserPermissionActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyUserPermissionBClickInvoker(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyUserPermissionBClickHandler, view: View?, joinPoint: JoinPoint) {
                handler.activity.finish()
            }
        }
    }

    companion object {
        /** The route's "from" when the record tab opens the page (chosen). */
        val fromCircle = 1
        /** The permission types, as "/relation/permission/list" takes them (chosen). */
        val jlqxType = 1
        val fxyxzType = 2
        val csqjlType = 3
        val yqqxType = 4
        private val TITLES = arrayOf("可以发布记录", "可以分享记录", "可以查看加入前的记录", "可以邀请亲友")
    }
}
