/*
 * Shows one baby's detail page and keeps it in step with a BabyCircleDetailViewModel. onCreate
 * builds the views, subscribes to the view model's LiveData fields, then asks it to load the baby
 * named by baby_id. Each observer redraws its part of the page: detail, nickname, birthday,
 * relation list, follow info, and delete or leave results. User actions (relation pick, reminder
 * toggle, cover change) go back to the view model as requests, and their outcomes return through
 * the same observers. The companion holds static values (the shown baby's number and name, a
 * shared detail) for other screens, and opens tools after adding them to the tool history.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.BabyRelationInfo2
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyRelationListFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.RelationSelectListener
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.bean.BabyDetailFollower
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import com.oblatia.seeyoubaby.common.tool.ToolMenuAdapter
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog

/**
 * 宝宝详情：宝宝的亲友、工具和资料设置（路由 /circle/babydetail，参数 babydetail_babyid）
 */
class BBJBabyDetailActivity : BabyBaseActivity() {

    /**
     * The id stays as text for the view model, routes and follow requests; babyIdNumber turns it
     * into the Int that the listeners and tools get.
     */
    @ActivityProtocolExtra("babydetail_babyid")
    var baby_id: String = ""

    /**
     * Null until onCreate fetches it, so every use below is null-safe.
     */
    var viewModel: BabyCircleDetailViewModel? = null

    /** The shown baby's nickname, for the dialogs and the rename popup. */
    var babyName: String = ""

    /** A birthday picked and kept on the page only; null until one is. */
    var selectedBirthday: String? = null

    /**
     * Set in initView; refreshBirthdayText is the only writer of its text.
     */
    var birthdayTextView: TextView? = null

    /** The relations the user may pick, once loaded. */
    var relationList: List<BabyRelationItem>? = null

    /**
     * Returns the activity itself.
     */
    val context: Context
        get() = this

    /**
     * The last detail shown. The nickname and birthday observers patch it in place, so later
     * dialogs, tool menus and postFollowInfo see the new values without a reload.
     */
    private var entity: BabyCircleDetailEntity? = null
    /**
     * Replaced on each showFollowers; the follow-info observer tells the current one about
     * relation changes.
     */
    private var followAdapter: BabyDetailFollowAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_baby_detail)
        viewModel = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        // Runs first because it sets birthdayTextView and the two lists' layout managers, which
        // the observers' drawing relies on.
        initView()
        observeDetail()
        // Loading is asked only after the views and observers are in place.
        viewModel?.loadBabyDetail(false, baby_id)
    }

    private fun initView() {
        (findViewById(R.id.tv_common_titlebar_title) as TextView).setText(R.string.bbj_babydetail_title)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(BackClickListener(this))
        birthdayTextView = findViewById(R.id.tv_babydetail_birthday) as TextView
        (findViewById(R.id.rv_babydetail_followers) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.rv_babydetail_tools) as RecyclerView).layoutManager = GridLayoutManager(this, 4)
        showToolEntrance()
    }

    private fun observeDetail() {
        val model = viewModel ?: return
        // Each non-null detail redraws the whole page through showDetail; null is ignored.
        model.detailData.observe(this, Observer { detail ->
            if (detail != null) {
                showDetail(detail)
            }
        })
        // A rename updates the field, the static name, the cached entity and both name labels
        // without reloading the detail.
        model.nicknameData.observe(this, Observer { name ->
            if (name != null) {
                babyName = name
                shownBabyName = name
                entity?.babyInfo?.nickname = name
                (findViewById(R.id.tv_babydetail_nickname) as TextView).text = name
                (findViewById(R.id.tv_babydetail_name) as TextView).text = name
            }
        })
        // Tool menus are rebuilt as well, because initToolMenus bakes the entity's birthday into
        // the click listener. The row may still show selectedBirthday, which takes precedence.
        model.birthdayData.observe(this, Observer { birthday ->
            if (birthday != null) {
                entity?.babyInfo?.birthday = birthday
                refreshBirthdayText()
                entity?.let { initToolMenus(it) }
            }
        })
        // Every non-empty list opens the relation dialog; null or empty opens nothing.
        model.relationList.observe(this, Observer { relations ->
            if (relations != null && relations.isNotEmpty()) {
                relationList = relations
                showRelationDialog()
            }
        })
        // Null user_id or relation_name reach the adapter as "", and the invite flag comes from
        // the cached entity's role.
        model.followInfoData.observe(this, Observer { info ->
            if (info != null) {
                showFollowInfo(info.relation_name, info.open_dynamic)
                followAdapter?.onRelationChanged(BabyRelationInfo2(baby_id, info.user_id ?: "", info.relation_name ?: "",
                        entity?.role?.invite_follow == true))
            }
        })
        // Only true closes the screen; false or null keeps it open.
        model.deleteResult.observe(this, Observer { deleted ->
            if (deleted == true) {
                finish()
            }
        })
        // Leaving the baby also closes the screen, again only on true.
        model.blockResult.observe(this, Observer { left ->
            if (left == true) {
                finish()
            }
        })
    }

    /**
     * Keeps the detail both here and in the view model, then draws every section from it.
     */
    private fun showDetail(detail: BabyCircleDetailEntity) {
        entity = detail
        viewModel?.detailEntity = detail
        val info = detail.babyInfo
        babyName = info?.nickname ?: ""
        // Writes the static name and number that getBabyName and getBabyNumber return to other
        // screens.
        shownBabyName = babyName
        babyNumber = info?.baby_account ?: ""
        (findViewById(R.id.tv_babydetail_name) as TextView).text = babyName
        (findViewById(R.id.tv_babydetail_nickname) as TextView).text = babyName
        (findViewById(R.id.tv_babydetail_number) as TextView).text =
                if (info?.baby_account.isNullOrEmpty()) "" else getString(R.string.bbj_babydetail_number, info?.baby_account)
        refreshBirthdayText()
        // With no relation, the reminder shows as off.
        showFollowInfo(detail.relation?.relation_name, detail.relation?.open_dynamic == true)
        showFollowers(detail)
        initToolMenus(detail)
        showFooter(detail)
    }

    /** The relatives, with the invite row last when the user may invite. */
    private fun showFollowers(detail: BabyCircleDetailEntity) {
        // Copies the followers (null becomes empty) so appending the invite row leaves
        // detail.followers untouched.
        val rows = ArrayList<BabyDetailFollower>(detail.followers ?: emptyList<BabyDetailFollower>())
        val canInvite = detail.role?.invite_follow == true
        if (canInvite) {
            // The invite row is a follower with every field null and false.
            rows.add(BabyDetailFollower(null, null, null, null, null, null, null, false))
        }
        val adapter = BabyDetailFollowAdapter(this, baby_id, rows)
        adapter.invite = detail.invite
        adapter.hasPermission = canInvite
        // 0 when the detail has no relation or its user_id is null.
        adapter.currentUserId = detail.relation?.user_id?.toLong() ?: 0L
        followAdapter = adapter
        (findViewById(R.id.rv_babydetail_followers) as RecyclerView).adapter = adapter
    }

    private fun showFollowInfo(relationName: String?, openDynamic: Boolean) {
        (findViewById(R.id.tv_babydetail_relation) as TextView).text = relationName ?: ""
        (findViewById(R.id.tv_babydetail_reminder_switch) as TextView).setText(
                if (openDynamic) R.string.bbj_babydetail_reminder_on else R.string.bbj_babydetail_reminder_off)
    }

    /** The rows' clicks; what only the baby's managers may do shows only to them. */
    private fun showFooter(detail: BabyCircleDetailEntity) {
        // Computed once; every footer listener gets the same Int id.
        val id = babyIdNumber()
        val role = detail.role
        findViewById(R.id.rl_babydetail_download).setOnClickListener(DownloadAppClickListener(this, detail, id))
        // The listener is set either way; the row shows only when CommonConfig.isSeeyouApp() is
        // true.
        findViewById(R.id.rl_babydetail_download).visibility = if (CommonConfig.isSeeyouApp()) View.VISIBLE else View.GONE
        findViewById(R.id.rl_babydetail_friends).setOnClickListener(BabyFriendsClickListener(this, detail, id))
        findViewById(R.id.rl_babydetail_info).setOnClickListener(BabyInfoClickListener(this, detail, id))
        findViewById(R.id.rl_babydetail_relation).setOnClickListener(RelationClickListener(this, detail, id))
        findViewById(R.id.rl_babydetail_reminder).setOnClickListener(ReminderClickListener(this, detail, id))
        findViewById(R.id.tv_babydetail_reminder_switch).setOnClickListener(BabyReminderClickListener(this, detail, id))
        // Rows the user may not alter are disabled and lose their listener; a null role counts as
        // no right.
        val canAlter = role?.alter_baby == true
        setRowClick(R.id.rl_babydetail_nickname, canAlter, ChangeBabynameClickListener(this, detail, id))
        setRowClick(R.id.rl_babydetail_birthday, canAlter, BirthdayClickListener(this, detail, id))
        setRowClick(R.id.rl_babydetail_cover, canAlter, CoverClickListener(this, detail, id))
        // Only visibility depends on alter_security; the listener is attached regardless.
        findViewById(R.id.rl_babydetail_safety).visibility = if (role?.alter_security == true) View.VISIBLE else View.GONE
        findViewById(R.id.rl_babydetail_safety).setOnClickListener(SafetyClickListener(this, detail, id))
        val canDelete = role?.delete_baby == true
        // Delete and quit are exclusive: delete_baby true shows delete and hides quit; false or a
        // null role shows quit.
        findViewById(R.id.tv_babydetail_delete).visibility = if (canDelete) View.VISIBLE else View.GONE
        findViewById(R.id.tv_babydetail_delete).setOnClickListener(BabyDeleteClickListener(this, detail, id))
        findViewById(R.id.tv_babydetail_quit).visibility = if (canDelete) View.GONE else View.VISIBLE
        findViewById(R.id.tv_babydetail_quit).setOnClickListener(QuitFriendsClickListener(this, detail, id))
    }

    /**
     * A disabled row also gets a null listener, so taps on it do nothing.
     */
    private fun setRowClick(rowId: Int, enabled: Boolean, listener: View.OnClickListener) {
        val row = findViewById(rowId)
        row.isEnabled = enabled
        row.setOnClickListener(if (enabled) listener else null)
    }

    private fun showToolEntrance() {
        findViewById(R.id.tv_babydetail_tool_entrance).setOnClickListener(ToolEntranceClickListener(this))
    }

    /**
     * A fresh adapter each call, so the birthday captured by its listener is the one current at
     * build time.
     */
    private fun initToolMenus(detail: BabyCircleDetailEntity) {
        val adapter = ToolMenuAdapter(R.layout.bbj_babydetail_tool_item)
        adapter.setNewData(detail.menus)
        adapter.setOnItemClickListener(ToolMenuItemClickListener(this, detail, babyIdNumber(),
                detail.babyInfo?.birthday ?: ""))
        (findViewById(R.id.rv_babydetail_tools) as RecyclerView).adapter = adapter
    }

    /**
     * "12" gives 12; an empty or non-numeric id gives 0.
     */
    private fun babyIdNumber(): Int = baby_id.toIntOrNull() ?: 0

    /** The birthday row: the one picked on the page, else the baby's. */
    fun refreshBirthdayText() {
        // Precedence is the page's pick, then the loaded birthday, then "".
        birthdayTextView?.text = selectedBirthday ?: entity?.babyInfo?.birthday ?: ""
    }

    fun showRelationDialog() {
        val relation = entity?.relation
        val fragment = BabyRelationListFragment()
        fragment.items = relationList
        // Preselects the user's current relation: with relations A, B, C and current B this is 1.
        // No match gives -1, lifted to 0, and a null list gives 0.
        fragment.initialRelation = relationList?.indexOfFirst { it.relation == relation?.relation }?.coerceAtLeast(0) ?: 0
        fragment.customName = relation?.relation_name
        fragment.setOnRelationSelectListener(object : RelationSelectListener {
            override fun onRelationClick(position: Int, item: BabyRelationItem?) {
                if (item != null) {
                    // relation 100 carries a custom name
                    val name = if (item.relation != 100) item.relation_name else item.customName
                    // The reminder flag keeps its current value: the view model's follow info if
                    // any, else the detail's relation, false when both are missing.
                    postFollowInfo(item.relation, name, followInfo()?.open_dynamic ?: relation?.open_dynamic == true)
                }
            }
        })
        fragment.show(supportFragmentManager, "showRelationsList")
    }

    /** Turns the new-record notices for this baby on or off. */
    fun toggleReminder() {
        // Does nothing until the detail has a relation.
        val relation = entity?.relation ?: return
        // When the view model holds follow info, its values are used over the loaded detail's; the
        // flag is sent inverted.
        val open = followInfo()?.open_dynamic ?: relation.open_dynamic
        postFollowInfo(followInfo()?.relation ?: relation.relation, followInfo()?.relation_name ?: relation.relation_name, !open)
    }

    /**
     * A one-message dialog explaining the reminder.
     */
    fun showReminderDialog() {
        BabyDialog.BabyDialogBuilder(this)
                .setContent(getString(R.string.bbj_babydetail_reminder_tip))
                .build()
                .show()
    }

    fun showSafetyInfo() {
        // Opens the safety page by route, passing baby_id as text.
        UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/record/safe", hashMapOf<String, Any>("baby_id" to baby_id))
    }

    /** The cover: pick a new picture, or go back to the default one. */
    fun showCoverPicker(activity: Activity) {
        // Item 0 opens the picker under REQUEST_COVER with the baby's sex (0 when unknown); any
        // other item resets the cover through the view model.
        AlertDialog.Builder(activity)
                .setItems(arrayOf(getString(R.string.bbj_babydetail_cover_change), getString(R.string.bbj_babydetail_cover_reset))) { _, which ->
                    if (which == 0) {
                        ModuleManager.getMedia().showOnlyImages4SingleRecord(activity, REQUEST_COVER, entity?.babyInfo?.sex ?: 0)
                    } else {
                        viewModel?.resetCover(baby_id, activity)
                    }
                }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the cover request with RESULT_OK goes on; a cancel or another code returns.
        if (requestCode != REQUEST_COVER || resultCode != Activity.RESULT_OK) {
            return
        }
        // Only the first picked item is used; a missing item or an empty path uploads nothing.
        val picked = data?.getParcelableArrayListExtra<SelectedItem>("extra_result_selection")?.firstOrNull()
        val path = picked?.path
        if (!path.isNullOrEmpty()) {
            viewModel?.uploadCover(path, baby_id, this)
        }
    }

    /**
     * The LiveData's current value, null until follow info has been set.
     */
    private fun followInfo(): BabyFollowInfoRequestEntity? = viewModel?.followInfoData?.value

    /**
     * Builds a full follow-info request each time; user_id is the detail relation's user_id as
     * text, null without a relation.
     */
    private fun postFollowInfo(relation: Int, relationName: String?, openDynamic: Boolean) {
        val request = BabyFollowInfoRequestEntity()
        request.baby_id = baby_id
        request.user_id = entity?.relation?.user_id?.toString()
        request.relation = relation
        request.relation_name = relationName
        request.open_dynamic = openDynamic
        viewModel?.requestFollowInfo(request, this)
    }

    companion object {
        /**
         * The code passed to the picker and matched in onActivityResult.
         */
        private const val REQUEST_COVER = 1031

        /** The detail that the relatives' and the profile screens show, handed over before they start. */
        private var sharedEntity: BabyCircleDetailEntity? = null
        /**
         * These are static, so they keep the last baby shown after the activity is gone, until the
         * next showDetail or rename overwrites them.
         */
        private var babyNumber: String = ""
        private var shownBabyName: String = ""

        /**
         * Callers set this before opening the relatives or profile screen, which read it back with
         * getSharedEntity.
         */
        fun setSharedEntity(entity: BabyCircleDetailEntity?) {
            sharedEntity = entity
        }

        fun getSharedEntity(): BabyCircleDetailEntity? = sharedEntity

        /** The shown baby's number, which relatives type in to ask to join. */
        fun getBabyNumber(): String = babyNumber

        /**
         * "" until a detail or rename has been shown.
         */
        fun getBabyName(): String = shownBabyName

        /** Opens one of the baby's tools, for that baby, and keeps it at the head of the baby's recent tools. */
        fun openToolMenu(activity: Activity, babyId: Int, birthday: String, menu: ToolMenu) {
            // -1 as subToolId marks a tool opened from the grid rather than a recent-tool entry.
            openTool(activity, babyId, birthday, menu, -1)
        }

        /** Opens a recent tool of the record tab for its baby. */
        fun start(activity: Activity, babyId: Int, birthday: String, toolMenu: ToolMenu, subToolId: Int) {
            openTool(activity, babyId, birthday, toolMenu, subToolId)
        }

        /**
         * Records the tool in the baby's history before opening menu.url, passing baby_id as an
         * Int along with the birthday.
         */
        private fun openTool(activity: Activity, babyId: Int, birthday: String, menu: ToolMenu, subToolId: Int) {
            CircleDao.addToolHistory(babyId, birthday, subToolId, menu)
            UiInterpreter.getInstance().openUri(menu.url, hashMapOf<String, Any>("baby_id" to babyId, "birthday" to birthday))
        }
    }
}
