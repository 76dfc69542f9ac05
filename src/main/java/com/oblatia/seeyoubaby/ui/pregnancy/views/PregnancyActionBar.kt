/*
 * Shows the selected baby's nickname at the top of the pregnancy home screen, with a back button
 * and, when there are several babies, an avatar that opens a picker popup. The host passes the
 * baby list to updateBabyList, which restores the last choice from the JSON kept by
 * TodayKnowledgeManager2, marks it selected and shows its title. A pick in the popup comes back
 * through onSelect, which runs the same select-and-show steps and then tells the
 * ActionBarListener. The babies list and lastSelectedBabyId are the state these paths share. Taps
 * and picks reach the host only after setActionBarListener has run.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.util.DateUtils2
import com.oblatia.pregnancy.data.BBjBabyModel
import com.oblatia.pregnancy.plugin.ui.widget.BBjBabySwitchPopupWindow
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyHomeActivity
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2
import org.aspectj.lang.JoinPoint

/**
 * 首页的专用ActionBar
 */
class PregnancyActionBar(context: Context) : FrameLayout(context), BBjBabySwitchPopupWindow.OnBabySelectListener {

    private lateinit var actionTitle: TextView
    private lateinit var actionBack: View
    private lateinit var actionSwitchImg: LoaderImageView

    /**
     * Owned by this bar and handed to the popup as is; selectBaby rewrites each entry's isSelected
     * flag.
     */
    private val babies = mutableListOf<BBjBabyModel>()
    /**
     * Id of the baby last marked selected; it stays 0 until a stored or picked baby is applied.
     */
    private var lastSelectedBabyId: Int = 0

    /**
     * Null until setActionBarListener runs; while it is null, back taps and picks change only this
     * bar.
     */
    private var actionBarListener: ActionBarListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_pregnancy_actionbar, this)
        actionTitle = findViewById(R.id.tv_title)
        actionBack = findViewById(R.id.iv_back)
        actionSwitchImg = findViewById(R.id.ivSwitchBaby)

        // The listeners hold this bar so that their static handlers can reach its listener and
        // picker.
        actionBack.setOnClickListener(OnBackClickListener(this))
        actionSwitchImg.setOnClickListener(OnSwitchClickListener(this))
    }

    /** The back button; its tap runs through the click aspect (ViewClickAspectInvoker). */
    class OnBackClickListener(private val bar: PregnancyActionBar) : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { ViewClickAspectInvoker(it) }

        companion object {
            @JvmStatic
            fun handleBackClick(listener: OnBackClickListener, v: View, joinPoint: JoinPoint) {
                // Does nothing when no ActionBarListener has been set.
                listener.bar.actionBarListener?.onBackAction()
            }
        }
    }

    /** The baby's avatar; its tap runs through the click aspect (ViewTraceAspectInvoker). */
    class OnSwitchClickListener(private val bar: PregnancyActionBar) : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { ViewTraceAspectInvoker(it) }

        companion object {
            @JvmStatic
            fun handleSwitchClick(listener: OnSwitchClickListener, v: View, joinPoint: JoinPoint) {
                // Opens the popup with the current babies list.
                listener.bar.openBabyPicker()
            }
        }
    }

    /**
     * Implemented by the host to learn of back taps and of babies picked in the popup.
     */
    interface ActionBarListener {

        fun onBabySelected(bbjModel: BBjBabyModel)
        fun onBackAction()

    }

    // 宝宝列表更新完成
    fun updateBabyList(resultList: MutableList<BBjBabyModel>): BBjBabyModel? {
        // The list is replaced with the new results, so calling this again keeps no earlier
        // entries.
        babies.clear()
        babies.addAll(resultList)
        // The result is the restored baby, or null when none is stored or the stored one is not in
        // the new list.
        return restoreSelectedBaby()
    }

    /**
     * Returns null early, leaving the title as it was, when no JSON is stored or it parses to no
     * baby or to an id of 0 or less.
     */
    private fun restoreSelectedBaby(): BBjBabyModel? {
        val json = TodayKnowledgeManager2.getTodayKnowledgeJson()
        if (StringUtils.isEmpty(json)) {
            return null
        }

        val baby = JSON.parseObject(json, BBjBabyModel::class.java)
        if (baby == null || baby.id <= 0) {
            return null
        }

        // The id is kept even when the loop below finds no matching baby.
        lastSelectedBabyId = baby.id.toInt()
        var lastSelectBaby: BBjBabyModel? = null
        // The first baby whose id equals the stored one wins; e.g. stored id 7 in a list with ids
        // 3 and 7 picks the second entry.
        for (baby in babies) {
            if (baby.id == lastSelectedBabyId.toLong()) {
                lastSelectBaby = baby
                break
            }
        }
        // Only a baby found in the current list updates the selection flags and the title.
        if (lastSelectBaby != null) {
            selectBaby(lastSelectBaby)
            showBabyTitle(lastSelectBaby)
        }

        // 未找到上次选中的宝宝时记录异常日志
        if (lastSelectedBabyId == -1 || lastSelectBaby == null) {
            // Logs the stored id and every listed baby so that a missing match can be traced.
            LogUtil.e("initTitleDataException", "exception lastSelectBabyId=$lastSelectedBabyId lastSelectBaby is Null ? = ${lastSelectBaby == null} ")
            for (baby2 in babies) {
                LogUtil.e("initTitleDataException", "exception item = $baby2")
            }
        }

        return lastSelectBaby
    }

    /**
     * Sets isSelected to true on each entry whose id matches and to false on all others, so
     * entries with duplicate ids would all be marked.
     */
    private fun selectBaby(baby: BBjBabyModel) {
        for (baby1 in babies) {
            baby1.isSelected = baby1.id == baby.id
        }
        lastSelectedBabyId = baby.id.toInt()
    }

    private fun showBabyTitle(baby: BBjBabyModel) {
        actionTitle.text = baby.nickname
        // The avatar is shown only when there is more than one baby to switch between; with one or
        // none it is removed from layout.
        if (babies.size > 1) {
            actionSwitchImg.visibility = View.VISIBLE
            val options = ImageOptions()
            options.height = R.drawable.ertai_pic_girl
            options.width = R.drawable.ertai_pic_girl
            ImageLoader.getInstance().displayImage(AppContext.getContext(), actionSwitchImg, baby.header, options, null)
        } else {
            actionSwitchImg.visibility = View.GONE
        }
    }

    //选者宝宝
    private fun openBabyPicker() {
        // The bar must sit in a PregnancyHomeActivity; any other context throws ClassCastException
        // here.
        val activity = context as PregnancyHomeActivity
        BBjBabySwitchPopupWindow(activity, actionSwitchImg, this, babies).showAtAnchor()
    }

    /**
     * Called by the popup with the picked baby.
     */
    override fun onSelect(bbjModel: BBjBabyModel) {
        selectBaby(bbjModel)
        showBabyTitle(bbjModel)

        val birthday = DateUtils2.parseDate(bbjModel.birthday)
        // The listener is told only when the birthday parses to a date; the title and selection
        // change either way.
        if (birthday != null) {
            actionBarListener?.onBabySelected(bbjModel)
        }
    }

    fun setActionBarListener(actionBarListener: ActionBarListener) {
        this.actionBarListener = actionBarListener
    }

    fun onStateReset() {
    }
}
