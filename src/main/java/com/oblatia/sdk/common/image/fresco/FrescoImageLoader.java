/*
 * Turns the SDK's image requests into Fresco requests through the FrescoPainter library. Each load
 * entry point builds library ImageOptions from a resource id or URL string and copies the SDK
 * option fields onto it. It then installs a controller listener on the holder that reports the
 * final result or failure to the caller's ImageLoadListener, and hands off to applyToView.
 * applyToView records the source on the SDK's own view types, binds the options to the holder
 * through FrescoPainter, and registers the holder with GifManager unless GIFs are disabled. Pause
 * and resume act on Fresco's global image pipeline, while cancel and release stop and start the
 * GIFs tracked for a context.
 */
package com.oblatia.sdk.common.image.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavolix.frescopainter.CornerRadii;
import com.quavolix.frescopainter.DraweeHolder;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.ImageOptions;
import com.oblatia.sdk.common.image.GifManager;
import com.oblatia.sdk.common.image.ImageHeicLoader;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.LoaderZoomView;
import com.oblatia.sdk.core.DensityUtil;

public class FrescoImageLoader extends ImageLoader {
	
	/**
	 * Created on the first getInstance call and returned by every later call, so the interceptor
	 * set on it is shared by all loads that go through getInstance.
	 */
	private static FrescoImageLoader instance;
	
	public static FrescoImageLoader getInstance() {
		if(instance == null) {
			instance = new FrescoImageLoader();
		}
		return instance;
	}
	
	/**
	 * Stays null until setInterceptor is called. Its current value is copied onto each options
	 * object as that object is built, so options built earlier keep whatever interceptor was set
	 * at that time.
	 */
	private FrescoPainterDraweeInterceptor interceptor;
	
	@Override
	public void loadResourceId(Context context, final DraweeHolder holder, int resourceId, final com.oblatia.sdk.common.image.ImageOptions imageOptions, final ImageLoader.ImageLoadListener listener) {
		// A null options object ends the call before any listener is installed, so the caller's
		// listener is never notified in that case.
		if(imageOptions == null) {
			return;
		}
		
		// The actual scale type defaults to CENTER_CROP when none is given. The progressive delay
		// is 300 when cacheEnabled is set and 0 otherwise, the rotation angle is fixed at 1, and
		// auto-rotate is always on.
		ImageOptions options = ImageOptions.ofResource(resourceId)
		.setDecodeWidth(imageOptions.width)
		.setPlaceholderScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : (imageOptions.placeholderScaleType == null ? ScaleType.CENTER : toScalingType(imageOptions.scaleType)))
		.setDecodeHeight(imageOptions.height)
		.setFailureScaleType(imageOptions.progressive? ScaleType.CENTER_CROP: ScaleType.CENTER)
		.setFadeDuration(imageOptions.fadeDuration)
		.setRetryScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : ScaleType.CENTER)
		.setActualScaleType(imageOptions.scaleType != null ? toScalingType(imageOptions.scaleType) : ScaleType.CENTER_CROP)
		.setRetryCount(imageOptions.borderWidth)
		.setAutoPlayAnimations(imageOptions.animated)
		.setPlaceholderResId(imageOptions.blurRadius)
		.setAspectRatio((float) imageOptions.rotation)
		.setTimeoutMillis(imageOptions.borderColor)
		.setResizeWidth(imageOptions.errorResId)
		.setRotationAngle(1)
		.setInterceptor(interceptor)
		.setProgressiveDelay(imageOptions.cacheEnabled ? 300 : 0)
		.setTapToRetryEnabled(imageOptions.autoPlay)
		.setAutoRotateEnabled(true)
		.setLocalThumbnailPreviewsEnabled(imageOptions.decodeOnly)
		.setResizeHeight(imageOptions.placeholderResId)
		.setRoundAsCircle(imageOptions.progressive);
		options.setDecodePreviewFrame(imageOptions.getCancelled());
		
		// The listener is set on the holder before applyToView binds the request.
		holder.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				notifySuccess(id, (ImageInfo) imageInfo, animatable);
			}
			
			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				notifyIntermediate(id, (ImageInfo) imageInfo);
			}
			
			@Override
			public void onFailure(String id, Throwable throwable) {
				// The base handler runs first. Any exception thrown by the caller's listener is
				// caught and printed here, so it does not propagate back into the Fresco callback
				// that invoked this method.
				super.onFailure(id, throwable);
				try {
					if(listener != null) {
						// A resource load has no URL string, so failure is reported with two empty
						// strings.
						listener.onFail("", "");
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			public void notifySuccess(String id, ImageInfo imageInfo, Animatable animatable) {
				// Only the final image reaches the caller. The listener receives null for its
				// first two arguments, an empty source string, and the decoded width and height
				// taken from imageInfo.
				super.onFinalImageSet(id, imageInfo, animatable);
				try {
					if(listener != null) {
                        listener.onSuccess(null, null, "", imageInfo.getWidth(), imageInfo.getHeight());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
				super.onIntermediateImageFailed(id, throwable);
			}
			
			// Intermediate images are passed only to the base listener and are never forwarded to
			// the caller's listener.
			public void notifyIntermediate(String id, ImageInfo imageInfo) {
				super.onIntermediateImageSet(id, imageInfo);
			}
			
			@Override
			public void onRelease(String id) {
				super.onRelease(id);
			}
			
			@Override
			public void onSubmit(String id, Object callerContext) {
				super.onSubmit(id, callerContext);
			}
		});
		// The URL is null here because the source is a resource id. If disableGif is false,
		// GifManager receives the holder with a null URL.
		applyToView(holder, null, options, imageOptions.disableGif);
	}
	
	@Override
	public void loadUrl(Context context, final DraweeHolder holder, final String url, final com.oblatia.sdk.common.image.ImageOptions imageOptions, final ImageLoader.ImageLoadListener listener) {
		if(imageOptions == null) {
			return;
		}
        // HEIC sources are checked before any scheme parsing and handed entirely to
        // ImageHeicLoader, which receives the caller's listener. None of the option mapping or
        // listener setup below runs for them.
        if(ImageHeicLoader.getInstance().shouldDecode(url)){
            ImageHeicLoader.getInstance().loadInto(context, holder, url, imageOptions, listener);
            return;
        }
		ImageOptions options = null;
		// The "http" prefix also matches "https" URLs. Strings that match no known scheme,
		// including absolute file paths, fall through to ofFile.
		if(url.startsWith("http") || url.startsWith("content://")) {
			options = ImageOptions.ofUri(url);
		} else if(url.startsWith("asset://")) {
			options = ImageOptions.ofAsset(url.replace("asset://", ""));
		} else if(url.startsWith("res://")) {
			String name = url.replace("res://", "");
			try {
				options = ImageOptions.ofResource(Integer.parseInt(name));
			} catch (Exception e) {
				options = ImageOptions.ofFile(url);
			}
		} else {
			options = ImageOptions.ofFile(url);
		}
		options.setDecodeWidth(imageOptions.width)
		.setPlaceholderScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : (imageOptions.placeholderScaleType == null? ScaleType.CENTER : toScalingType(imageOptions.scaleType)))
		.setDecodeHeight(imageOptions.height)
		.setFailureScaleType(imageOptions.progressive? ScaleType.CENTER_CROP: ScaleType.CENTER)
		.setFadeDuration(imageOptions.fadeDuration)
		.setRetryScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : ScaleType.CENTER)
		.setActualScaleType(imageOptions.scaleType != null ? toScalingType(imageOptions.scaleType) : ScaleType.CENTER_CROP)
		.setRetryCount(imageOptions.borderWidth)
		.setTimeoutMillis(imageOptions.borderColor)
		.setPlaceholderResId(imageOptions.blurRadius)
		.setAspectRatio((float) imageOptions.rotation)
		.setInterceptor(interceptor)
		.setResizeWidth(imageOptions.errorResId)
		.setAutoPlayAnimations(imageOptions.animated)
		.setRotationAngle(1)
		.setProgressiveDelay(imageOptions.cacheEnabled ? 300 : 0)
		.setTapToRetryEnabled(imageOptions.autoPlay)
		.setAutoRotateEnabled(true)
		.setLocalThumbnailPreviewsEnabled(imageOptions.decodeOnly)
		.setResizeHeight(imageOptions.placeholderResId)
		.setRoundAsCircle(imageOptions.progressive);
		options.setDecodePreviewFrame(imageOptions.getCancelled());
		holder.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				notifySuccess(id, (ImageInfo) imageInfo, animatable);
			}
			
			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				notifyIntermediate(id, (ImageInfo) imageInfo);
			}
			
			@Override
			public void onFailure(String id, Throwable throwable) {
				super.onFailure(id, throwable);
				try {
					if(listener != null) {
						// An empty URL is reported as "" rather than passed through as is.
						listener.onFail(TextUtils.isEmpty(url) ? "" : url, "");
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			public void notifySuccess(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
				try {
					if(listener != null) {
                        listener.onSuccess(null, null, TextUtils.isEmpty(url) ? "" : url, imageInfo.getWidth(), imageInfo.getHeight());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
				super.onIntermediateImageFailed(id, throwable);
			}
			
			public void notifyIntermediate(String id, ImageInfo imageInfo) {
				super.onIntermediateImageSet(id, imageInfo);
			}
			
			@Override
			public void onRelease(String id) {
				super.onRelease(id);
			}
			
			@Override
			public void onSubmit(String id, Object callerContext) {
				super.onSubmit(id, callerContext);
			}
		});
		// Unlike loadResourceId, the real URL is passed on, so GifManager can associate the holder
		// with it.
		applyToView(holder, url, options, imageOptions.disableGif);
	}
	
	private ScaleType toScalingType(ImageView.ScaleType scaleType) {
		// Maps Android ImageView scale types to their drawee equivalents. Any type not listed,
		// such as MATRIX, and a null argument both map to CENTER.
		if(scaleType == ImageView.ScaleType.CENTER) {
			return ScaleType.CENTER;
		} else if(scaleType == ImageView.ScaleType.FIT_XY) {
            return ScaleType.FIT_XY;
        } else if(scaleType == ImageView.ScaleType.FIT_START) {
            return ScaleType.FIT_START;
        } else if(scaleType == ImageView.ScaleType.FIT_CENTER) {
            return ScaleType.FIT_CENTER;
        } else if(scaleType == ImageView.ScaleType.FIT_END) {
            return ScaleType.FIT_END;
        } else if( scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            return ScaleType.CENTER_INSIDE;
        } else if( scaleType == ImageView.ScaleType.CENTER_CROP) {
            return ScaleType.CENTER_CROP;
        }
		return ScaleType.CENTER;
	}
	
	private void applyToView(DraweeHolder holder, String url, ImageOptions options, boolean previewFrame) {
		// The source string is pushed onto the SDK's own view classes before FrescoPainter.apply
		// binds the request to the holder. Holders of any other type skip this step.
		if(holder instanceof LoaderImageView) {
			LoaderImageView loaderImageView = (LoaderImageView) holder;
			loaderImageView.setSource(options.getUrl());
		}
		if(holder instanceof LoaderZoomView) {
			LoaderZoomView loaderImageView = (LoaderZoomView) holder;
			loaderImageView.setSource(options.getUrl());
		}
		FrescoPainter.getInstance().apply(holder, options);
		// The previewFrame parameter receives the caller's disableGif flag, so a true value keeps
		// the holder out of GifManager.
		if(!previewFrame) {
			GifManager.getInstance().addGifView(holder, url);
		}
	}
	
	@Override
	public void preload(Context context, DraweeHolder holder, String url, final com.oblatia.sdk.common.image.ImageOptions imageOptions, final ImageLoader.ImageLoadListener listener) {
		if(imageOptions == null) {
			return;
		}
		ImageOptions options = null;
		if(url.startsWith("http") || url.startsWith("content://")) {
			options = ImageOptions.ofUri(url);
		} else if(url.startsWith("asset://")) {
			options = ImageOptions.ofAsset(url.replace("asset://", ""));
		} else if(url.startsWith("res://")) {
			String name = url.replace("res://", "");
			try {
				options = ImageOptions.ofResource(Integer.parseInt(name));
			} catch (Exception e) {
				options = ImageOptions.ofFile(url);
			}
		} else {
			options = ImageOptions.ofFile(url);
		}
		// Per-corner radii (dp) when they differ, otherwise one uniform radius (20dp by default)
		CornerRadii cornerRadii = null;
		int[] targetSize = imageOptions.targetSize;
		// Per-corner radii are used only when targetSize has exactly four entries and they are not
		// all equal. For example, {2, 4, 6, 8} dp are converted to pixels and passed to
		// CornerRadii in index order 0, 1, 3, 2, giving 2, 4, 8, 6.
		if(targetSize != null && targetSize.length == 4) {
			boolean sameParam = targetSize[0] == targetSize[1] && targetSize[0] == targetSize[2] && targetSize[0] == targetSize[3];
			if(!sameParam) {
				cornerRadii = new CornerRadii(DensityUtil.dpToPx(context, targetSize[0]), DensityUtil.dpToPx(context, targetSize[1]), DensityUtil.dpToPx(context, targetSize[3]), DensityUtil.dpToPx(context, targetSize[2]));
			}
		}
		if(cornerRadii == null) {
			// This path is reached when targetSize is absent, does not hold exactly four values,
			// or holds four equal values. In that case imageOptions.radius is used instead, so {6,
			// 6, 6, 6} with radius 0 gives a uniform 20dp, and radius 8 gives 8dp on every corner.
			int radius = imageOptions.radius == 0 ? DensityUtil.dpToPx(context, 20.0F) : DensityUtil.dpToPx(context, imageOptions.radius);
			cornerRadii = new CornerRadii(radius, radius, radius, radius);
		}
		options.setDecodeWidth(imageOptions.width)
		.setPlaceholderScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : ScaleType.CENTER)
		.setDecodeHeight(imageOptions.height)
		.setFailureScaleType(imageOptions.progressive? ScaleType.CENTER_CROP: ScaleType.CENTER)
		.setFadeDuration(imageOptions.fadeDuration)
		.setRetryScaleType(imageOptions.progressive ? ScaleType.CENTER_CROP : ScaleType.CENTER)
		.setActualScaleType(imageOptions.scaleType != null ? toScalingType(imageOptions.scaleType) : ScaleType.CENTER_CROP)
		.setRetryCount(imageOptions.borderWidth)
		.setTimeoutMillis(imageOptions.borderColor)
		.setPlaceholderResId(imageOptions.blurRadius)
		.setAspectRatio((float) imageOptions.rotation)
		.setResizeWidth(imageOptions.errorResId)
		.setAutoPlayAnimations(imageOptions.animated)
		.setInterceptor(interceptor)
		.setCornerRadii(cornerRadii)
		.setProgressiveDelay(imageOptions.cacheEnabled ? 300 : 0)
		.setTapToRetryEnabled(imageOptions.autoPlay)
		.setAutoRotateEnabled(true)
		.setLocalThumbnailPreviewsEnabled(imageOptions.decodeOnly)
		.setResizeHeight(imageOptions.placeholderResId)
		.setRoundAsCircle(imageOptions.progressive);
		options.setDecodePreviewFrame(imageOptions.getCancelled());
		// As in loadUrl, the listener reports the URL string, with "" when it is empty.
		holder.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				notifySuccess(id, (ImageInfo) imageInfo, animatable);
			}
			
			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				notifyIntermediate(id, (ImageInfo) imageInfo);
			}
			
			@Override
			public void onFailure(String id, Throwable throwable) {
				super.onFailure(id, throwable);
				try {
					if(listener != null) {
						listener.onFail(TextUtils.isEmpty(url) ? "" : url, "");
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			public void notifySuccess(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
				try {
					if(listener != null) {
                        listener.onSuccess(null, null, TextUtils.isEmpty(url) ? "" : url, imageInfo.getWidth(), imageInfo.getHeight());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
				super.onIntermediateImageFailed(id, throwable);
			}
			
			public void notifyIntermediate(String id, ImageInfo imageInfo) {
				super.onIntermediateImageSet(id, imageInfo);
			}
			
			@Override
			public void onRelease(String id) {
				super.onRelease(id);
			}
			
			@Override
			public void onSubmit(String id, Object callerContext) {
				super.onSubmit(id, callerContext);
			}
		});
		applyToView(holder, url, options, imageOptions.disableGif);
	}
	
	@Override
	public void pause(Context context, Object tagKey) {
		// Pauses the single global Fresco pipeline, so requests from every screen are affected,
		// not only those tied to this context.
		Fresco.getImagePipeline().pause();
	}
	
	@Override
	public void resume(Context context, Object tagKey) {
		// Resumes every request paused by pause, regardless of tagKey.
		Fresco.getImagePipeline().resume();
	}
	
	@Override
	public void cancel(Context context, Object tagKey) {
		// Stops the GIFs that GifManager tracks for this context. The release method below starts
		// them again.
		GifManager.getInstance().stopGifs(context);
	}
	
	@Override
	public void release(Context context, Object tagKey) {
		GifManager.getInstance().startGifs(context);
	}
	
	/**
	 * Only options built after this call pick up the new interceptor.
	 */
	public void setInterceptor(FrescoPainterDraweeInterceptor interceptor) {
		this.interceptor = interceptor;
	}
	
}
