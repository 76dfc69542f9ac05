package com.oblatia.seeyoubaby.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ImagePicker {

    /**
     * Weak references keep a pending picker from holding the activity or fragment alive. Both
     * getters may return null once those are collected.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private ImagePicker(Activity activity) {
        this(activity, null);
    }

    private ImagePicker(Fragment fragment) {
        // The activity is read at construction, so a fragment that is not yet attached gives a
        // null activity.
        this(fragment.getActivity(), fragment);
    }

    private ImagePicker(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        // Wrapped even when fragment is null, so fragmentRef itself is never null.
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    /**
     * Start a ImagePicker from activity
     *
     * @param activity Activity instance
     * @return ImagePicker instance, you can configure it then with {@link #choose(int)}
     */
    public static ImagePicker from(Activity activity) {
        return new ImagePicker(activity);
    }

    /**
     * Start a ImagePicker From Fragment
     *
     * @param fragment A Fragment, you can configure it then with {@link #choose(int)}
     * @return ImagePicker instance, you can get selected items with {@link #getSelectedItems(Intent)}
     * or {@link #getSelectedPaths(Intent)} in {@link Fragment#onActivityResult(int, int, Intent)}
     */
    public static ImagePicker from(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    /**
     * Obtain user selected items from onActivityResult
     *
     * @param data Intent instance
     * @return selected item collection
     */
    public static List<SelectedItem> getSelectedItems(Intent data) {
        // Returns null when the result intent carries no such extra.
        return data.getParcelableArrayListExtra("extra_result_selection");
    }

    /**
     * Obtain user selected items from onActivityResult
     *
     * @param data Intent instance
     * @return File path collection
     */
    public static List<String> getSelectedPaths(Intent data) {
        return data.getStringArrayListExtra("extra_result_selection_path");
    }

    /**
     * If user opted for original image, it will return true.
     * <p>
     * The user may not select any image and apply original.
     * You can check selected images with Activity or Fragment method
     *
     * @param data Intent instance
     * @return whether user opted for original image.
     * true for original image.
     * @see #getSelectedItems(Intent)
     * @see #getSelectedPaths(Intent)
     */
    public static boolean isOriginalEnabled(Intent data) {
        // Defaults to false when the extra is missing.
        return data.getBooleanExtra("extra_result_original_enable", false);
    }

    /**
     * @param requestCode to identify yourself in onActivityResult
     * @see #choose(int, boolean) with original true
     */
    public ImageChooser choose(int requestCode) {
        return choose(requestCode, true);
    }

    /**
     * @param requestCode to identify yourself in onActivityResult
     * @return ImageChooser instance, you can set config the image picker
     */
    public ImageChooser choose(int requestCode, boolean original) {
        // Each call creates a new ImageChooser that refers back to this picker.
        return new ImageChooser(this, requestCode, original);
    }

    @Nullable
    Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    Fragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }
}
