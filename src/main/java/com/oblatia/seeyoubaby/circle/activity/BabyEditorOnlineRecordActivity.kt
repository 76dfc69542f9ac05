package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.OnlineEditorTransferObject
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * The online record editor (route /circle/online/editor): a posted record, handed over as "online_object" (an
 * OnlineEditorTransferObject: CircleUtils.openEditorByRecord from a record row's menu, openEditorWithTagsAndGeo from
 * the share dialog, the search pages and the timeline's edit event). Its text, day, big-event mark and who may see it
 * are edited and saved through RecordSubmitHelper (the backend's record edit); the record's media are shown as they
 * are; delete removes the record (DeleteRecordClickListener).
 */
class BabyEditorOnlineRecordActivity : AbstractEditorRecordActivity() {

    @ActivityProtocolExtra("online_object")
    var mTransferObject: OnlineEditorTransferObject = OnlineEditorTransferObject()

    //可选时间组件
    val timePickerHelper = DatePickerUtil()

    /** The record's day as it will be saved ("yyyy-MM-dd"); the date picker changes it. */
    var recordTime: String = ""

    private lateinit var tvDate: TextView
    private var nineGridAdapter: ToggleNineGridAdapter? = null
    private var lookLimitType = 1
    private var lookLimitUserIds = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.babyedit_activity_online_record_input)
        editText = findViewById(R.id.edt_input) as EditText
        tvDate = findViewById(R.id.tv_circle_choosen_time) as TextView
        bigEventsSwitch = findViewById(R.id.switch_big_events) as SwitchCompat
        initViews()
        lookLimitType = mTransferObject.look_limit
        bigEventsSwitch.isChecked = mTransferObject.mark
        showRecordTime(mTransferObject.record_date ?: "")
        initContent()
        initMedia()
        setListener()
    }

    private fun setListener() {
        (findViewById(R.id.tv_cancel) as View).setOnClickListener(OnlineRecordClickListenerN(this))
        (findViewById(R.id.tv_save) as View).setOnClickListener(OnlineRecordClickListenerO(this))
        (findViewById(R.id.btn_edit_friend) as View).setOnClickListener(OnlineRecordClickListenerP(this))
        tvDate.setOnClickListener(RecordTimeClickListener(this))
        (findViewById(R.id.layout_big_events) as View).setOnClickListener(SetValueClickListener(this))
        (findViewById(R.id.btn_delete_record) as View).setOnClickListener(DeleteRecordClickListener(this))
    }

    /** The record's text, the cursor at its end. */
    private fun initContent() {
        editText?.setText(mTransferObject.content ?: "")
        editText?.setSelection(editText?.length() ?: 0)
        editText?.addTextChangedListener(ContentWatcher(this))
    }

    /** The record's media, as they are. */
    private fun initMedia() {
        val pictures = mTransferObject.pictures ?: return
        val grid = findViewById(R.id.rv_media) as RecyclerView
        grid.layoutManager = GridLayoutManager(this, 3)
        val items = pictures.map {
            NineGridItem().apply {
                // A type value of 2 marks a video record. Anything else is handled as pictures.
                type = if (mTransferObject.type == 2) 3 else 1
                url = it.picture
                setMediaId(it.pic_id.toLong())
            }
        }
        nineGridAdapter = ToggleNineGridAdapter(grid, items, items.size, R.drawable.bbj_baby_icon_add, items.size)
        grid.adapter = nineGridAdapter
    }

    /** Shows and keeps the day the record will be saved with. */
    fun showRecordTime(day: String) {
        recordTime = day
        tvDate.text = day
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 identifies the result from the visibility editor.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            lookLimitType = data.getIntExtra(EditRecordFriendActivity.EXTRA_TYPE, 1)
            lookLimitUserIds = data.getStringExtra(EditRecordFriendActivity.EXTRA_USER_IDS) ?: ""
        }
    }

    override fun onBackPressed() {
        confirmCancel()
    }

    /** What differs from the record as it was handed over: the fields to send, empty when nothing changed. */
    private fun changedFields(): HashMap<String, Any> {
        val p = HashMap<String, Any>()
        val content = editText?.text?.toString()?.trim() ?: ""
        if (content != (mTransferObject.content ?: "")) {
            p["content"] = content
        }
        if (recordTime != (mTransferObject.record_date ?: "")) {
            p["record_date"] = recordTime
        }
        if (bigEventsSwitch.isChecked != mTransferObject.mark) {
            p["mark"] = bigEventsSwitch.isChecked
        }
        // Type 3 means a custom viewer list. It is sent only when at least one user id is present.
        // The ids string is comma separated, e.g. "12,34" becomes ["12", "34"].
        if (lookLimitType != mTransferObject.look_limit || lookLimitUserIds.isNotEmpty()) {
            p["look_limit"] = lookLimitType
            if (lookLimitType == 3 && lookLimitUserIds.isNotEmpty()) {
                p["limit_user_ids"] = lookLimitUserIds.split(",")
            }
        }
        return p
    }

    private fun confirmCancel() {
        // The confirm dialog appears only when something changed. Leaving with no changes finishes
        // at once.
        if (changedFields().isNotEmpty()) {
            BabyDialog.BabyDialogBuilder(this).setContent(getString(R.string.bbj_online_editor_leave))
                    .setListener(LeaveConfirmCallback(this)).build().show()
        } else {
            StatisticsUtil.recordEvent(this, "bbjl_bj_bc-zq-qx")
            finish()
        }
    }

    private class LeaveConfirmCallback(private val activity: BabyEditorOnlineRecordActivity) : BabyDialog.BabyDialogListener {
        override fun onCancel() {
        }

        override fun onConfirm() {
            StatisticsUtil.recordEvent(activity, "bbjl_bj_bc-qr-qx")
            activity.finish()
        }
    }

    /**
     * 提交任务: the changed fields with the record's baby_id, record_id, mark and type go to the backend; with no
     * change the screen just closes.
     */
    private fun submitChanges() {
        StatisticsUtil.recordEvent(this, "bbjl_bj_bc-qr-bc")
        val p = changedFields()
        if (p.isEmpty()) {
            finish()
            return
        }
        trackFaceUsage(p["content"] as String?)
        p["baby_id"] = mTransferObject.baby_id
        p["record_id"] = mTransferObject.record_id
        p["mark"] = bigEventsSwitch.isChecked
        p["type"] = mTransferObject.type
        (findViewById(R.id.tv_save) as View).isClickable = false
        RecordSubmitHelper().submitRecord(this, p, null, emptyList(), true, mTransferObject)
    }

    /** Keeps the length counter under the text. */
    private class ContentWatcher(private val activity: BabyEditorOnlineRecordActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            activity.updateTextCount()
        }
    }

    /** The big-event row turns the mark on or off. */
    class SetValueClickListener(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorOnlineRecordClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: SetValueClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.bigEventsSwitch.toggle()
                com.oblatia.seeyoubaby.circle.activity.SetValueClickListener.onClick(view)
            }
        }
    }

    /** Cancel: asks before dropping changes. */
    class OnlineRecordClickListenerN(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { OnlineRecordClickAdviceN(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: OnlineRecordClickListenerN, view: View, joinPoint: JoinPoint) {
                listener.activity.confirmCancel()
            }
        }
    }

    /** Save. */
    class OnlineRecordClickListenerO(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { OnlineRecordClickAdviceO(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: OnlineRecordClickListenerO, view: View, joinPoint: JoinPoint) {
                StatisticsUtil.recordEvent(listener.activity, "bbjl_bj_bc")
                listener.activity.submitChanges()
            }
        }
    }

    /** Who may see the record: the relatives' picker, its choice kept for the save. */
    class OnlineRecordClickListenerP(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { OnlineRecordClickAdviceP(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: OnlineRecordClickListenerP, view: View, joinPoint: JoinPoint) {
                StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_bj_xgskyk")
                val activity = listener.activity
                val i = Intent(activity, EditRecordFriendActivity::class.java)
                i.putExtra(EditRecordFriendActivity.EXTRA_TYPE, activity.lookLimitType)
                i.putExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", activity.mTransferObject.baby_id)
                i.putExtra("com.oblatia.seeyoubaby.circle.extra.RECORD_ID", activity.mTransferObject.record_id)
                i.putExtra(EditRecordFriendActivity.EXTRA_USER_IDS, activity.lookLimitUserIds)
                activity.startActivityForResult(i, 3)
            }
        }
    }

    /** The record's day: the date picker (the top-level RecordTimeClickListener). */
    class RecordTimeClickListener(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { OnlineRecordClickAdviceQ(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: RecordTimeClickListener, view: View, joinPoint: JoinPoint) {
                com.oblatia.seeyoubaby.circle.activity.RecordTimeClickListener(listener.activity).onClick(view)
            }
        }
    }

    /** Delete: the top-level DeleteRecordClickListener asks and deletes. */
    class DeleteRecordClickListener(private val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { OnlineRecordClickAdviceR(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: DeleteRecordClickListener, view: View, joinPoint: JoinPoint) {
                com.oblatia.seeyoubaby.circle.activity.DeleteRecordClickListener(listener.activity).onClick(view)
            }
        }
    }
}
