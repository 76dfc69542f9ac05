/*
 * Hosts the AI identify screen as a single-fragment activity and passes it the baby id, birthday,
 * launch position and start-tips flag taken from the launching intent. The birthday is converted
 * to milliseconds before the fragment is built. Back presses and activity results are handed to
 * the hosted AiIdentifyFragment. Opening and closing use a slide from and to the bottom while the
 * other screen stays put.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.SingleFragmentActivity

class AiIdentifyFragmentActivity : SingleFragmentActivity() {

    // 是否显示开始提示
    @ActivityProtocolExtra("startTips")
    var startTips = false

    // 启动参数
    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    @ActivityProtocolExtra("birthday")
    var birthday = 0L

    @ActivityProtocolExtra("position")
    var fromPosition = FROM_POSITION_BBJ

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, and a missing extra falls back to the same
        // default as the field.
        if (intent != null) {
            babyId = intent.getIntExtra(EXTRA_BABY_ID, 0)
            birthday = intent.getLongExtra(EXTRA_BIRTHDAY, 0)
            fromPosition = intent.getIntExtra(EXTRA_FROM_POSITION, FROM_POSITION_BBJ)
            startTips = intent.getBooleanExtra(EXTRA_START_TIPS, false);
        }
        bUseCustomAnimation = true
        // The new screen slides up from the bottom while the previous one stays still.
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
    }

    override fun createFragment(): Fragment {
        // 这里是注册birthday传了秒
        val birthdayMillis = if (birthday / 1000000000000L != 1L) birthday * 1000 else birthday
        return AiIdentifyFragment.newInstance(babyId, birthdayMillis, fromPosition,startTips)

    }


    /**
     * super is not called, so the fragment decides whether and how the screen closes.
     */
    override fun onBackPressed() {
        (fragment as AiIdentifyFragment).onBackPressed()
    }

    fun setUseCustomAnimation() {
        this.bUseCustomAnimation = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first fragment is checked, matched by its simple class name, before the result
        // is forwarded.
        val fragments = supportFragmentManager.fragments
        val mainFragment = fragments[0]
        val fragmentName = mainFragment::class.simpleName
        if (fragmentName.equals("AiIdentifyFragment")) {
            if (mainFragment != null) {
                // 转交给AiIdentifyFragment处理
                mainFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun finish() { // 自定义Activity间切换的动画
        // The exit animation is set after finishing, so it plays as this screen slides down.
        super.finish()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    // 伴生对象 放常量
    companion object {
        const val EXTRA_BABY_ID = "baby_id"
        const val EXTRA_BIRTHDAY = "birthday"
        const val EXTRA_FROM_POSITION = "position"
        const val EXTRA_START_TIPS = "startTips"

        const val FROM_POSITION_MEET_YOU = 1 // 遇见你
        const val FROM_POSITION_BBJ = 2 // BBJ
        const val FROM_POSITION_SERVICE = 3 // 服务

        /**
         * 从BBJ启动
         */
        fun startFromBbj(context: Context?, babyId: Int, birthday: Long) {
            // Neither launcher sets the start-tips extra, so startTips stays false. With a null
            // context nothing is started.
            val intent = Intent(context, AiIdentifyFragmentActivity::class.java)
            intent.putExtra(EXTRA_BABY_ID, babyId)
            intent.putExtra(EXTRA_BIRTHDAY, birthday)
            intent.putExtra(EXTRA_FROM_POSITION, FROM_POSITION_BBJ)
            context?.startActivity(intent)
        }

        /**
         * 从遇见你启动
         */
        fun startFromQuavoLix(context: Context, babyId: Int, birthday: Long) {
            val intent = Intent(context, AiIdentifyFragmentActivity::class.java)
            intent.putExtra(EXTRA_BABY_ID, babyId)
            intent.putExtra(EXTRA_BIRTHDAY, birthday)
            intent.putExtra(EXTRA_FROM_POSITION, FROM_POSITION_MEET_YOU)
            context.startActivity(intent)
        }

        // 用于所有需要跳转页面的回调使用
        const val REQUEST_CODE_PERMISSION_AI = 24
        const val REQUEST_CODE_PREVIEW = 23 // 预览
    }
}
