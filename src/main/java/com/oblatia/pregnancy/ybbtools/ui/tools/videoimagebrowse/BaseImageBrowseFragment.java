/*
 * Shows one zoomable image page inside the browse pager. onCreateView reads the item from the
 * arguments. initView finds the image and loading views, wires tap-to-exit, and loads straight
 * away if the page is already visible; otherwise LazyFragment's setUserVisibleHint calls
 * loadLazyData later. loadContent resolves the image URL to a Uri and either loads it, hiding the
 * spinner on success or failure, or shows the placeholder image.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.framework.ui.views.LoadingSmallView;
import com.oblatia.framework.ui.widgets.switchbutton.ui.UriResolver;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import me.relex.photodraweeview.PhotoDraweeView;

public class BaseImageBrowseFragment extends LazyFragment implements ImagePageActions {
    public static final String KEY_DATA = "data";
    protected BaseVideoImageDo mediaItem;
    protected PhotoDraweeView imageView;
    protected LoadingSmallView loadingView;
    protected ImageOptions displayOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView so the item is set before the view is built.
        mediaItem = (BaseVideoImageDo) getArguments().getSerializable(KEY_DATA);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        imageView = (PhotoDraweeView) view.findViewById(R.id.zoom_image);
        loadingView = (LoadingSmallView) view.findViewById(R.id.loading_view);
        loadingView.setStatus(111101);

        // initTapToExit uses imageView, so the lookups above must come first.
        initTapToExit();
        initDisplayOptions();
        // The visible hint may arrive before the view exists. LazyFragment then marks lazyLoaded
        // without loading, so this call covers that case.
        if (getUserVisibleHint()) loadLazyData();
    }

    private void initDisplayOptions() {
        displayOptions = new ImageOptions();
        displayOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
        displayOptions.animated = true;
        displayOptions.placeholderResId = R.drawable.apk_remind_noimage;
        displayOptions.width = DensityUtil.getScreenWidth(ToolInjector.getContext());
        displayOptions.height = DensityUtil.getScreenHeight(ToolInjector.getContext());
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_image_browse;
    }


    @Override
    public void loadContent() {
        Uri uri = null;
        try {
            // A failure here leaves uri null, so the else branch below also hides the loading
            // view.
            uri = UriResolver.resolve(getActivity(), mediaItem.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.apk_remind_noimage);
        }

        if (uri != null) {
            // Both callbacks hide the loading view, and a failure also swaps in the placeholder.
            imageView.setPhotoUri(uri, getActivity(), new PhotoDraweeView.OnPhotoLoadListener() {
                @Override
                public void onLoaded(String id, Object... extra) {
                    loadingView.hide();
                }

                @Override
                public void onFailed(String id, Object... extra) {
                    loadingView.hide();
                    imageView.setImageResource(R.drawable.apk_remind_noimage);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.apk_remind_noimage);
            loadingView.hide();
        }
    }

    @Override
    public void loadLazyData() {
        loadContent();
    }

    protected void initTapToExit() {
        imageView.setOnPhotoTapListener(new me.relex.photodraweeview.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Null once the fragment is detached, so a late tap does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }


    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageRelease() {

    }
}
