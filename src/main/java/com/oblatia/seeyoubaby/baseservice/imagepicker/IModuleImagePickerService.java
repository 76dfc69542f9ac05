/*
 * Declares the calls other modules make to open the image picker and its viewers: picker screens
 * in several modes, a preview over a list of SelectedItem, and a full-screen video player that
 * takes a View and a transition name. The picker calls take a requestCode, and the picks come back
 * to the caller under that code. The longer overloads add options to the shorter forms: a source,
 * a fast-save flag, a requestCode, or a saving flag with crop times.
 */
package com.oblatia.seeyoubaby.baseservice.imagepicker;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity;

import java.util.List;

/** The image picker module's service, answered by its "ImagePickerProtocol". */
@ProtocolShadow("ImagePickerProtocol")
public interface IModuleImagePickerService {

    void showAllMedia4BabyHome(Activity activity, int requestCode);

    void gotoMediaPickerWithCameraWithAiIdentify(Activity activity, int requestCode, int babyId);

    void gotoMediaPickerWithCameraWithAiIdentify(Activity activity, int requestCode, int babyId, int source);

    void showAllMedia4SingleRecord(Activity activity, int requestCode, int sex);

    /**
     * The baby detail screen calls this for its cover, passing its cover request code and the
     * baby's sex (0 when unknown). It then uploads the path of the first SelectedItem in the
     * result's "extra_result_selection" list.
     */
    void showOnlyImages4SingleRecord(Activity activity, int requestCode, int sex);

    void showOnlyImagesForFeedback(Activity activity, int requestCode, int number);

    void showAiPreviewPicture(Activity activity, String path, int sex);

    void openAllPreview(Activity context, int requestCode, SelectedItem item, View view, List<SelectedItem> data);

    /** The picked media's preview; isFastSave shows its one-tap save. */
    void openAllPreview(Activity context, int requestCode, SelectedItem item, View view, List<SelectedItem> data, boolean isFastSave);

    void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity);

    void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity, int requestCode);

    /** A record's video full screen, played between the crop times; a saving record shares nothing. */
    void showFullVideo(Activity activity, View view, String path, String transitionName, CircleVideoShareEntity shareEntity, boolean isSaving, long startTimeInDate, long endTime);
}
