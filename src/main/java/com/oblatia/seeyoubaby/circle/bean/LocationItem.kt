package com.oblatia.seeyoubaby.circle.bean

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult

/**
 * A row of the place page (LocationSearchActivity): a place's name, address and position. Its type: 0 the city,
 * 1 a place, 3 "don't show the place"; searchText is the typed text that the row's name highlights.
 */
class LocationItem {
    var type: Int = 1
    var name: String = ""
    var address: String = ""
    var lat: Double = 0.0
    var lon: Double = 0.0
    var searchText: String = ""
    @get:JvmName("isSelected")
    var selected: Boolean = false
}

private fun place(name: String?, address: String?, point: LatLonPoint?): LocationItem = LocationItem().apply {
    this.name = name ?: ""
    this.address = address ?: ""
    lat = point?.latitude ?: 0.0
    lon = point?.longitude ?: 0.0
}

/** The nearby places found; the one named like the record's place is checked. */
fun PoiResult.toLocationItemList(selectedName: String?): List<LocationItem> =
        pois.map { poi -> place(poi.title, poi.snippet, poi.latLonPoint).apply { selected = poi.title == selectedName } }

/** A place the input tips offer for the typed text. */
fun Tip.toLocationCheckItemList(text: String): LocationItem = place(name, address, point).apply { searchText = text }

/** The record's own place. */
fun LocationTagItem.toLocationItem(): LocationItem = place(pos_name, "", null)
