/*
 * Drives a camera preview on a SurfaceView and takes pictures with it. setupSurface must run
 * first: it records the screen size and registers SurfaceCallback. That callback opens the camera
 * when the surface is created, schedules a delayed autofocus whenever the surface changes, and
 * releases the camera when the surface is destroyed. configureAndStartPreview applies JPEG output,
 * flash off, the chosen preview and picture sizes, focus mode and a 90° portrait rotation. The
 * sizes are picked once to fit the screen's aspect ratio and cached in fields shared by every
 * later call.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
	/**
	 * A size survives only if its short/long ratio is within 0.15 of the screen's width/height
	 * ratio. On a 1080x1920 screen (0.5625), 1280x720 gives 0.5625 and is kept, while 640x480
	 * gives 0.75 and is dropped.
	 */
	private static final double ASPECT_TOLERANCE = 0.15;
	/**
	 * Preview sizes under 153600 pixels are discarded, so 352x288 (101376 pixels) never becomes
	 * the preview.
	 */
	private static final int MIN_PREVIEW_PIXELS = 480 * 320;
	/**
	 * Screen dimensions and context are set only by setupSurface; the size pickers and the failure
	 * toast read them later.
	 */
	int screenWidth;
	int screenHeight;
	Context context;
	
	public void setupSurface(Context context,SurfaceView surfaceView){
		this.context = context;
		screenWidth = DensityUtil.getScreenWidth(context);
		screenHeight = DensityUtil.getScreenHeight(context);
		SurfaceHolder holder = surfaceView.getHolder();
		// Push buffers is the surface type the platform requires before a camera preview can
		// render on older releases; newer releases set it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
		surfaceView.setFocusable(true);
		// From here on, the surface lifecycle, not the caller, opens and closes the camera.
		surfaceView.getHolder().addCallback(new SurfaceCallback());
	}
	
	/**
	 * Only the JPEG callback is passed. Any throwable is caught, including the case where the
	 * camera has not been opened yet. The user then gets a toast, the preview is restarted and
	 * failureListener is told, which lets the screen retry.
	 */
	public void takePicture(Camera.PictureCallback pictureCallback,PictureFailureListener failureListener){
        try {
            camera.takePicture(null, null, pictureCallback);  
        } catch (Throwable throwable) {
            throwable.printStackTrace();  
            ToastUtils.show(context, "拍照失败，请重试！");
            try {
                // Restarting the preview is needed because a failed capture can leave it stopped.
                camera.startPreview();  
                if(failureListener != null){
                	failureListener.onFailure();
                }
            } catch (Throwable throwable1) {
                throwable1.printStackTrace();  
            }  
        }
	}
	/**
	 * 切换手电筒常亮状态
	 * 
	 * @param tv 显示切换提示的文字控件，可为空
	 * 
	 */
	public void toggleTorch(TextView tv) {
		// Does nothing when no camera is open or the device has no torch mode. The label text
		// describes what the next tap will do.
		if (camera == null)
			return;
		Camera.Parameters p = camera.getParameters();
		final String flashMode = camera.getParameters().getFlashMode();
		final List<String> modes = camera.getParameters()
				.getSupportedFlashModes();

		if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH))// 不支持常亮
			return;
		boolean isTorchModeAlready = Camera.Parameters.FLASH_MODE_TORCH
				.equals(flashMode);
		if (isTorchModeAlready)
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		else
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(p);
		if (tv != null)
			tv.setText(isTorchModeAlready ? "轻触照亮" : "轻触关闭");
	}
	
	/**
	 * 切换闪光灯模式:=>返回闪光灯模式字符串
	 */
	public String cycleFlashMode() {
		// Steps through the flash modes: off goes to on, on goes to auto (or to off when auto is
		// unsupported), and auto goes back to off. It returns the mode just applied, or the
		// literal text "null" when nothing changed. For example, a current mode of torch matches
		// no branch, so the method returns "null".
		if (camera == null || camera.getParameters() == null
				|| camera.getParameters().getSupportedFlashModes() == null)
			return "null";
		String mode = "null";

		
		Camera.Parameters p = camera.getParameters();
		String originalMode = camera.getParameters().getFlashMode();
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		

		if (Camera.Parameters.FLASH_MODE_OFF.equals(originalMode)
				&& modes.contains(Camera.Parameters.FLASH_MODE_ON)) {// 打开
			p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(p);
			mode = Camera.Parameters.FLASH_MODE_ON;
		}

		else if (Camera.Parameters.FLASH_MODE_ON.equals(originalMode)) {// 自动模式
			if (modes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
				p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				camera.setParameters(p);
				mode = Camera.Parameters.FLASH_MODE_AUTO;
			} else if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
				mode = Camera.Parameters.FLASH_MODE_OFF;
			}
		}

		else if (Camera.Parameters.FLASH_MODE_AUTO.equals(originalMode)
				&& modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			mode = Camera.Parameters.FLASH_MODE_OFF;
		}
		return mode;

	}
	
	/**
	 * Waits 100 ms on a background thread and then asks for autofocus. A successful focus rebuilds
	 * the parameters and restarts the preview. The camera is re-checked after the sleep because
	 * surfaceDestroyed may have released it in the meantime.
	 */
	private void scheduleAutoFocus() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (camera == null)
					return;
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success)
							configureAndStartPreview();
					}
				});
			}

		};
		thread.start();
	}

	/**
	 * Called by takePicture after a capture throws and the preview has been restarted.
	 */
	public interface PictureFailureListener{
		void onFailure();
	}
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; every public method that touches
	 * the camera depends on this field.
	 */
	private Camera camera = null;
	/**
	 * Chosen on the first configure and then reused, even across surface re-creation, because the
	 * ensure methods only fill them while they are null.
	 */
	private Camera.Size pictureSize = null,previewSize = null;
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The preview is stopped before release, and the field is nulled so the next
			// surfaceCreated opens the camera again.
			try {
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (camera == null) {
				try {
					// Camera.open() with no argument opens the first back-facing camera.
					camera = Camera.open();
					camera.setPreviewDisplay(holder);
					configureAndStartPreview();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Runs on every size or format change, so each layout pass triggers a fresh focus and
			// reconfigure.
			scheduleAutoFocus();
		}
	}
	
	/**
	 * Before a preview size has been chosen, this falls back to the screen width. A chosen size
	 * reports the camera's own width, which for a landscape size is the long side.
	 */
	public int getPreviewWidth(){
		return previewSize != null ? previewSize.width : screenWidth;
	}
	
	private void configureAndStartPreview() {  
        // Order matters here: the sizes are resolved before they are applied, and the rotation is
        // set before setParameters.
        Camera.Parameters parameters = camera.getParameters();  
        parameters.setPictureFormat(ImageFormat.JPEG);  
		// 查看支持的闪光灯模式
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		ensurePreviewSize(parameters);
		ensurePictureSize(parameters);
		// Without this null check, setPictureSize would be given no size at all on the first pass.
		if(pictureSize != null){
			LogUtil.e("Jayuchou", "==== adapterSize.width = " + pictureSize.width);  
			LogUtil.e("Jayuchou", "==== adapterSize.height = " + pictureSize.height); 
			
	        parameters.setPictureSize(pictureSize.width, pictureSize.height);  
		}
		
		if(previewSize != null){
			LogUtil.e("Jayuchou", "==== previewSize.width = " + previewSize.width);  
			LogUtil.e("Jayuchou", "==== previewSize.height = " + previewSize.height); 
			
	        parameters.setPreviewSize(previewSize.width, previewSize.height);  
		}
        // Continuous picture focus only exists from API 14. Older devices just get flash off
        // again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else{
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        applyDisplayRotation(parameters, camera);
        try {  
            // If the driver rejects the parameters, the error is only printed and the preview
            // still starts with the camera's current settings.
            camera.setParameters(parameters);  
        } catch (Exception e) {
            e.printStackTrace();
        }  
        camera.startPreview();
		// Clears any autofocus still in progress, including one started by scheduleAutoFocus.
		camera.cancelAutoFocus();
    }  

	private void applyDisplayRotation(Camera.Parameters parameters,Camera camera) {
		// From API 8, the preview display itself is rotated 90° for portrait. Older releases only
		// set the rotation parameter, which affects the captured JPEG.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			invokeSetDisplayOrientation(camera, 90);
		} else {
			parameters.setRotation(90);
		}
	}
	
	private void ensurePictureSize(Camera.Parameters parameters) {
		if (pictureSize == null) {
			pictureSize = chooseBestPictureSize();
		}
	}
	
	private void ensurePreviewSize(Camera.Parameters parameters) {
		if (previewSize == null) {
			previewSize = chooseBestPreviewSize();
		}
	}
	
	private void invokeSetDisplayOrientation(Camera camera, int orientation) {
		try {
			// getMethod throws rather than returning null when the method is missing. Any failure
			// is printed, and the preview is left unrotated.
			Method method = camera.getClass().getMethod("setDisplayOrientation", int.class);
			if (method != null) {
				method.invoke(camera, orientation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 选择图片的最佳清晰度
	 */
	private Camera.Size chooseBestPictureSize() {
		// Candidates are the supported picture sizes, sorted largest first and filtered by aspect
		// ratio. A size equal to the screen (after swapping sides) is returned at once. Otherwise
		// the method tracks the size whose height exceeds the screen width by the smallest
		// non-negative amount.
		Camera.Parameters prarmeters = camera.getParameters();
		List<Camera.Size> rawSupported = prarmeters.getSupportedPictureSizes();
		

		StringBuilder previewSizesString = new StringBuilder();
		for (Camera.Size i : rawSupported) {
			previewSizesString.append(i.width).append('x').append(i.height)
					.append(" ");
		}
		LogUtil.log("Supported picture resolutions: "
				+ previewSizesString);
		

		Camera.Size defaultSize = prarmeters.getPictureSize();
		LogUtil.log("default picture resolution " 
				+ defaultSize.width + "x" + defaultSize.height);
		

		// Sort by size, descending
		List<Camera.Size> supportedPreviewResolutions = new ArrayList<Camera.Size>(
				rawSupported);
		// The comparator orders by pixel count, largest first, so index 0 is the biggest size left
		// after filtering.
		Collections.sort(supportedPreviewResolutions,
				new Comparator<Camera.Size>() {
					@Override
					public int compare(Camera.Size a, Camera.Size b) {
						int aPixels = a.height * a.width;
						int bPixels = b.height * b.width;
						if (bPixels < aPixels) {
							return -1;
						}
						if (bPixels > aPixels) {
							return 1;
						}
						return 0;
					}
				});
		// Remove resolutions outside of range of screen aspect ratio, if any
		double screenAspectRatio = (double) screenWidth / (double) screenHeight;
		
		Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
		int lastHeightTemp = -1;
		Camera.Size adapterSize = null;
		while (it.hasNext()) {
			Camera.Size supportedPreviewResolution = it.next();
			int realWidth = supportedPreviewResolution.width;
			int realHeight = supportedPreviewResolution.height;
			// When width exceeds height, the sides are swapped so the short side lines up with the
			// screen width.
			boolean isCandidatePortrait = realWidth > realHeight;			
			int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;			
			double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
			if (Math.abs(aspectRatio - screenAspectRatio) > ASPECT_TOLERANCE) {
				it.remove();
			} 

			// Example: on a 720x1280 screen, a supported 1280x720 swaps to 720x1280 and is
			// returned immediately.
			if(maybeFlippedWidth == screenWidth && maybeFlippedHeight == screenHeight){
				LogUtil.e("Jayuchou", "==== 直接返回一样的宽高了 ====");  
				adapterSize = supportedPreviewResolution;
				return adapterSize;
			} else{
				LogUtil.e("Jayuchou", "==== screenWidth = " + screenWidth);   
				LogUtil.e("Jayuchou", "==== supportedPreviewResolution.height = " + supportedPreviewResolution.height);
				// temp is how far the size's height overshoots the screen width. With a screen
				// width of 1080, heights 1200 and 1088 give 120 and 8. A later size replaces the
				// current pick only when its gap is smaller and not negative.
				int temp =  supportedPreviewResolution.height - screenWidth;
				LogUtil.e("Jayuchou", "==== lastHeightTemp = " + lastHeightTemp); 
				LogUtil.e("Jayuchou", "==== temp = " + temp);
				if(lastHeightTemp != -1){
					if(temp < lastHeightTemp && temp >= 0){
						lastHeightTemp = temp;
						adapterSize = supportedPreviewResolution;
					}
				} else {
					lastHeightTemp = temp;
				}
			}
		}

		
		// If no closer match, use the largest remaining size.
		if (adapterSize != null) {
			return adapterSize;
		} else if (!supportedPreviewResolutions.isEmpty()) {
			Camera.Size largestPreview = supportedPreviewResolutions.get(0);
			return largestPreview;
		}
		
		return defaultSize;
	}
	
	/**
	 * 选择预览模式的最佳清晰度
	 */
	private Camera.Size chooseBestPreviewSize() {
		// Works like the picture picker, but also enforces the minimum pixel count and accepts
		// only an exact screen match as a special pick. It returns the camera's current preview
		// size when the device lists no supported sizes.
		Camera.Parameters prarmeters = camera.getParameters();
		Camera.Size defaultPreview = prarmeters.getPreviewSize();
		

		List<Camera.Size> rawSupportedSizes = prarmeters
				.getSupportedPreviewSizes();
		if (rawSupportedSizes == null) {
			return defaultPreview;
		}
		

		// Sort by size, descending
		List<Camera.Size> supportedPreviewResolutions = new ArrayList<Camera.Size>(
				rawSupportedSizes);
		Collections.sort(supportedPreviewResolutions,
				new Comparator<Camera.Size>() {
					@Override
					public int compare(Camera.Size a, Camera.Size b) {
						int aPixels = a.height * a.width;
						int bPixels = b.height * b.width;
						if (bPixels < aPixels) {
							return -1;
						}
						if (bPixels > aPixels) {
							return 1;
						}
						return 0;
					}
				});
		

		StringBuilder previewResolutionSb = new StringBuilder();
		for (Camera.Size supportedPreviewResolution : supportedPreviewResolutions) {
			previewResolutionSb.append(supportedPreviewResolution.width)
					.append('x').append(supportedPreviewResolution.height)
					.append(' ');
		}
		LogUtil.log("Supported preview resolutions: "	+  previewResolutionSb);
		

		// Remove sizes that are unsuitable
		Camera.Size bestPreviewSize = null;
		double screenAspectRatio = (double) screenWidth / (double) screenHeight;
		Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
		while (it.hasNext()) {
			Camera.Size supportedPreviewResolution = it.next();
			int realWidth = supportedPreviewResolution.width;
			int realHeight = supportedPreviewResolution.height;
			// Sizes that are too small are removed first, so they never reach the aspect-ratio
			// test.
			if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
				it.remove();
				continue;
			}
			

			boolean isCandidatePortrait = realWidth > realHeight;

			int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;			
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;			
			
			double aspectRatio = (double) maybeFlippedWidth
					/ (double) maybeFlippedHeight;
			if (Math.abs(aspectRatio - screenAspectRatio) > ASPECT_TOLERANCE) {
				it.remove();
				continue;
			}

		
			
			// An exact fit with the screen ends the search at once.
			if((maybeFlippedWidth == screenWidth) && (maybeFlippedHeight == screenHeight)){
				bestPreviewSize = supportedPreviewResolution;
				return bestPreviewSize;
			}
		}

		
		// If no exact match, use the largest remaining preview size.
		if (bestPreviewSize != null) {
		} else if (!supportedPreviewResolutions.isEmpty()) {
			bestPreviewSize = supportedPreviewResolutions.get(0);
		} else {
			bestPreviewSize = defaultPreview;
		}
		return bestPreviewSize;
	}
}
