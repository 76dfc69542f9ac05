/*
 * Builds share actions for a week's change content, in a mother version and a baby version. Each
 * method gets its share info from the lazily injected ShareManager and a listener made with the
 * fixed key "fx-cgfx" plus a title string, mama_bianhua for the mother and baby_physiological for
 * the baby. The dialog methods show a ShareListDialog through SocialService, with a chooser that
 * edits the info once a platform is picked. The direct methods pass the info straight to
 * ShareController for the given type, so no chooser runs.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import android.app.Activity
import com.oblatia.framework.share.ShareChooser
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.share.controller.ShareController
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.framework.share.ui.ShareListDialog
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController
import javax.inject.Inject

class PhysiologicalChangeController : PregnancyHomeBaseController() {

    /**
     * Wrapped in dagger.Lazy, so the ShareManager is only created at the first get(), and later
     * get() calls in this class return that same instance.
     */
    @Inject
    lateinit var mShareManager: dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.ShareManager>

    /**
     * *分享
     */
    fun share(activity: Activity, mWeekChangeModel: WeekChangeModel) {
        var info = mShareManager.get().getMotherShareInfo(mWeekChangeModel)
        // The chooser gets the info again as a parameter, which shadows the outer info. It only
        // changes it for SINA: toToolStub.sinaShareTag is appended to the content and, when
        // isVideoShare is set, the media is replaced by shareVideo. Every other type gets the info
        // back unchanged.
        val chooser = object : ShareChooser {
            override fun onChoose(type: ShareType, info: BaseShareInfo): BaseShareInfo {
                if (type === ShareType.SINA) {
                    info.content = info.content + toToolStub.sinaShareTag
                    if (mShareManager.get().isVideoShare) {
                        info.shareMediaInfo = mShareManager.get().shareVideo
                    }
                }
                return info
            }
        }
        // shareDirectlyByType uses the same key and title pair, so both mother share paths report
        // under one label.
        val listener = mShareManager.get().createShareListener("fx-cgfx", PregnancyHomeApp.getInstance().getString(com.oblatia.pregnancy.ybbhome.R.string.mama_bianhua))
        val dialog = ShareListDialog(activity, info, chooser, listener)
        // prepare(activity) is called on the service before the dialog is shown, binding it to the
        // calling activity.
        SocialService.getInstance().prepare(activity).showShareDialog(dialog)
    }

    /**
     * 按指定类型直接分享
     */
    fun shareDirectlyByType(activity: Activity, mWeekChangeModel: WeekChangeModel, type: ShareType) {
        val socialService = SocialService.getInstance().prepare(activity)
        val shareParams = mShareManager.get().getMotherShareInfo(mWeekChangeModel)
        // No chooser runs here, so a SINA share sent this way has no tag appended and no video
        // swapped in.
        ShareController.share(activity, type, shareParams, mShareManager.get().createShareListener("fx-cgfx", PregnancyHomeApp.getInstance().getString(com.oblatia.pregnancy.ybbhome.R.string.mama_bianhua)))
    }

    /**
     * 按指定类型直接分享
     */
    fun sharBabyeDirectlyByType(activity: Activity, mWeekChangeModel: WeekChangeModel, type: ShareType) {
        val socialService = SocialService.getInstance().prepare(activity)
        var info = mShareManager.get().getBabyShareInfo(mWeekChangeModel)
        // This is the baby counterpart of shareDirectlyByType: it uses getBabyShareInfo and the
        // baby_physiological title.
        ShareController.share(activity, type, info, mShareManager.get().createShareListener("fx-cgfx", PregnancyHomeApp.getInstance().getString(com.oblatia.pregnancy.ybbhome.R.string.baby_physiological)))
    }

    /**
     * *分享
     */
    fun shareBabyPhysiological(activity: Activity, mWeekChangeModel: WeekChangeModel) {
        val info = mShareManager.get().getBabyShareInfo(mWeekChangeModel)
        // Same SINA-only edit as in share(), except that shareVideo is asserted non-null with !!.
        val chooser = object : ShareChooser {
            override fun onChoose(type: ShareType, info: BaseShareInfo): BaseShareInfo {
                if (type === ShareType.SINA) {
                    info.content = info.content + toToolStub.sinaShareTag
                    if (mShareManager.get().isVideoShare) {
                        info.shareMediaInfo = mShareManager.get().shareVideo!!
                    }
                }
                return info
            }
        }
        val listener = mShareManager.get().createShareListener("fx-cgfx", PregnancyHomeApp.getInstance().getString(com.oblatia.pregnancy.ybbhome.R.string.baby_physiological))
        val dialog = ShareListDialog(activity, info, chooser, listener)
        SocialService.getInstance().prepare(activity).showShareDialog(dialog)
    }
}
