/*
 * Typed request manager: each base request method is overridden to forward to a companion method
 * of this class. The companion calls the base implementation and casts the result to GlideRequest
 * or GlideRequests, so callers keep the typed API. asResource builds resource requests as a
 * GlideRequest bound to this manager. The protected a(RequestOptions) turns plain options into
 * GlideOptions before the base class sees them. Overrides and companions must stay paired: the
 * override calls the companion, and the companion must call super, not this.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * Passes all four arguments unchanged to RequestManager; this class declares no fields of its
     * own.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // The overrides below route the base class's request methods to the typed variants of this class.

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Through dynamic dispatch, any call to as(Class) on this object, whether from a caller or
        // from the base class, ends in asResource and yields a GlideRequest.
        return asResource(resourceClass);
    }

    @Override
    @NonNull
    public RequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Forwards to addListener, which returns the base result cast to GlideRequests.
        return addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Object model) {
        // a(Object) here and b(Object) below both forward to loadObject, so both build their
        // request the same way for a given model.
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> b(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return loadString(string);
    }

    /**
     * Stays deprecated to match the base URL overload; like the other load overloads, it forwards
     * to its companion, loadUrl.
     */
    @Override
    @CheckResult
    @Deprecated
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    @Override
    @NonNull
    public RequestManager b(@NonNull RequestOptions requestOptions) {
        // b(RequestOptions) and c(RequestOptions) go to different companions, which call the base
        // b and c respectively; swapping them would swap which base method receives the options.
        return applyRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> c(@Nullable Object model) {
        return downloadObject(model);
    }

    @Override
    @NonNull
    public RequestManager c(@NonNull RequestOptions requestOptions) {
        return applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Bitmap> j() {
        return asBitmapRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<GifDrawable> k() {
        return asGifRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> l() {
        return asDrawableRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> m() {
        return asFileRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> n() {
        return downloadOnlyRequest();
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> asResource(@NonNull Class<ResourceType> resourceClass) {
        // Creates a new GlideRequest for the given resource class, passing the inherited fields a
        // and b together with this manager.
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @NonNull
    public synchronized GlideRequests applyRequestOptions(@NonNull RequestOptions requestOptions) {
        // Calls super.b rather than b, because this.b would return here through the override and
        // recurse until the stack overflows; the cast throws ClassCastException if the base result
        // is not a GlideRequests.
        return (GlideRequests) super.b(requestOptions);
    }

    @NonNull
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.c(requestOptions);
    }

    @NonNull
    public GlideRequests addListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmapRequest() {
        // The as* companions follow the same pattern: super.j, super.k and super.l are called
        // directly, and the raw GlideRequest cast is unchecked at compile time, so a wrong result
        // type fails only at run time.
        return (GlideRequest) super.j();
    }

    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGifRequest() {
        return (GlideRequest) super.k();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest) super.l();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadString(@Nullable String string) {
        // load(String) reaches this method; calling this.load(string) here instead of super.load
        // would loop straight back into it.
        return (GlideRequest) super.load(string);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadFile(@Nullable File file) {
        return (GlideRequest) super.load(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadResourceId(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
        return (GlideRequest) super.load(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadBytes(@Nullable byte[] model) {
        return (GlideRequest) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadObject(@Nullable Object model) {
        // The model goes to the base b(Object), which serves both the a(Object) and b(Object)
        // overrides.
        return (GlideRequest) super.b(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> asFileRequest() {
        return (GlideRequest) super.m();
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> downloadObject(@Nullable Object model) {
        // The base c(Object) returns a File request for the model, cast like the other companions.
        return (GlideRequest) super.c(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> downloadOnlyRequest() {
        return (GlideRequest) super.n();
    }

    @Override
    protected void a(@NonNull RequestOptions options) {
        // A GlideOptions instance passes through as is; any other RequestOptions is applied onto a
        // new GlideOptions first, so the base class receives the subclass type.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().apply(options));
        }
    }
}
