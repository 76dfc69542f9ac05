/*
 * Shows a lesson as a pull-to-zoom list with a large header image, and the list rows come from
 * MotherLessonDetailAdapter. initView reads the arguments before building views, because the
 * header height and the adapter both depend on them. The header picture is fetched 200 ms after
 * setup. If loading fails or throws, the header gets a flat background color instead.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.plugin.widget.PullZoomListView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class MotherLessonDetailImageFragment extends PregnancyToolsBaseFragment {

    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

    private PullZoomListView pullZoomListView;
    LoaderImageView bigImageView;

    List<MotherClassRoomSeriesDO> seriesList;
    MotherClassRoomInfoDO lessonInfo = null;

    ImageOptions imageOptions;

    @Override
    protected int getLayout() {
        return R.layout.ybb_mother_lesson_detail_image;
    }


    @Override
    public void initView(View rootView) {
        titleBarCommon.setTitleBarLayout(-1);
        // This must run before bindViews, which reads imageOptions.height and passes lessonInfo
        // and seriesList to the adapter.
        loadArguments();
        bindViews(rootView);
        setupListeners();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) args.getSerializable(ARG_SERIES_LIST);
        imageOptions = new ImageOptions();
        imageOptions.placeholderColor = imageOptions.errorColor = imageOptions.backgroundColor = R.color.black_f;
        imageOptions.width = DensityUtil.getScreenWidth(getContext());
        // The header height keeps a 640:360 ratio to the screen width; for example, a width of 720
        // gives 259200 / 640 = 405.
        imageOptions.height = (360 * imageOptions.width / 640);
    }

    private void bindViews(View rootView) {
        pullZoomListView = (PullZoomListView) rootView.findViewById(R.id.pullZoomView);
        // createHeaderView also assigns bigImageView, so it has to run before setHeaderImage
        // receives that field.
        final View headerView = createHeaderView();
        pullZoomListView.setHeaderHeight(imageOptions.height);
        // A zoom ratio of 1.0 is passed while the header height is pinned to the computed ratio
        // height.
        pullZoomListView.setZoomRatio(1.0);
        pullZoomListView.setHeaderImage(bigImageView);
        pullZoomListView.setHeaderView(headerView);
        // The adapter gets the child fragment manager, which ties any fragments it creates to this
        // fragment's lifecycle.
        MotherLessonDetailAdapter adapter = new MotherLessonDetailAdapter(getContext(), getChildFragmentManager(), lessonInfo, seriesList);
        pullZoomListView.setAdapter(adapter);
        // The image load is posted after a 200 ms delay, so it starts only after the list and
        // header have been configured.
        pullZoomListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBigImage();
            }
        }, 200);
    }


    /**
     * The layout is inflated without a parent, so both minimum heights are set in code to keep the
     * header at the computed height.
     */
    private View createHeaderView() {
        View headerView = SkinManager2.getInstance(getContext()).getInflater().inflate(R.layout.ybb_mother_lesson_detail_image_head, null);
        headerView.setMinimumHeight(imageOptions.height);
        bigImageView = (LoaderImageView) headerView.findViewById(R.id.bigImage);
        bigImageView.setMinimumHeight(imageOptions.height);
        return headerView;
    }

    private void setupListeners() {

    }

    public void loadBigImage() {
        try {
            // The bitmap is applied only when it is non-null. A failed load leaves the view
            // showing the black_i background.
            ImageLoader.getInstance().loadUrl(getContext(), lessonInfo.getPic(), imageOptions, new ImageLoadListener() {
                @Override
                public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extras) {
                    if (null != bitmap) {
                        bigImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(String url, Object... extras) {
                    bigImageView.setBackgroundResource(R.color.black_i);
                }

                @Override
                public void onExtend(Object... extras) {

                }

                @Override
                public void onProgress(int loaded, int total) {

                }
            });
        } catch (Exception e) {
            // Any exception raised while starting the load gets the same fallback background as a
            // failed load.
            bigImageView.setBackgroundResource(R.color.black_i);
        }
    }

    @Override
    protected void initComponent() {
    }

}
