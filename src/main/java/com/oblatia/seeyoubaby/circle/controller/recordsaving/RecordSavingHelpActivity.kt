package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * Why records failed to save (the upload sheet's help link, shown once saving failed): the usual
 * causes, a button that saves every failed record again and one that closes the page. Both clicks run
 * through the click aspect (RecordSavingHelpActivityClickBAspect, ...ClickCAspect).
 */
class RecordSavingHelpActivity : BabyBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_record_saving_help)
        findViewById(R.id.btn_common_titlebar_save).setOnClickListener(PrimaryClickListener(this))
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(SecondaryClickListener(this))
    }

    class PrimaryClickListener(private val activity: RecordSavingHelpActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { RecordSavingHelpActivityClickBAspect(it) }
        }

        companion object {
            /** Saves the failed records again and closes the page. */
            @JvmStatic
            fun onClickAroundBody(listener: PrimaryClickListener, view: View?, joinPoint: JoinPoint) {
                RecordSavingFragment.retryAll()
                listener.activity.finish()
            }
        }
    }

    class SecondaryClickListener(private val activity: RecordSavingHelpActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { RecordSavingHelpActivityClickCAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: SecondaryClickListener, view: View?, joinPoint: JoinPoint) {
                listener.activity.finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, RecordSavingHelpActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
