/*
 * Static facade over com.bumptech.glide.f: each method forwards its arguments to one static method
 * there, and the with overloads cast the result to GlideRequests, which throws ClassCastException
 * unless the returned object is one. The private constructor leaves the class usable only through
 * its static methods.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

public final class GlideUtils {

    private GlideUtils() {
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return com.bumptech.glide.f.a(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
                                                         @NonNull String cacheName) {
        return com.bumptech.glide.f.a(context, cacheName);
    }

    @NonNull
    public static com.bumptech.glide.f get(@NonNull Context context) {
        return com.bumptech.glide.f.b(context);
    }

    /**
     * Deprecated and test-only; it takes a ready instance, while the overload below takes a
     * Context and a com.bumptech.glide.g.
     */
    @Deprecated
    @VisibleForTesting
    public static void init(com.bumptech.glide.f glide) {
        com.bumptech.glide.f.a(glide);
    }

    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull com.bumptech.glide.g builder) {
        com.bumptech.glide.f.a(context, builder);
    }

    @VisibleForTesting
    public static void tearDown() {
        com.bumptech.glide.f.a();
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) com.bumptech.glide.f.c(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) com.bumptech.glide.f.a(activity);
    }

    /**
     * Java picks the overload by static type, so a FragmentActivity held as an Activity takes the
     * Activity version above.
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) com.bumptech.glide.f.a(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.f.a(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.f.a(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) com.bumptech.glide.f.a(view);
    }
}
