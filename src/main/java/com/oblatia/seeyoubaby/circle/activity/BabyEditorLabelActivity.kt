/*
 * Lets the user edit the set of tags attached to a baby record. Tags chosen earlier arrive in the
 * "list" intent extra and are shown and edited by a TagInputController; every tag fetched page by
 * page from BabyCircleController appears as a checkable chip under a CustomizeTagController. The
 * two controllers are kept in step through their listeners: checking a chip adds or removes the
 * tag in the input, and a tag change in the input sets the chip's check state. Typing filters the
 * fetched tags into a suggestion list. Save returns the current tags under EXTRA_LIST with
 * RESULT_OK, while cancel asks for confirmation only when hasChanges reports an edit.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.AssociateAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyRecordLabelEntity
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.info.CustomizeTagController
import com.oblatia.seeyoubaby.circle.info.TagInputController
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.widgets.label.FlexWrapLayout
import com.oblatia.seeyoubaby.circle.widgets.label.MaxHeightScrollView
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.sdk.core.DensityUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.aspectj.lang.JoinPoint
import java.io.Serializable

class BabyEditorLabelActivity : BabyBaseActivity() {
    var inputController: TagInputController? = null
    var associateController: CustomizeTagController? = null
    /**
     * Read once when the activity is constructed, and sent with every page request.
     */
    var baby_id: Int = BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).lastVisitedBabyId
    /**
     * Stays null unless the intent carried a list; onLabelsLoaded uses it to pre-check chips on
     * each fetched page.
     */
    var tagList: ArrayList<CustomizeTagItem>? = null
    /**
     * Grows with every fetched page and is the only source that filterTags searches.
     */
    var associateList = ArrayList<CustomizeTagItem>()
    /**
     * Names of the starting tags, in their original order; hasChanges compares the current tags
     * against them by position.
     */
    private var selectedTagNames = ArrayList<String>()
    /**
     * Post-incremented on each request, so the first request sends 1, the next 2, and so on.
     */
    var pageIndex = 1
    /**
     * Page size: a page that holds exactly this many tags triggers a request for the next page.
     */
    val TAGS_MAX_SIZE = 100
    var associateAdapter: AssociateAdapter? = null
    var saveButton: TextView? = null
    private lateinit var keyboardWatcher: Unregistrar
    //<editor-fold desc="Lifecircle">
    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition slides in from the bottom while the previous screen stays put;
        // finish plays the matching exit pair.
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_baby_label_editor)
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = "添加标签"
        (findViewById(R.id.tv_common_titlebar_cancel) as View).setOnClickListener(CancelClickListener(this))
        saveButton = (findViewById(R.id.btn_common_titlebar_save) as View) as TextView
        saveButton?.text = "完成"
        // Starts disabled; updateSaveButton enables it only once the tags differ from the starting
        // ones.
        saveButton?.isEnabled = false
        saveButton?.setOnClickListener(SaveClickListener(this))
        inputController = TagInputController(this, findViewById(R.id.flex_layout) as FlexWrapLayout)
        inputController?.addEditText()
        // The cursor stays hidden until the keyboard watcher registered below reports that the
        // keyboard is open.
        inputController?.editText?.isCursorVisible = false
        inputController?.setListener(object : TagInputController.TagChangeListener {
            override fun onTagChanged(s: CustomizeTagItem?, added: Boolean) {
                // Mirrors the input's change onto the chip list so both views show the same
                // selection.
                associateController?.setTagChecked(s, added)
                updateSaveButton()
            }

            override fun onInputChanged(s: String?) {
                s?.let<String, Unit> {
                    // With empty input, the suggestion list is hidden and the chip container comes
                    // back, but only if at least one tag was fetched.
                    if (it.isEmpty()) {
                        (findViewById(R.id.rv_associate) as RecyclerView).visibility = View.GONE
                        if (associateList.size > 0) {
                            (findViewById(R.id.ll_container_associate) as LinearLayout).visibility = View.VISIBLE
                        }
                    } else {
                        (findViewById(R.id.rv_associate) as RecyclerView).visibility = View.VISIBLE
                        (findViewById(R.id.ll_container_associate) as LinearLayout).visibility = View.GONE
                        // For example, with fetched tags "abc", "xab" and "b", typing "ab" shows
                        // "abc" and "xab".
                        associateAdapter?.setNewData(filterTags(it))
                    }
                }
                updateSaveButton()
            }
        })
        // Keep the newest tags in view as the tag area grows
        (findViewById(R.id.flex_layout) as FlexWrapLayout).setOnLayoutChangedListener(object : FlexWrapLayout.OnLayoutChangedListener {
            override fun onLayoutChanged() {
                (findViewById(R.id.sv_layout) as MaxHeightScrollView).fullScroll(View.FOCUS_DOWN)
            }
        })
        associateController = CustomizeTagController(this, findViewById(R.id.flex_associate) as FlexWrapLayout)
        associateController?.setListener(object : CustomizeTagController.OnTagCheckedListener {
            override fun onTagChecked(checked: Boolean, item: CustomizeTagItem?) {
                if (checked) {
                    inputController?.addTag(item)
                } else {
                    inputController?.removeTag(item)
                }
                updateSaveButton()
            }
        })
        // The lambda receives the keyboard's visibility, so the cursor is shown only while the
        // keyboard is open.
        keyboardWatcher = KeyboardVisibilityEvent.registerEventListener(this) { z -> inputController?.editText?.isCursorVisible = z }
        // Must run before requestLabels so that tagList is already set when the first page arrives
        // and its chips are pre-checked.
        loadTagsFromIntent()
        initAdapter()
        requestLabels()
        // With only the starting tags loaded, this leaves the save button disabled.
        updateSaveButton()
    }

    /**
     * Matching is a case-sensitive substring test, and results keep the order of associateList;
     * the caller only passes non-empty input.
     */
    private fun filterTags(input: String): List<CustomizeTagItem> {
        val result: MutableList<CustomizeTagItem> = ArrayList<CustomizeTagItem>()
        for (item in associateList) {
            val name: String = item.tag_name
            if (name.contains(input)) {
                result.add(item)
            }
        }
        return result
    }

    private fun updateSaveButton() {
        saveButton?.setEnabled(hasChanges())
    }

    /**
     * The comparison is by position, so reordering counts as a change: starting [A, B] against
     * current [B, A] returns true at index 0. With no starting tags, any current tag is a change.
     */
    fun hasChanges(): Boolean {
        val currentNames: MutableList<String> = ArrayList<String>()
        inputController?.tags?.forEach {
            currentNames.add(it.tag_name)
        }
        if (selectedTagNames.isEmpty()) {
            return currentNames.isNotEmpty()
        }
        // Checking the sizes first also keeps the loop below from indexing past the end of
        // currentNames.
        if (selectedTagNames.size != currentNames.size) {
            return true
        }
        for (i in selectedTagNames.indices) {
            if (selectedTagNames[i] != currentNames[i]) {
                return true
            }
        }
        return false
    }

    private fun initAdapter() {
        // Starts with no data; onInputChanged fills it through setNewData.
        associateAdapter = AssociateAdapter(null)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = findViewById(R.id.rv_associate) as RecyclerView
        recyclerView.layoutManager = (layoutManager)
        recyclerView.adapter = (associateAdapter)
        associateAdapter?.setOnItemClickListener(AssociateItemClickListener(this))
    }

    private fun loadTagsFromIntent() {
        // Reads the "list" key, not EXTRA_LIST, which is used only for the result.
        var serializable = intent.getSerializableExtra("list")
        if (serializable != null) {
            tagList = serializable as ArrayList<CustomizeTagItem>
            inputController?.addTags(tagList)
            // Names are recorded in the same order as the tags were added, which is the order
            // hasChanges relies on.
            for (item in tagList!!) {
                selectedTagNames.add(item.tag_name)
            }
        }
    }

    /**
     * Each page is appended to both associateList and the chip controller, and selectTags is
     * called again with the starting tags after every page.
     */
    private fun onLabelsLoaded(entity: BabyRecordLabelEntity) {
        associateList.addAll(entity.list)
        associateController?.addTags(entity.list)
        tagList?.let { associateController?.selectTags(it) }
        if (associateList.isEmpty()) {
            (findViewById(R.id.ll_container_associate) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById(R.id.ll_container_associate) as LinearLayout).visibility = View.VISIBLE
        }
        // A full page means more tags may follow
        if (entity.list.size == TAGS_MAX_SIZE) {
            // For example, 230 tags arrive as pages of 100, 100 and 30, and the short third page
            // stops the chain. With exactly 200 tags, a third request returns an empty page, and
            // the container visibility is then decided by the pages already gathered.
            requestLabels()
        }
    }

    private fun requestLabels() {
        val requestMap = HashMap<String, Any>()
        requestMap["baby_id"] = baby_id
        requestMap["page_index"] = pageIndex++
        BabyCircleController.getInstance().loadRecordTagList(requestMap, object : Callback<Any?> {
            override fun onCall(data: Any?) {
                // The views are touched only inside runOnUiThread. A null entity ends the paging
                // chain without changing anything.
                val entity = data as BabyRecordLabelEntity?
                this@BabyEditorLabelActivity.runOnUiThread(Runnable {
                    if (entity == null) {
                        return@Runnable
                    }
                    onLabelsLoaded(entity)
                })
            }
        })
    }
    //</editor-fold>
    //<editor-fold desc="Touch Event">
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        // Only ACTION_DOWN is examined. Every event still goes to super, so child views receive
        // the touch either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            val editText = inputController?.editText
            if (!isTouchInside(editText, ev)
                    && !isTouchInside((findViewById(R.id.flex_associate) as FlexWrapLayout), ev)
                    && !isTouchInside((findViewById(R.id.flex_layout) as FlexWrapLayout), ev)
                    && !isTouchInside((findViewById(R.id.rv_associate) as RecyclerView), ev)
            ) {
                // Touching outside the tag views closes the keyboard
                val isKeyboardShow = if (ev.getAction() == MotionEvent.ACTION_DOWN) DensityUtil.isSoftInputShowing(context) else false
                // The keyboard is hidden only if it is showing, and only when the touch falls
                // outside the input, both chip layouts and the suggestion list.
                if (isKeyboardShow) {
                    DensityUtil.hideSoftInput(context as Activity?, inputController?.editText)
                }
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the event's coordinates with the view's position in the window. The inequalities
     * are strict, so a touch exactly on an edge counts as outside: for a view at y 200 with height
     * 50, touches at y 200 and y 250 are both outside.
     */
    private fun isTouchInside(view: View?, ev: MotionEvent): Boolean {
        if (view == null) {
            return false
        }
        val l = IntArray(2)
        view.getLocationInWindow(l)
        val top = l[1]
        val bottom = view.getHeight() + top
        val left = l[0]
        val right = view.getWidth() + left
        return ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom
    }

    override fun finish() {
        super.finish()
        // The exit transition is set after super.finish so that it replaces the default animation
        // for this close.
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
        DensityUtil.hideKeyboard(this)
    }

    //</editor-fold>

    /** The title bar's cancel button (LabelClickAdviceD runs its body). */
    class CancelClickListener(private val activity: BabyEditorLabelActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { LabelClickAdviceD(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: CancelClickListener, view: View, joinPoint: JoinPoint) {
                val activity = listener.activity
                // Without changes the screen closes at once; otherwise a dialog asks first, and
                // its onCancel does nothing, which leaves the screen open.
                if (activity.hasChanges()) {
                    BabyDialog.BabyDialogBuilder(activity)
                            .setContent("本次编辑还未保存，确定放弃吗？")
                            .setListener(object : BabyDialog.BabyDialogListener {
                                override fun onConfirm() {
                                    activity.finish()
                                }

                                override fun onCancel() {}
                            })
                            .build().show()
                } else {
                    activity.finish()
                }
            }
        }
    }

    /** The title bar's save button (LabelClickAdviceE runs its body). */
    class SaveClickListener(private val activity: BabyEditorLabelActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { LabelClickAdviceE(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: SaveClickListener, view: View, joinPoint: JoinPoint) {
                val activity = listener.activity
                val intent = Intent()
                val bundle = Bundle()
                // The current tag list is put as a whole; if inputController is null, a null extra
                // is stored.
                bundle.putSerializable(EXTRA_LIST, activity.inputController?.tags as Serializable?)
                intent.putExtras(bundle)
                // The caller receives the tags under EXTRA_LIST with RESULT_OK; cancel never sets
                // a result.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    /**
     * A filtered suggestion's tap (LabelAdapterClickAdvice runs its body): it adds the tag through
     * the input controller, which then calls onTagChanged to sync the check state.
     */
    class AssociateItemClickListener(private val activity: BabyEditorLabelActivity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            WovenClick.runItemClick(this, adapter, view, position) { LabelAdapterClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun onItemClick(listener: AssociateItemClickListener, adapter: BaseQuickAdapter<*, *>, view: View, position: Int,
                            joinPoint: JoinPoint) {
                // position indexes the adapter's current data, which is the filtered list last
                // passed to setNewData, not associateList.
                val item = adapter.getData()[position] as CustomizeTagItem
                listener.activity.inputController?.addTag(item)
            }
        }
    }

    companion object {
        /**
         * The key under which the edited tag list is returned to the caller.
         */
        const val EXTRA_LIST = "com.oblatia.seeyoubaby.circle.extra.LABEL_EXTRA_LIST"
    }
}
