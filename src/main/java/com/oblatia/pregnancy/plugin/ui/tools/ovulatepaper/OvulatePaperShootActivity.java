/*
 * Runs a camera screen for photographing a test strip: a shot is decoded off the main thread,
 * downsampled, rotated and cropped to a horizontal band around the on-screen capture area, then
 * handed to OvulatePagerController to be saved. saveImage fills clipBitmap, captureTime,
 * hasSameData and resultPaths in the background, and confirmSave reads them on the main thread
 * after the task finishes. A light-sensor listener shows or hides the torch toggle, and the album
 * thumbnail opens the clip screen. The activity finishes when the controller posts a finish or
 * saved event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.manager.OvulateLightManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.CameraHelper;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import javax.inject.Inject;

public class OvulatePaperShootActivity extends PregnancyActivity implements
		OvulateLightManager.LightChangeListener {
	private static final double UNIT_SCALE = 1f;
	private static final double CLIP_RATIO = 0.098;

	LoaderImageView photoPreview;
	SurfaceView surfaceView;
	@Inject
	OvulatePagerController ovulatePagerController;
	ImageView takePictureButton;
	TextView lightIndicator;
	CameraHelper cameraHelper;
	int screenWidth;
	int screenHeight;
	TextView adviceText;
	private View captureArea;//指示左右边距 以便作为裁剪的参考
	private Bitmap clipBitmap; //被剪切的bitmap
	/**
	 * Cycle info for the capture time; confirmSave reads index 2, so it must hold at least three
	 * entries.
	 */
	private String[] resultPaths;
	private long captureTime;	//拍摄时间戳
	/**
	 * True when the controller already has a record at captureTime; confirmSave then asks before
	 * overwriting.
	 */
	private boolean hasSameData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ovulate_pager_shoot);

		screenWidth = DensityUtil.getScreenWidth(this);// 获取屏幕宽度
		screenHeight = DensityUtil.getScreenHeight(this);
		titleBarCommon.setTitle("");
		titleBarCommon.setRightText("");
		// Opens the help screen with the argument 2 after logging an event.
		titleBarCommon.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.trackEvent(OvulatePaperShootActivity.this,
						"");
				PregnancyToolDock.instance.startOvulatePaperHelpActivity(
						OvulatePaperShootActivity.this,
						2);
			}
		});

		initViews();
		initCamera();
		bindClicks();
		loadCover();
		// The sensor is initialised before listening starts so readings can reach onLightChanged.
		OvulateLightManager.getInstance().initSensor();
		OvulateLightManager.getInstance().startListening(this);

		// Guarded because the injected controller may not be set.
		if (ovulatePagerController != null) {
			ovulatePagerController.refreshOvulatePagers(this);
		}
	}

	@Override
	protected void switchViewFactory() {
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		takePictureButton = (ImageView) findViewById(R.id.take_picture);
		photoPreview = (LoaderImageView) findViewById(R.id.photo);
		adviceText = (TextView) findViewById(R.id.advice);
		lightIndicator = (TextView) findViewById(R.id.id_light);
		captureArea =findViewById(R.id.capture_area);

	}

	private void initCamera() {
		cameraHelper = new CameraHelper();
		cameraHelper.setupSurface(this, surfaceView);
		int redColor = SkinManager.getInstance().getColor(R.color.red_b);
		SpannableStringBuilder adviceBuilder = new SpannableStringBuilder(
				adviceText.getText());
		// Colours the characters at offsets 5 to 8 and 17 to 19 red; the end index is exclusive,
		// and the layout text must be long enough for these offsets.
		adviceBuilder.setSpan(new ForegroundColorSpan(redColor), 5, 9,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		adviceBuilder.setSpan(new ForegroundColorSpan(redColor), 17, 20,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		adviceText.setText(adviceBuilder);
	}

	/**
	 * Shows the first album bucket's cover if buckets are already loaded; otherwise it disables
	 * the thumbnail and waits for albumListener.
	 */
	private void loadCover() {
		if (null != PhotoController.getInstance().getBuckets()
				&& !PhotoController.getInstance().getBuckets().isEmpty()) {
			BucketModel model = PhotoController.getInstance().getBuckets()
					.get(0);
			if (model != null) {
				String cover = model.Cover;
				if (!TextUtils.isEmpty(cover)) {
					ImageLoader.getInstance().load(this, photoPreview, cover,
							new ImageOptions(), null);
				}
			} else {
				photoPreview.setClickable(false);
			}
		} else {
			photoPreview.setClickable(false);
			registerAlbumListener();
		}

	}

	private void registerAlbumListener() {
		PhotoController.getInstance().registerCallback(albumListener);
	}

	/**
	 * Runs once the album loads, re-enabling the thumbnail only when the first bucket has a
	 * non-empty cover.
	 */
	PhotoController.AlbumCallback albumListener = new PhotoController.AlbumCallback() {
		@Override
		public void onLoaded() {
			if (null != PhotoController.getInstance().getBuckets()
					&& !PhotoController.getInstance().getBuckets().isEmpty()) {
				BucketModel model = PhotoController.getInstance().getBuckets()
						.get(0);
				if (model != null) {
					String cover = model.Cover;

					if (!TextUtils.isEmpty(cover) && photoPreview != null) {
						photoPreview.setClickable(true);
						ImageLoader.getInstance().load(
								OvulatePaperShootActivity.this, photoPreview,
								cover, new ImageOptions(), null);
					}
				}
			}
		}
	};

	private void bindClicks() {
		// The button's clickable state marks a capture in progress: it is turned off before
		// takePicture and back on only on failure.
		takePictureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestPermissions(OvulatePaperShootActivity.this, PermissionEnum.EXTERNAL_STORAGE.permission, new PermissionCallback() {
					@Override
					public void onGranted() {
						takePictureButton.setClickable(false);
						cameraHelper.takePicture(new PictureTakenListener(), new CameraHelper.PictureFailureListener() {
							
							@Override
							public void onFailure() {
								takePictureButton.setClickable(true);
							}
						});
					}

					@Override
					public void onDenied(String permission) {

					}
				});
			}
		});

		// Refuses to open the clip screen while a capture is running, which the disabled
		// take-picture button signals.
		photoPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!photoPreview.isClickable()) {
					return;
				}
				if(!takePictureButton.isClickable()) {
					ToastUtils.showResource(OvulatePaperShootActivity.this, R.string.wait_for_take_pic);
					return;
				}

				requestPermissions(OvulatePaperShootActivity.this, PermissionEnum.EXTERNAL_STORAGE.permission, new PermissionCallback() {
					@Override
					public void onGranted() {
						MiscUtils.startActivityInNewTask(OvulatePaperShootActivity.this, OvulatePaperPhotoClipActivity.class);
					}

					@Override
					public void onDenied(String permission) {

					}
				});
			}
		});

		lightIndicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraHelper.toggleTorch(lightIndicator);
			}
		});
	}

	/**
	 * Shows the torch toggle when the light is reported sufficient and hides it otherwise,
	 * changing visibility only when it differs.
	 */
	@Override
	public void onLightChanged(boolean isSufficient) {
		if (isSufficient) {
			if (lightIndicator.getVisibility() != View.VISIBLE) {
				lightIndicator.setVisibility(View.VISIBLE);
			}
		} else {
			if (lightIndicator.getVisibility() != View.GONE) {
				lightIndicator.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Hands non-null JPEG bytes to SaveImageTask so that decoding and cropping run off the main
	 * thread.
	 */
	final class PictureTakenListener implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				new SaveImageTask(data).execute();
			} else {
				new Exception("byte[] data is null");
			}
		}
	}

	private class SaveImageTask extends AsyncTask<Void, Void, String> {
		private byte[] jpegData;

		SaveImageTask(byte[] jpegData) {
			this.jpegData = jpegData;
		}

		@Override
		protected String doInBackground(Void... params) {
			return saveInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {

		}

		protected String saveInBackground(Void... params) {
			return saveImage(jpegData);
		}

		/**
		 * A non-null result leads to confirmSave, which reads the fields saveImage set in the
		 * background.
		 */
		protected void handleResult(String savedUri) {
			super.onPostExecute(savedUri);
			if (null != savedUri) {
				confirmSave();
			} else {
				ToastUtils.show(OvulatePaperShootActivity.this, "");
			}
		}
	}

	/**
	 * With a duplicate record it shows a confirm dialog and saves with the overwrite flag true
	 * only on OK; otherwise it saves directly with that flag false.
	 */
	private void confirmSave() {
		if(hasSameData){
			String strContent = getString(R.string.record_menstrusal_notice_the_same_data);
			ConfirmDialog dialog = new ConfirmDialog(this, "",
					strContent);
			dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
				
				@Override
				public void onOk() {
					ovulatePagerController.saveCroppedBitmap(clipBitmap,captureTime,true,true,resultPaths[2]);
				}
				
				@Override
				public void onCancle() {
					
				}
			});
			dialog.show();
		}else {
			ovulatePagerController.saveCroppedBitmap(clipBitmap,captureTime,false,true,resultPaths[2]);
		}
		
	}
	
	/**
	 * Decodes the bounds first, then the image downsampled to about screen size, rotates it 90
	 * degrees and crops the band, and finally queries the controller for duplicates and cycle
	 * info.
	 */
	public String saveImage(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Example: a 3264x2448 shot on a 1080x1920 screen gives 3264/1080 = 3 and 2448/1920 = 1,
		// so inSampleSize is 3; a result of 0 or 1 decodes at full size.
		int be = options.outWidth / screenWidth;
		int be0 = options.outHeight / screenHeight;

		options.inSampleSize = Math.max(be, be0);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
				options);

		// Camera JPEG data comes in landscape, and the rotation makes it portrait to match the
		// preview.
		Matrix matrix = new Matrix();
		matrix.setRotate(90);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		// 需要裁剪

		captureTime =System.currentTimeMillis();
		try {
			int w = bitmap.getWidth();			
			// The band is 66dp tall and centred vertically, then widened by delta above and below.
			int captureSize = DensityUtil.dip2px(this, 66);
			int y = Math.round((bitmap.getHeight() - captureSize) /2) ;
			int x = captureArea.getLeft();
			int delta = DensityUtil.dip2px(this, 20);
			// The 20dp margin applies only on screens up to 1920 px tall; taller screens crop the
			// bare 66dp band.
			delta = screenHeight<=1920?delta:0;

			int h = captureSize + 2 * delta;
			int width = cameraHelper.getPreviewWidth();
			// captureArea's left edge is measured in view pixels, so for previews wider than 1080
			// it is scaled down; example: width 1440 and left 100 give x = 100 * 1080/1440 = 75.
			if(width > 1080) {
				x = (int) (x * (1080.0f/width));
			}
			// Crops symmetrically: x pixels are trimmed from each side, so the width is w - 2x,
			// starting delta above the centred band.
			clipBitmap = Bitmap.createBitmap(bitmap, x, y - delta,
					w - x * 2, h);
			recycleImage(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both lookups use captureTime, which is set just before the crop so the save and the
		// duplicate check agree.
		hasSameData=ovulatePagerController.hasOvulatePager(captureTime);
		resultPaths=ovulatePagerController.getCycleInfo(captureTime);

		return "";
	}

	/**
	 * Skips null or already recycled bitmaps so it can be called more than once.
	 */
	public void recycleImage(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Closes the screen when the controller reports that shooting is finished.
	 */
	public void onEventMainThread(OvulatePagerController.FinishShootEvent event) {
		finish();
	}

	public void onEventMainThread(OvulatePagerController.ImageSavedEvent event) {
		finish();
	}

	/**
	 * Stops the light listener and frees the cropped bitmap held since the last capture.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OvulateLightManager.getInstance().stopListening();
		recycleImage(clipBitmap);
	}

}
