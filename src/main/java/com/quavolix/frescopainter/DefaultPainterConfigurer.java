/*
 * Configures a holder's Fresco hierarchy and controller from an ImageOptions in one fixed pass.
 * The options are first stored on the holder as its pen. Then rounding, scale type, placeholder
 * images and border are written to the hierarchy. Last, an image request and controller are built
 * from the pen. Rounding and border share one RoundingParams object, taken from the hierarchy or
 * newly created, and each writes it back. The request step reads the stored pen rather than the
 * argument, so setFrescoPainterPen has to run before it.
 */
package com.quavolix.frescopainter;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;

import android.graphics.drawable.Drawable;
import android.view.View;

import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

class DefaultPainterConfigurer implements PainterConfigurer
{

    @Override
    public void apply(DraweeHolder holder, ImageOptions imageOptions)
    {
        applyInterceptor(holder, imageOptions);
        holder.setFrescoPainterPen(imageOptions);
        applyRounding(holder, imageOptions);
        applyScaleType(holder, imageOptions);
        applyPlaceholders(holder, imageOptions);
        // Runs after applyRounding, so it edits the RoundingParams that rounding may already have
        // set on the hierarchy, adding border and padding to that object instead of replacing it.
        applyBorder(holder, imageOptions);
        try
        {   if (imageOptions.getUrl()!=null) {
            applyImageSource(holder, imageOptions);
        } else {
            applyImageSourceSimple(holder, imageOptions);
        }
        }
        catch (OutOfMemoryError oom)
        {
                // An OutOfMemoryError while building the request or controller is printed and
                // swallowed. apply then returns normally, with the hierarchy settings above kept
                // and the holder possibly lacking the new request or controller.
                oom.printStackTrace();
        }


    }

    private GenericDraweeHierarchy getHierarchy(DraweeHolder holder)
    {
        return holder.getHierarchy();
    }

    /**
     * This reuses the hierarchy's params if present. A new instance has no effect until it is
     * passed to setRoundingParams.
     */
    private RoundingParams getOrCreateRoundingParams(DraweeHolder holder)
    {
        RoundingParams roundingParams = getHierarchy(holder).getRoundingParams();
        if (roundingParams == null)
        {
            roundingParams = new RoundingParams();
        }
        return roundingParams;
    }

    private void setRoundingParams(DraweeHolder holder, RoundingParams roundingParams)
    {
        getHierarchy(holder).setRoundingParams(roundingParams);
    }

    public void applyScaleType(DraweeHolder holder, ImageOptions imageOptions)
    {
        // 未指定时沿用当前的缩放方式
        ScalingUtils.ScaleType scaleType = getHierarchy(holder).getActualImageScaleType();
        getHierarchy(holder).setActualImageScaleType((imageOptions.getActualScaleType() != null) ? imageOptions.getActualScaleType() : scaleType);
    }

    private void applyBorder(DraweeHolder holder, ImageOptions imageOptions)
    {
        RoundingParams roundingParams = getOrCreateRoundingParams(holder);
        // Each of the three values is applied only when nonzero: the border color comes from
        // getPlaceholderResId, the border width from getAspectRatio and the padding from
        // getBlurRadius. A zero leaves the existing setting in place.
        if (imageOptions.getPlaceholderResId() != 0)
        {
            roundingParams.setBorderColor(imageOptions.getPlaceholderResId());
        }
        if (imageOptions.getAspectRatio() != 0)
        {
            roundingParams.setBorderWidth(imageOptions.getAspectRatio());
        }
        if (imageOptions.getBlurRadius() != 0)
        {
            roundingParams.setPadding(imageOptions.getBlurRadius());
        }
        // Written back unconditionally, so even with all three values zero the hierarchy ends up
        // with a RoundingParams, a new default one if it had none.
        setRoundingParams(holder, roundingParams);
    }

    // 如果没有设置圆角，则不起作用
    private void applyRounding(DraweeHolder holder, ImageOptions imageOptions)
    {
        CornerRadii cornerRadii = imageOptions.getCornerRadii();
        if (cornerRadii == null)
        {
            // Without CornerRadii nothing is changed, even when isRoundAsCircle is true, since the
            // circle flag is read only after this check.
            return;
        }
        RoundingParams roundingParams = getOrCreateRoundingParams(holder);
        if (imageOptions.isRoundAsCircle())
        {
            roundingParams.setRoundAsCircle(true);
            // A nonzero getTimeoutMillis switches rounding to the overlay-color method and uses
            // that value as the overlay color. Zero keeps whatever rounding method the params
            // already have.
            if (imageOptions.getTimeoutMillis() != 0)
            {
                roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                        .setOverlayColor(imageOptions.getTimeoutMillis());
            }
            setRoundingParams(holder, roundingParams);
        }
        else
        {
            // When all four radii are zero the non-circle case leaves the hierarchy's rounding
            // untouched. For example, new CornerRadii(0) changes nothing, while new CornerRadii(0,
            // 12, 0, 0) rounds only the top-right corner.
            if (cornerRadii.getTopRight() != 0 || cornerRadii.getBottomRight() != 0 || cornerRadii
                    .getTopLeft() != 0 || cornerRadii.getBottomLeft() != 0)
            {
                // RoundingParams.setCornersRadii takes the corners clockwise (top-left, top-right,
                // bottom-right, bottom-left), so bottom-right is passed before bottom-left, unlike
                // the CornerRadii constructor order.
                roundingParams.setCornersRadii(cornerRadii.getTopLeft(), cornerRadii
                                .getTopRight(),
                        cornerRadii.getBottomRight(), cornerRadii.getBottomLeft());
                if (imageOptions.getTimeoutMillis() != 0)
                {
                    roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                            .setOverlayColor(imageOptions.getTimeoutMillis());
                }
                setRoundingParams(holder, roundingParams);
            }
        }
    }


    private void applySingleImageRequest(DraweeHolder holder)
    {
        // buildController is given only the holder, so the request is stored on the holder before
        // the controller is built.
        ImageRequest request = ImageRequestFactory
                .createResourceRequest(holder.getFrescoPainterPen());
        holder.setImageRequest(request);
        DraweeController controller = ImageRequestFactory.buildController(holder);
        holder.setController(controller);
    }

    private void applyLowResImageRequest(DraweeHolder holder)
    {
        // Sets both a full request for the pen's uri and a local thumbnail request as the
        // low-resolution request before the controller is built from the holder.
        ImageRequest imgReq = ImageRequestFactory.createUriRequest(holder.getFrescoPainterPen());
        holder.setImageRequest(imgReq);
        ImageRequest lowReq = ImageRequestFactory
                .createLocalThumbnailRequest(holder.getFrescoPainterPen());
        holder.setLowImageRequest(lowReq);
        DraweeController controller = ImageRequestFactory.buildController(holder);
        holder.setController(controller);
    }

    private void applyInterceptor(DraweeHolder holder, ImageOptions imageOptions)
    {
        // The options' interceptor is consulted by applyPlaceholders for each image it sets.
    }

    private void applyPlaceholders(DraweeHolder holder, ImageOptions imageOptions)
    {
        // Resource ids come from these option getters: placeholder from getDecodeWidth, failure
        // from getDecodeHeight, retry from getFadeDuration, background from getRetryCount and
        // progress bar from getBorderRadius.
        int placeholderResId = imageOptions.getDecodeWidth();
        ScalingUtils.ScaleType placeholderScaleType = imageOptions.getPlaceholderScaleType();
        ScalingUtils.ScaleType failureScaleType = imageOptions.getFailureScaleType();
        ScalingUtils.ScaleType scaleType = imageOptions.getProgressScaleType();
        ScalingUtils.ScaleType retryScaleType = imageOptions.getRetryScaleType();

        int failureResId = imageOptions.getDecodeHeight();
        int retryResId = imageOptions.getFadeDuration();
        int backgroundResId = imageOptions.getRetryCount();
        int progressResId = imageOptions.getBorderRadius();
        FrescoPainterDraweeInterceptor interceptor = imageOptions.getInterceptor();

        // Each image is applied only for an id above zero, so zero or a negative id leaves the
        // hierarchy's current image. The interceptor, when present, may supply a Drawable for the
        // id. A null result falls back to the resource id, and a non-null scale type selects the
        // overload that also sets it.
        if (placeholderResId > 0)
        {
            if (placeholderScaleType == null)
            {
                Drawable d = interceptor == null ? null : interceptor.onSetPlaceholderImage(placeholderResId);
                if (d != null) getHierarchy(holder).setPlaceholderImage(d);
                else getHierarchy(holder).setPlaceholderImage(placeholderResId);
            }
            else
            {
                Drawable d = interceptor == null ? null : interceptor.onSetPlaceholderImage(placeholderResId);
                if (d != null) getHierarchy(holder).setPlaceholderImage(d, placeholderScaleType);
                else getHierarchy(holder).setPlaceholderImage(placeholderResId, placeholderScaleType);
            }
        }
        if (failureResId > 0)
        {
            if (failureScaleType == null)
            {
                Drawable d = interceptor == null ? null : interceptor.onSetFailureImage(failureResId);
                if (d != null) getHierarchy(holder).setFailureImage(d);
                else getHierarchy(holder).setFailureImage(failureResId);
            }
            else
            {
                Drawable d = interceptor == null ? null : interceptor.onSetFailureImage(failureResId);
                if (d != null) getHierarchy(holder).setFailureImage(d, failureScaleType);
                else getHierarchy(holder).setFailureImage(failureResId, failureScaleType);
            }
        }
        if (retryResId > 0)
        {
            if (retryScaleType == null)
            {
                Drawable d = interceptor == null ? null : interceptor.onSetRetryImage(retryResId);
                if (d != null) getHierarchy(holder).setRetryImage(d);
                else getHierarchy(holder).setRetryImage(retryResId);
            }
            else
            {
                Drawable d = interceptor == null ? null : interceptor.onSetRetryImage(retryResId);
                if (d != null) getHierarchy(holder).setRetryImage(d, retryScaleType);
                else getHierarchy(holder).setRetryImage(retryResId, retryScaleType);
            }
        }
        // Background has no resource-id call on the hierarchy. When the interceptor yields no
        // Drawable, the id is resolved through the holder's View resources. If the holder is not a
        // View, the background is left unchanged.
        if (backgroundResId > 0)
        {
            Drawable d = interceptor == null ? null : interceptor.onSetBackground(backgroundResId);
            if (d != null) getHierarchy(holder).setBackgroundImage(d);
            else if (holder instanceof View) getHierarchy(holder).setBackgroundImage(((View) holder).getResources().getDrawable(backgroundResId));
        }
        if (progressResId > 0)
        {
            if (scaleType == null)
            {
                Drawable d = interceptor == null ? null : interceptor.onSetProgressBarImage(progressResId);
                if (d != null) getHierarchy(holder).setProgressBarImage(d);
                else getHierarchy(holder).setProgressBarImage(progressResId);
            }
            else
            {
                Drawable d = interceptor == null ? null : interceptor.onSetProgressBarImage(progressResId);
                if (d != null) getHierarchy(holder).setProgressBarImage(d, scaleType);
                else getHierarchy(holder).setProgressBarImage(progressResId, scaleType);
            }
        }

        // 图片淡入效果时长
        getHierarchy(holder).setFadeDuration(imageOptions.getProgressiveDelay());

    }

    /**
     * url为空时显示资源，否则加载url并带低分辨率请求
     */
    public void applyImageSource(DraweeHolder holder, ImageOptions imageOptions)
    {
        if (TextUtils.isEmpty(imageOptions.getUrl()))
        {
            applySingleImageRequest(holder);
            return;
        }
        applyLowResImageRequest(holder);
    }


    /**
     * 简单显示资源
     */
    public void applyImageSourceSimple(DraweeHolder holder, ImageOptions imageOptions)
    {
        // Ignores imageOptions and builds a resource request from the pen stored on the holder, so
        // it depends on the pen having been set earlier.
        applySingleImageRequest(holder);

    }
}
