/*
 * Shows a per-user album cover and uploads a cover picture chosen from a local file. Two
 * ConfigStore entries, keyed by user id, hold the state: the cache key stores a local file path
 * that is waiting for upload, and the tag key stores a fallback source set by TitleEvent.
 * onViewCreated uploads a pending file. loadCover then uses the cache path if its file still
 * exists and the tag value otherwise, posting BoolFlagEvent(false) when there is no source and
 * BoolFlagEvent(true) once an image loads. albumCtrl must be injected before any key is built.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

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

public class HomePageMotherAlbumFrag extends PregnancyHomeBaseFragment {

    @Inject
    HomeMotherAlbumCtrl albumCtrl;

    LoaderImageView coverImage;//封面
    ImageOptions coverOptions;//封面图加载

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_home_page_mother_album;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        coverImage = (LoaderImageView) view.findViewById(R.id.imgCover);
        // The cover spans the screen width minus 30 dp and is 280 dp tall. The root view, the
        // image view and the load options all use this size.
        int w = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dp2px(getActivity(), 30f);
        int h = DensityUtil.dp2px(getActivity(), 280f);

        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        coverImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverImage.getLayoutParams().height = h;
        coverImage.requestLayout();

        coverOptions = new ImageOptions();
        coverOptions.placeholderResId = coverOptions.errorResId = R.color.transparent;
        coverOptions.width = w;
        coverOptions.height = h;
        coverOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pending local file is uploaded only when the network is available. With no network the
        // method returns before loadCover, so the cover is left to a later SilentEvent, TitleEvent
        // or refreshCover call.
        String localPath = ConfigStore.getString(getCoverCacheKey(), getActivity());
        if (StringUtils.isNotEmpty(localPath)) {
            File f = new File(localPath);
            if (f.isFile() && f.exists()) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                uploadCover(localPath);
            }
        }
        loadCover();
    }

    private void loadCover() {
        String localPath = ConfigStore.getString(getCoverCacheKey(), getActivity());
        if (StringUtils.isNotEmpty(localPath)) {
            File file = new File(localPath);
            // A stored path whose file is gone is cleared from the cache key so that it isn't
            // tried again, and the tag value is used instead.
            if (!file.isFile() || !file.exists()) {
                ConfigStore.saveString(getCoverCacheKey(), "", getActivity());
                localPath = ConfigStore.getString(getCoverTagKey(), getActivity());
            }
        } else {
            localPath = ConfigStore.getString(getCoverTagKey(), getActivity());
        }

        // With no source at all, listeners are told there is no cover, but displayImage is still
        // called with the empty value.
        if (StringUtils.isEmpty(localPath)) {
            EventBus.getDefault().post(new BoolFlagEvent(false));
        }

        ImageLoader.getInstance().displayImage(getActivity(), coverImage, localPath, coverOptions, new ImageLoadListener() {
            @Override
            public void onProgress(int currentBytes, int totalBytes) {

            }

            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extra) {
                // Success is reported only after the image has loaded; a failed load posts
                // nothing.
                EventBus.getDefault().post(new BoolFlagEvent(true));
            }

            @Override
            public void onFail(String url, Object... extra) {

            }

            @Override
            public void onExtend(Object... extras) {

            }
        });
    }

    public void onEventMainThread(SilentEvent event) {
        loadCover();
    }

    private void uploadCover(String localPath) {
        // Stores the path under the cache key and posts SilentEvent. The SilentEvent handler in
        // this class reloads the cover from that local path.
        ConfigStore.saveString(getCoverCacheKey(), localPath, getActivity());
        EventBus.getDefault().post(new SilentEvent());
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                return;
            }

            // Uploads with compression, through the OSS uploader type, without keeping the
            // original, and with a retry count of 7.
            UploadParams uploadParams = UploadParams.newBuilder().setCompressEnabled(true).setKeepOriginal(false).setUploaderType(ImageupLoaderType.OSS.value()).setRetryCount(7).build();
            ImageUploader.getInstance().uploadFile(localPath, uploadParams, new UploadListener() {
                @Override
                public void onProcess(String filePath, int percent) {
                }

                @Override
                public void onFail(UploadOptions mUploadOptions) {
                }

                @Override
                public void onSuccess(UploadOptions mUploadOptions) {
                    // Only a successful upload saves the returned URL through albumCtrl. Progress
                    // and failure are ignored, and the cache key keeps the local path.
                    albumCtrl.saveCoverUrl(mUploadOptions.getUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(TitleEvent event) {
        // A non-empty name becomes the new tag value. The cache entry is then cleared and its file
        // deleted, so loadCover falls back to the tag. An exception from a missing path is caught
        // and printed.
        if (StringUtils.isNotEmpty(event.name)) {
            ConfigStore.saveString(getCoverTagKey(), event.name, getActivity());
        }
        try {
            String localPath = ConfigStore.getString(getCoverCacheKey(), getActivity());
            ConfigStore.saveString(getCoverCacheKey(), "", getActivity());
            new File(localPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCover();
    }

    public static final String COVER_TAG_KEY = "cover_tag";
    public static final String COVER_CACHE_KEY = "cover_cache";

    private String getCoverTagKey() {
        // Suffixing the user id keeps each user's entries apart; user id 42 gives "cover_tag_42".
        return COVER_TAG_KEY + "_" + albumCtrl.getUserId();
    }

    private String getCoverCacheKey() {
        return COVER_CACHE_KEY + "_" + albumCtrl.getUserId();
    }

    public void refreshCover() {
        loadCover();
    }

    public void onVisibilityChanged(boolean show) {

    }

    public void onPauseCover() {

    }

    public void onResumeCover() {

    }

    public void onDestroyCover() {

    }
}
