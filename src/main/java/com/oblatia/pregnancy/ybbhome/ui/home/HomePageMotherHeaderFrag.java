/*
 * Fills a header view for one date. It turns the dateTime argument and the controller's birthday
 * into a year, month and day age, and shows height and weight rows only while the year part is
 * under 3. The tip line is first filled from a CSV asset, parsed once into wenAnMap on an
 * AsyncTask and keyed by formatBabyDate. Server text in onHomeDataLoaded replaces it when the
 * event's dateTime matches. A tap runs through the click listener and permission callback back
 * into openPhotoPicker, whose first compressed photo is cached locally and uploaded as the cover,
 * while EventBus main-thread events redraw the info or toggle the camera mark.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeMotherHeadBabyDataDO;
import com.oblatia.pregnancy.middleware.event.RefreshEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.ybbhome.event.BoolFlagEvent;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.event.SilentEvent;
import com.oblatia.pregnancy.ybbhome.widget.RoundRectSpan;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import com.csvreader.CsvReader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomePageMotherHeaderFrag extends PregnancyHomeBaseFragment {

	/**
	 * Filled by the generated adapter; age, units, labels, login and upload all read it, so it
	 * must be set before initView runs.
	 */
	@Inject
	HomeMotherAlbumCtrl albumCtrl;

	/**
	 * Held in seconds, since updateBabyAge multiplies it by 1000; onHomeDataLoaded also compares
	 * it to decide whether an event belongs here.
	 */
	private long dateTime;
	private int[] babyAge; // 年，月，日
	/**
	 * Day index that albumCtrl.getBabyData uses to look up stored height and weight.
	 */
	private int babyDay;
	/**
	 * Tip rows keyed by formatBabyDate output; the map is also the lock for loading, so the asset
	 * is parsed at most once per map.
	 */
	private Map<String, String[]> wenAnMap = new HashMap<>();
	/**
	 * One listener per fragment; it reaches back through its frag field for albumCtrl and
	 * openPhotoPicker.
	 */
	View.OnClickListener clickListener = new HomePageMotherHeaderClickListener(this);

	@Override
	protected int getLayout() {
		return R.layout.ybb_fragment_home_page_mother_header;
	}

	@Override
	protected void beforeInitView(View view) {
		super.beforeInitView(view);
		// Must run before initView, because updateBabyAge needs dateTime; with no bundle, dateTime
		// stays 0.
		readArguments();
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key gives 0, which updateBabyAge turns into the epoch.
			dateTime = bundle.getLong("date_time", 0);
			babyDay = bundle.getInt("baby_day");
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		titleBarCommon.setTitleBarLayout(-1);

		// babyAge must be set before the year check; for example {3,0,5} hides both rows, while
		// {2,11,30} shows them.
		updateBabyAge();
		if (babyAge[0] >= 3) {
			view.findViewById(R.id.babyweight_ll).setVisibility(View.GONE);
			view.findViewById(R.id.babyheight_ll).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.babyweight_ll).setVisibility(View.VISIBLE);
			view.findViewById(R.id.babyheight_ll).setVisibility(View.VISIBLE);
		}

		// Labels, tip and measurements are filled after visibility is set, using the same babyAge.
		refreshBabyInfo(view);
		view.setOnClickListener(clickListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
	}


	/**
	 * Builds the wenAnMap key; loadWenAnFile writes and showLocalWenAn reads through this same
	 * method, so both sides produce keys of the same form.
	 */
	public String formatBabyDate(int year, int month, int day) {

		return StringUtils.concat(year, "年", month, "月", day, "日");

	}

	private void refreshBabyInfo(final View view) {
		updateLabels(view);

		// From year 3 on, a fixed string replaces the tip table, and height and weight are not
		// loaded.
		if (babyAge[0] >= 3) {
			setTipsText(view, getActivity().getResources().getString(R.string.baby_age_3));
		} else {
			// 加载文案
			synchronized (wenAnMap) {
				// The check runs under the lock so it cannot race a parse in progress; a filled
				// map is shown at once, while an empty one starts a background parse.
				if (wenAnMap.size() > 0) {
					showLocalWenAn(view);
				} else {
					// The parse runs off the main thread, and onPostExecute returns to the main
					// thread before touching views.
					new AsyncTask() {

						@Override
						protected void onPostExecute(Object map) {
							applyWenAn((Map<String, String[]>) map);
						}

						@Override
						protected Object doInBackground(Object[] objects) {
							return loadWenAn((String[]) objects);
						}

						protected Map<String, String[]> loadWenAn(String... params) {
							// A cancelled task skips the parse and returns the map as it is.
							if (isCancelled()) {
								return wenAnMap;
							}
							loadWenAnFile();
							return wenAnMap;
						}

						protected void applyWenAn(Map<String, String[]> wenanMap) {
							// Reads the field rather than its argument; nothing is shown if the
							// parse added no rows.
							if (wenAnMap.size() > 0 && !isCancelled()) {
								showLocalWenAn(view);
							}
						}
					}.execute(new String[0]);
				}
			}

			// 加载身高体重
			HomeBabyDataDO babyDataDO = albumCtrl.getBabyData(babyDay);
			// The rows keep their current text when the controller has no data for babyDay.
			if (babyDataDO != null) {
				// One unit type formats both height and weight.
				int heightUnit = albumCtrl.getUnitType();
				setHeightAndWeight(view,
						babyDataDO.getHeightContent(PregnancyHomeApp.getContext(), heightUnit),
						babyDataDO.getWeightContent(PregnancyHomeApp.getContext(), heightUnit));
			}
		}
	}

	private void setHeightAndWeight(View rootView, String height, String weight) {
		// An async result or event can arrive after the view is gone; a null root is ignored.
		if (rootView == null) {
			return;
		}

		TextView heightTv = (TextView) rootView.findViewById(R.id.tv_baby_height);
		TextView weightTv = (TextView) rootView.findViewById(R.id.tv_baby_weight);
		heightTv.setText(height);
		weightTv.setText(weight);
	}

	private void setTipsText(View rootView, String wenAn) {
		// A detached fragment has no resources to load strings from, so nothing is drawn.
		if (getActivity() == null) {
			return;
		}
		if (rootView == null) {
			return;
		}
		int babyGender = albumCtrl.getStub().getBabyGender();
		String change_title;
		// Codes 0 and 3 share one prefix and 1 has its own; 2 and any other value fall to the
		// default prefix.
		switch (babyGender) {
			case 0:
			case 3:
				change_title = getActivity().getResources().getString(R.string.baby_change_title);
				break;
			case 1:
				change_title = getActivity().getResources().getString(R.string.baby_boy_change);
				break;
			case 2:
			default:
				change_title = getActivity().getResources().getString(R.string.baby_girl_change);
				break;
		}
		// Both spans cover only [0, prefix length); with a 4-character prefix, index 4 onward
		// keeps the TextView's own style, and EXCLUSIVE_EXCLUSIVE stops text inserted at the edges
		// from taking on the style.
		SpannableString spannableString = new SpannableString(change_title + wenAn);
		// The size of 11 is in dip because the second argument is true.
		AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(11, true);
		spannableString.setSpan(redSpan, 0, change_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RoundRectSpan span = new RoundRectSpan(getActivity(),
				getActivity().getResources().getColor(R.color.white_an),
				getActivity().getResources().getColor(R.color.color_F07BB5),
				DensityUtil.dip2px(PregnancyHomeApp.getContext(), 4.0F));
		// Laid over the same range as the size span; the last argument is 4dp converted to pixels.
		spannableString.setSpan(span, 0, change_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView textView = (TextView) rootView.findViewById(R.id.tv_baby_tips);
		textView.setText(spannableString);
	}

	public void showLocalWenAn(View rootView) {
		try {
			// The key comes from the current babyAge; any lookup or format error is only logged,
			// so the tip stays as it was.
			String[] wenAn = wenAnMap.get(formatBabyDate(babyAge[0], babyAge[1], babyAge[2]));
			// Only full 5-column rows are used; index 4 holds the tip, which is trimmed before
			// display.
			if (wenAn != null && wenAn.length == 5) {
				String wenanTip = wenAn[4];
				if (!TextUtils.isEmpty(wenanTip)) {
					wenanTip = wenanTip.trim();
					setTipsText(rootView, wenanTip);
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "Fail to getLocalWenan", e);
		}
	}

	private void loadWenAnFile() {
		synchronized (wenAnMap) {
			// Rechecked under the lock, so a second caller returns once another has filled the
			// map.
			if (wenAnMap.size() > 0) {
				return;
			}

			try {
				// 读取Assets路径下的wa文件
				InputStream is = getActivity().getAssets().open("ybb_bb.wa");
				// The asset is read as CSV in the GBK charset.
				CsvReader mReader = new CsvReader(is, Charset.forName("GBK"));
				while (mReader.readRecord()) {
					String[] row = mReader.getValues();
					// Rows of any other width are dropped; columns 1 to 3 are parsed as year,
					// month and day to form the key, and a later row with the same date replaces
					// an earlier one.
					if (row != null && row.length == 5) {
						String date = formatBabyDate(StringUtils.toInt(row[1]), StringUtils.toInt(row[2]),
								StringUtils.toInt(row[3]));
						wenAnMap.put(date, row);
					}
				}
				mReader.close();
			} catch (Exception e1) {
				// On failure the map keeps whatever rows were read before the error.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 数据加载完毕
	 */
	public void onHomeDataLoaded(HomeDataLoadEvent event, long dateTime) {
		// Only the header whose dateTime equals the event's date updates; events for any other
		// date are ignored.
		if (this.dateTime != dateTime) {
			return;
		}
		this.dateTime = dateTime;
		// The age is refreshed before the view check, so it stays current even when no view
		// exists.
		updateBabyAge();
		if (event.motherWenAn == null || getView() == null) {
			return;
		}

		// 刷新文案内容
		HomeDataHeadMotherWenAnDO motherWenAnDO = event.motherWenAn;
		// Non-empty server text replaces the tip taken from the CSV.
		if (!TextUtils.isEmpty(motherWenAnDO.getParenting_word())) {
			setTipsText(getView(), motherWenAnDO.getParenting_word().trim());
		}

		if (event.motherWenAn == null || event.motherWenAn.getHomeMotherHeadBabyDataDO() == null) {
			return;
		}

		// 刷新身高体重
		updateLabels(getView());
		// Values come from the event rather than albumCtrl.getBabyData, formatted with the
		// controller's current unit type.
		HomeMotherHeadBabyDataDO headBabyDataDO = event.motherWenAn.getHomeMotherHeadBabyDataDO();
		int heightUnit = albumCtrl.getUnitType();
		setHeightAndWeight(getView(),
				headBabyDataDO.getHeightContent(PregnancyHomeApp.getContext(), heightUnit),
				headBabyDataDO.getWeightContent(PregnancyHomeApp.getContext(), heightUnit));
	}

	private void updateBabyAge() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// Seconds become milliseconds; the difference from the stored birthday is then used as
		// year, month and day.
		calendar.setTimeInMillis(dateTime * 1000);
		babyAge = PregnancyCycleUtil.getDateDifference(calendar, albumCtrl.getBabyBirthday());
	}

	/**
	 * 更换封面
	 */
	final void openPhotoPicker() {
		PhotoOptions photoOptions = new PhotoOptions(1, true, albumCtrl.getUserId());
		// The camera entry is hidden; only the compressed-path callback below acts on the result.
		photoOptions.showCamera = false;
		PhotoActivity.enterActivity(PregnancyHomeApp.getContext(), new ArrayList<String>(), photoOptions,
				new PhotoSelectCallback() {
					@Override
					public void onResultSelect(List<PhotoModel> paths) {

					}

					@Override
					public void onResultSelectCompressPath(List<String> paths) {
						// Only the first compressed path is uploaded; a null or empty list ends
						// the flow quietly, and an offline device ends it with a toast.
						if (paths == null || paths.size() == 0) {
							return;
						}
						if (!NetworkUtils.isNetworkConnected(getActivity())) {
							ToastUtils.showToast(getActivity(), R.string.not_network);
							return;
						}
						uploadCover(paths.get(0));
					}

					@Override
					public void onCancel() {
					}
				});
	}

	private void uploadCover(final String path) {
		// 上传封面
		ConfigStore.putString(getCoverCacheKey(), path, getActivity());
		EventBus.getDefault().post(new SilentEvent());
		try {
			if (!new File(path).exists()) {
				return;
			}

			// Forces the upload without compression through the OSS uploader type, with a retry
			// count of 7.
			UploadParams uploadParams = UploadParams.newBuilder()
					.setForceUpload(true)
					.setCompressEnabled(false)
					.setUploaderType(ImageupLoaderType.OSS.value())
					.setRetryCount(7)
					.build();

			ImageUploader.getInstance().uploadFile(path, uploadParams, new UploadListener() {
				@Override
				public void onSuccess(UploadOptions options) {
					// Only success reaches the controller; failure and progress leave the cached
					// local path in place.
					albumCtrl.saveCoverUrl(options.getContentType());
				}

				@Override
				public void onFail(UploadOptions options) {
				}

				@Override
				public void onProcess(String path, int precent) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCoverCacheKey() {
		// Keyed by user id, so each account on one device has its own cached cover.
		return "cover_cache_" + albumCtrl.getUserId();
	}

	private void updateLabels(View rootView) {
		TextView heightLabel = (TextView) rootView.findViewById(R.id.tv_lbl_baby_height);
		TextView weightLabel = (TextView) rootView.findViewById(R.id.tv_lbl_baby_weight);
		heightLabel.setText(albumCtrl.getHeightLabel(PregnancyHomeApp.getContext()));
		weightLabel.setText(albumCtrl.getWeightLabel(PregnancyHomeApp.getContext()));
	}

	/**
	 * Swapping the map also swaps the lock object used by refreshBabyInfo and loadWenAnFile.
	 */
	public void setWenAnMap(Map<String, String[]> map) {
		this.wenAnMap = map;
	}

	public void onEventMainThread(RefreshEvent event) {
		if (getView() == null) {
			return;
		}

		// babyAge is not recomputed here; labels, tip and measurements are redrawn from its
		// current value.
		refreshBabyInfo(getView());
	}


	/**
	 * 首页顶部是否显示相机标记
	 */
	public void onEventMainThread(BoolFlagEvent event) {

		// A true flag hides the camera mark; a false one shows it.
		if (event.flag) {
			getView().findViewById(R.id.imgCamera).setVisibility(View.GONE);


		} else {
			getView().findViewById(R.id.imgCamera).setVisibility(View.VISIBLE);

		}
	}

}
