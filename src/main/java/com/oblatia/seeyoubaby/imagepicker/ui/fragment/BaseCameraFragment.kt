/*
 * Base for camera fragments that share the RecordState singleton. When the fragment is both
 * resumed and visible, it checks the subclass's required permissions, then either configures the
 * preview or overlays a prompt listing each permission's state. Becoming hidden, or pausing while
 * visible, stops the preview. The companion flag keeps the last video mode, so that coming back in
 * a different mode restarts the camera preview. The prompt's button passes through the click
 * aspect into handleClick, which requests the permissions and removes the overlay once they are
 * granted.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.liteav.record.CustomTXCloudVideoView
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordConfig
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordState
import com.oblatia.seeyoubaby.ui.WovenClick
import com.tencent.ugc.TXRecordCommon
import org.aspectj.lang.JoinPoint
import android.support.v7.widget.RecyclerView

abstract class BaseCameraFragment : BabyBaseFragment(), RecordState.VideoRecordListener {

    companion object {
        //离开页面时记录的拍摄模式（视频/拍照），回到页面时若模式不一致则重新开启相机预览
        var isPermissionGranted = false
    }

    private val TAG = "BaseCameraFragment"

    //需要的权限
    private val permissionResults : MutableMap<String, Boolean> = mutableMapOf()
    protected val recordSDK: RecordState = RecordState.getInstance()
    abstract val permissions : Array<String>

    /**
     * Created lazily by checkPermissions; handleClick does nothing while it is still null.
     */
    private var permissionChecker : PermissionRequester? = null

    abstract val recordConfig: RecordConfig
    abstract val videoView: CustomTXCloudVideoView
    open fun shouldRequestAudio() : Boolean = false
    abstract fun setRecordMode(mode : Int)
    abstract val isVideoMode: Boolean
    abstract fun onPreviewTouch(event: MotionEvent?): Boolean
    protected var permissionLayout: LinearLayout? = null

    /**
     * 每个script进入时，会调用这个setUserVisibleHint
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Before resume the work is left to onResume, which runs the same check when
            // userVisibleHint is true.
            if (!isResumed) return
            if (checkPermissions()) {
                removePermissionLayout()
                setupPreview()
                //若权限已经授予，则判断前后条件是否一致，若前后条件不一致，则此时调用startPreview，否则不需要，避免build耗时
                if (recordSDK.config != null && isPermissionGranted != recordSDK.config.videoMode) {
                    recordSDK.startCameraPreview() //开启相机录制
                }
            } else {
                showPermissionLayout()
            }
        } else {
            stopPreview()
            //当切换走的时候，需要更新是视频还是拍照，切换回来时，要判断权限是否一致
            if (recordSDK.config != null) {
                isPermissionGranted = recordSDK.config.videoMode
            }
        }
    }

    /**
     * 设置视频的预览框
     */
    private fun setupPreview() {
        // The config must be set before config.aspectRatio is read below.
        recordSDK.setConfig(recordConfig)
        recordSDK.setVideoView(videoView)
        recordSDK.setVideoRecordListener(this)
        //视频预览框的大小，按照不同的视频比例计算
        val layoutParams = videoView.layoutParams
        //录制视频的宽高比
        if (recordSDK.config.aspectRatio == 0) {//宽高比9:16
            layoutParams.width = DensityUtil.getScreenWidth(activity)
            layoutParams.height = layoutParams.width * 16 / 9
        } else if (recordSDK.config.aspectRatio == 1) {//3;4
            layoutParams.width = DensityUtil.getScreenWidth(activity)
            layoutParams.height = layoutParams.width * 4 / 3
        }
    }

    private fun stopPreview() {
        recordSDK.stopCameraPreview()
    }

    override fun onResume() {
        super.onResume()
        // Covers a fragment that is already visible when it resumes; if visibility arrives later,
        // setUserVisibleHint does the same work.
        if (userVisibleHint) {
            if (checkPermissions()) {
                removePermissionLayout()
                //在onResume的时候，要判断权限的是否一致
                setupPreview()
            } else {
                showPermissionLayout()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // A hidden fragment's preview was already stopped when it lost visibility, so only the
        // visible one stops here.
        if (userVisibleHint) {
            stopPreview()
        }
    }

    private fun removePermissionLayout() {
        permissionLayout?.let {
            rootView.removeView(it)
            permissionLayout = null
        }
    }

    /**
     * An empty permissions array leaves the map unchanged, so the result depends only on earlier
     * entries; with no entries at all it returns true.
     */
    private fun checkPermissions(): Boolean {
        if (permissionChecker == null) {
            permissionChecker = PermissionRequester(activity)
        }
        permissions.forEach {
            permissionResults[it] = permissionChecker!!.hasPermission(it)
        }
        return !permissionResults.containsValue(false)
    }

    @SuppressLint("InflateParams")
    open fun showPermissionLayout() {
        //已包含PermissionLayout 单纯更新
        permissionLayout?.let {
            it.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.let {
                (it as PermissionsAdapter).updateData(permissionResults.toList())
            }
            return
        }
        // The layout is inflated without a parent, so MATCH_PARENT params are set explicitly
        // before it is added to rootView.
        permissionLayout = LinearLayout.inflate(context,R.layout.bbj_fragment_mattisse_permisson,null) as LinearLayout;
            permissionLayout?.let {
                it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                // The listener holds a reference to this fragment, so handleClick can reach its
                // checker and its permissions.
                it.findViewById<View>(R.id.shoot_permission_btn_ok)!!.setOnClickListener(PermissionClickListener(this))
                it.findViewById<TextView>(R.id.prompt)!!.text = (if (isVideoMode) "开启以下权限即可拍摄小视频" else "开启以下权限即可拍摄照片" )
                it.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
                    layoutManager = LinearLayoutManager(it.context)
                    adapter = PermissionsAdapter(it.context,isVideoMode,permissionResults.toList())
                }
            }
        // removePermissionLayout clears the field after removing the view, so the next call
        // inflates a fresh layout instead of updating the old one.
        rootView.addView(permissionLayout)
    }

    /**
     * 视频类型显示的权限，包括相机，录音，存储；照片类型显示的权限包括相机和存储
     */
    inner class PermissionsAdapter(val context: Context, val isVideo: Boolean, val permissions : List<Pair<String, Boolean>>) : BabyBaseAdapter<Pair<String, Boolean>>(
            R.layout.bbj_fragment_mattisse_permisson_item, permissions) {

        /**
         * Only these three permissions have entries; convert forces iconMap's value with !!, so
         * every row's permission must be one of them.
         */
        private val iconMap = hashMapOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE to R.drawable.icon_bbj_photo_picture,
                Manifest.permission.CAMERA to R.drawable.icon_bbj_photo_camera,
                Manifest.permission.RECORD_AUDIO to R.drawable.icon_bbj_photo_microphone
        )

        private val titleMap = hashMapOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE to "开启手机存储权限",
                Manifest.permission.CAMERA to "开启相机权限",
                Manifest.permission.RECORD_AUDIO to "开启录音权限"
        )

        private val explainMap = hashMapOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE to if (isVideo) "方便编辑、存储小视频" else "方便编辑、存储照片",
                Manifest.permission.CAMERA to if (isVideo) "用于拍摄小视频" else "用于拍摄照片",
                Manifest.permission.RECORD_AUDIO to "用于收录声音"
        )

        override fun convert(helper: BaseViewHolder, item: Pair<String, Boolean>) {
            helper.let {
                it.setText(R.id.title, titleMap[item.first])
                it.setText(R.id.explain, explainMap[item.first])
                it.setImageResource(R.id.icon, iconMap[item.first]!!)
                // The status view shows only for permissions that are already granted.
                it.setVisible(R.id.status, item.second)
            }
        }

        fun updateData(list: List<Pair<String, Boolean>>) {
            // setNewData swaps in the new list, so rows follow the latest checkPermissions
            // snapshot.
            setNewData(list)
            notifyDataSetChanged();
        }
    }

    override fun onRecordEvent(event: Int) {
        // The checks test only whether a permission is required, not whether it was granted: event
        // 3 is silent when CAMERA is required, event 4 toasts via the application context when
        // RECORD_AUDIO is required, and all other events are ignored.
        if (event == 3 && permissionResults.keys.contains(Manifest.permission.CAMERA)) {
            // 事件3：相机不可用，不做提示
        } else if (event == 4 && permissionResults.keys.contains(Manifest.permission.RECORD_AUDIO)) {
            // 事件4：麦克风不可用
            ToastUtils.show(AppContext.getApplication(), AppContext.getApplication().resources.getString(R.string.tc_video_record_activity_on_record_event_evt_mic_cannot_use))
        }

    }

    /**
     * Progress and completion do nothing at this level; subclasses may override them.
     */
    override fun onRecordProgress(l: Long) {

    }

    override fun onRecordComplete(result: TXRecordCommon.TXRecordResult) {

    }

    /** The permission layout's button; its tap runs through the click aspect (BaseCameraClickClosure). */
    class PermissionClickListener(private val fragment: BaseCameraFragment) : View.OnClickListener {
        override fun onClick(it: View) = WovenClick.run(this, it) { BaseCameraClickClosure(it) }

        companion object {
            @JvmStatic
            fun handleClick(listener: PermissionClickListener, v: View, joinPoint: JoinPoint) {
                val fragment = listener.fragment
                fragment.permissionChecker?.let {
                    it.requestMediaPermissions(fragment.permissions, fragment.isVideoMode, object : PermissionCallback {
                        override fun onGranted() {
                            fragment.removePermissionLayout()
                        }

                        override fun onDenied() {
                            // do nothing
                        }
                    })
                }
            }
        }
    }
}
