/*
 * Two UI helpers: a full-screen preview of one image URL, and a bottom-sheet dialog inflated from
 * bbj_dialog_picker that closes when swiped away or when its cancel button is tapped.
 */
package com.oblatia.seeyoubaby.common.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.ui.PreviewImageWithDragCloseActivity
import com.oblatia.seeyoubaby.common.ui.PreviewImageWithDragCloseActivity.PreviewImageModel

object PickerDialogUtils {
    /**
     * 预览单张图片
     */
    @JvmStatic
    fun showPreviewImage(context: Context, strUrl: String?) {
        // Wraps the one URL in a single-item list and opens the preview at index 0; a null strUrl
        // is passed through unchanged.
        val models = ArrayList<PreviewImageModel>()
        val model = PreviewImageModel()
        model.strUrl = strUrl
        models.add(model)
        PreviewImageWithDragCloseActivity.enterActivity(context, models, 0, false, true)
    }

    fun hidePicker(activity: Activity) {
    }

    fun showPickerDialog(activity: Activity): Dialog {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.bbj_dialog_picker)
        // design_bottom_sheet is the container BottomSheetDialog puts its content in; the !!
        // throws if it is not found.
        val bottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from((dialog.findViewById<View>(R.id.design_bottom_sheet) as View?)!!)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                    }
                    // Dragging the sheet fully down hides it, so the dialog is dismissed; the
                    // other states need no action.
                    BottomSheetBehavior.STATE_HIDDEN -> dialog.dismiss()
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // The safe call skips wiring when the layout has no cancel button.
        dialog.findViewById<View>(R.id.btn_picker_cancel)?.setOnClickListener { v ->
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }
}
