/*
 * Mutable option bag describing one image. Its source is set only through the ofUri, ofResource,
 * ofAsset and ofFile factories; scaling, styling and performance settings are changed by chained
 * setters that return this. ImageRequestFactory reads the source, rotation, thumbnail,
 * progressive, circle, decode-preview, resize and request level options to build a Fresco
 * ImageRequest. It reads the tap-to-retry and animation flags when building a controller. Corner
 * rounding lives in one CornerRadii object, where all four corners equal to -1 means the image is
 * drawn as a circle.
 */
package com.quavolix.frescopainter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;

public class ImageOptions {
    /**
     * An option builder class for setting Fresco's display options. It wraps
     * all available options provided.
     */

    // image source: a uri or a resource id
    private String url;
    /**
     * Uri-based options keep the default 0; only ofResource sets it.
     */
    private int resId;


    // placeholder drawables
    private int placeholderResId;
    private ScalingUtils.ScaleType placeholderScaleType;

    // scale type of the drawable shown when the request failed
    private ScalingUtils.ScaleType failureScaleType;

    // scale type of the drawable shown while the request is in progress
    private ScalingUtils.ScaleType progressScaleType;

    // scale type of the retry drawable
    private ScalingUtils.ScaleType retryScaleType;

    // Uri for local media source
    private String localPath;

    // styling options
    private float blurRadius;
    /**
     * Stored as given, with no range check or normalization here.
     */
    private int rotationAngle;
    /**
     * True by default, and copied into every uri and resource request that ImageRequestFactory
     * builds from these options.
     */
    private boolean autoRotateEnabled = true;
    /**
     * Defaults to 300; the setter's parameter names the unit as milliseconds.
     */
    private int progressiveDelay = 300;
    private boolean progressiveRenderingEnabled = false;
    private boolean localThumbnailPreviewsEnabled = false;
    private boolean tapToRetryEnabled;
    /**
     * True by default, so animated images start playing once the controller built by
     * ImageRequestFactory is attached.
     */
    private boolean autoPlayAnimations = true;
    private int fadeDuration;
    /**
     * Zero until set; nothing here rejects a zero or negative ratio.
     */
    private float aspectRatio;
    private int borderRadius;
    private FrescoPainterDraweeInterceptor interceptor;
    private ScalingUtils.ScaleType actualScaleType;
    private int timeoutMillis;
    /**
     * Null until a corner setter runs. All four corners at -1 is the circle marker that
     * isRoundAsCircle reads.
     */
    private CornerRadii cornerRadii;

    // performance options
    private int resizeWidth;
    /**
     * A resize applies only when both resizeWidth and resizeHeight are above zero; for example,
     * 200 by 0 sends no ResizeOptions.
     */
    private int resizeHeight;
    private int decodeWidth;
    private int decodeHeight;
    private int retryCount;
    /**
     * Defaults to 1, which ImageRequestFactory maps to FULL_FETCH. The values 2, 3 and 4 select
     * narrower lowest levels, and any other value also falls back to FULL_FETCH.
     */
    private int requestLevel = 1;
    /**
     * When true, the factory adds setDecodePreviewFrame to the request's decode options.
     */
    private boolean decodePreviewFrame = false;

    public boolean getDecodePreviewFrame() {
        return decodePreviewFrame;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain.
     */
    public void setDecodePreviewFrame(boolean decodePreviewFrame) {
        this.decodePreviewFrame = decodePreviewFrame;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public ImageOptions setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        return this;
    }

    public FrescoPainterDraweeInterceptor getInterceptor() {
        return interceptor;
    }

    public ImageOptions setInterceptor(FrescoPainterDraweeInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ScalingUtils.ScaleType getProgressScaleType() {
        return progressScaleType;
    }

    public ImageOptions setProgressScaleType(ScalingUtils.ScaleType progressScaleType) {
        this.progressScaleType = progressScaleType;
        return this;
    }

    public ScalingUtils.ScaleType getFailureScaleType() {
        return failureScaleType;
    }

    public ImageOptions setFailureScaleType(ScalingUtils.ScaleType failureScaleType) {
        this.failureScaleType = failureScaleType;
        return this;
    }

    public ImageOptions setProgressiveRenderingEnabled(boolean enabled) {
        this.progressiveRenderingEnabled = enabled;
        return this;
    }

    public boolean getProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public ScalingUtils.ScaleType getRetryScaleType() {
        return retryScaleType;
    }

    public ImageOptions setRetryScaleType(ScalingUtils.ScaleType retryScaleType) {
        this.retryScaleType = retryScaleType;
        return this;
    }

    /**
     * Expects 1 to 4; see requestLevel for how each value is mapped.
     */
    public ImageOptions setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    /**
     * Returns 0 for options created from a uri, asset or file.
     */
    public int getResId() {
        return resId;
    }

    /**
     * Null for options made with ofResource; ofAsset and ofFile return the prefixed path.
     */
    public String getUrl() {
        return url;
    }

    public int getDecodeWidth() {
        return decodeWidth;
    }

    public int getDecodeHeight() {
        return decodeHeight;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ImageOptions setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public ImageOptions setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        return this;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public ImageOptions setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public CornerRadii getCornerRadii() {
        return cornerRadii;
    }

    public ScalingUtils.ScaleType getActualScaleType() {
        return actualScaleType;
    }

    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public int getProgressiveDelay() {
        return progressiveDelay;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean getAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public boolean getTapToRetryEnabled() {
        return tapToRetryEnabled;
    }

    public boolean getAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    /**
     * Missing CornerRadii means no circle. Otherwise all four corners must equal -1, so a single
     * corner left at, say, 8 makes the result false.
     */
    public boolean isRoundAsCircle() {
        if (cornerRadii == null)
            return false;

        return cornerRadii.getBottomLeft() == -1 && cornerRadii.getBottomRight() == -1
                && cornerRadii.getTopLeft() == -1 && cornerRadii.getTopRight() == -1;
    }

    /**
     * These initial options set on the builder below can be overriden on the
     * images builder chain after initialization
     */
    private ImageOptions() {
    }

    /**
     * The uri is stored as is, without validation, and createUriRequest later passes it to
     * Uri.parse.
     */
    public static ImageOptions ofUri(String uri) {
        return new ImageOptions().setUrl(uri);
    }

    public static ImageOptions ofResource(int id) {
        return new ImageOptions().setResId(id);
    }

    public static ImageOptions ofAsset(String path) {
        return new ImageOptions().setUrl(ImageOptions.ASSET_PREFIX + path);
    }

    public static ImageOptions ofFile(String path) {
        return new ImageOptions().setUrl(ImageOptions.FILE_PREFIX + path);
    }

    /**
     * These are compile-time constants, so the factories above can use them even though they are
     * declared later.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String FILE_PREFIX = "file://";
    public static final String ASSET_PREFIX = "asset://";

    public ImageOptions setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
        return this;
    }

    public ImageOptions setBorderRadius(int radius) {
        this.borderRadius = radius;
        return this;
    }

    /**
     * Private, like setResId, so the source chosen by a factory cannot be changed afterwards.
     */
    private ImageOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    private ImageOptions setResId(int id) {
        this.resId = id;
        return this;
    }

    public ImageOptions setLocalPath(String path) {
        this.localPath = path;
        return this;
    }

    public ImageOptions setProgressiveDelay(int delayInMillis) {
        this.progressiveDelay = delayInMillis;
        return this;
    }

    public ImageOptions setDecodeWidth(int width) {
        this.decodeWidth = width;
        return this;
    }

    public ImageOptions setDecodeHeight(int height) {
        this.decodeHeight = height;
        return this;
    }

    public ImageOptions setAutoRotateEnabled(boolean enabled) {
        this.autoRotateEnabled = enabled;
        return this;
    }

    public ImageOptions setFadeDuration(int fade) {
        this.fadeDuration = fade;
        return this;
    }

    public ImageOptions setRetryCount(int retries) {
        this.retryCount = retries;
        return this;
    }

    public ImageOptions setTimeoutMillis(int millis) {
        this.timeoutMillis = millis;
        return this;
    }

    public ImageOptions setResizeWidth(int width) {
        this.resizeWidth = width;
        return this;
    }

    public ImageOptions setResizeHeight(int height) {
        this.resizeHeight = height;
        return this;
    }

    /**
     * Creates CornerRadii on first use and otherwise overwrites all four corners in place; passing
     * -1 makes isRoundAsCircle true.
     */
    public ImageOptions setUniformCornerRadius(int radii) {
        if (cornerRadii == null) {
            cornerRadii = new CornerRadii(radii, radii, radii, radii);
        } else {
            cornerRadii.setBottomLeft(radii);
            cornerRadii.setBottomRight(radii);
            cornerRadii.setTopLeft(radii);
            cornerRadii.setTopRight(radii);
        }

        return this;
    }

    public ImageOptions setCornerRadii(CornerRadii radii) {
        // Stores what radii.copy() returns; a null argument throws NullPointerException here.
        this.cornerRadii = radii.copy();
        return this;
    }

    public ImageOptions setActualScaleType(ScalingUtils.ScaleType scaleType) {
        this.actualScaleType = scaleType;
        return this;
    }

    /**
     * True writes -1 to every corner, the marker that isRoundAsCircle checks. False changes
     * nothing, so radii set earlier stay as they were.
     */
    public ImageOptions setRoundAsCircle(boolean round) {
        if (round) {
            if (cornerRadii == null) {
                cornerRadii = new CornerRadii(
                        -1, -1, -1, -1
                );
            } else {
                cornerRadii.setBottomRight(-1);
                cornerRadii.setTopRight(-1);
                cornerRadii.setBottomLeft(-1);
                cornerRadii.setTopLeft(-1);
            }
        }
        return this;
    }

    public ImageOptions setTapToRetryEnabled(boolean enabled) {
        this.tapToRetryEnabled = enabled;
        return this;
    }

    public ImageOptions setAutoPlayAnimations(boolean autoplay) {
        this.autoPlayAnimations = autoplay;
        return this;
    }

    /**
     * False by default, and read into each uri and resource request.
     */
    public boolean isLocalThumbnailPreviewsEnabled() {
        return localThumbnailPreviewsEnabled;
    }

    public ImageOptions setLocalThumbnailPreviewsEnabled(boolean localThumbnailPreviewsEnabled) {
        this.localThumbnailPreviewsEnabled = localThumbnailPreviewsEnabled;
        return this;
    }
}
