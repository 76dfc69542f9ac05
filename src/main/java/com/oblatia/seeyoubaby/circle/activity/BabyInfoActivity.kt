/*
 * Shows the baby's profile from the detail page's shared entity and sends each edit to
 * BabyCircleDetailViewModel. Each row opens its own editor: a birth time picker, the blood type or
 * sex list, a number dialog for height and weight, or BabyRemarkActivity for a result. The value
 * the user picks goes to the matching view model update call. observeEdits writes each value the
 * view model hands back into info, which is the shared entity's babyInfo object, so the detail
 * data changes as well. showInfo then redraws every row.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyBloodTypeFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyPopupListInfo
import com.oblatia.seeyoubaby.circle.activity.fragment.BabySexListFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.PopupSelectListener
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyDetailBabyInfo
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * 宝宝档案：性别、出生时间、血型、身高、体重、过敏原、喜好和备注；宝宝详情页交来宝宝的资料
 */
class BabyInfoActivity : BabyBaseActivity(), View.OnClickListener {

    private var viewModel: BabyCircleDetailViewModel? = null
    /**
     * This is the shared entity's own babyInfo object, so the edits in observeEdits change the
     * detail's data too.
     */
    private var info: BabyDetailBabyInfo? = null
    /**
     * Empty when there is no entity or id. It is still sent as is in every update call.
     */
    private var babyId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_baby_info)
        (findViewById(R.id.tv_common_titlebar_title) as TextView).setText(R.string.bbj_babyinfo_title)
        val entity = BBJBabyDetailActivity.getSharedEntity()
        info = entity?.babyInfo
        babyId = info?.id?.toString() ?: ""
        viewModel = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(this)
        findViewById(R.id.rl_babyinfo_remark).setOnClickListener(this)
        findViewById(R.id.rl_babyinfo_sex).setOnClickListener(this)
        findViewById(R.id.rl_babyinfo_moment).setOnClickListener(BabyInfoFirstClickHandler(this))
        findViewById(R.id.rl_babyinfo_blood).setOnClickListener(BabyInfoSecondClickHandler(this))
        findViewById(R.id.rl_babyinfo_height).setOnClickListener(BabyInfoThirdClickHandler(this))
        findViewById(R.id.rl_babyinfo_weight).setOnClickListener(BabyInfoFourthClickHandler(this))
        showInfo()
        observeEdits()
    }

    /**
     * Does nothing when info is null, so the rows keep their layout text. The sex label is looked
     * up by id in BabySexListFragment's items; no match shows an empty row.
     */
    private fun showInfo() {
        val baby = info ?: return
        setText(R.id.tv_babyinfo_sex, BabySexListFragment().getRelationItems().firstOrNull { it.id == baby.sex }?.displayName)
        setText(R.id.tv_babyinfo_moment, baby.birthTime)
        setText(R.id.tv_babyinfo_blood, bloodTypeName(baby.bloodType))
        // A value of 0 or less shows as empty. For example, 0.0 shows "" and 52.5 shows "52.5".
        setText(R.id.tv_babyinfo_height, if (baby.height > 0) baby.height.toString() else "")
        setText(R.id.tv_babyinfo_weight, if (baby.weight > 0) baby.weight.toString() else "")
        // The backend leaves out the lists it has none of.
        setText(R.id.tv_babyinfo_allergen, (baby.allergen as List<String>?)?.joinToString("、"))
        setText(R.id.tv_babyinfo_likes, (baby.likes as List<String>?)?.joinToString("、"))
        setText(R.id.tv_babyinfo_remark, baby.remark)
    }

    private fun setText(id: Int, text: String?) {
        (findViewById(id) as TextView).text = text ?: ""
    }

    /**
     * Looked up by id in the shared entity's blood types on each call. An unknown code or a
     * missing entity gives "".
     */
    private fun bloodTypeName(code: Int): String =
            BBJBabyDetailActivity.getSharedEntity()?.bloodTypes?.firstOrNull { it.id == code }?.name ?: ""

    /** Each edit the server took is kept in the shared detail and shown; a refused one is told. */
    private fun observeEdits() {
        val model = viewModel ?: return
        // An empty or null time counts as a failed edit and shows the failure toast.
        model.momentLiveData.observe(this, Observer { moment ->
            if (moment.isNullOrEmpty()) failed() else {
                info?.birthTime = moment
                showInfo()
            }
        })
        model.bloodTypeLiveData.observe(this, Observer { bloodType ->
            if (bloodType == null || bloodType == -1) failed() else {
                info?.bloodType = bloodType
                showInfo()
            }
        })
        model.heightLiveData.observe(this, Observer { height ->
            if (height == null || height < 0) failed() else {
                info?.height = height
                showInfo()
            }
        })
        model.weightLiveData.observe(this, Observer { weight ->
            if (weight == null || weight < 0) failed() else {
                info?.weight = weight
                showInfo()
            }
        })
        model.sexData.observe(this, Observer { sex ->
            if (sex != null) {
                info?.sex = sex
                showInfo()
            }
        })
        model.remarkData.observe(this, Observer { remark ->
            if (remark != null) {
                info?.remark = remark
                showInfo()
            }
        })
    }

    private fun failed() {
        ToastUtils.showToastRes(this, R.string.bbj_babyinfo_failed)
    }

    private fun editMoment() {
        // The current birth time seeds the picker. Only the hours and minutes of the picked date
        // are sent, e.g. 14:05.
        DatePickerUtil().showBirthTimePicker(this, getString(R.string.bbj_babyinfo_moment), info?.birthTime) { date ->
            viewModel?.updateMoment(babyId, DateUtils2.format(date, "HH:mm"))
        }
    }

    /** The detail's blood types in BabyBloodTypeFragment, the baby's own checked; a pick is sent. */
    private fun editBloodType() {
        // When the shared entity has no blood types, no picker opens.
        val types = BBJBabyDetailActivity.getSharedEntity()?.bloodTypes ?: return
        val picker = BabyBloodTypeFragment()
        picker.bloodTypes = types.map { BabyPopupListInfo(it.id, it.name ?: "") }
        // This is -1 when the baby's type is not in the list or info is null.
        picker.selectedIndex = types.indexOfFirst { it.id == info?.bloodType }
        picker.setSelectListener(object : PopupSelectListener {
            override fun onItemSelected(position: Int, item: BabyPopupListInfo?) {
                // The blood type id is sent, not the list position.
                item?.let { viewModel?.updateBloodType(babyId, it.id) }
            }
        })
        picker.show(supportFragmentManager, "showBloodType")
    }

    /** Asks for a height or weight; a text that is no number sends nothing. */
    private fun editNumber(titleRes: Int, current: Float, send: (Float) -> Unit) {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // A value of 0 or less leaves the field empty rather than showing 0.0.
        if (current > 0) {
            input.setText(current.toString())
        }
        AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    input.text.toString().toFloatOrNull()?.let(send)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /** The sex list, the baby's own checked; a pick is sent. */
    private fun editSex() {
        val picker = BabySexListFragment()
        // This is -1 when no item's id matches the baby's sex.
        picker.selectedIndex = picker.getRelationItems().indexOfFirst { it.id == info?.sex }
        picker.setSelectListener(object : PopupSelectListener {
            override fun onItemSelected(position: Int, item: BabyPopupListInfo?) {
                // updateSex takes the id first and the baby id second, the reverse of
                // updateBloodType, plus this activity.
                item?.let { viewModel?.updateSex(it.id, babyId, this@BabyInfoActivity) }
            }
        })
        picker.show(supportFragmentManager, "showBabySex")
    }

    /** The remark page with the baby's remark; the remark it hands back is sent. */
    private fun editRemark() {
        val intent = Intent(this, BabyRemarkActivity::class.java)
        // The same key carries the remark out and back in onActivityResult.
        intent.putExtra(BabyRemarkActivity.remarkExtraKey, info?.remark)
        startActivityForResult(intent, REQUEST_REMARK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val remark = data?.getStringExtra(BabyRemarkActivity.remarkExtraKey)
        // Only the remark request with RESULT_OK and a non-null remark is sent; an empty remark is
        // still sent.
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && remark != null) {
            viewModel?.updateRemark(remark, babyId, this)
        }
    }

    /**
     * The title bar's back button, the sex row and the remark row use this listener. The companion
     * onClickAroundBody tells them apart by view id.
     */
    override fun onClick(view: View) {
        // 点击事件交给切面处理，切面再回调 onClickAroundBody
        WovenClick.run(this, view) { BabyInfoClickClosure(it) }
    }

    /** The birth time row. */
    class BabyInfoFirstClickHandler(private val activity: BabyInfoActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyInfoFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyInfoFirstClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.editMoment()
            }
        }
    }

    /** The blood type row. */
    class BabyInfoSecondClickHandler(private val activity: BabyInfoActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyInfoSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyInfoSecondClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.editBloodType()
            }
        }
    }

    /** The height row. */
    class BabyInfoThirdClickHandler(private val activity: BabyInfoActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyInfoThirdClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyInfoThirdClickHandler, view: View, joinPoint: JoinPoint) {
                val activity = handler.activity
                // A missing info gives 0f, so the dialog opens with an empty field.
                activity.editNumber(R.string.bbj_babyinfo_height, activity.info?.height ?: 0f) {
                    activity.viewModel?.updateHeight(activity.babyId, it)
                }
            }
        }
    }

    /** The weight row. */
    class BabyInfoFourthClickHandler(private val activity: BabyInfoActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyInfoFourthClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyInfoFourthClickHandler, view: View, joinPoint: JoinPoint) {
                val activity = handler.activity
                // A missing info gives 0f here as well; the number typed goes to updateWeight.
                activity.editNumber(R.string.bbj_babyinfo_weight, activity.info?.weight ?: 0f) {
                    activity.viewModel?.updateWeight(activity.babyId, it)
                }
            }
        }
    }

    companion object {
        /**
         * This code picks out the remark page's result in onActivityResult.
         */
        private const val REQUEST_REMARK = 1041

        /** The title bar's back button, the sex row and the remark row. */
        @JvmStatic
        fun onClickAroundBody(activity: BabyInfoActivity, view: View, joinPoint: JoinPoint) {
            // Any other view id does nothing.
            when (view.id) {
                R.id.tv_common_titlebar_cancel -> activity.finish()
                R.id.rl_babyinfo_remark -> activity.editRemark()
                R.id.rl_babyinfo_sex -> activity.editSex()
            }
        }
    }
}
