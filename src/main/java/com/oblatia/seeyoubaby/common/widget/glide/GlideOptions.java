/*
 * Chainable request options built on com.bumptech.glide.d.h: each descriptive method, such as
 * priority or centerCrop, calls the matching superclass method and casts the result back to
 * GlideOptions, so a chain keeps this type. The one-letter overrides, which return
 * com.bumptech.glide.d.a_2, route into those descriptive methods. Because the descriptive methods
 * call super explicitly, either entry point ends in the superclass body without looping back.
 * Static xxxOf factories build a new instance on each call with one setting applied. The
 * xxxOptions factories create one instance per preset on first use, keep it in a static field and
 * return that same object afterwards.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideOptions extends com.bumptech.glide.d.h implements Cloneable {
    /**
     * Shared centerCrop preset: it stays null until centerCropOptions first runs, and that
     * instance is returned on every later call.
     */
    private static GlideOptions centerCropCache;

    /**
     * Like centerCropCache, each preset field is written only by its own xxxOptions factory and is
     * never set back to null in this class.
     */
    private static GlideOptions centerInsideCache;
    private static GlideOptions fitCenterCache;
    private static GlideOptions circleCropCache;
    /**
     * Filled by noTransformOptions through noTransform (super.n), which is a different call from
     * noTransformation (super.i).
     */
    private static GlideOptions noTransformCache;
    private static GlideOptions noAnimateCache;

    /**
     * a(int) goes to placeholderRes, whose super.a(int) runs the superclass body directly, so this
     * override isn't re-entered and the pair can't recurse.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@DrawableRes int resourceId) {
        return placeholderRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@IntRange(from = 0L) long value) {
        return frameTimeMicros(value);
    }

    /**
     * A null theme is allowed by the annotation and is passed through unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@Nullable Resources.Theme theme) {
        return theme(theme);
    }

    /**
     * Lets callers that see only the com.bumptech.glide.d.a_2 return type reach compressFormat,
     * which gives the narrower GlideOptions return type.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull Bitmap.CompressFormat format) {
        return compressFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull Priority priority) {
        return priority(priority);
    }

    /**
     * Overloads are chosen by the static argument type, so a DecodeFormat argument lands here
     * rather than in the Priority or CompressFormat versions.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull DecodeFormat format) {
        return format(format);
    }

    /**
     * This single-argument form takes com.bumptech.glide.load.c; the two-argument form below takes
     * com.bumptech.glide.load.e plus a value.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.c option) {
        return option(option);
    }

    /**
     * With raw e and Object parameters, the compiler can't check that the value matches the
     * option's type here; calling setOption directly keeps the <Y> check.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.e option, @NonNull Object value) {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The raw com.bumptech.glide.load.i reaches transform, which declares i<Bitmap>; the
     * conversion is unchecked, so a transformation for another resource type isn't caught at
     * compile time.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.i transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    /**
     * Any Class is accepted, since resourceClass declares only Class<?> and no bound narrows it.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull Class clazz) {
        return resourceClass(clazz);
    }

    /**
     * The raw pair skips the <Y> link that transformType keeps between the class and the
     * transformation's type.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.i transformation) {
        return transformType(resourceClass, transformation);
    }

    /**
     * The boolean overloads a, b and c map in order to primaryFlag, secondaryFlag and
     * tertiaryFlag, and each of those calls the super method with the same letter.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(boolean flag) {
        return primaryFlag(flag);
    }

    /**
     * The array is handed to the varargs transforms as its whole argument list, not as a single
     * element, so an empty array makes an empty varargs call.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.i[] transformations) {
        return transforms(transformations);
    }

    /**
     * The annotated range is 0.0 to 1.0 but is checked by lint only; 0.5f and 1.5f both reach
     * super.b(float) unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    /**
     * The int overloads split by letter: a(int) is placeholderRes, b(int) is fallbackRes, c(int)
     * is errorRes, d(int) is timeout, e(int) is compressQuality and f(int) is sizeLimit.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@DrawableRes int resourceId) {
        return fallbackRes(resourceId);
    }

    /**
     * A raw a_2 is passed to apply, which takes a_2<?>, so an instance with any type argument is
     * accepted.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull com.bumptech.glide.d.a_2 toApply) {
        return apply(toApply);
    }

    /**
     * Optional counterpart of a(i): it routes to transformOptional, which calls super.b instead of
     * super.a.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull com.bumptech.glide.load.i transformation) {
        return transformOptional(transformation);
    }

    /**
     * Optional counterpart of a(Class, i); it reaches super.b(Class, i) through
     * transformTypeOptional.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull Class resourceClass, @NonNull com.bumptech.glide.load.i transformation) {
        return transformTypeOptional(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(boolean flag) {
        return secondaryFlag(flag);
    }

    /**
     * c(int) maps to errorRes while c(Drawable) below maps to placeholder, and a(int) is
     * placeholderRes, so the letter alone doesn't tell which image slot is set.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 c(@DrawableRes int resourceId) {
        return errorRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 c(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 c(boolean flag) {
        return tertiaryFlag(flag);
    }

    /**
     * clone returns copy() instead of using Object.clone, so cloning goes through super.e() the
     * same way copy does and keeps the GlideOptions type.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 d(@Nullable Drawable drawable) {
        return fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 d(boolean onlyRetainImages) {
        return onlyRetainImages(onlyRetainImages);
    }

    /**
     * Two ints go to override and one int goes to compressQuality: e(100, 100) calls override(100,
     * 100), while e(100) calls compressQuality(100).
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 e(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 e(@Nullable Drawable drawable) {
        return error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 f(@IntRange(from = 0L) int value) {
        return sizeLimit(value);
    }

    /**
     * i() is noTransformation (super.i), distinct from n() below, which is noTransform (super.n);
     * noTransformOptions is built from the latter.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 i() {
        return noTransformation();
    }

    /**
     * The no-argument overrides j to o map one letter to one preset: j is centerCrop, k is
     * centerInside, l is fitCenter, m is circleCrop, n is noTransform and o is noAnimate.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 j() {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 k() {
        return centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 l() {
        return fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 m() {
        return circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 n() {
        return noTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 o() {
        return noAnimate();
    }

    /**
     * p, q, r and s use the optional forms of centerCrop, fitCenter, centerInside and circleCrop,
     * and each calls its own super letter rather than j to m.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 p() {
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 q() {
        return optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 r() {
        return optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 s() {
        return optionalCircleCrop();
    }

    @Override
    @NonNull
    public com.bumptech.glide.d.a_2 t() {
        return autoClone();
    }

    @Override
    @NonNull
    public com.bumptech.glide.d.a_2 u() {
        return autoCloneNoArgs();
    }

    /**
     * Each xxxOf factory starts from new GlideOptions() on every call and so returns a distinct
     * instance, unlike the cached xxxOptions presets.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new GlideOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast succeeds only if super.b(float) returns a GlideOptions; otherwise it throws
        // ClassCastException. Every named setter below relies on the same kind of cast.
        return (GlideOptions) super.b(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideOptions primaryFlag(boolean flag) {
        return (GlideOptions) super.a(flag);
    }

    @CheckResult
    @NonNull
    public GlideOptions secondaryFlag(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    @CheckResult
    @NonNull
    public GlideOptions tertiaryFlag(boolean flag) {
        return (GlideOptions) super.c(flag);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions diskCacheStrategyOf(@NonNull com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (GlideOptions) super.a(diskCacheStrategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions priorityOf(@NonNull Priority priority) {
        return new GlideOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.a(priority);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions placeholderOf(@Nullable Drawable placeholderDrawable) {
        return new GlideOptions().placeholder(placeholderDrawable);
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return (GlideOptions) super.c(placeholderDrawable);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions placeholderResOf(@DrawableRes int placeholderId) {
        return new GlideOptions().placeholderRes(placeholderId);
    }

    /**
     * This cache is built with circleCrop; callers get whatever this chain sets.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions circleCropOptions() {
        // On the first call, circleCrop (super.m) and then autoCloneNoArgs (super.u) build the
        // preset; later calls find the field non-null and return the stored object.
        if (circleCropCache == null) {
            circleCropCache =  new GlideOptions().circleCrop().autoCloneNoArgs();
        }
        return circleCropCache;
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholderRes(@DrawableRes int placeholderId) {
        return (GlideOptions) super.a(placeholderId);
    }

    /**
     * Sets the fallback drawable.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions fallbackOf(@Nullable Drawable drawable) {
        return new GlideOptions().fallback(drawable);
    }

    @CheckResult
    @NonNull
    public GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.d(drawable);
    }

    /**
     * Sets the fallback resource.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions fallbackResOf(@DrawableRes int fallbackId) {
        return new GlideOptions().fallbackRes(fallbackId);
    }

    @CheckResult
    @NonNull
    public GlideOptions fallbackRes(@DrawableRes int fallbackId) {
        return (GlideOptions) super.b(fallbackId);
    }

    /**
     * error(Drawable) uses super.e(Drawable), while errorRes uses super.c(int), so the letters
     * differ between the Drawable form and the id form.
     */
    @CheckResult
    @NonNull
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.e(drawable);
    }

    @CheckResult
    @NonNull
    public GlideOptions errorRes(@DrawableRes int errorId) {
        return (GlideOptions) super.c(errorId);
    }

    @CheckResult
    @NonNull
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.a(theme);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions onlyRetainImagesOf(boolean onlyRetainImages) {
        return new GlideOptions().onlyRetainImages(onlyRetainImages);
    }

    @CheckResult
    @NonNull
    public GlideOptions onlyRetainImages(boolean onlyRetainImages) {
        return (GlideOptions) super.d(onlyRetainImages);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions overrideOf(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        // Both sizes carry an annotated lower bound of 0 here; the instance override method below
        // has no range annotations, so lint checks only this path.
        return new GlideOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.e(width, height);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions timeoutOf(@IntRange(from = 0L) int timeout) {
        // The @IntRange(from = 0) sits on this factory only; timeout(int) itself carries no range
        // annotation.
        return new GlideOptions().timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 d(int i) {
        return timeout(i);
    }

    @CheckResult
    @NonNull
    public GlideOptions timeout(int timeout) {
        return (GlideOptions) super.d(timeout);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions optionOf(@NonNull com.bumptech.glide.load.c option) {
        return new GlideOptions().option(option);
    }

    @CheckResult
    @NonNull
    public GlideOptions option(@NonNull com.bumptech.glide.load.c option) {
        return (GlideOptions) super.a(option);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.d.a_2 e() {
        return copy();
    }

    /**
     * This cache is built with centerCrop.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions centerCropOptions() {
        // Same lazy pattern as circleCropOptions, with centerCrop (super.j) as the one
        // transformation in the chain.
        if (centerCropCache == null) {
            centerCropCache = new GlideOptions().centerCrop().autoCloneNoArgs();
        }
        return centerCropCache;
    }

    /**
     * This cache is built with centerInside.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions centerInsideOptions() {
        // Same lazy pattern; centerInside goes through super.k.
        if (centerInsideCache == null) {
            centerInsideCache = new GlideOptions().centerInside().autoCloneNoArgs();
        }
        return centerInsideCache;
    }

    /**
     * This cache is built with fitCenter.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions fitCenterOptions() {
        // Same lazy pattern; fitCenter goes through super.l.
        if (fitCenterCache == null) {
            fitCenterCache = new GlideOptions().fitCenter().autoCloneNoArgs();
        }
        return fitCenterCache;
    }

    /**
     * Takes i<Bitmap> specifically; transformations for other resource types can go through
     * transformType with an explicit class.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions transformOf(@NonNull com.bumptech.glide.load.i<Bitmap> transformation) {
        return new GlideOptions().transform(transformation);
    }

    /**
     * This cache is built with noTransform.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions noTransformOptions() {
        if (noTransformCache == null) {
            noTransformCache = new GlideOptions().noTransform().autoCloneNoArgs();
        }
        return noTransformCache;
    }

    @CheckResult
    public GlideOptions copy() {
        // This must stay super.e(): this class's e() calls copy(), so calling e() here would
        // bounce between the two until StackOverflowError.
        return (GlideOptions) super.e();
    }

    /**
     * The shared <T> ties the value's type to the option's type parameter at compile time; for
     * example, an e<Integer> option requires an Integer value.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static <T> GlideOptions setOptionOf(@NonNull com.bumptech.glide.load.e<T> option, @NonNull T value) {
        return new GlideOptions().setOption(option, value);
    }

    @CheckResult
    @NonNull
    public <Y> GlideOptions setOption(@NonNull com.bumptech.glide.load.e<Y> option, @NonNull Y value) {
        return (GlideOptions) super.a(option, value);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions resourceClassOf(@NonNull Class<?> clazz) {
        return new GlideOptions().resourceClass(clazz);
    }

    @CheckResult
    @NonNull
    public GlideOptions resourceClass(@NonNull Class<?> clazz) {
        return (GlideOptions) super.a(clazz);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions compressFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().compressFormat(format);
    }

    @CheckResult
    @NonNull
    public GlideOptions compressFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.a(format);
    }

    /**
     * Annotated 0 to 100 inclusive; a value like 150 is not clamped here and reaches super.e(int)
     * as given.
     */
    @CheckResult
    @Override
    @NonNull
    public com.bumptech.glide.d.a_2 e(@IntRange(from = 0L, to = 100L) int i) {
        return compressQuality(i);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions compressQualityOf(@IntRange(from = 0L, to = 100L) int value) {
        return new GlideOptions().compressQuality(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions compressQuality(@IntRange(from = 0L, to = 100L) int value) {
        return (GlideOptions) super.e(value);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions frameTimeMicrosOf(@IntRange(from = 0L) long value) {
        return new GlideOptions().frameTimeMicros(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions frameTimeMicros(@IntRange(from = 0L) long value) {
        return (GlideOptions) super.a(value);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    @CheckResult
    @NonNull
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.a(format);
    }

    @CheckResult
    @NonNull
    public GlideOptions noTransformation() {
        return (GlideOptions) super.i();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions sizeLimitOf(@IntRange(from = 0L) int value) {
        return new GlideOptions().sizeLimit(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions sizeLimit(@IntRange(from = 0L) int value) {
        return (GlideOptions) super.f(value);
    }

    /**
     * The named preset methods centerCrop to noAnimate each call the matching super letter, j to
     * o, and the xxxOptions factories use them to build their cached instances.
     */
    @CheckResult
    @NonNull
    public GlideOptions centerCrop() {
        return (GlideOptions) super.j();
    }

    @CheckResult
    @NonNull
    public GlideOptions centerInside() {
        return (GlideOptions) super.k();
    }

    @CheckResult
    @NonNull
    public GlideOptions fitCenter() {
        return (GlideOptions) super.l();
    }

    @CheckResult
    @NonNull
    public GlideOptions circleCrop() {
        return (GlideOptions) super.m();
    }

    @CheckResult
    @NonNull
    public GlideOptions noTransform() {
        return (GlideOptions) super.n();
    }

    /**
     * This cache is built with noAnimate.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public static GlideOptions noAnimateOptions() {
        // Same lazy pattern; the chain applies only noAnimate (super.o) before autoCloneNoArgs.
        if (noAnimateCache == null) {
            noAnimateCache =  new GlideOptions().noAnimate().autoCloneNoArgs();
        }
        return noAnimateCache;
    }

    @CheckResult
    @NonNull
    public GlideOptions noAnimate() {
        return (GlideOptions) super.o();
    }

    @CheckResult
    @NonNull
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.p();
    }

    @CheckResult
    @NonNull
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.q();
    }

    /**
     * Declares i<Bitmap>, so a transformation typed for another resource fails to compile here;
     * the raw a(i) override has no such check.
     */
    @CheckResult
    @NonNull
    public GlideOptions transform(@NonNull com.bumptech.glide.load.i<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions transforms(@NonNull com.bumptech.glide.load.i<Bitmap>... transformations) {
        return (GlideOptions) super.a(transformations);
    }

    /**
     * Deprecated route for an array: it goes to transformsDeprecated and then super.b, unlike
     * a(i[]), which uses transforms and super.a.
     */
    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull com.bumptech.glide.load.i[] transformations) {
        return transformsDeprecated(transformations);
    }

    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions transformsDeprecated(@NonNull com.bumptech.glide.load.i<Bitmap>... transformations) {
        return (GlideOptions) super.b(transformations);
    }

    @CheckResult
    @NonNull
    public GlideOptions transformOptional(@NonNull com.bumptech.glide.load.i<Bitmap> transformation) {
        return (GlideOptions) super.b(transformation);
    }

    /**
     * <Y> ties resourceClass to the transformation, such as Class<Bitmap> with i<Bitmap>, so a
     * mismatched pair fails to compile.
     */
    @CheckResult
    @NonNull
    public <Y> GlideOptions transformType(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.i<Y> transformation) {
        return (GlideOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public <Y> GlideOptions transformTypeOptional(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.i<Y> transformation) {
        return (GlideOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.r();
    }

    @CheckResult
    @NonNull
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.s();
    }

    @CheckResult
    @NonNull
    public GlideOptions apply(@NonNull com.bumptech.glide.d.a_2<?> toApply) {
        return (GlideOptions) super.b(toApply);
    }

    @NonNull
    public GlideOptions autoClone() {
        return (GlideOptions) super.t();
    }

    @NonNull
    public GlideOptions autoCloneNoArgs() {
        return (GlideOptions) super.u();
    }
}
