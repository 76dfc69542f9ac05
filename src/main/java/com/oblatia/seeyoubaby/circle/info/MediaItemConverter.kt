/*
 * Converts media items between the grid, preview, picker and rich-editor models. The two factory
 * methods accept only video input (a NineGridItem of type 3, or a PreviewImageInfo flagged as
 * video) and return null otherwise, building a SelectedItem marked as video. toRichImageItem then
 * maps any non-null SelectedItem, video or not, into a RichImageItem, carrying over its path,
 * video flag and crop window.
 */
package com.oblatia.seeyoubaby.circle.info

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.bean.RichImageItem
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo

object MediaItemConverter {
    @JvmStatic
    fun fromNineGridItem(item: NineGridItem?): SelectedItem? {
        // type 3 marks a video item
        if (item == null || item.type != 3) {
            return null
        }
        val item1 = SelectedItem()
        item1.path = item.path
        item1.dayOfMonth = "dayOfMonth"
        item1.isVideo = true
        item1.mediaId = item.getMediaId()
        item1.setCropStartTime(item.getCropStartTime())
        item1.setCropEndTime(item.getCropEndTime())
        return item1
    }

    @JvmStatic
    fun fromPreviewImageInfo(item: PreviewImageInfo?): SelectedItem? {
        if (item == null || !item.isVideo) {
            return null
        }
        val item1 = SelectedItem()
        // For previews the path is filled from bigImageUrl, since PreviewImageInfo supplies no
        // other path here.
        item1.path = item.bigImageUrl
        item1.dayOfMonth = "dayOfMonth"
        item1.isVideo = true
        item1.mediaId = item.mediaId
        item1.setCropStartTime(item.getCropStartTime())
        item1.setCropEndTime(item.getCropEndTime())
        return item1
    }

    @JvmStatic
    fun toRichImageItem(item: SelectedItem?): RichImageItem? {
        if (item == null) {
            return null
        }
        val item1 = RichImageItem()
        item1.path = item.path
        item1.isVideo = item.isVideo
        // For videos the same path lands in both path and videoPath; non-video items leave
        // videoPath unset.
        if (item.isVideo) {
            item1.videoPath = item.path
        }
        // Crop bounds are copied for every item, including images.
        item1.cropEndTime = item.getCropEndTime()
        item1.cropStartTime = item.getCropStartTime()
        return item1
    }
}
