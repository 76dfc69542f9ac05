package com.oblatia.pregnancy.music;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** The play page's background: the cover picture, blurred, in a Fresco view. */
public class BlurImageHelper {

    /**
     * Shows the picture at url blurred in the view.
     *
     * @param iterations how many times the blur runs
     * @param radius     the blur's radius
     */
    public static void showBlur(SimpleDraweeView view, String url, int iterations, int radius) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostProcessor(radius, view.getContext(), iterations))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
