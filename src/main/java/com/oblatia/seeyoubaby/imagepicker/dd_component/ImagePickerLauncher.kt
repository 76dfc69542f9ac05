/*
 * Launches the image picker in four preset ways and logs what the user picks. Each public method
 * starts a fresh builder chain from ImagePicker.from(activity). Every chain creates a new
 * DefaultImageEngine and the same grid, orientation, thumbnail and toolbar settings. Each chain
 * then attaches its own pair of private logger objects for selection and toggle events. The chains
 * differ only in the choose arguments, capture settings, request code and selection limit, so a
 * shared setting has to be changed in all four.
 */
package com.oblatia.seeyoubaby.imagepicker.dd_component

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.oblatia.seeyoubaby.imagepicker.DefaultImageEngine
import com.oblatia.seeyoubaby.imagepicker.ImagePicker
import com.oblatia.seeyoubaby.imagepicker.engine.ImageLoader
import com.oblatia.seeyoubaby.imagepicker.internal.entity.CaptureStrategy
import com.oblatia.seeyoubaby.imagepicker.listener.SelectionCallback
import com.oblatia.seeyoubaby.imagepicker.listener.ToggleListener

object ImagePickerLauncher {

    /**
     * 默认选图界面样式
     * 9张图
     */
    @JvmStatic
    fun launchPicker(activity: Activity) {
        // The request code is fixed at 99, so whatever handles the activity result must compare
        // against 99 rather than a caller value; capture is off because choose gets false.
        ImagePicker.from(activity)
            .choose(1, false)
            .request(99, 9)
            .spanCount(4)
            .orientation(1)
            .thumbnailScale(0.5f)
            .imageEngine(DefaultImageEngine() as ImageLoader)
            .onSelected(SelectedPathsLogger as SelectionCallback)
            .originalEnabled(false)
            .maxOriginalSize(10)
            .autoHideToolbar(true)
            .onChecked(CheckedLogger as ToggleListener)
    }

    /**
     * 打开选图界面,支持拍照
     * 1张图
     */
    @JvmStatic
    fun launchPickerWithCapture(activity: Activity, requestCode: Int) {
        // Same layout as launchPicker, but the caller supplies the request code, the second
        // request argument is 1, and capture is turned on with a CaptureStrategy built from a
        // fixed authority string and the name "test".
        ImagePicker.from(activity)
            .choose(1, true)
            .enableCapture(true)
            .captureStrategy(CaptureStrategy(true, "com.oblatia.seeyoubaby.android7.fileprovider", "test"))
            .request(requestCode, 1)
            .spanCount(4)
            .orientation(1)
            .thumbnailScale(0.5f)
            .imageEngine(DefaultImageEngine() as ImageLoader)
            .onSelected(CapturePathsLogger as SelectionCallback)
            .originalEnabled(false)
            .maxOriginalSize(10)
            .autoHideToolbar(true)
            .onChecked(CaptureCheckedLogger as ToggleListener)
    }

    /**
     * 选图界面,支持拍视频
     * @param maxVideo 最多选择视频数量
     */
    @JvmStatic
    fun launchVideoPicker(activity: Activity, maxVideo: Int) {
        // This chain has no request call: the limit comes from maxSelectable(maxVideo), and
        // captureVideo is used where the photo variant uses enableCapture.
        ImagePicker.from(activity)
            .choose(3, true)
            .captureVideo(true)
            .captureStrategy(CaptureStrategy(true, "com.oblatia.seeyoubaby.android7.fileprovider", "test"))
            .maxSelectable(maxVideo)
            .spanCount(4)
            .orientation(1)
            .thumbnailScale(0.5f)
            .imageEngine(DefaultImageEngine() as ImageLoader)
            .onSelected(MultiPathsLogger as SelectionCallback)
            .originalEnabled(false)
            .maxOriginalSize(10)
            .autoHideToolbar(true)
            .onChecked(MultiCheckedLogger as ToggleListener)
    }

    /**
     * Identical to launchVideoPicker with the limit pinned at 1, except that it reports to the
     * Preview logger objects instead of the Multi ones.
     */
    @JvmStatic
    fun launchVideoPickerDefault(activity: Activity) {
        ImagePicker.from(activity)
            .choose(3, true)
            .captureVideo(true)
            .captureStrategy(CaptureStrategy(true, "com.oblatia.seeyoubaby.android7.fileprovider", "test"))
            .maxSelectable(1)
            .spanCount(4)
            .orientation(1)
            .thumbnailScale(0.5f)
            .imageEngine(DefaultImageEngine() as ImageLoader)
            .onSelected(PreviewPathsLogger as SelectionCallback)
            .originalEnabled(false)
            .maxOriginalSize(10)
            .autoHideToolbar(true)
            .onChecked(PreviewCheckedLogger as ToggleListener)
    }


    /**
     * Each SelectionCallback object only writes pathList to the error log and ignores uriList, so
     * choosing items causes nothing else here. Each launcher has its own object, so one launcher's
     * reaction can change without touching the others.
     */
    private object SelectedPathsLogger : SelectionCallback {
        override fun onItemsSelected(uriList: List<Uri>, pathList: List<String>) {
            Log.e("onSelected", "onSelected: pathList=$pathList")
        }
    }

    /**
     * ToggleListener objects likewise only log the new checked state.
     */
    private object CheckedLogger : ToggleListener {
        override fun onToggle(isChecked: Boolean) {
            Log.e("isChecked", "onCheck: isChecked=$isChecked")
        }
    }

    private object PreviewPathsLogger : SelectionCallback {
        override fun onItemsSelected(uriList: List<Uri>, pathList: List<String>) {
            Log.e("onSelected", "onSelected: pathList=$pathList")
        }
    }

    private object PreviewCheckedLogger : ToggleListener {
        override fun onToggle(isChecked: Boolean) {
            Log.e("isChecked", "onCheck: isChecked=$isChecked")
        }
    }

    private object CapturePathsLogger : SelectionCallback {
        override fun onItemsSelected(uriList: List<Uri>, pathList: List<String>) {
            Log.e("onSelected", "onSelected: pathList=$pathList")
        }
    }

    private object CaptureCheckedLogger : ToggleListener {
        override fun onToggle(isChecked: Boolean) {
            Log.e("isChecked", "onCheck: isChecked=$isChecked")
        }
    }

    private object MultiPathsLogger : SelectionCallback {
        override fun onItemsSelected(uriList: List<Uri>, pathList: List<String>) {
            Log.e("onSelected", "onSelected: pathList=$pathList")
        }
    }

    private object MultiCheckedLogger : ToggleListener {
        override fun onToggle(isChecked: Boolean) {
            Log.e("isChecked", "onCheck: isChecked=$isChecked")
        }
    }
}
