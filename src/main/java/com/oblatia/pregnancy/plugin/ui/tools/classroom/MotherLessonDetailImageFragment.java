/*
 * Shows a lesson as a pull-to-zoom list whose header is a large cover image, with ClassRoomAdapter
 * supplying the rows from the lesson and its series list. initView reads the arguments before
 * binding views, because the header height comes from the sizing computed there. The cover is
 * fetched 200 ms after the list is set up and written into the header's image view. If the fetch
 * fails, the header gets a plain background color instead.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.widget.PullZoomListView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class MotherLessonDetailImageFragment extends PregnancyFragment {

    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

	MotherClassRoomInfoDO classRoomInfo = null;
	List<MotherClassRoomSeriesDO> seriesList;

	ImageOptions imageOptions;

	LoaderImageView bigImageView;
	private PullZoomListView pullZoomListView;

	@Override
	protected void registerEventBus() {

	}

	@Override
	protected int getLayout() {
		return R.layout.mother_lesson_detail_image;
	}

	@Override
	public void initView(View view) {
		titleBarCommon.setCustomTitleBar(-1);

		// Runs before bindViews, because bindViews sizes the header from imageOptions, which is
		// created here.
		initArguments();
		bindViews(view);
		bindListeners();
    }

	private void initArguments() {
		Bundle bd = getArguments();
		classRoomInfo = (MotherClassRoomInfoDO)bd.getSerializable(ARG_DATA);
		seriesList =(List<MotherClassRoomSeriesDO>)bd.getSerializable(ARG_SERIES_LIST);

		imageOptions = new ImageOptions();
		imageOptions.width = R.color.black_f;
		imageOptions.height = R.color.black_f;
		imageOptions.radius = R.color.black_f;
		imageOptions.errorResId = DensityUtil.getScreenWidth(getContext());
		// Header height is 360/640 of the screen width stored in errorResId; a 720 px wide screen
		// gives 405 px.
		imageOptions.placeholderResId = 360 * imageOptions.errorResId / 640;
	}

	private void bindViews(View view) {
		pullZoomListView = (PullZoomListView)view.findViewById(R.id.pullZoomView);

		// Must come before setHeaderImage, because createHeaderView is what assigns bigImageView.
		View headerView = createHeaderView();

		pullZoomListView.setHeaderHeight(imageOptions.placeholderResId);
		pullZoomListView.setZoomRatio(1.0);
		pullZoomListView.setHeaderImage(bigImageView);
		pullZoomListView.setHeaderView(headerView);

		ClassRoomAdapter adapter = new ClassRoomAdapter(getContext(),
				getChildFragmentManager(),classRoomInfo,seriesList);
		pullZoomListView.setAdapter(adapter);

		// Loads the cover 200 ms after the list and header are attached, not during setup.
		pullZoomListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadBigImage();
			}
		},200);
	}

	private void bindListeners() {

	}

	/**
	 * 加载大图
     */
	public void loadBigImage() {
		try {
			// Any exception thrown while starting the load is handled like a failed load, by the
			// catch below.
			ImageLoader.getInstance().loadImage(getContext(), classRoomInfo.getPic(), imageOptions, new ImageLoadListener() {
                @Override
                public void onExtend(Object... objects) {

                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    // A null bitmap on success leaves the image view unchanged.
                    if (bitmap != null) {
                        bigImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(String s, Object... objects) {
                    bigImageView.setBackgroundResource(R.color.black_i);
                }

                @Override
                public void onProgress(int i, int i1) {

                }
            });
		} catch (Exception e) {
			bigImageView.setBackgroundResource(R.color.black_i);
		}
	}

	/**
	 * 创建头部View
	 */
	private View createHeaderView() {
		// Inflated with no parent, so the minimum heights set below, not parent layout params,
		// give the header its initial size.
		View view = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.mother_lesson_detail_image_head, null);
		view.setMinimumHeight(imageOptions.placeholderResId);
		bigImageView = (LoaderImageView)view.findViewById(R.id.bigImage);
		bigImageView.setMinimumHeight(imageOptions.placeholderResId);
		return view;
	}
}
