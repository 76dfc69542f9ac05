/*
 * Opens a birth-date picker when the birthday footer item on the baby detail screen is clicked.
 * onClick packs the listener, the view and a join point built from the companion's static part
 * into a closure for AspectJFixAspect's aroundOnClick. onBirthdayClicked then reads the current
 * birthday text and seeds the picker with it. The chosen date goes to a BirthdayDateSelectListener
 * that wraps this listener.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import android.widget.TextView
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showFooter]方法中的点击事件 */
internal class BirthdayClickListener(val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onBirthdayClicked
        AspectJFixAspect.aspectOf().aroundOnClick(BirthdayClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", BirthdayClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$6", "android.view.View", "it", "", "void"), 592)
        }

        @JvmStatic
        fun onBirthdayClicked(thisObject: BirthdayClickListener, view: View, joinPoint: JoinPoint) {
            val activity = thisObject.activity
            // With no birthday TextView on the activity, the click does nothing and no picker
            // opens.
            val textView: TextView = activity.birthdayTextView ?: return
            // The shown text is parsed with BabyConstants' day format before it becomes the
            // picker's starting date; the title and the true flag are passed on as they are.
            DatePickerUtil().showBirthPicker(activity, "宝宝出生日", DateUtils2.parseDate(textView.text.toString(), BabyConstants.createDayFormat()), true, BirthdayDateSelectListener(thisObject))
        }
    }
}
