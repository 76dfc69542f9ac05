package com.oblatia.seeyoubaby.circle.cloudalbum

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.ImageView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.helper.GlideUtil

/**
 * A photo's page of the cloud album's viewer: a tap shows or hides the bars, a long press opens
 * share or detail.
 */
class ImageViewerFragment : AlbumViewerFragment() {

    private var item: AlbumPhoto? = null

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_cloud_album_viewer_image
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.imageViewer)
        image.setOnClickListener { callback?.onViewerFragmentClick() }
        image.setOnLongClickListener {
            notifyLongClick()
            true
        }
        val item = item ?: return
        ViewCompat.setTransitionName(image, item.getUniqueKey())
        GlideUtil.loadUrlWithDefaultColor(context, image, item.imageUrl)
    }

    /** Stops an animated picture (a GIF) when its page is left. */
    fun stopPlayback() {
        (view?.findViewById<ImageView>(R.id.imageViewer)?.drawable as? Animatable)?.stop()
    }

    companion object {
        @JvmStatic
        fun newInstance(item: AlbumPhoto): ImageViewerFragment {
            return ImageViewerFragment().also {
                it.item = item
            }
        }
    }
}
