/*
 * Turns ImageOptions into Fresco ImageRequest objects, and a DraweeHolder's state into a
 * DraweeController. The uri and resource builders apply the same steps in the same order: source,
 * rotation, thumbnail and progressive flags, then the shared postprocessor, decode options, resize
 * and lowest permitted request level. createLocalThumbnailRequest builds a request from the local
 * path that carries only the postprocessor. The one piece of shared state is the static
 * postprocessor, which is attached to every request built after it is set.
 */
package com.quavolix.frescopainter;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class ImageRequestFactory {
    /**
     * Static and unsynchronized, so it applies to every later request in the process; set it
     * before building the requests that should use it.
     */
    private static Postprocessor postprocessor;
    public static Postprocessor getPostprocessor() {
        return postprocessor;
    }

    public static void setPostprocessor(Postprocessor postprocessor) {
        ImageRequestFactory.postprocessor = postprocessor;
    }

    public static DraweeController buildController(DraweeHolder holder) {
        // Reads the same options that produced the holder's requests; a null result throws
        // NullPointerException at the first getter below.
        ImageOptions options = holder.getFrescoPainterPen();

        // The old controller is handed to the builder so that Fresco can reuse it for the holder
        // instead of creating a fresh one.
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(holder.getImageRequest())
                .setAutoPlayAnimations(options.getAutoPlayAnimations())
                .setTapToRetryEnabled(options.getTapToRetryEnabled())
                .setLowResImageRequest(holder.getLowImageRequest())
                .setControllerListener(holder.getControllerListener())
                .setOldController(holder.getController())
                .build();
    }

    public static ImageRequest createResourceRequest(ImageOptions options) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithResourceId(options
                .getResId())
                .setAutoRotateEnabled(options.getAutoRotateEnabled())
                .setLocalThumbnailPreviewsEnabled(options.isLocalThumbnailPreviewsEnabled())
                .setProgressiveRenderingEnabled(options.getProgressiveRenderingEnabled());

        // A postprocessor is attached only when one is set; otherwise the builder keeps its
        // default.
        if (ImageRequestFactory.getPostprocessor() != null) {
            builder.setPostprocessor(ImageRequestFactory.getPostprocessor());
        }

        // Stays null unless circle rounding or preview-frame decoding is requested, so plain
        // options keep Fresco's default decode options.
        ImageDecodeOptionsBuilder decodeOptionsBuilder = null;
        // Circle rounding forces static decoding, so an animated source shows a single frame.
        if (options.isRoundAsCircle()) {
            decodeOptionsBuilder = ImageDecodeOptions.newBuilder()
                    .setForceStaticImage(true);
        }

        if (options.getDecodePreviewFrame()) {
            // Both flags can apply: when the circle branch has already made a builder, the preview
            // flag is added to it rather than replacing it.
            if (decodeOptionsBuilder != null) {
                decodeOptionsBuilder.setDecodePreviewFrame(options.getDecodePreviewFrame());
            } else {
                decodeOptionsBuilder = ImageDecodeOptions.newBuilder()
                        .setDecodePreviewFrame(options.getDecodePreviewFrame());
            }
        }
        if (decodeOptionsBuilder != null) {
            builder.setImageDecodeOptions(decodeOptionsBuilder.build());
        }


        // Both sides must be positive: 300 by 200 yields ResizeOptions(300, 200), while 300 by 0
        // leaves the image unresized.
        if (options.getResizeWidth() > 0 && options.getResizeHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(
                    options.getResizeWidth(),
                    options.getResizeHeight()
            ));
        }


        // The lowest permitted level limits how far the pipeline may go. Level 1 allows a network
        // fetch, 2 stops at the disk cache, 3 at encoded memory and 4 at bitmap memory.
        // Out-of-range values such as 0 or 5 fall back to FULL_FETCH.
        switch (options.getRequestLevel()) {
            case 1:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
            case 2:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
                break;
            case 3:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE);
                break;
            case 4:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
                break;
            default:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
        }

        return builder.build();
    }

    public static ImageRequest createUriRequest(ImageOptions options) {
        // Delegates with prefetch set to false.
        return createUriRequest(options, false);
    }

    public static ImageRequest createUriRequest(ImageOptions options, boolean prefetch) {
        // Uri.parse throws NullPointerException on a null url, so options from ofResource must go
        // to createResourceRequest instead.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(options
                .getUrl()))
                .setAutoRotateEnabled(options.getAutoRotateEnabled())
                .setLocalThumbnailPreviewsEnabled(options.isLocalThumbnailPreviewsEnabled())
                .setProgressiveRenderingEnabled(options.getProgressiveRenderingEnabled());

        if (ImageRequestFactory.getPostprocessor() != null) {
            builder.setPostprocessor(ImageRequestFactory.getPostprocessor());
        }

        ImageDecodeOptionsBuilder decodeOptionsBuilder = null;
        // The decode, resize and request level handling below repeats createResourceRequest step
        // for step, so a change to one builder should be mirrored in the other.
        if (options.isRoundAsCircle()) {
            decodeOptionsBuilder = ImageDecodeOptions.newBuilder()
                    .setForceStaticImage(true);
        }

        if (options.getDecodePreviewFrame()) {
            if (decodeOptionsBuilder != null) {
                decodeOptionsBuilder.setDecodePreviewFrame(options.getDecodePreviewFrame());
            } else {
                decodeOptionsBuilder = ImageDecodeOptions.newBuilder()
                        .setDecodePreviewFrame(options.getDecodePreviewFrame());
            }
        }

        if (decodeOptionsBuilder != null) {
            builder.setImageDecodeOptions(decodeOptionsBuilder.build());
        }

        if (options.getResizeWidth() > 0 && options.getResizeHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(
                    options.getResizeWidth(),
                    options.getResizeHeight()
            ));
        }


        switch (options.getRequestLevel()) {
            case 1:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
            case 2:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
                break;
            case 3:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE);
                break;
            case 4:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
                break;
            default:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
        }


        return builder.build();
    }

    public static ImageRequest createLocalThumbnailRequest(ImageOptions options) {
        // A null or empty local path returns null, so callers must handle a missing request.
        if (TextUtils.isEmpty(options.getLocalPath())) {
            return null;
        }

        Uri uri = Uri.parse(options.getLocalPath());
        if (uri != null) {
            // Only the postprocessor is applied; rotation, resize, decode and request level
            // options are not carried into this request.
            return ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(ImageRequestFactory.postprocessor)
                    .build();
        }

        return null;
    }
}
