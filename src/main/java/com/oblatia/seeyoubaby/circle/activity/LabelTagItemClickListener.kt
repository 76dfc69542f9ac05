/*
 * Routes taps on the label tag list. A location tag opens location search, a custom tag opens the
 * label editor, and any other item is ignored. Both screens are started for a result. Before
 * opening location search, it looks for coordinates in the attached media, either in the
 * activity's album list by id or in the file's EXIF data.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import java.io.Serializable
import kotlin.jvm.internal.Ref

internal class LabelTagItemClickListener(val activity: BabyEditorOnlineRecordActivity) : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val item = adapter.data[position]
        if (item is LocationTagItem) {
            jumpLocation()
        } else if (item is CustomizeTagItem) {
            jumpCustomize()
        }
    }

    private fun jumpCustomize() {
        val intent = Intent(activity, BabyEditorLabelActivity::class.java)
        // Tags are passed only when present, so a null or empty list sends no "list" extra.
        if (!activity.tags.isNullOrEmpty()) {
            intent.putExtra("list", activity.tags as Serializable)
        }
        activity.startActivityForResult(intent, BabyEditorRecordActivity.requestCodeLabel())
    }

    private fun jumpLocation() {
        var lat = 0F
        var lng = 0F
        // 有视频时 不获取经纬度
        val hasVideo = Ref.BooleanRef()
        hasVideo.element = false
        // hasVideo is read right after this call, so the check below can see true only if the
        // adapter reports a video while setListener runs.
        activity.nineGridAdapter?.setListener(BooleanRefCallback(hasVideo))
        val items = activity.nineGridAdapter?.mediaItems
        if (!hasVideo.element && items != null) {
            loop@ for (item in items) {
                // Items with id -1 are not looked up in the album list; their coordinates are read
                // from the file's EXIF tags.
                if (item.id != -1) {
                    val albums = activity.albumList
                    if (albums != null) {
                        for (album in albums) {
                            if (album.id == item.id) {
                                lat = album.lat
                                lng = album.lng
                            }
                        }
                    }
                } else {
                    val file = UriFileCopier.getFilePathFromUri(AppContext.getContext(), Uri.parse(item.path))
                    if (file != null) {
                        val exifInterface = ExifInterface(file)
                        val latLng = FloatArray(2)
                        exifInterface.getLatLong(latLng)
                        lat = latLng[0]
                        lng = latLng[1]
                    }
                }
                // The first item with a nonzero coordinate wins. (0, 0) counts as no location, so
                // the search goes on, and 0F, 0F is sent if nothing is found.
                if (lat != 0F || lng != 0F) {
                    break@loop
                }
            }
        }
        val intent = Intent(activity, LocationSearchActivity::class.java)
        intent.putExtra("lat", lat)
        intent.putExtra("lng", lng)
        intent.putExtra("geo", activity.geo)
        activity.startActivityForResult(intent, BabyEditorRecordActivity.requestCodeLocation())
    }
}
