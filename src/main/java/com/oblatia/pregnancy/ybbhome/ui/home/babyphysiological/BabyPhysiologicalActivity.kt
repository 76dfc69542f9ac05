/*
 * Shows a pager of baby development pages, with one title per week from 0 to 40, and lets the user
 * share the visible page. Launch extras choose the starting page and whether that page should
 * autoplay video, and initBundle hands both to each fragment it builds. WeekChangeModel values
 * arrive as BabyPhysiologicalEvent messages and are cached by week, so the share button and
 * ShareTypeHolder events can look up the model for currentPosition. The page listener keeps
 * currentPosition in step with the pager, and refreshFragment pauses the visible fragment's
 * adapter on pause and after sharing.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.oblatia.framework.permission.PermissionCallback
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.ui.PregnancyHomeTabActivity
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.FragmentSelectedEvent
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.PhysiologicalChangeController
import com.oblatia.pregnancy.ybbhome.utils.AppIntentFactory
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.ui.WovenClick
import dagger.Lazy
import de.greenrobot.event.EventBus
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import org.aspectj.lang.JoinPoint

class BabyPhysiologicalActivity : PregnancyHomeTabActivity() {

    /**
     * Index of the visible page, updated in onPageSelected; both share paths use it as the key
     * into weekChangeModelMap.
     */
    internal var currentPosition: Int = 0
    /**
     * Cleared once the starting page's bundle has taken it, so only the first fragment built for
     * that page is told to autoplay.
     */
    private var shouldPlayVideo = false
    private var pageChanged: Boolean = false

    @Inject
    lateinit var mBabyChangeController: Lazy<PhysiologicalChangeController>

    /**
     * Lets the first onPageSelected after the listener is attached pass without a tracking event;
     * every later selection is tracked.
     */
    private var isFirstSelection = true

    override fun getContentView(): Int {
        return R.layout.ybb_layout_home_baby_physiological
    }

    /**
     * Filled under WeekChangeModel.week but read by pager position, so lookups work because
     * initTitleWeekList gives position i the title i. A later event for the same week replaces the
     * earlier entry.
     */
    internal val weekChangeModelMap = ConcurrentHashMap<Int, WeekChangeModel>()

    internal val tag = javaClass.simpleName

    override fun getFragmentClass(): Class<*> {
        return BabyPhysiologicalFragment::class.java
    }

    override fun initView() {
        super.initView()
        AppIntentFactory.setCanShowCommendDialog(true)
        // Publishes this activity through the static field; onDestroy sets it back to null.
        instance = this@BabyPhysiologicalActivity
        titleBarCommon.setRightText(R.string.btn_share_content)
        // Kept hidden until initShareButton, at the end of initView, attaches the click listener
        // and shows it.
        titleBarCommon.rightTextView.visibility = View.GONE
        titleBarCommon.viewBottomLine.visibility = View.GONE

        titleBarCommon.setTitle(getString(R.string.baby_physiological))
        titleBarCommon.setLeftIconClickListener(FinishClickListener(this@BabyPhysiologicalActivity))
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                EventBus.getDefault().post(FragmentSelectedEvent(position))
                if (!isFirstSelection) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "")
                } else {
                    isFirstSelection = false
                }
                // For example, moving from page 12 to 13 sets pageChanged, while selecting 12
                // again leaves it as it was.
                if (currentPosition != position) {
                    pageChanged = true
                }
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Clears pageChanged once scrolling comes to rest after a page change.
                if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
                    pageChanged = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // Opens the pager at the page taken from the launch intent by getIntentData.
        mViewPager.setCurrentItem(initialPosition)
        initShareButton()
    }

    override fun getIntentData(intent: Intent) {
        initialPosition = intent.getIntExtra("", 0)
        // A missing extra means no autoplay.
        shouldPlayVideo = intent.getBooleanExtra("playVideo", false)
    }

    private fun initShareButton() {
        titleBarCommon.rightTextView.setOnClickListener(ShareClickListener(this@BabyPhysiologicalActivity))
        titleBarCommon.rightTextView.visibility = View.VISIBLE
    }

    internal fun refreshFragment() {
        // Skips the pause when there is no adapter or no current fragment; the cast relies on
        // getFragmentClass making every page a BabyPhysiologicalFragment.
        if (null != mTabAdapter) {
            if (null != mTabAdapter.currentFragment) {
                val broadcastItemFragment = mTabAdapter.currentFragment as BabyPhysiologicalFragment
                broadcastItemFragment?.pauseAdapter()
            }
        }
    }

    override fun initBundle(position: Int, bundle: Bundle) {
        bundle.putInt("", position)
        bundle.putInt("", initialPosition)
        // Example: launched with position 12 and playVideo true, only the bundle for page 12 gets
        // playVideo. The flag is then reset, so a later rebuild of page 12 does not autoplay.
        if (shouldPlayVideo && position == initialPosition) {
            bundle.putBoolean("playVideo", true)
            shouldPlayVideo = false
        }
    }

    @SuppressWarnings("unused", "unused")
    fun onEventMainThread(event: BabyPhysiologicalEvent) {
        // The model!! throws if the event carries no model.
        weekChangeModelMap.put(event.model!!.week, event.model)
    }

    @SuppressWarnings("unused", "unused")
    fun onEventMainThread(event: ShareTypeHolder) {
        // Expects the model for the visible page to be cached already, since !! throws when it is
        // absent. This path shares with the event's type directly, without the storage permission
        // request the share button makes.
        mBabyChangeController.get().sharBabyeDirectlyByType(this@BabyPhysiologicalActivity, weekChangeModelMap[currentPosition]!!, event.type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to SocialService so that share flows started here receive their
        // outcome.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    fun getIntent(context: Context, week: Int): Intent {
        val intent = Intent(context, BabyPhysiologicalActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("", week)
        return intent
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static reference so it does not point at a destroyed activity.
        instance = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the visible fragment's adapter whenever the activity leaves the foreground.
        refreshFragment()
    }

    override fun initTitleWeekList(list: MutableList<String>) {
        // The range is inclusive, giving 41 titles from "0" to "40".
        for (i in 0..40) {
            list.add(i.toString() + "")
        }
    }

    /**
     * 分享按钮
     */
    internal class ShareClickListener(private val activity: BabyPhysiologicalActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyPhysiologicalShareClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun onClickInternal(listener: ShareClickListener, view: View, joinPoint: JoinPoint) {
                // Static, so it receives the listener to reach the activity and its cached models.
                val activity = listener.activity
                val model = activity.weekChangeModelMap[activity.currentPosition]
                // Page data may not be loaded yet; the user gets a toast and nothing is shared.
                if (model == null) {
                    LogUtil.log(activity.tag, "分享失败，界面数据尚未请求完成")
                    ToastUtils.show(activity.applicationContext, "正在请求数据，请稍后再试")
                    return
                }
                // Below Android 6.0 the storage permissions are granted at install time, so
                // sharing starts at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    activity.mBabyChangeController.get().shareBabyPhysiological(activity, model)
                    activity.refreshFragment()
                    return
                }
                activity.requestPermissions(activity, arrayOf<String>(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE),
                        object : PermissionCallback() {
                            override fun onGranted() {
                                activity.mBabyChangeController.get().shareBabyPhysiological(activity, model)
                                activity.refreshFragment()
                            }

                            // On denial nothing is shared and no message is shown.
                            override fun onDenied(permission: String) {}
                        })
            }
        }
    }

    /**
     * 返回按钮
     */
    internal class FinishClickListener(private val activity: BabyPhysiologicalActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyPhysiologicalFinishClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun onClickInternal(listener: FinishClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.finish()
            }
        }
    }

    companion object {
        internal var instance: BabyPhysiologicalActivity? = null
        /**
         * Static, so it is shared by every instance. getIntentData sets it from each launch
         * intent, and initView and initBundle read it, so a newer launch overwrites it for any
         * instance still alive.
         */
        internal var initialPosition = 0

        /**
         * Unlike createIntent, this also carries playVideo and starts the activity itself. An
         * intent from createIntent has no playVideo extra, so getIntentData reads false.
         */
        fun start(context: Context, position: Int, playVideo: Boolean) {
            val intent = Intent(context, BabyPhysiologicalActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("", position)
            intent.putExtra("playVideo", playVideo)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, position: Int): Intent {
            val intent = Intent(context, BabyPhysiologicalActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("", position)
            return intent
        }
    }
}
