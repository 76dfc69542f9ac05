/*
 * Screen for adding a baby. It collects a nickname, a relation to the baby and a birthday, then
 * submits them through BabyAddBabyViewModel. Relations are read first from CircleDao's stored
 * list. When that list is empty they come from the view model, which writes them back, and the
 * first relation is preselected. Each click listener is a nested class that hands its click to
 * WovenClick, while its companion function forwards to a private handler. The Done button is
 * enabled only while both nickname and birthday are filled, and any add result closes the screen,
 * posting AddBabyResultEvent when baby_id is not -1.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.AddBabyResultEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabySelectedEvent
import com.oblatia.seeyoubaby.circle.activity.event.LookupKey
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyRelationListFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.RelationSelectListener
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyAddBabyViewModel
import com.oblatia.seeyoubaby.circle.bean.AddBabyRequestBody
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput
import com.oblatia.seeyoubaby.common.widget.SimpleTextWatcher
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import de.greenrobot.event.EventBus
import java.util.Date
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.aspectj.lang.JoinPoint
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class AddBabyActivity : BabyBaseActivity() {
    private lateinit var doneButton: TextView
    /**
     * Set in onCreate and released in onDestroy. Because it is lateinit, onDestroy depends on
     * onCreate having reached the registration.
     */
    private lateinit var keyboardUnregistrar: Unregistrar

    private var viewModel: BabyAddBabyViewModel? = null

    /**
     * Created in onCreate. BirthdayClickListener skips opening the picker while this is null.
     */
    private var pickerUti: DatePickerUtil? = null

    @JvmField
    internal var relationItems: List<BabyRelationItem>? = null

    @JvmField
    internal var relationIndex: Int = 0

    @JvmField
    internal var relation: Int = 0

    @JvmField
    internal var relationName: String = ""

    @JvmField
    internal var birthday: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        // The bottom-enter animation here pairs with the bottom-exit animation in finish().
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_fragment_add_baby)
        viewModel = ViewModelProviders.of(this).get(BabyAddBabyViewModel::class.java)
        pickerUti = DatePickerUtil()
        (findViewById(R.id.tv_common_titlebar_title) as TextView).setText("添加宝宝")
        (findViewById(R.id.et_circle_nickname) as BabyCommonInput).setMaxLength(10)
        (findViewById(R.id.et_circle_nickname) as BabyCommonInput).setHint("请输入宝宝小名")
        (findViewById(R.id.et_circle_nickname) as BabyCommonInput).setTextSizeSp(17)
        (findViewById(R.id.et_circle_nickname) as BabyCommonInput).addTextWatcher(object :
                SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same condition as in the birthday picker callback. Whichever field is filled
                // last enables the button: typing a name before picking a date leaves it disabled
                // until the date is chosen.
                doneButton.isEnabled = !StringUtils.isNull(s?.toString())
                        && birthday.isNotEmpty()
            }
        })

        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(CancelClickListener(this))

        doneButton = findViewById(R.id.btn_common_titlebar_save) as TextView
        doneButton.setText("完成")
        // Starts disabled because both the nickname and birthday start empty.
        doneButton.isEnabled = false
        doneButton.setOnClickListener(SaveClickListener(this))


        (findViewById(R.id.tv_circle_choosen_time) as TextView).setText("请选择")

        (findViewById(R.id.ll_circle_choose_time) as RelativeLayout).setOnClickListener(BirthdayClickListener(this))

        (findViewById(R.id.tv_input_babynumber) as TextView).setOnClickListener(SearchBabyClickListener(this))

        (findViewById(R.id.ll_circle_choose_relation) as RelativeLayout).setOnClickListener(RelationClickListener(this))
        observeResults()
        // Shows the nickname cursor only while the soft keyboard is visible.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(this,
                object : KeyboardVisibilityEventListener {
                    override fun onVisibilityChanged(visible: Boolean) {
                        (findViewById(R.id.et_circle_nickname) as BabyCommonInput?)?.editText?.setCursorVisible(visible)
                    }
                })

        if (CommonConfig.isHostApp()) {
            (findViewById(R.id.tv_circle_choosen_birthday) as TextView).setText("宝宝出生日")
        }
    }

    private fun observeResults() {
        // Uses the stored relation list when it has at least one entry. A null or empty result
        // falls back to loadRelations, which fetches through the view model.
        CircleDao.loadBabyRelations(object : Callback<List<BabyRelationItem>> {
            override fun onCall(result: List<BabyRelationItem>?) {
                val list = result
                val size = list?.size ?: 0
                if (size > 0) {
                    relationItems = list
                    applyRelation(relationItems!!.get(0))
                } else {
                    loadRelations()
                }
            }
        })

        // close() runs for every emitted result, including null and -1 ids, so a failed add also
        // ends the screen. The events are posted only for a real baby_id.
        viewModel?.getAddBabyResult()?.observe(this, { result ->
            close()
            if (result != null) {
                if (result.baby_id != -1) {
                    val info = AddBabyResultEvent(result)
                    EventBus.getDefault().post(info)
                    // In the host app this additionally opens the mix-success page with the sync
                    // parameter and posts a LookupKey carrying that same parameter.
                    if (CommonConfig.isHostApp()) {
                        val param = hashMapOf<String, String>("bbj_json" to "sync_from_bbj_add")
                        UiInterpreter.getInstance().openUri("oblatia:///mother/mix_success", param)
                        EventBus.getDefault().post(LookupKey("sync_from_bbj_add"))
                    }
                }
            }
        })
    }

    private fun loadRelations() {
        // The observer is attached before loadBabyRelations is triggered, so the result is not
        // missed. A non-empty list is saved through CircleDao for the next visit, while an empty
        // or null one leaves nothing selected.
        viewModel?.getRelations()?.observe(this, { relations ->
            relationItems = relations
            if (relations != null && relations.size > 0) {
                CircleDao.replaceBabyRelations(relations)
                applyRelation(relations[0])
            }
        })
        viewModel?.loadBabyRelations()
    }

    private fun applyRelation(item: BabyRelationItem) {
        // Copies code and name from the item and sets the relation label. Callers pass element 0,
        // which is why the index resets to 0.
        relation = item.relation
        relationName = item.relation_name
        relationIndex = 0
        (findViewById(R.id.tv_circle_choosen_relation) as TextView).text = relationName
    }

    /**
     * Follows EventBus's onEventMainThread naming, so a posted BabySelectedEvent closes this
     * screen on the main thread.
     */
    fun onEventMainThread(event: BabySelectedEvent) {
        finish()
    }

    override fun finish() {
        super.finish()
        // Every exit path (back, cancel, add result, BabySelectedEvent) ends here, so each plays
        // the bottom-exit animation.
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && isTouchOutside(currentFocus, ev)) {
            // Only a down event hides the keyboard, so it is hidden once per gesture
            // rather than on every move or up event.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && DensityUtil.isSoftInputActive(context)) {
                // Whichever EditText holds focus, it is the nickname field's input that is hidden.
                DensityUtil.hideSoftInput(this.context as Activity, (findViewById(R.id.et_circle_nickname) as BabyCommonInput).editText)
            }
        }
        // Always passes the event on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)

    }


    private fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        // Returns false when nothing is focused or the focus is not an EditText, so the keyboard
        // is then left alone.
        if (view != null && view is EditText) {
            val leftTop = intArrayOf(0, 0)
            //get the position of the view
            view.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + view.height
            val right = left + view.width
            //true unless the touch lies inside the view's bounds
            return !((event.x > left) && (event.x < right) && (event.y > top) && (event.y < bottom))
        }
        return false
    }

    //keyboard visibility
    private fun isKeyboardShown(): Boolean {
        val rootView = window.decorView
        val softKeyboardHeight: Int
        val r = Rect()
        val screenHeight = rootView.height

        //r will be populated with the coordinates of your view that area still visible.
        window.decorView.getWindowVisibleDisplayFrame(r)
        // Any gap between decor height and visible bottom counts as a keyboard. With a height of
        // 1920 and r.bottom at 1200 the difference is 720, so this returns true.
        val heightDiff = screenHeight - r.bottom
        softKeyboardHeight = heightDiff

        return softKeyboardHeight != 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog ProgressDialogManager holds for this activity, so none
        // outlives it.
        ProgressDialogManager.dismiss2(this)
        keyboardUnregistrar.unregister()
    }

    override fun onBackPressed() {
        // Does not call super. Back records the statistic and leaves through close(), and
        // therefore through finish()'s animation.
        StatisticsUtil.recordEvent(AppContext.getContext(), "tjbb_qx")
        close()
    }

    private fun close() {
        finish()
    }

    internal class CancelClickListener(private val activity: AddBabyActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            WovenClick.run(this, v) { AddBabyClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun runBackPressed(listener: CancelClickListener, v: View, joinPoint: JoinPoint) {
                listener.runBackPressed()
            }
        }

        private fun runBackPressed() {
            // Cancel shares the back path, so it records the same "tjbb_qx" event.
            activity.onBackPressed()
        }
    }

    internal class SaveClickListener(private val activity: AddBabyActivity) : View.OnClickListener {

        override
        fun onClick(v: View) {
            WovenClick.run(this, v) { AddBabyFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: SaveClickListener, v: View, joinPoint: JoinPoint) {
                listener.submitBaby()
            }
        }

        private fun submitBaby() {
            // The input is trimmed before checking, so a nickname made only of spaces is rejected.
            val nickname = (activity.findViewById(R.id.et_circle_nickname) as BabyCommonInput).input.trim()
            LogUtil.log("nickname:" + nickname)
            // Checks run in order nickname, relation, birthday. The first missing field shows its
            // toast and stops the submit.
            if (StringUtils.isEmpty(nickname)) {
                ToastUtils.showToast(AppContext.getContext(), "请输入昵称")
                return
            }

            if (StringUtils.isEmpty(activity.relationName)) {
                ToastUtils.showToast(AppContext.getContext(), "请选择和宝宝的关系")
                return
            }

            if (StringUtils.isEmpty(activity.birthday)) {
                ToastUtils.showToast(AppContext.getContext(), "请选择宝宝出生日/预产期")
                return
            }

            val requestBody = AddBabyRequestBody()
            requestBody.birthday = activity.birthday
            requestBody.nickname = nickname
            requestBody.relation = activity.relation
            requestBody.relation_name = activity.relationName
            LogUtil.log(requestBody.toString())
            // The result does not come back here. It arrives through the getAddBabyResult observer
            // registered in observeResults.
            activity.viewModel?.addBaby(requestBody, activity)
            StatisticsUtil.recordEvent(activity, "tjbb_bc")
        }
    }

    internal class BirthdayClickListener(private val activity: AddBabyActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            WovenClick.run(this, v) { AddBabySecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: BirthdayClickListener, v: View, joinPoint: JoinPoint) {
                listener.openBirthdayPicker()
            }
        }

        private fun openBirthdayPicker() {
            StatisticsUtil.recordEvent(activity, "tjbb_csr")
            CircleUtils.hideSoftInput(activity, (activity.findViewById(R.id.et_circle_nickname) as BabyCommonInput))
            // With no birthday chosen yet, the picker opens on the current date. Otherwise it
            // opens on the stored birthday.
            var date: Date?
            if (activity.birthday.isEmpty()) {
                date = Date()
            } else {
                date = DateUtils2.parseDate(activity.birthday, BabyConstants.createDateTimeFormat())
            }
            val picker = activity.pickerUti
            if (picker != null) {
                val context = activity.context!!

                // The host app title omits the due-date wording.
                val title = if (CommonConfig.isHostApp()) "宝宝出生日" else "宝宝出生日/预产期"
                picker.showBirthPicker(context, title, date, CommonConfig.getPickerOption()
                ) { selected: Date ->
                    val timeView = (activity.findViewById(R.id.tv_circle_choosen_time) as TextView)
                    // The label uses the short Chinese date format, while the stored field keeps
                    // the request format that is parsed on the next open.
                    timeView.setText(DateUtils2.format(selected, BabyConstants.SHORT_DATE_CN))
                    activity.birthday = DateUtils2.format(selected, BabyConstants.createDateTimeFormat())
                    val owner = activity
                    // Repeats the text watcher's condition so that picking the date last can
                    // enable Done.
                    owner.doneButton.isEnabled = !StringUtils.isNull((activity.findViewById(R.id.et_circle_nickname) as BabyCommonInput).input) && owner.birthday.isNotEmpty()
                }
            }

        }
    }

    internal class SearchBabyClickListener(private val activity: AddBabyActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            WovenClick.run(this, v) { AddBabyHClickInvoker(it) }
        }

        companion object {
            @JvmStatic
            fun openBabySearch(listener: SearchBabyClickListener, v: View, joinPoint: JoinPoint) {
                listener.openBabySearch()
            }
        }

        private fun openBabySearch() {
            StatisticsUtil.recordEvent(activity.context, "tjbb_srbbh")
            // Opens the baby search route with no parameters.
            UiInterpreter.getInstance().open("oblatia", "/circle/search/baby", emptyMap<String, Any>())
        }
    }

    internal class RelationClickListener(private val activity: AddBabyActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            WovenClick.run(this, v) { AddBabyClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun openRelationPicker(listener: RelationClickListener, v: View, joinPoint: JoinPoint) {
                listener.openRelationPicker()
            }
        }

        private fun openRelationPicker() {
            // relationItems is null until either the stored list or the view model supplies one.
            if (activity.relationItems == null) {
                ToastUtils.showToast(AppContext.getContext(), "请等待")
                return
            }
            StatisticsUtil.recordEvent(activity, "tjbb_wsbbd")
            DensityUtil.hideSoftKeyboard(activity.context as Activity?)
            val fragment = BabyRelationListFragment()
            fragment.items = activity.relationItems
            // The current index and name are passed so the picker reopens on the existing choice,
            // including a custom name.
            fragment.initialRelation = activity.relationIndex
            fragment.customName = activity.relationName
            fragment.setOnRelationSelectListener(object : RelationSelectListener {
                override fun onRelationClick(index: Int, item: BabyRelationItem?) {
                    // The index is updated even when item is null, while code, name and label then
                    // keep their previous values.
                    activity.relationIndex = index
                    if (item != null) {
                        activity.relation = item.relation
                        // relation 100 carries a custom name
                        activity.relationName = if (activity.relation != 100)
                            item.relation_name
                        else
                            item.customName
                        (activity.findViewById(R.id.tv_circle_choosen_relation) as TextView).text = activity.relationName

                    }
                }
            })
            // Shown with the activity's support fragment manager under the tag
            // "showRelationsList".
            fragment.show(activity.getSupportFragmentManager(), "showRelationsList")
        }
    }
}
