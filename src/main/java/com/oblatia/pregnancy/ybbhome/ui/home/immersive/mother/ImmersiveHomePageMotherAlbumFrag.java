/*
 * Shows the mother's album cover at the top of the immersive home page and keeps the chosen cover
 * in per-user ConfigStore entries. A local file path stored under the cache key is shown first and
 * is uploaded over OSS when the network is up. The value stored under the tag key, set from
 * TitleEvent names, is the fallback. loadCover chooses between the two and posts a BoolFlagEvent
 * saying whether a cover is shown, which ImmersiveHomePageMotherFragment uses to switch header
 * colors. Cover changes arrive as SilentEvent and TitleEvent on the main thread, while the parent
 * calls refresh and the page hooks.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.ybbhome.event.BoolFlagEvent;
import com.oblatia.pregnancy.ybbhome.event.SilentEvent;
import com.oblatia.pregnancy.ybbhome.event.TitleEvent;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class ImmersiveHomePageMotherAlbumFrag extends PregnancyHomeBaseFragment {

    @Inject
    HomeMotherAlbumCtrl albumCtrl;
    LoaderImageView coverImage;
    ImageOptions displayOptions;
    /**
     * These are key prefixes: getCoverTagKey and getCoverCacheKey append the user id, so covers
     * are stored per user.
     */
    public static final String coverTagKey = "cover_tag";
    public static final String coverCacheKey = "cover_cache";
    /**
     * Argument key under which the parent fragment passes the album height in pixels.
     */
    public static final String albumSizeKey = "album_size";
    /**
     * Height of this fragment's root view in pixels; initAlbumSize never leaves it at zero.
     */
    int albumSize;

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_home_page_mother_album_immersive;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Runs before initView, which needs albumSize for the root layout height.
        initAlbumSize();
    }

    private void initAlbumSize() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            albumSize = bundle.getInt(albumSizeKey);
        }
        // A missing bundle or argument leaves albumSize at 0, so it falls back to half the screen
        // height; for example, a 1920 px screen gives 960.
        if (albumSize == 0) {
            albumSize = DensityUtil.getScreenHeight(getActivity()) / 2;
        }
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        coverImage = (LoaderImageView) view.findViewById(R.id.imgCover);
        displayOptions = new ImageOptions();
        displayOptions.height = displayOptions.width = R.color.transparent;
        displayOptions.errorResId = displayOptions.placeholderResId = albumSize;
        displayOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Fixes the root view to albumSize pixels tall and full width, so the parent's container
        // gets a cover of a set height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, albumSize));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached local path stays until a TitleEvent clears it, so each view creation uploads it
        // again while the file exists.
        String pathCahce = ConfigStore.getString(getCoverCacheKey(), getActivity());
        if (StringUtils.isNotEmpty(pathCahce)) {
            File file = new File(pathCahce);
            if (file.isFile() && file.exists()) {
                // When offline with a cached file, this returns before loadCover, so nothing is
                // displayed and no BoolFlagEvent is posted.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    return;
                }
                // uploadCover posts a SilentEvent whose handler also calls loadCover, so the cover
                // can load twice when this fragment is subscribed.
                uploadCover(pathCahce);
            }
        }
        loadCover();
    }


    /**
     * Chooses the cached local path if that file still exists, otherwise the tag value. A stale
     * cache entry is blanked so later calls skip the file check.
     */
    private void loadCover() {
        String show = ConfigStore.getString(getCoverCacheKey(), getActivity());
        if (StringUtils.isNotEmpty(show)) {
            File file = new File(show);
            if (!file.isFile() || !file.exists()) {
                ConfigStore.putString(getCoverCacheKey(), "", getActivity());
                show = ConfigStore.getString(getCoverTagKey(), getActivity());
            }
        } else {
            show = ConfigStore.getString(getCoverTagKey(), getActivity());
        }
        // With neither value set, the parent is told that no cover is shown, yet displayImage
        // still runs with that empty value.
        if (StringUtils.isEmpty(show)) {
            EventBus.getDefault().post(new BoolFlagEvent(false));
        }
        // Only a successful load posts BoolFlagEvent(true). onFail posts nothing, so a failed load
        // keeps whatever flag was last sent.
        ImageLoader.getInstance().displayImage(getActivity(), coverImage, show, displayOptions, new ImageLoadListener() {

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                EventBus.getDefault().post(new BoolFlagEvent(true));
            }

            @Override
            public void onProgress(int loaded, int total) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }


    /**
     * greenrobot EventBus calls this on the main thread for each posted SilentEvent while the
     * fragment is subscribed; it only reloads the cover.
     */
    public void onEventMainThread(SilentEvent silentEvent) {
        loadCover();
    }

    private void uploadCover(String path) {
        // The path is cached before uploading so loadCover can show the local file at once; the
        // SilentEvent triggers that reload.
        ConfigStore.putString(getCoverCacheKey(), path, getActivity());
        EventBus.getDefault().post(new SilentEvent());
        try {
            File file = new File(path);
            // A missing file leaves the path cached; loadCover blanks it on its next run because
            // the file check fails.
            if (!file.exists()) {
                return;
            }
            UploadParams params = UploadParams.newBuilder().setForceUpload(true).setCompressEnabled(false).setUploaderType(ImageupLoaderType.OSS.value()).setRetryCount(7).build();
            ImageUploader.getInstance().uploadFile(path, params, new UploadListener() {

                @Override
                public void onProcess(String localPath, int percent) {

                }

                @Override
                public void onFail(UploadOptions uploadOptions) {
                }

                @Override
                public void onSuccess(UploadOptions uploadOptions) {
                    // Only success reaches the controller. Progress and failure are ignored, which
                    // leaves the cached path in place so the next onViewCreated uploads it again
                    // when online.
                    albumCtrl.saveCoverUrl(uploadOptions.getContentType());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the cover to the tag value: a non-empty name replaces the stored tag, the cached
     * local path is cleared and its file deleted, and then the cover reloads.
     */
    public void onEventMainThread(TitleEvent event) {
        if (StringUtils.isNotEmpty(event.name)) {
            ConfigStore.putString(getCoverTagKey(), event.name, getActivity());
        }
        // Errors from reading the path or deleting the file are printed and swallowed, so
        // loadCover below still runs.
        try {
            String uri = ConfigStore.getString(getCoverCacheKey(), getActivity());
            ConfigStore.putString(getCoverCacheKey(), "", getActivity());
            File file = new File(uri);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCover();
    }


    private String getCoverTagKey() {
        // If getUserId returns 42, this gives cover_tag_42, and getCoverCacheKey gives
        // cover_cache_42.
        return coverTagKey + "_" + albumCtrl.getUserId();
    }

    private String getCoverCacheKey() {
        return coverCacheKey + "_" + albumCtrl.getUserId();
    }

    /**
     * Page hooks called by the parent fragment; they do nothing here.
     */
    public void onVisibilityChanged(boolean needsRefreshOnResume) {

    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }

    public void onPageDestroy() {

    }

    /**
     * Called by the parent after home data loads, to read the stored cover again.
     */
    public void refresh() {
        loadCover();
    }
}
