/*
 * Exposes the image picker module's screens to other modules under the protocol name
 * ImagePickerProtocol. Most public methods build an explicit Intent for one picker, preview, crop
 * or video activity, fill it with string-keyed extras and start it on the caller's activity. Most
 * picker entry points call a method on ImagePickerLauncher first and only then start the activity,
 * so that call always comes before the Intent is sent. Results return through the caller's
 * onActivityResult under the given request code, except for the methods that use plain
 * startActivity. The class keeps no fields of its own.
 */
package com.oblatia.seeyoubaby.imagepicker.dd_component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.AiPreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.AllPreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseActivity;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseActivityCloud;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseItemCameraActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Protocol("ImagePickerProtocol")
public class ModuleImagePickerServiceImpl {

    /**
     * Opens the full-screen preview at item with a shared-element transition from view. Each
     * SelectedItem in data is converted once to an Item. Every Item goes into the full list, and
     * those with checked set also go into the selection, in data order. Example: three entries
     * where only the second is checked give items of size 3 and selects of size 1. isFastSave is
     * passed through unchanged as the fast-save extra.
     */
    public void openAllPreview(Activity context, int requestCode, SelectedItem item, View view, List<SelectedItem> data, boolean isFastSave) {
        ImagePickerLauncher.launchPicker(context);
        Item current = Item.from(item);
        ArrayList<Item> selects = new ArrayList<>();
        ArrayList<Item> items = new ArrayList<>(data.size());
        for (SelectedItem entity : data) {
            Item pickerItem = Item.from(entity);
            if (entity.checked) {
                selects.add(pickerItem);
            }
            items.add(pickerItem);
        }
        Bundle bundle = new Bundle();
        // The selection and a collection type of 1 are packed into a nested Bundle, which is sent
        // under extra_default_bundle.
        bundle.putParcelableArrayList("state_selection", selects);
        bundle.putInt("state_collection_type", 1);
        Intent intent = new Intent(context, AllPreviewActivity.class);
        intent.putExtra("extra_item", current);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_result_original_enable", false);
        intent.putExtra("extra_result_fast_save", isFastSave);
        // The full list is handed over through a static setter rather than the intent, so it must
        // be set before startActivityForResult. Only the selected subset is parcelled into the
        // intent.
        AllPreviewActivity.setAllItems(items);
        // The caller's view is the shared element, mapped to the transition name of the current
        // Item.
        context.startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, current.getTransitionName()).toBundle());
    }

    /**
     * Same as the six-argument form, with fast save turned off.
     */
    public void openAllPreview(Activity context, int requestCode, SelectedItem item, View view, List<SelectedItem> data) {
        openAllPreview(context, requestCode, item, view, data, false);
    }

    /**
     * Calls the launcher, then opens the camera picker with the saved tag shown and the
     * record-editor flag false.
     */
    public void showAllMedia4BabyHome(Activity activity, int requestCode) {
        ImagePickerLauncher.launchPicker(activity);
        openItemPickerWithDefaults(activity, requestCode, true);
    }

    public void showOnlyImages4Crop(Activity activity, int requestCode) {
        ImagePickerLauncher.launchVideoPickerDefault(activity);
        openMatisse(activity, requestCode);
    }

    /**
     * The launcher gets the fixed code 99, while the picker activity is started under requestCode.
     * Both the saved-tag flag and the record-editor flag are true.
     */
    public void showAllMedia4SingleRecord(Activity activity, int requestCode) {
        ImagePickerLauncher.launchPickerWithCapture(activity, 99);
        openCameraPicker(activity, requestCode, true, true);
    }

    /**
     * Variant of the two-argument method that sets ai_identify to false on the camera picker.
     */
    public void showAllMedia4SingleRecord(Activity activity, int requestCode, int sex) {
        ImagePickerLauncher.launchPickerWithCapture(activity, requestCode);
        openCameraPickerWithoutAi(activity, sex, true, true);
    }

    public void showOnlyImages4SingleRecord(Activity activity, int requestCode, int sex) {
        ImagePickerLauncher.launchVideoPicker(activity, requestCode);
        openCameraPicker(activity, sex, true, true);
    }

    /**
     * Opens the plain MatisseActivity without the saved tag. requestCode goes to the launcher, and
     * number becomes the request code of the activity.
     */
    public void showOnlyImagesForFeedback(Activity activity, int requestCode, int number) {
        ImagePickerLauncher.launchVideoPicker(activity, requestCode);
        openItemPicker(activity, number, false);
    }

    /**
     * Hides UCrop's bottom controls and its crop grid, so the user sees only the crop frame.
     */
    public void showCrop(Activity activity, String srcPath, String dstPath, int width, int height, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setShowCropGrid(false);

        // srcPath is parsed as a URI string, so it must carry its scheme, while dstPath is a plain
        // filesystem path wrapped as a file URI. The crop is locked to a square and capped at
        // width by height. UCrop returns to activity under requestCode.
        UCrop.of(Uri.parse(srcPath), Uri.fromFile(new File(dstPath)))
            .withAspectRatio(1, 1)
            .withMaxResultSize(width, height)
            .withOptions(options)
            .start(activity, requestCode);
    }

    /**
     * Reads the URI of the cropped output from the result Intent that UCrop delivers after
     * showCrop. Pass in the data Intent from onActivityResult.
     */
    public Uri getUriFromData(Intent data) {
        return UCrop.getOutput(data);
    }

    private void openItemPicker(Activity activity, int number, boolean isSavedTagShown) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra("extra_saved_tag_shown", isSavedTagShown);
        activity.startActivityForResult(intent, number);
    }

    /**
     * Opens the camera picker, not MatisseActivity, with the record-editor flag false.
     */
    private void openItemPickerWithDefaults(Activity activity, int number, boolean isSavedTagShown) {
        openCameraPicker(activity, number, isSavedTagShown, false);
    }

    /**
     * Builds the camera picker intent shared by several public entry points.
     */
    private void openCameraPicker(Activity activity, int number, boolean isSavedTagShown, boolean isFromRecordEditorPage) {
        Intent intent = new Intent(activity, MatisseItemCameraActivity.class);
        intent.putExtra("extra_saved_tag_shown", isSavedTagShown);
        intent.putExtra("extra_is_from_record_editor_page", isFromRecordEditorPage);
        // AI identification is turned off only when the lookup finds an activity named
        // BigEventsActivity. Otherwise no ai_identify extra is set.
        if (CommonUtil2.findActivityByName("BigEventsActivity") != null) {
            intent.putExtra("ai_identify", false);
        }
        // Only when CommonConfig.isSeeyou() is true does the picker learn whether the caller's
        // class name contains SeeyouActivity. In any other case that extra is left out.
        if (CommonConfig.isSeeyou()) {
            intent.putExtra("is_come_seeyou", activity.getClass().getName().contains("SeeyouActivity"));
        }
        activity.startActivityForResult(intent, number);
    }

    /**
     * Puts the same extras as openCameraPickerWithoutAi with both flags true, written inline. The
     * launcher again gets the fixed code 99.
     */
    public void gotoMediaPickerWithCameraNotAiIdentify(Activity activity, int requestCode) {
        ImagePickerLauncher.launchPickerWithCapture(activity, 99);
        Intent intent = new Intent(activity, MatisseItemCameraActivity.class);
        intent.putExtra("extra_saved_tag_shown", true);
        intent.putExtra("extra_is_from_record_editor_page", true);
        intent.putExtra("ai_identify", false);
        if (CommonConfig.isSeeyou()) {
            intent.putExtra("is_come_seeyou", activity.getClass().getName().contains("SeeyouActivity"));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private void openCameraPickerWithoutAi(Activity activity, int number, boolean isSavedTagShown, boolean isFromRecordEditorPage) {
        Intent intent = new Intent(activity, MatisseItemCameraActivity.class);
        intent.putExtra("extra_saved_tag_shown", isSavedTagShown);
        intent.putExtra("extra_is_from_record_editor_page", isFromRecordEditorPage);
        intent.putExtra("ai_identify", false);
        if (CommonConfig.isSeeyou()) {
            intent.putExtra("is_come_seeyou", activity.getClass().getName().contains("SeeyouActivity"));
        }
        activity.startActivityForResult(intent, number);
    }

    /**
     * Passes babyId on for AI identification. The from-jingqi flag uses the same class-name test
     * as is_come_seeyou, so both are true or both are false, and neither is set outside Seeyou
     * mode.
     */
    public void gotoMediaPickerWithCameraWithAiIdentify(Activity activity, int requestCode, int babyId) {
        ImagePickerLauncher.launchPicker(activity);
        Intent intent = new Intent(activity, MatisseItemCameraActivity.class);
        intent.putExtra("extra_saved_tag_shown", true);
        intent.putExtra("extra_ai_identify_baby_id", babyId);
        if (CommonConfig.isSeeyou()) {
            intent.putExtra("is_come_seeyou", activity.getClass().getName().contains("SeeyouActivity"));
            intent.putExtra("extra_ai_identify_from_jingqi", activity.getClass().getName().contains("SeeyouActivity"));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the three-argument form, plus source, which is added only in Seeyou mode.
     */
    public void gotoMediaPickerWithCameraWithAiIdentify(Activity activity, int requestCode, int babyId, int source) {
        ImagePickerLauncher.launchPicker(activity);
        Intent intent = new Intent(activity, MatisseItemCameraActivity.class);
        intent.putExtra("extra_saved_tag_shown", true);
        intent.putExtra("extra_ai_identify_baby_id", babyId);
        if (CommonConfig.isSeeyou()) {
            intent.putExtra("source", source);
            intent.putExtra("is_come_seeyou", activity.getClass().getName().contains("SeeyouActivity"));
            intent.putExtra("extra_ai_identify_from_jingqi", activity.getClass().getName().contains("SeeyouActivity"));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens MatisseActivity with no extras.
     */
    private void openMatisse(Activity activity, int number) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        activity.startActivityForResult(intent, number);
    }

    /**
     * Started with startActivity, so no result returns to the caller. sex is sent as
     * EXTRA_FLAG_SEX.
     */
    public void showOnlyImagesCloud(Activity activity, int sex) {
        ImagePickerLauncher.launchVideoPickerDefault(activity);
        Intent intent = new Intent(activity, MatisseActivityCloud.class);
        intent.putExtra("EXTRA_FLAG_SEX", sex);
        activity.startActivity(intent);
    }

    /**
     * The shared-element name is the literal share_video. The transitionName argument only goes
     * into the video_model extra.
     */
    public void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "share_video");
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_model", transitionName);
        intent.putExtra("video_share", shareEntity);
        intent.putExtra("key_share_element", true);
        activity.startActivity(intent, options.toBundle());
    }

    public void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity, boolean isSaving, long startTimeInDate,
                              long endTime) {
        // Uses a custom fade-in and fade-out animation instead of a shared element. It also adds
        // the saving flag, plus the start and end times as long extras.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.bbj_fade_in, R.anim.bbj_fade_out);
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_model", transitionName);
        intent.putExtra("video_share", shareEntity);
        intent.putExtra("key_share_element", true);
        intent.putExtra("isSaving", isSaving);
        intent.putExtra("startTime", startTimeInDate);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent, options.toBundle());
    }

    /**
     * Like the first form, but started for a result under requestCode.
     */
    public void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity, int requestCode) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "share_video");
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_model", transitionName);
        intent.putExtra("video_share", shareEntity);
        intent.putExtra("key_share_element", true);
        activity.startActivityForResult(intent, requestCode, options.toBundle());
    }

    /**
     * Opens the AI preview for one image path and passes sex through as an extra. There is no
     * launcher call and no result.
     */
    public void showAiPreviewPicture(Activity activity, String path, int sex) {
        Intent intent = new Intent(activity, AiPreviewActivity.class);
        intent.putExtra("extra_is_from_ai_preview", true);
        intent.putExtra("extra_is_from_ai_sex", sex);
        intent.putExtra("extra_is_from_ai_path", path);
        activity.startActivity(intent);
    }
}
