/*
 * Small helpers for the circle screens. They run an ActionCallback on the main thread for a
 * Fragment or Activity, guarded by visibility, view or finishing checks. They also join id lists
 * into comma-separated text, detect empty JSON literals, convert dp to px and decide whether the
 * baby record A/B switch is on.
 */
package com.oblatia.seeyoubaby.circle.info

import android.app.Activity
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import org.litepal.Operator

// 在当前可见的 fragment 上执行 UI 线程的行为
// 可选择是否要求 fragment 可见
fun Fragment.doOnUiThead(
    onlyIfVisible: Boolean = true,
    action: ActionCallback,
) {
    // On the main thread the action runs at once, after only the optional visibility check.
    if (CommonUtil2.isMainThread()) {
        if (onlyIfVisible) {
            if (!isVisible) return
        }
        action.perform()
    } else {
        // The checks sit inside the posted block because the fragment can change before the
        // handler runs. A null view stops the action even when onlyIfVisible is false.
        Operator.getHandler().post {
            if (view == null) return@post
            if (onlyIfVisible) {
                if (!isVisible) return@post
            }
            action.perform()
        }
    }
}

// 在 fragment 的视图上延迟 50ms 执行
fun Fragment.postDelay(
    action: ActionCallback,
) {
    // 必须是可见的，才能继续
    if (!isVisible) return
    if (view == null) return
    // The action runs 50 ms later on the view's queue, and visibility is not checked again when it
    // fires.
    view!!.postDelayed({ action.perform() }, 50)
}

// 在当前 Activity 上执行 UI 线程的行为
fun Activity.doOnUiThread(
    action: ActionCallback,
) {
    // A finishing activity skips the action. On the off-thread path this is checked before
    // posting, but not when the runnable finally runs.
    if (isFinishing) return
    if (CommonUtil2.isMainThread()) {
        action.perform()
    } else {
        if (isFinishing) return
        runOnUiThread {
            action.perform()
        }
    }
}

fun joinLimitUserIds(body: UploadRecordReuqestBody?): String {
    // A null body or a null or empty list gives an empty string; e.g. ids [12, 34] give "12,34".
    return if (body?.limit_user_ids.isNullOrEmpty()) {
        ""
    } else {
        body?.limit_user_ids?.joinToString(",").orEmpty()
    }
}

fun joinSortIds(media: BabyOnlineRecordAddMedia?): String {
    // Joins sortIdList by the same rules as joinLimitUserIds.
    return if (media?.sortIdList.isNullOrEmpty()) {
        ""
    } else {
        media?.sortIdList?.joinToString(",").orEmpty()
    }
}

fun isBlankJson(str: String): Boolean {
    // True only for an empty string or exactly "[]" or "{}". Spaced variants such as "[ ]" count
    // as not blank.
    return TextUtils.isEmpty(str) || str == "[]" || str == "{}"
}

/**
 * px和dp之间的转换
 */
fun Number.dpTopx(): Int {
    // Reads this number as dp and converts it to pixels via DensityUtil.dip2px with the framework
    // context.
    return DensityUtil.dip2px(QuavolixFramework.getContext(), toFloat())
}

/**
 * 是否命中宝宝记录实验
 * */
fun isBabyRecordAbEnabled(): Boolean {
    val alias = ABTestManager2.getAlias(QuavolixFramework.getContext(), "home_babyrecord")
    var showAb = false
    // When isSeeyouApp() is false, the alias value babyrecord_switch must equal "2", and a missing
    // alias leaves false. Otherwise the result comes from the BBJCallSeeyouInterfaceStub protocol.
    if (!CommonConfig.isSeeyouApp()) {
        //宝宝圈独立版自己的实验
        if (alias != null && "2" == alias.getString("babyrecord_switch")) {
            showAb = true
        }
    } else {
        //宝宝记录实验
        showAb = ProtocolInterpreter.getDefault().create(BBJCallSeeyouInterfaceStub::class.java).isInMotherBbjBabyRecordAb()
    }
    return showAb
}
