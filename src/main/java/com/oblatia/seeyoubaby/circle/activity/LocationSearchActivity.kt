/*
 * Lets the user pick a place for a photo and hands the choice back to the caller through
 * setResult. It has two modes. In the first, an AMap PoiSearch pages through points of interest
 * within 1000 m of the lat/lng given in the intent, and the results fill photoLocationList. In the
 * second, typing in the search box schedules an Inputtips request 300 ms later, and each response
 * rebuilds searchLocationList. The views must exist before the listeners and adapters are
 * attached, so onCreate calls initViews, initListener, initLocationClient and initData in that
 * order. A tap on a row, or on the footer for a custom name, packs the name, address and
 * coordinates into the result and finishes the screen.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.skin.SkinManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.LocationAdapter
import com.oblatia.seeyoubaby.circle.bean.LocationItem
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem
import com.oblatia.seeyoubaby.circle.bean.toLocationCheckItemList
import com.oblatia.seeyoubaby.circle.bean.toLocationItem
import com.oblatia.seeyoubaby.circle.bean.toLocationItemList
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.locationConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView

class LocationSearchActivity : BabyBaseActivity(), TextWatcher {

    companion object {
        /**
         * Result keys that back2Record writes. The caller reads the chosen place from these.
         */
        const val EXTRA_LOCATION_NAME = "com.oblatia.seeyoubaby.circle.extra.EXTRA_LOCATION_NAME"
        const val EXTRA_LOCATION_ADDRESS = "com.oblatia.seeyoubaby.circle.extra.EXTRA_LOCATION_ADDRESS"
        const val EXTRA_LOCATION_LAT = "com.oblatia.seeyoubaby.circle.extra.EXTRA_LOCATION_LAT"
        const val EXTRA_LOCATION_LNG = "com.oblatia.seeyoubaby.circle.extra.EXTRA_LOCATION_LNG"
    }

    var searchAdapter: LocationAdapter? = null
    var photoAdapter: LocationAdapter? = null
    /**
     * A value of 0F in both coordinates means no photo location was passed; hasLocation relies on
     * that.
     */
    private var latitude: Float = 0F
    private var longitude: Float = 0F
    private var inputSearch: Inputtips? = null
    private var inputQuery: InputtipsQuery? = null
    private var photoSearch: PoiSearch? = null
    private var photoQuery: PoiSearch.Query? = null
    private var bottomContainTv: TextView? = null
    private var bottomView: View? = null
    private var titleContainer: View? = null
    var rxPermissionHelper: PermissionRequester? = null
    private var aMapLocationClient: AMapLocationClient? = null
    lateinit var photoLocationList: ArrayList<LocationItem>
    private var locationOption: AMapLocationClientOption? = null
    /**
     * The tag chosen earlier, read from the intent's "geo" extra. It decides which starting row is
     * marked selected.
     */
    private var geo: LocationTagItem? = null
    lateinit var searchLocationList: ArrayList<LocationItem>
    /**
     * The latest search text. searchRunnable, the input-tips listener and the custom-location
     * footer all read it, so it must be set before the delayed search is posted.
     */
    var newText = ""
    /**
     * POIs per page. Page n covers results (n-1)*10+1 to n*10.
     */
    private val pageSize = 10
    // Requests input tips for the current text; posted with a delay from afterTextChanged
    private val searchRunnable = Runnable {
        // The footer row repeats the typed text so it can be offered as a new custom place.
        bottomContainTv?.text = "创建新的位置：$newText"
        // The city code comes from the last fix of the location client and is null if no fix
        // exists yet. cityLimit keeps the tips inside that city.
        inputQuery = InputtipsQuery(newText, aMapLocationClient?.lastKnownLocation?.cityCode)
        inputQuery?.cityLimit = true
        inputSearch?.setQuery(inputQuery)
        inputSearch?.requestInputtipsAsyn()
    }

    /**
     * Empty text brings back the mantle and the nearby list, or the "no location" panel when there
     * are no coordinates. Any text hides all three so the tip results stand alone.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s?.isEmpty() == true) {
            (findViewById(R.id.view_mantle) as View).visibility = View.VISIBLE
            (findViewById(R.id.rv_photo_address) as RecyclerView).visibility = View.VISIBLE
            if (hasLocation()) {
                (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.VISIBLE
            }
        } else {
            (findViewById(R.id.view_mantle) as View).visibility = View.GONE
            (findViewById(R.id.rv_photo_address) as RecyclerView).visibility = View.GONE
            (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.GONE
        }
        // Removing the pending runnable before posting debounces the search. Typing "a", "ab" and
        // "abc" within 300 ms sends a single request, for "abc". If the RecyclerView has no
        // handler, nothing is posted.
        newText = s.toString()
        (findViewById(R.id.rv_photo_address) as RecyclerView)?.handler?.removeCallbacks(searchRunnable)
        (findViewById(R.id.rv_photo_address) as RecyclerView)?.handler?.postDelayed(searchRunnable, 300)
    }

    /**
     * The clear icon shows only while the box has text; the focus listener hides it again when
     * focus is lost.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null || s.isEmpty()) {
            (findViewById(R.id.iv_search_delete) as ImageView).visibility = View.GONE
        } else {
            (findViewById(R.id.iv_search_delete) as ImageView).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag and the enter transition are set before super.onCreate, presumably so the base
        // activity sees the custom animation choice.
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_location_search)
        // initViews must come first because it inflates bottomView, which initListener wires up
        // and initData adds as a footer.
        initViews()
        initListener()
        initLocationClient()
        initData()
    }

    private fun initViews() {
        (findViewById(R.id.btn_common_titlebar_divider) as View).visibility = View.GONE
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = "拍摄位置"
        (findViewById(R.id.btn_common_titlebar_save) as View).visibility = View.GONE
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two lists.
        var layoutManager = LinearLayoutManager(context)
        (findViewById(R.id.rv_photo_address) as RecyclerView).layoutManager = layoutManager
        layoutManager = LinearLayoutManager(context)
        (findViewById(R.id.rv_search_address) as RecyclerView).layoutManager = layoutManager
        // The footer is inflated without a parent, because the adapter attaches it later through
        // addFooterView.
        bottomView = LayoutInflater.from(context).inflate(R.layout.bbj_item_location_address, null)
        val bottomNameView = bottomView?.findViewById<TextView>(R.id.tv_location_name)
        bottomNameView?.text = "没有找到你要的位置?"
        SkinManager.getInstance().setViewColor(bottomNameView, R.color.black_c)
        bottomContainTv = bottomView?.findViewById(R.id.tv_location_address)
        titleContainer = findViewById(R.id.title_container)
    }

    inner class CancelClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            finish()
        }
    }

    inner class HeadClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            // Tapping the normal header asks for location permission first; search mode only opens
            // once it is granted.
            checkLocationPermission()
        }
    }

    inner class SearchCancelClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            // setText("") fires afterTextChanged, which shows the mantle and the nearby list. The
            // visibility lines that follow run after that and set the final state.
            switchHeadLayout(true)
            (findViewById(R.id.et_search) as EditText).setText("")
            (findViewById(R.id.rv_search_address) as RecyclerView).visibility = View.GONE
            (findViewById(R.id.view_mantle) as View).visibility = View.GONE
            if (hasLocation()) {
                (findViewById(R.id.rv_photo_address) as RecyclerView).visibility = View.VISIBLE
                (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById(R.id.rv_photo_address) as RecyclerView).visibility = View.GONE
                (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        (findViewById(R.id.tv_common_titlebar_cancel) as View).setOnClickListener(CancelClickListener())
        (findViewById(R.id.ll_head_normal) as LinearLayout).setOnClickListener(HeadClickListener())
        (findViewById(R.id.tv_search_cancel) as TextView).setOnClickListener(SearchCancelClickListener())
        (findViewById(R.id.et_search) as EditText).addTextChangedListener(this)
        (findViewById(R.id.et_search) as EditText).setOnEditorActionListener { v, i, _ ->
            if (v != null && i == EditorInfo.IME_ACTION_SEARCH) {
                DensityUtil.hideSoftInput(this)
                (findViewById(R.id.et_search) as EditText).clearFocus()
                if ((findViewById(R.id.et_search) as EditText).text.isEmpty()) {
                    (findViewById(R.id.tv_search_cancel) as TextView).performClick()
                }
                true
            } else {
                false
            }
        }
        (findViewById(R.id.et_search) as EditText).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((findViewById(R.id.et_search) as EditText).text.isNotEmpty()) {
                    (findViewById(R.id.iv_search_delete) as ImageView).visibility = View.VISIBLE
                }
            } else {
                (findViewById(R.id.iv_search_delete) as ImageView).visibility = View.GONE
            }
        }

        (findViewById(R.id.view_loading) as BabyLoadingView).setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            // Retry only makes sense with coordinates. It reissues the current POI query, keeping
            // its page number, and shows the spinner.
            override fun onRetry() {
                if (hasLocation()) {
                    photoSearch?.searchPOIAsyn()
                    (findViewById(R.id.view_loading) as BabyLoadingView).showLoading()
                }
            }
        })

        // Tapping the footer returns the typed text as a custom place.
        bottomView?.setOnClickListener(CustomLocationClickListener())

        (findViewById(R.id.iv_search_delete) as ImageView).setOnClickListener(ClearTextClickListener())

        (findViewById(R.id.view_mantle) as View)?.setOnClickListener(MantleClickListener())
    }

    inner class CustomLocationClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            // The custom place has the typed text as its name and an empty address. The
            // coordinates are left at whatever LocationItem starts with.
            val locationItem = LocationItem()
            locationItem.name = newText
            locationItem.address = ""
            back2Record(locationItem)
        }
    }

    inner class ClearTextClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            (findViewById(R.id.et_search) as EditText).setText("")
        }
    }

    inner class MantleClickListener(): View.OnClickListener {
        override fun onClick(it: View) {
            (findViewById(R.id.tv_search_cancel) as TextView).performClick()
        }
    }

    /**
     * Every normal selection passes through here, so all four extras are always written, even when
     * the address is empty.
     */
    private fun back2Record(location: LocationItem) {
        val intent = Intent()
        intent.putExtra(EXTRA_LOCATION_NAME, location.name)
        intent.putExtra(EXTRA_LOCATION_ADDRESS, location.address)
        intent.putExtra(EXTRA_LOCATION_LAT, location.lat)
        intent.putExtra(EXTRA_LOCATION_LNG, location.lon)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showSearchList() {
        switchHeadLayout(false)
        (findViewById(R.id.view_mantle) as View).visibility = View.VISIBLE
        (findViewById(R.id.rv_search_address) as RecyclerView).visibility = View.VISIBLE
    }

    private fun checkLocationPermission() {
        requestLocationPermission()
    }

    /**
     * The requester is created on first use and reused afterwards. If permission is granted, a
     * fresh fix starts and the search header opens; if denied, a separate screen explaining the
     * location permission is opened.
     */
    private fun requestLocationPermission() {
        if (rxPermissionHelper == null) {
            rxPermissionHelper = PermissionRequester(this)
        }
        rxPermissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                startLocation()
                showSearchList()
            }
            override fun onDenied() {
                startActivity(Intent(context, LocationPermissionActivity::class.java))
            }
        }, 0, locationConfig)
    }

    private fun initLocationClient() {
        aMapLocationClient = AMapLocationClient(this)
        locationOption = AMapLocationClientOption()
        // A single high-accuracy fix, taking the newest result, is enough here, because it is only
        // read through lastKnownLocation for the city code.
        locationOption?.isOnceLocation = true
        locationOption?.isOnceLocationLatest = true
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        aMapLocationClient?.setLocationOption(locationOption)
    }

    /**
     * Stopping first restarts the one-shot fix even if an earlier one is still running.
     */
    fun startLocation() {
        aMapLocationClient?.stopLocation()
        aMapLocationClient?.startLocation()
    }

    private fun initData() {
        searchLocationList = ArrayList()
        searchAdapter = LocationAdapter(searchLocationList)
        // The footer starts hidden; the tip listener shows it only while there is search text.
        searchAdapter?.addFooterView(bottomView)
        bottomView?.visibility = View.GONE
        (findViewById(R.id.rv_search_address) as RecyclerView).adapter = searchAdapter
        photoLocationList = ArrayList()
        photoAdapter = LocationAdapter(photoLocationList)
        (findViewById(R.id.rv_photo_address) as RecyclerView).adapter = photoAdapter
        photoAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more moves to the next page of the same query, for example from page 1 to
                // page 2, and the results are appended in onPoiSearched.
                photoQuery?.pageNum  = photoQuery?.pageNum?.plus(1)!!
                photoSearch?.query = photoQuery
                photoSearch?.searchPOIAsyn()
            }
        }, findViewById(R.id.rv_photo_address) as RecyclerView)
        photoAdapter?.setOnItemClickListener(PhotoItemClickListener())
        searchAdapter?.setOnItemClickListener(SearchItemClickListener())

        // The coordinates and the earlier tag come from the caller's extras; a missing coordinate
        // defaults to 0F.
        intent?.apply {
            latitude = getFloatExtra("lat", 0F)
            longitude = getFloatExtra("lng", 0F)
            geo = getSerializableExtra("geo") as? LocationTagItem
        }
        if (hasLocation()) {
            photoQuery = PoiSearch.Query("", "")
            photoQuery?.pageSize = pageSize
            photoQuery?.pageNum = 1
            photoSearch = PoiSearch(this, photoQuery)
            // Nearby results are limited to a 1000 m radius around the photo's coordinates.
            photoSearch?.bound = PoiSearch.SearchBound(LatLonPoint(latitude.toDouble(), longitude.toDouble()), 1000)
            photoSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {

                override fun onPoiItemSearched(poiItem: PoiItem?, resultCode: Int) {

                }

                override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
                    // A non-null result always hides the spinner. Only the first page, when the
                    // list is still empty, gets the header rows from buildLocationList, named
                    // after the first POI's city.
                    if (poiResult != null) {
                        (findViewById(R.id.view_loading) as BabyLoadingView).hideLoading()
                        if (photoLocationList.isEmpty()) {
                            buildLocationList(poiResult.pois.firstOrNull()?.cityName ?: "")
                        }
                        photoLocationList.addAll(poiResult.toLocationItemList(geo?.pos_name))
                        photoAdapter?.notifyDataSetChanged()
                        // An empty page ends paging; otherwise the adapter may ask for the next
                        // page.
                        if (poiResult.pois.isEmpty()) {
                            photoAdapter?.loadMoreEnd()
                        } else {
                            photoAdapter?.loadMoreComplete()
                        }
                    } else {
                        // A null result shows the empty state if nothing has loaded yet. Otherwise
                        // it just stops paging and keeps the rows already shown.
                        if (photoLocationList.isEmpty()) {
                            (findViewById(R.id.view_loading) as BabyLoadingView).showEmpty()
                        } else {
                            photoAdapter?.loadMoreEnd()
                        }
                    }
                }
            })
            photoSearch?.searchPOIAsyn()
            (findViewById(R.id.view_loading) as BabyLoadingView).showLoading()
        } else {
            (findViewById(R.id.view_loading) as BabyLoadingView).hideLoading()
            // Without coordinates, a non-empty earlier tag still gives a short list: the "no
            // location" row plus the tag, preselected. Paging is turned off. Anything else shows
            // the "no location" panel.
            if (geo != null) {
                if (!geo?.pos_name.isNullOrEmpty()) {
                    val locationNoPosItem = LocationItem()
                    locationNoPosItem.type = 3
                    locationNoPosItem.name = "不显示位置"
                    photoLocationList.add(locationNoPosItem)

                    val geoStartItem = geo?.toLocationItem()
                    geoStartItem?.run {
                        selected = true
                        photoLocationList.add(geoStartItem)
                    }
                    photoAdapter?.setNewData(photoLocationList)
                    photoAdapter?.loadMoreEnd()
                } else {
                    (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.VISIBLE
                }
            } else {
                (findViewById(R.id.ll_location_no) as LinearLayout).visibility = View.VISIBLE
            }
        }

        // The tip query starts empty; searchRunnable replaces it on each search.
        inputQuery = InputtipsQuery("", "")
        inputSearch = Inputtips(this, inputQuery)
        inputSearch?.setInputtipsListener { list, _ ->
            searchLocationList.clear()
            list?.forEach {
                searchLocationList.add(it.toLocationCheckItemList(newText))
            }
            if (newText.isNotEmpty()) {
                searchAdapter?.setNewData(searchLocationList)
            } else {
                searchAdapter?.setNewData(null)
            }
            if (newText.isNotEmpty()) {
                bottomView?.visibility = View.VISIBLE
            } else {
                bottomView?.visibility = View.GONE
            }
            searchAdapter?.loadMoreEnd()
        }
    }

    /**
     * Builds the rows above the first POI page, in this order: the "no location" row, the city row
     * when a city name exists, then the earlier tag. Exactly one of them ends up selected.
     */
    private fun buildLocationList(cityName: String) {
        val locationNoPosItem = LocationItem()
        locationNoPosItem.type = 3
        locationNoPosItem.name = "不显示位置"
        photoLocationList.add(locationNoPosItem)

        var cityNameItem: LocationItem? = null
        if (cityName.isNotEmpty()) {
            cityNameItem = LocationItem()
            cityNameItem.type = 0
            cityNameItem.name = cityName
        }

        // The tag is read again from the intent, so a row built here always reflects the caller's
        // extra.
        geo = intent.getSerializableExtra("geo") as? LocationTagItem
        if (cityNameItem == null) {
            if (geo?.pos_name == null) {
                locationNoPosItem.selected = true
            } else {
                val geoStartItem = geo?.toLocationItem()
                geoStartItem?.run {
                    selected = true
                    photoLocationList.add(this)
                }
            }
        } else {
            // If the city is "X" and the tag's pos_name is "X", the city row is selected and no
            // separate tag row is added. If pos_name is "Y", the city row stays unselected and a
            // selected "Y" row follows it. If pos_name is null, the "no location" row is selected.
            if (cityNameItem.name == geo?.pos_name) {
                cityNameItem.selected = true
                photoLocationList.add(cityNameItem)
            } else {
                photoLocationList.add(cityNameItem)
                if (geo?.pos_name == null) {
                    locationNoPosItem.selected = true
                } else {
                    val geoStartItem = geo?.toLocationItem()
                    geoStartItem?.run {
                        selected = true
                        photoLocationList.add(this)
                    }
                }
            }
        }
    }

    /**
     * false switches to the search header: the title is hidden, and the box gets focus and the
     * keyboard. true reverses all of this.
     */
    private fun switchHeadLayout(normal: Boolean) {
        if (!normal) {
            (findViewById(R.id.ll_head_search) as LinearLayout).visibility = View.VISIBLE
            (findViewById(R.id.ll_head_normal) as LinearLayout).visibility = View.GONE
            titleContainer?.visibility = View.GONE
            (findViewById(R.id.et_search) as EditText).requestFocus()
            DensityUtil.showSoftInput(this, (findViewById(R.id.et_search) as EditText))
        } else {
            DensityUtil.hideSoftInput(this)
            (findViewById(R.id.et_search) as EditText).clearFocus()
            (findViewById(R.id.ll_head_search) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.ll_head_normal) as LinearLayout).visibility = View.VISIBLE
            titleContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Compares the event's x and y against the view's position in the window. The bounds are
     * strict, so a touch exactly on an edge counts as outside.
     */
    private fun isTouchInside(target: View?, event: MotionEvent): Boolean {
        if (target == null) {
            return false
        } else {
            val location = IntArray(2)
            target.getLocationInWindow(location)
            if (event.x > location[0] && event.x < location[0] + target.width && event.y > location[1] && event.y < location[1] + target.height) {
                return true
            }
            return false
        }
    }

    /**
     * A press outside both the search header and the mantle hides the keyboard. The event is
     * always passed on, so normal touch handling still runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside((findViewById(R.id.ll_head_search) as LinearLayout), ev)) {
                if (!isTouchInside((findViewById(R.id.view_mantle) as View), ev)) {
                    DensityUtil.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hasLocation(): Boolean {
        // A photo at exactly (0, 0) is treated as having no location.
        return latitude != 0F || longitude != 0F
    }

    override fun finish() {
        // Location updates stop and the exit animation is set after super.finish, so closing
        // through any path slides the screen out and drops the keyboard.
        super.finish()
        aMapLocationClient?.stopLocation()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
        DensityUtil.hideSoftInput(this)
    }

    override fun onDestroy() {
        // Releases the location client before the activity is torn down.
        aMapLocationClient?.onDestroy()
        super.onDestroy()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    inner class PhotoItemClickListener(): BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val location = adapter.data[position]
            if (location is LocationItem) {
                // Type 3 is the "no location" row. It returns RESULT_OK with no extras, so the
                // caller receives no name or coordinates.
                if (location.type == 3) {
                    var intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    back2Record(location)
                }
            }
        }
    }

    inner class SearchItemClickListener(): BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val location = adapter.data[position]
            // Tip rows carry their own name, address and coordinates, which back2Record returns
            // unchanged.
            if (location is LocationItem) {
                back2Record(location)
            }
        }
    }
}
