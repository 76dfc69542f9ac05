/*
 * Shows a paged four-column grid of cloud album photos from AlbumDaysViewModel and turns a tapped
 * photo into an AI preview. A tap asks for storage permission. It then downloads the image into
 * the AI temp directory, or reuses a file already there, and opens the image picker's preview only
 * for a single-face image. The fields pendingPath and isPreviewing carry state between the click
 * handler, the permission result and the preview step. The fragment must be built through
 * newInstance, because initViewModel reads its arguments with `!!`.
 */
package com.oblatia.seeyoubaby.circle.ai

import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint
import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.app.common.util.StringUtil
import com.oblatia.common.apm.device.NetworkUtil
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.common.download.callback.DownloadCallback
import com.oblatia.sdk.common.download.manager.DownloadManager
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumDaysViewModel
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumPhoto
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyWorker
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.downloadConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import java.io.File
import java.lang.ref.WeakReference

/**
 * AI 相册选图页：点击图片后先下载到临时目录，确认为单人正脸照后打开预览
 */
class AlbumAiFragment : BabyBaseFragment() {


    /**
     * Layout that holds the RecyclerView with id list and the BabyLoadingView with id loading,
     * both looked up in initView.
     */
    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_cloud_album_ai
    }

    private lateinit var viewModel: AlbumDaysViewModel
    private lateinit var adapter: PhotoAdapter
    private lateinit var list: RecyclerView
    private lateinit var loading: BabyLoadingView
    private var permissionHelper: PermissionRequester? = null
    // 用户点击的图片地址，授权结果返回后据此继续下载
    private var pendingPath: String? = null
    /**
     * Blocks further taps once a preview has been started; showPreview sets it, and it is cleared
     * in onResume or when the face check fails.
     */
    private var isPreviewing = false
    /**
     * Keeps DEFAULT_VALUE until initViewModel reads the sex argument; Bundle.getInt gives 0 if the
     * key is absent.
     */
    private var sex: Int = DEFAULT_VALUE

    override fun initView(view: View?) {
        super.initView(view)
        // view must be non-null here: a null would fail this non-null cast, and the `!!` below
        // needs it too.
        list = view?.findViewById<View>(R.id.list) as RecyclerView
        adapter = PhotoAdapter()
        val manager = GridLayoutManager(activity, SPAN_COUNT)
        list.setLayoutManager(manager)
        list.setAdapter(adapter)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            public override fun onLoadMoreRequested() {
                // Without a network the page is not requested; loadMoreFail puts the footer into
                // its failed state so the user can trigger it again.
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.showToastRes(getContext(), R.string.bbj_common_no_network)
                    adapter.loadMoreFail()
                    return
                }
                viewModel.loadMore()
            }
        }, list)
        // With SPAN_COUNT = 4, load-more fires when about one grid row remains unseen.
        adapter.setPreLoadNumber(SPAN_COUNT)

        adapter.setOnItemClickListener(ItemClickListener(this@AlbumAiFragment))
        loading = view!!.findViewById<View>(R.id.loading) as BabyLoadingView
        loading.setBackgroundResource(com.oblatia.seeyoubaby.common.R.color.black_a)
        loading.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            public override fun onRetry() {
                loading.showLoading()
                viewModel.loadData()
            }
        })
        // Runs last so the lateinit viewModel exists before onViewCreated calls loadData and
        // before any retry.
        initViewModel()
    }

    internal class ItemClickListener: BaseQuickAdapter.OnItemClickListener{
        private var fragment: AlbumAiFragment

        constructor(
            fragment: AlbumAiFragment
        ) {
            // Holds the fragment strongly, so the listener lives as long as the adapter that owns
            // it.
            this.fragment = fragment
        }

        /** The tap goes through the adapter item-click aspect, which runs handleItemClick (AlbumAiClickAction). */
        public override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            WovenClick.runItemClick(this, adapter, view, i) { AlbumAiClickAction(it) }
        }

        companion object {
            @JvmStatic
            fun handleItemClick(listener: ItemClickListener, adapter: BaseQuickAdapter<*, *>, view: View, i: Int, joinPoint: JoinPoint) {
                val fragment = listener.fragment
                // Null items and non-photo items, such as headers, are ignored.
                val item: Any? = adapter.getItem(i) ?: return
                if (item !is AlbumPhoto) return
                // A second tap while a preview is starting does nothing.
                if (fragment.isPreviewing) return
                // Stored so onActivityResult can resume the download if permission comes back
                // through the activity result path.
                fragment.pendingPath = item.imageUrl
                fragment.requestWritePermission(item.imageUrl)
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page load. Results arrive only through the observers set up in initViewModel.
        viewModel.loadData()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AlbumDaysViewModel::class.java)
        viewModel.setBabyId(arguments!!.getInt(BABY_ID_KEY))
        viewModel.setRecordType(arguments!!.getInt(RECORD_TYPE_KEY))
        sex = arguments!!.getInt(SEX_KEY)
        // A null list means the load failed and shows the error view. A non-null empty list only
        // hides the loader and leaves the adapter's current data unchanged.
        viewModel.getAlbumPhotos().observe(this, object : Observer<List<AlbumPhoto>?> {
            public override fun onChanged(photos: List<AlbumPhoto>?) {
                applyPhotos(photos)
            }

            private fun applyPhotos(photos: List<AlbumPhoto>?) {
                if (photos != null) {
                    loading.hideLoading()
                    if (photos.isNotEmpty()) {
                        adapter.setNewData(photos)
                    }
                } else {
                    updateLoadingState()
                }
            }
        })
        // The count is how many photos the last load-more appended. Zero ends paging, a negative
        // value or null marks the load as failed, and a positive value animates the new tail.
        viewModel.getNewPhotoCount().observe(this, object : Observer<Int?> {
            public override fun onChanged(integer: Int?) {
                applyNewCount(integer)
            }

            private fun applyNewCount(integer: Int?) {
                if (integer != null && integer >= 0) {
                    if (integer == 0) {
                        adapter.loadMoreEnd(true)
                    } else {
                        // Assumes the new photos already sit at the end of the adapter data.
                        // Example: 24 items, 8 new and no header give index 16, so positions 16 to
                        // 23 are inserted.
                        val index: Int = adapter.getData().size - integer + adapter.getHeaderLayoutCount()
                        adapter.notifyItemRangeInserted(index, integer)
                        adapter.setEnableLoadMore(true)
                        adapter.loadMoreComplete()
                    }
                } else {
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun updateLoadingState() {
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // The error text depends on whether the network is available; the same code, 1002, is
            // passed in both cases.
            loading.showError(1002, getString(R.string.brvah_load_failed))
        } else {
            loading.showError(1002, getString(R.string.bbj_common_no_network))
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this fragment's storage request code is handled. The download starts only if the
        // permission is now held, and pendingPath is cleared either way.
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (permissionHelper != null && pendingPath != null) {
                if (permissionHelper!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadPhoto(pendingPath!!)
                }
            }
            pendingPath = null
        }
    }

    public override fun onResume() {
        super.onResume()
        // Returning from the preview screen re-enables taps on the grid.
        isPreviewing = false
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancels any outstanding permission request held by the helper.
        permissionHelper?.cancel()
    }

    /**
     * A null URL does nothing. The helper is created once and then reused for every later tap.
     */
    private fun requestWritePermission(path: String?) {
        if (path == null) return
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(activity)
        }
        permissionHelper?.requestPermission(object : PermissionCallback {
            public override fun onGranted() {
                downloadPhoto(path)
            }

            // On denial nothing happens; pendingPath stays set until an activity result for this
            // request code clears it.
            public override fun onDenied() {
            }
        }, STORAGE_REQUEST_CODE, downloadConfig)
    }

    private fun downloadPhoto(url: String) {
        // The local name comes only from the URL's extracted file name, so a URL whose name is
        // already in the temp directory is reused without downloading.
        val downloadPath: String = BabyConstants.getAiCloudAlbumTempDir()
        val filePath: String = downloadPath + "/" + StringUtil.extractFileName(url)
        val file = File(filePath)
        // A missing network only matters when the file still has to be downloaded.
        if (!file.exists() && !NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
            ToastUtils.showToast(this.context, "咦？网络不见了，请检查网络连接")
            return
        }
        if (!file.exists()) {
            val dialog = BabyDownloadDialog(activity, null)
            // Every download callback reads the dialog through this reference, so clearing it in
            // onCancel detaches them all at once.
            val dialogReference: WeakReference<BabyDownloadDialog?> = WeakReference(dialog)
            dialog.setStatusTexts("下载中", "下载失败", "下载完成")
            dialog.setListener(object : BabyDownloadDialog.BabyDownloadListener {
                public override fun onRetry() {
                    val dialogRef: BabyDownloadDialog? = dialogReference.get()
                    if (dialogRef != null) {
                        // A retry resets the bar to zero and starts a new download into the same
                        // directory.
                        dialogRef.showProgress(0)
                    }
                    startDownload(dialogReference, url, downloadPath)
                }

                public override fun onCancel() {
                    // Cancelling clears the reference, so later progress, finish and error
                    // callbacks no longer touch the dialog and no preview opens. The download
                    // itself keeps running.
                    dialogReference.clear()
                }
            })
            dialog.show()
            // After show, the bar starts at zero before the first progress callback arrives.
            val dialogRef: BabyDownloadDialog? = dialogReference.get()
            if (dialogRef != null) {
                dialogRef.showProgress(0)
            }
            startDownload(dialogReference, url, downloadPath)
        } else {
            // 文件已在本地，直接检查是否是单人正脸照片并预览
            showPreview(file.absolutePath)
        }
    }

    /**
     * downloadPath defaults to null, but both callers pass the temp directory that downloadPhoto
     * checks for the file.
     */
    private fun startDownload(
            dialogReference: WeakReference<BabyDownloadDialog?>, url: String,
            downloadPath: String? = null) {
        DownloadManager.getInstance(AppContext.getContext()).startDownload(url, null,
                downloadPath, StringUtil.extractFileName(url),
                false, object : DownloadCallback() {
            public override fun onProgress(progress: Int) {
                val dialogRef: BabyDownloadDialog? = dialogReference.get()
                if (dialogRef != null) dialogRef.showProgress(progress)
            }

            public override fun onFinish(file: File?) {
                val dialogRef: BabyDownloadDialog? = dialogReference.get()
                if (dialogRef != null) dialogRef.showSuccessState()
                // The preview opens only while the dialog reference is alive, so a cancelled
                // download finishes silently.
                if (dialogRef != null && file != null) showPreview(file.absolutePath)
            }

            public override fun onError(error: String?) {
                val dialogRef: BabyDownloadDialog? = dialogReference.get()
                // Only the dialog changes state; the user retries through its onRetry.
                if (dialogRef != null) dialogRef.showFailedState()
            }
        })
    }

    private fun showPreview(path: String) {
        // Recorded on every preview attempt, whether the file was cached or downloaded and whether
        // or not the face check passes.
        StatisticsUtil.recordEvent(getContext(), "bbzxyc_xzzp")
        // Set before the face check so taps stay blocked while the preview opens; the else branch
        // releases it again.
        isPreviewing = true
        if (AiIdentifyWorker.isSingleFaceImage(path)) {
            // sex is passed along unchanged from the fragment arguments.
            ServiceManager.getInstance().getImagePickerService().showAiPreviewPicture(activity, path, sex)
        } else {
            ToastUtils.showToast(getContext(), "上传清晰的单人正脸照，才能生成最理想的结果")
            isPreviewing = false
        }
    }



    public override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds each AlbumPhoto to one grid cell: a rounded thumbnail plus an optional video duration
     * label and icon.
     */
    class PhotoAdapter : BaseQuickAdapter<AlbumPhoto, BaseViewHolder> {
        constructor() : super(R.layout.bbj_item_circle_cloud_album_photo, emptyList()) {}

        public override fun convert(helper: BaseViewHolder, item: AlbumPhoto) {
            bindPhoto(helper, item)
        }

        private fun bindPhoto(helper: BaseViewHolder, item: AlbumPhoto) {
            val image: ImageView = helper.getView(R.id.image)
            val width: Int = BabyConstants.THIRD_WIDTH_COLUMN
            // Uses the fixed THIRD_WIDTH_COLUMN constant as the image width for every cell.
            GlideUtil.loadUrlWithRoundedCorners(mContext, image, item.imageUrl, width)
            val duration: TextView = helper.getView(R.id.duration)
            val videoIcon: ImageView = helper.getView(R.id.videoIcon)
            var durationVisibility: Int = View.VISIBLE
            if (item.hasVideo()) {
                // For a video, a zero duration shows blank text and the video icon. Otherwise the
                // text is formatted, e.g. 75 seconds becomes "01:15", and the icon is hidden.
                val emptyDuration: Boolean = item.videoDuration == 0L
                duration.setText(if (emptyDuration) "" else DateUtils.formatElapsedTime(item.videoDuration))
                videoIcon.setVisibility(if (emptyDuration) View.VISIBLE else View.INVISIBLE)
            } else {
                duration.setText("")
                videoIcon.setVisibility(View.INVISIBLE)
                // Non-video photos hide both the duration label and the icon.
                durationVisibility = View.INVISIBLE
            }
            duration.setVisibility(durationVisibility)
        }
    }

    companion object {
        /**
         * 注意，这里RequestCode应该尽量保证唯一性。
         */
        const val STORAGE_REQUEST_CODE: Int = 1000
        /**
         * Argument keys shared by newInstance and initViewModel; they must match on both sides.
         */
        private const val BABY_ID_KEY: String = "babyId"
        private const val RECORD_TYPE_KEY: String = "recordType"
        private const val SEX_KEY: String = "sex"
        /**
         * Initial sex value used until the arguments are read.
         */
        const val DEFAULT_VALUE: Int = 1
        /**
         * Grid column count, also used as the load-more preload threshold.
         */
        const val SPAN_COUNT: Int = 4
        fun newInstance(babyId: Int, sex: Int, recordType: Int): AlbumAiFragment {
            val fragment = AlbumAiFragment()
            // Three values are stored in a Bundle sized for two; the size is only a capacity hint,
            // and the Bundle grows as needed.
            val args = Bundle(2)
            args.putInt(BABY_ID_KEY, babyId)
            args.putInt(SEX_KEY, sex)
            args.putInt(RECORD_TYPE_KEY, recordType)
            fragment.arguments = args
            return fragment
        }
    }

}
