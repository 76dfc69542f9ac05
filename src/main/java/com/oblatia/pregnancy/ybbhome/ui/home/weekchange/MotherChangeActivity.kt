/*
 * Shows a pager of per-week detail fragments about a mother's body changes and coordinates their
 * video playback and sharing. Selecting a page cancels any pending start message. When scrolling
 * settles, the previous page's video stops and, 300 ms later, the handler marks the current
 * fragment visible and starts its video. Week models arrive through EventBus events and are cached
 * by week; the share button reads the model for the current page from that cache. The companion
 * holds the starting week and a static reference to the live activity, which onDestroy clears.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.View
import com.oblatia.framework.permission.PermissionCallback
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.event.PageStateEvent
import com.oblatia.pregnancy.ybbhome.ui.PregnancyHomeTabActivity
import com.oblatia.pregnancy.ybbhome.utils.AppIntentFactory
import com.oblatia.sdk.core.LogUtil
import dagger.Lazy
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * 妈妈身体变化页面
 */
class MotherChangeActivity : PregnancyHomeTabActivity() {
    /**
     * Resolved only on the first get(), which happens when the user shares.
     */
    @field:Inject
    lateinit var mPhysiologicalChangeController: Lazy<PhysiologicalChangeController>
    val TAG: String = this.javaClass.simpleName
    /**
     * Index of the selected page; it is also the key used to look up mWeekChangeModelMap, matching
     * setCurrentItem(week).
     */
    var currentPosition = 0
    /**
     * Page that was selected before the latest change; its video is stopped once scrolling goes
     * idle.
     */
    private var oldPos = 0
    private var introduce: String? = null
    private var mHandler: MHandler? = null
    /**
     * Read once by initBundle for the fragment at the starting week, then reset.
     */
    private var playVideo = false
    /**
     * Keeps the first selection callback out of event tracking.
     */
    private var isFirstSelect = true
    /**
     * Set only when the selection moves to a different page and cleared at idle, so PageStateEvent
     * is posted once per real change.
     */
    private var isChangePager = false
    /**
     * Filled on the main thread by MotherChangeEvent; a page's entry is absent until its data has
     * arrived.
     */
    val mWeekChangeModelMap = ConcurrentHashMap<Int, WeekChangeModel>()
    override fun getContentView(): Int = R.layout.ybb_layout_home_mother_tips

    override fun initView() {
        super.initView()
        AppIntentFactory.setCanShowCommendDialog(true)
        activity = this
        titleBarCommon.setRightText(R.string.btn_share_content)
        // Stays hidden until setShareBtnListener has attached its click handler.
        titleBarCommon.getRightTextView().setVisibility(View.GONE)
        titleBarCommon.viewBottomLine.setVisibility(View.GONE)
        titleBarCommon.setTitle(getString(R.string.mama_bianhua))
        titleBarCommon.setLeftIconClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (isChangePager) {
                        isChangePager = false
                        EventBus.getDefault().post(PageStateEvent(currentPosition, 1))
                    }
                    // Stops the page being left first; the current page's video is started later
                    // by the delayed message.
                    stopVideo(oldPos)
                    loginEventHandler.removeMessages(0)
                    // Re-arming replaces any earlier pending start, so only the last idle state
                    // triggers playback, 300 ms after it.
                    loginEventHandler.sendEmptyMessageDelayed(0, 300)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                EventBus.getDefault().post(FragmentSelectedEvent(position))
                if (!isFirstSelect) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "")
                } else {
                    isFirstSelect = false
                }
                // Cancels a pending start so that a video does not begin on a page that is being
                // left.
                loginEventHandler.removeMessages(0)
                if (currentPosition != position) {
                    isChangePager = true
                    oldPos = currentPosition
                }
                currentPosition = position
            }
        })
        // The handler ignores what, so this start message makes the initial page visible and
        // starts its video after one second.
        loginEventHandler.sendEmptyMessageDelayed(1, 1000L)
        mViewPager.setCurrentItem(week)
        setShareBtnListener()
    }

    /**
     * Creates the handler on first access and reuses it afterwards.
     */
    private val loginEventHandler: MHandler
        get() {
            if (null == mHandler) {
                mHandler = MHandler()
            }
            return mHandler!!
        }

    override fun getFragmentClass(): Class<*> = MotherChangeDetailFragment::class.java

    override fun getIntentData(intent: Intent) {
        week = intent.getIntExtra("", 0)
        introduce = intent.getStringExtra("introduce")
        playVideo = intent.getBooleanExtra("playVideo", false)
    }

    /**
     * 分享按钮的回调
     */
    private fun setShareBtnListener() {
        titleBarCommon.getRightTextView().setOnClickListener(View.OnClickListener {
            // Null while the model for this week has not arrived through MotherChangeEvent.
            val model = mWeekChangeModelMap[currentPosition]
            if (model == null) {
                LogUtil.log(TAG, "分享失败，界面数据尚未请求完成")
                ToastUtils.show(getApplicationContext(), "正在请求数据，请稍后再试")
                return@OnClickListener
            }
            // From Android M onward, storage access must be granted at runtime; on older versions
            // the else branch shares directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                requestPermissions(this@MotherChangeActivity, permission,
                        object : PermissionCallback() {
                            override fun onGranted() {
                                mPhysiologicalChangeController.get().share(this@MotherChangeActivity, model)
                                stopVideo()
                            }

                            // When access is denied, nothing is shared.
                            override fun onDenied(perMmission: String) {}
                        })
            } else {
                mPhysiologicalChangeController.get().share(this@MotherChangeActivity, model)
                stopVideo()
            }
        })
        titleBarCommon.getRightTextView().setVisibility(View.VISIBLE)
    }


    /**
     * Acts on whichever fragment the adapter reports as current; it is used after sharing and in
     * onPause.
     */
    fun stopVideo() {
        if (mTabAdapter == null) return
        if (mTabAdapter!!.getCurrentFragment() == null) return
        val fragment = mTabAdapter!!.getCurrentFragment() as MotherChangeDetailFragment?
        fragment?.stopVideo()
    }

    /**
     * Needs both a current fragment and a fragment at pos; if either is missing, nothing happens.
     */
    private fun stopVideo(pos: Int) {
        if (mTabAdapter == null) return
        if (mTabAdapter!!.getCurrentFragment() == null) return
        if (mTabAdapter!!.getFragment(pos) == null) return
        val fragment = mTabAdapter!!.getFragment(pos) as MotherChangeDetailFragment
        fragment.stopVideo()
    }

    private fun startVideo(pos: Int) {
        if (mTabAdapter == null) return
        if (mTabAdapter!!.getCurrentFragment() == null) return
        if (mTabAdapter!!.getFragment(pos) == null) return
        val fragment = mTabAdapter!!.getFragment(pos) as MotherChangeDetailFragment
        fragment.startVideo()
    }

    override fun initBundle(position: Int, bundle: Bundle) {
        bundle.putInt("", position)
        bundle.putInt("", week)
        bundle.putString("introduce", introduce)
        // Example: the activity is started with week 12 and playVideo true. The bundle for
        // position 12 gets playVideo true and the flag is cleared, so fragments built later for
        // position 12 do not autoplay.
        if (playVideo && position == week) {
            bundle.putBoolean("playVideo", true)
            playVideo = false
        }
    }

    override fun initTitleWeekList(list: MutableList<String?>) {
        // Adds 43 titles, 0 through 42, one per page.
        for (index in 0..42) {
            list.add(index.toString() + "")
        }
    }

    private inner class MHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Makes the current fragment visible before its video starts.
            if (mTabAdapter != null) {
                if (mTabAdapter!!.getCurrentFragment() != null) {
                    val mCurrentFragment = mTabAdapter!!.getCurrentFragment()
                    mCurrentFragment.setUserVisibleHint(true)
                }
            }
            startVideo(currentPosition)
        }

    }

    fun onEventMainThread(event: MotherChangeEvent) {
        // Stores each model under its own week and replaces any earlier model for that week.
        mWeekChangeModelMap[event.mWeekChangeModel!!.week] = event.mWeekChangeModel!!
    }

    fun onEventMainThread(event: ShareTrigEvent) {
        // Shares the cached model of the current page with the share type carried by the event.
        mPhysiologicalChangeController.get().shareDirectlyByType(this, mWeekChangeModelMap[currentPosition]!!, event.type)
    }

    /**
     * Serializable holder for a playback progress value and a finished flag.
     */
    class ADVideoStatus : Serializable {
        internal var progress = 0
        internal var isOver = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to SocialService so that share flows started from this screen can
        // complete.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    fun getIntent(context: Context, week: Int, introduce: String): Intent {
        val intent = Intent(context, MotherChangeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("", week)
        intent.putExtra("introduce", introduce)
        return intent
    }

    companion object {
        /**
         * Static starting week: getIntentData writes it, and initView and initBundle read it.
         */
        var week: Int = 0
        /**
         * Set in initView and cleared in onDestroy.
         */
        var activity: MotherChangeActivity? = null
        fun start(context: Context, week: Int, introduce: String,
                  palyVideo: Boolean) {
            // The new-task flag lets callers start the activity from a context that is not an
            // activity.
            val intent = Intent(context, MotherChangeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("", week)
            intent.putExtra("introduce", introduce)
            intent.putExtra("playVideo", palyVideo)
            context.startActivity(intent)
        }

        /**
         * Adds no introduce or playVideo extras, so getIntentData reads null and false for them.
         */
        fun getNotifyIntent(context: Context, week: Int): Intent {
            val intent = Intent(context, MotherChangeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("", week)
            return intent
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }

    override fun onPause() {
        super.onPause()
        // Halts playback whenever the screen leaves the foreground.
        stopVideo()
    }
}
