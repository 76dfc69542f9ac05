/*
 * Drives the pregnancy home header: the baby image, the date, the countdown, height and weight,
 * plus a nested BabyChangeModule for the tip line in the same view. Construction binds the views
 * and shows default height and weight. onValue acts only when the day's knowledge has an article;
 * it fills in the rest and passes the data on to the nested module. The wave runs only while this
 * page's day is the selected one, rechecked on first layout, on resume, on channel event 1 and
 * after onValue. onRelease must run to undo the channel and lifecycle registrations and stop the
 * wave.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.BabyImages
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.EventListener
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.HeadModel
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.PregnancyDataChannel
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.views.WaveAnimation
import org.aspectj.lang.JoinPoint
import java.util.Calendar

class HeadMetaModule(moduleContext: ModuleContext, view: View) : BaseTipViewHolder(moduleContext, view), GenericLifecycleObserver,
        EventListener, ModuleData {

    /**
     * The header is its own ModuleData, reporting the header kind.
     */
    override val moduleType: IModuleEnum
        get() = IModuleEnum.HeadMetaModuleItem


    private lateinit var waveAnimation: WaveAnimation
    private lateinit var babyImageView: LoaderImageView
    private lateinit var countDownTipView: TextView
    private lateinit var countDownView: TextView
    private lateinit var heightTipView: TextView
    private lateinit var heightView: TextView
    private lateinit var weightView: TextView
    private lateinit var timeView: TextView
    /**
     * Set before the init block runs, because Kotlin runs property initializers and init blocks in
     * source order.
     */
    private val drawableId = BabyImages().getDrawableId(cappedWeeks - 1)

    private lateinit var babyChangeModule: BabyChangeModule

    init {
        bindViews()
        bindHeightWeight()
    }

    private fun bindViews() {
        babyImageView = itemView.findViewById(R.id.iv_baby_statu)
        countDownTipView = itemView.findViewById(R.id.tv_lbl_count_down)
        countDownView = itemView.findViewById(R.id.tv_count_down)
        heightTipView = itemView.findViewById(R.id.tv_lbl_baby_height)
        heightView = itemView.findViewById(R.id.tv_baby_height)
        weightView = itemView.findViewById(R.id.tv_baby_weight)
        timeView = itemView.findViewById(R.id.tvDate)
        waveAnimation = itemView.findViewById(R.id.wave_animation)

        // Waits for the first layout so the wave has a size before its speed is set and it may
        // start; the listener removes itself, so this runs once.
        waveAnimation.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                waveAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                waveAnimation.setSpeed(pregnancyDays)
                updateWave()
            }
        })

        // The nested module shares this module's context and gets only the tip view, so its own
        // init loads the default tip right away.
        babyChangeModule = BabyChangeModule(moduleContext, itemView.findViewById(R.id.tv_baby_tips))

        PregnancyDataChannel.addListener(this)
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Undoes the registrations made in bindViews, stops the wave and releases the nested module
     * before the base release.
     */
    override fun onRelease() {
        fragment.lifecycle.removeObserver(this)
        PregnancyDataChannel.removeListener(this)
        waveAnimation.stop()
        babyChangeModule.onRelease()
        super.onRelease()
    }

    /**
     * Pausing always stops the wave, while resuming restarts it only if updateWave finds this day
     * selected.
     */
    override fun onStateChanged(source: LifecycleOwner?, event: Lifecycle.Event?) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                updateWave()
            }
            Lifecycle.Event.ON_PAUSE -> {
                waveAnimation.stop()
            }
            else -> {}
        }
    }

    /**
     * Only event 1 is handled; any other event number is ignored.
     */
    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            1 -> {
                updateWave()
            }
        }
    }

    private fun updateWave() {
        // Example: with day 100 shown here and day 101 selected in the channel, the wave stops.
        if (PregnancyDataChannel.selectedDay == pregnancyDays) {
            waveAnimation.start()
        } else {
            waveAnimation.stop()
        }
    }

    override fun onValue(data: TodayKnowledge) {
        super.onValue(data)
        data.article?.let {
            bindTime()
            loadBabyImage()
            bindCountDown(data.article!!)
            setListeners(data.article!!)
            babyChangeModule.onValue(data)
            updateWave()
        }
    }

    private fun bindTime() {
        // Works on a copy so the shared calendar is not shifted, then moves by pregnancyDays minus
        // 280; for example, day 270 goes back 10 days.
        val date = calendar.clone() as Calendar
        date.add(Calendar.DAY_OF_YEAR, pregnancyDays - 280)
        // Calendar months start at 0 and days of the week at 1, hence the +1 for display and the
        // -1 to index the weekday names.
        timeView.text = context.getString(R.string.month_day_week_format, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                context.resources.getStringArray(R.array.day_of_week)[date.get(Calendar.DAY_OF_WEEK) - 1])
    }


    private fun loadBabyImage() {
        val options = ImageOptions()
        options.width = drawableId
        options.height = drawableId
        options.radius = drawableId
        val error = DensityUtil.dp2px(context, 75f)
        options.errorResId = error
        options.placeholderResId = error
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val url = "http://static.example/baby-home/sin_" + (cappedWeeks + 1) + ".png"
        ImageLoader.getInstance().displayImage(context, babyImageView, url, options, null)
    }


    private fun bindCountDown(model: HeadModel) {
        // diff counts the days left to 280: day 250 gives 30, while day 285 gives -5, which picks
        // the other label and shows 5.
        val diff = 280 - pregnancyDays
        if (diff < 0) {
            countDownTipView.setText(R.string.baby_not_born)
        } else {
            countDownTipView.setText(R.string.baby_pre)
        }
        if (pregnancyDays > 146) {
            heightTipView.setText(R.string.baby_height_title_foot)
        } else {
            heightTipView.setText(R.string.baby_height_title)
        }
        countDownView.text = Math.abs(diff).toString()
        bindHeightWeight(model.height, model.weight)
    }

    // A missing value falls back to the default text for the current day.
    private fun bindHeightWeight(height: String? = null, weight: String? = null) {
        // Called from init with no arguments, so both fields show the TipsLoader text until
        // onValue passes in the model's values.
        heightView.text = height ?: TipsLoader.getHeightText(pregnancyDays)
        weightView.text = weight ?: TipsLoader.getWeightText(pregnancyDays)
    }

    private fun setListeners(model: HeadModel) {
        // The whole header area opens the week page with the model's article, not with the tip
        // text.
        itemView.findViewById<View>(R.id.pregnancy_head).setOnClickListener(`HeadMetaModule$HeadClickListener`(this, model))

    }
}

/**
 * The header's baby: opens the baby's week page; its tap runs through the click aspect
 * (HeadMetaClickClosure, which names the listener by this binary name).
 */
class `HeadMetaModule$HeadClickListener`(private val module: HeadMetaModule, private val model: HeadModel) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { HeadMetaClickClosure(it) }

    companion object {
        @JvmStatic
        fun handleClick(listener: `HeadMetaModule$HeadClickListener`, v: View, joinPoint: JoinPoint) {
            // Opens the week page from the module's state and the article captured when the
            // listener was set.
            val module = listener.module
            HomeBaby3DActivity.toHomeBaby3DIntent(module.context, module.weeks, listener.model.article, module.pregnancyDays - 1)
        }
    }
}
