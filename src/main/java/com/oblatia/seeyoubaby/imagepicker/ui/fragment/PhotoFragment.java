/*
 * Runs a still-photo camera screen. The preview view is bound to the record SDK, and each shutter
 * tap saves a photo to a new file path. After the save, the chain waits for the media scanner and
 * looks the file up in MediaStore on a background task. It then adds the resulting Item to an
 * in-memory list on the UI thread and updates the thumbnail and count. A canCapture flag is
 * cleared on a shutter tap and set again when the chain finishes or stops at one of its checks, so
 * overlapping taps are dropped. The collected items open either a day-grouped picture-select
 * screen or a simple preview with a shared-element transition.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.model.VisibilityHolder;
import com.oblatia.seeyoubaby.common.ui.PreviewPositionListener;
import com.oblatia.seeyoubaby.common.ui.SharedElementPositionCallback;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.GlideRoundedCornersTransform;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.filter.ItemFilter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.PictureSelectActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.liteav.record.CustomTXCloudVideoView;
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordConfig;
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordState;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseItemCameraActivity;
import com.oblatia.seeyoubaby.ui.WovenClick;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.jetbrains.annotations.NotNull;

import de.greenrobot.event.EventBus;

public class PhotoFragment extends BaseCameraFragment implements PreviewPositionListener {
    CustomTXCloudVideoView videoView;
    private View imageContainer;
    private View nextStepContainer;
    ImageView pictureView;
    TextView pictureCountView;
    ImageView cameraButton;
    ImageView secondCameraButton;
    private ImageView closeButton;
    private ImageView cameraChangeButton;
    View photoBottomView;
    private AlphaAnimation fadeAnimation;
    BabyDialog exitDialog;
    /**
     * 相机拍照的 path
     */
    String currentPhotoPath;

    /**
     * Holds the position last reported through onPreviewPositionChanged.
     */
    private SharedElementPositionCallback positionCallback = new SharedElementPositionCallback();

    /**
     * Capture gate: the shutter handler clears it, and the scan chain, or the photo-limit check,
     * sets it back to true.
     */
    boolean canCapture = true;
    //最多拍摄图片数量
    int maxPictureCount = 99;
    /**
     * Photos captured in this fragment, in capture order, appended only on the UI thread. Their
     * count drives both the limit check and the count label, and the list is handed to both
     * follow-up screens.
     */
    ArrayList<Item> items = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The shutter layout is only recomputed when the fragment becomes visible; hiding it
        // changes nothing.
        if (!isVisibleToUser) {
            return;
        }
        //根据预览下方剩余空间决定拍照按钮的显示位置
        if (videoView != null) {
            // Posted so that videoView.getHeight() is read after the preview has been laid out
            // rather than as zero before measurement.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    // Space left below the preview is screen height minus status bar, preview
                    // height, 44dp and 50dp. With 89dp or more, the bottom bar holds the shutter.
                    // Example at density 3: 1920 − 72 − 1440 − 132 − 150 = 126px, which is under
                    // 267px, so the second shutter shows and the bottom bar hides.
                    if (DensityUtil.getScreenHeight(getContext()) - DensityUtil.getStatusBarHeight(getActivity()) - videoView.getHeight() - DensityUtil.dip2px(getContext(), 44) - DensityUtil.dip2px(getContext(), 50) >= DensityUtil.dip2px(getContext(), 89)) {
                        secondCameraButton.setVisibility(View.GONE);
                        photoBottomView.setVisibility(View.VISIBLE);
                    } else {
                        secondCameraButton.setVisibility(View.VISIBLE);
                        photoBottomView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.bbj_fragment_matisse_photo;
    }

    @Override
    protected void initView(View rootView) {
        videoView = rootView.findViewById(R.id.tXCloudVideoView);
        // Binds the preview to the same record SDK instance that later takes photos and switches
        // cameras.
        videoView.setController(getRecordSDK());
        cameraButton = rootView.findViewById(R.id.iv_camera);
        secondCameraButton = rootView.findViewById(R.id.iv_camera2);
        closeButton = rootView.findViewById(R.id.btn_close);
        photoBottomView = rootView.findViewById(R.id.rv_photo_bottom);
        cameraChangeButton = rootView.findViewById(R.id.btn_camera_change);
        cameraChangeButton.setOnClickListener(new ClickListener2(this));
        imageContainer = rootView.findViewById(R.id.container_image);
        nextStepContainer = rootView.findViewById(R.id.container_next_step);
        pictureView = rootView.findViewById(R.id.iv_picture);
        pictureCountView = rootView.findViewById(R.id.tv_picture_count);
        // Built once here. Confirming finishes the host activity, and cancelling only dismisses
        // the dialog.
        exitDialog = new BabyDialog.BabyDialogBuilder(getContext()).setContent("新记录还未保存，确定放弃吗？").setListener(new BabyDialog.BabyDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        }).build();
        initFadeAnimation();
        bindClickListeners();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Sets a 50dp top margin on the permission list and its OK button. Both casts require their
     * parents to use LinearLayout params, and nothing happens when there is no permission layout.
     */
    private void adjustPermissionMargins() {
        if (getPermissionLayout() == null) {
            return;
        }

        int topMargin = DensityUtil.dip2px(getContext(), 50);
        LinearLayout.LayoutParams recyclerViewLayoutParams = (LinearLayout.LayoutParams) getPermissionLayout().findViewById(R.id.recyclerView).getLayoutParams();
        recyclerViewLayoutParams.topMargin = topMargin;

        LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) getPermissionLayout().findViewById(R.id.shoot_permission_btn_ok).getLayoutParams();
        textViewLayoutParams.topMargin = topMargin;
    }

    @Override
    public void showPermissionLayout() {
        super.showPermissionLayout();
        // Runs after the base class has shown the layout, so the views being looked up exist.
        adjustPermissionMargins();
    }

    private void bindClickListeners() {
        // Both shutters end in the same capture logic: the second one forwards to cameraButton.
        cameraButton.setOnClickListener(new ClickListener4(this));
        secondCameraButton.setOnClickListener(new ClickListener5(this));
        closeButton.setOnClickListener(new PhotoFragment$6(this));
        nextStepContainer.setOnClickListener(new PhotoFragment$7(this));
        pictureView.setOnClickListener(new PhotoFragment$8(this));

    }

    /** The camera switch; its tap runs through the click aspect (PhotoFragment2ClickClosure). */
    static class ClickListener2 implements View.OnClickListener {
        final PhotoFragment fragment;

        ClickListener2(PhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, PhotoFragment2ClickClosure::new);
        }

        static void handleClick(ClickListener2 listener, View v, JoinPoint joinPoint) {
            // Records the statistics event before switching between the cameras.
            StatisticsUtil.recordEvent(listener.fragment.getActivity(), "pz_jtqh");
            listener.fragment.getRecordSDK().switchCamera();
        }
    }

    /** The shutter; its tap runs through the click aspect (PhotoFragment4ClickClosure). */
    static class ClickListener4 implements View.OnClickListener {
        final PhotoFragment fragment;

        ClickListener4(PhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, PhotoFragment4ClickClosure::new);
        }

        static void handleClick(ClickListener4 listener, View v, JoinPoint joinPoint) {
            PhotoFragment fragment = listener.fragment;
            // Posted before the capture gate, so even a tap that is ignored still broadcasts
            // INVISIBLE on the default bus.
            EventBus.getDefault().post(new VisibilityHolder(View.INVISIBLE));
            // Drops taps while an earlier capture is still being saved and scanned.
            if (!fragment.canCapture) {
                return;
            }
            fragment.canCapture = false;
            StatisticsUtil.recordEvent(fragment.getActivity(), "pz_ps");
            // Checked after the gate is closed, so it must reopen it. With the default limit of
            // 99, a tap with 99 items already shows the toast and takes no photo.
            if (fragment.items.size() >= fragment.maxPictureCount) {
                fragment.canCapture = true;
                ToastUtils.show(fragment.getActivity(), fragment.getResources().getString(R.string.error_picture_count, fragment.maxPictureCount));
                return;
            }
            // Each shot gets its own path, which scanNewPhoto reads from this field.
            fragment.currentPhotoPath = BabyConstants.createImageFilePath();
            fragment.scanNewPhoto();

            // A 200ms fade-in of the preview gives visual shutter feedback while the photo is
            // saved.
            AlphaAnimation startAnimation = new AlphaAnimation(0f, 1f);
            startAnimation.setDuration(200);
            fragment.videoView.startAnimation(startAnimation);
        }
    }

    /** The second shutter (shown when the bottom bar has no room); through PhotoFragment5ClickClosure. */
    static class ClickListener5 implements View.OnClickListener {
        final PhotoFragment fragment;

        ClickListener5(PhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, PhotoFragment5ClickClosure::new);
        }

        static void handleClick(ClickListener5 listener, View v, JoinPoint joinPoint) {
            // Moves to the bottom-bar layout first, then reuses the main shutter's click path so
            // capture rules live in one place.
            listener.fragment.secondCameraButton.setVisibility(View.GONE);
            listener.fragment.photoBottomView.setVisibility(View.VISIBLE);
            listener.fragment.cameraButton.performClick();
        }
    }


    @Override
    public boolean onPreviewTouch(@org.jetbrains.annotations.Nullable MotionEvent event) {
        // Forwards the touch to the preview's gesture detector and returns false, leaving the
        // event unconsumed for the caller.
        videoView.getGestureDetector().onTouchEvent(event);
        return false;
    }

    @Override
    public void setRecordMode(int mode) {
        // Forwards the mode straight to the preview as its focus state.
        videoView.setFocusState(mode);
    }

    @Override
    public boolean isVideoMode() {
        // This fragment only takes photos.
        return false;
    }

    @NotNull
    @Override
    public String[] getPermissions() {
        // Storage write for the saved files, plus camera for the preview.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    /**
     * 按拍摄日期分组显示图片
     */
    final void openPictureSelect() {
        // Builds a flat list with one date header before each run of same-day items. For items A
        // and B on day 1 and C on day 2, showItems becomes [D1, A, B, D2, C]. D1 gets start 1, end
        // 2 and count 2, with A and B at datePosition 0. D2 gets start 4 and end 4, with C at
        // datePosition 3.
        ArrayList<Item> showItems = new ArrayList<>();
        String lastDate = "";
        Item dateItem = null;
        int datePosition = -1;
        for (Item item : items) {
            // Filtered-out items are skipped entirely and receive no positions.
            if (!ItemFilter.accept(item)) {
                continue;
            }

            String currentDate = item.displayTakenTime(BabyConstants.createDayFormat());
            // Only a change of day from the previous accepted item starts a new header. Items are
            // not sorted here, so the same day can appear under two headers if captures are out of
            // day order.
            if (!lastDate.equals(currentDate)) {
                if (dateItem != null) {
                    // Closes the previous group at the last index added before the new header.
                    dateItem.dateEndPosition = showItems.size() - 1;
                }

                Item simpleDateItem = Item.getSimpleDateItem(currentDate, item.mTakenTime);
                dateItem = simpleDateItem;
                showItems.add(simpleDateItem);
                datePosition = showItems.size() - 1;
                // The group's first item will occupy the index right after its header.
                simpleDateItem.dateStartPosition = showItems.size();
            }
            item.setDatePosition(datePosition);
            item.setPosition(showItems.size());
            showItems.add(item);
            lastDate = currentDate;
            if (dateItem != null) {
                dateItem.plusItemCount();
            }
        }
        // Closes the final group, since the loop only closes a group when the next one starts.
        if (dateItem != null) {
            dateItem.dateEndPosition = showItems.size() - 1;
        }

        Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
        // Extras are only added when hosted by MatisseItemCameraActivity. The is_come_seeyou flag
        // is copied from the host intent only when CommonConfig.isSeeyou() is true.
        if (getActivity() instanceof MatisseItemCameraActivity) {
            intent.putExtra("extra_is_from_editor_page", ((MatisseItemCameraActivity) getActivity()).isFromEditorRecordPage());

            if (CommonConfig.isSeeyou()) {
                if (getActivity() != null && getActivity().getIntent() != null) {
                    intent.putExtra("is_come_seeyou", getActivity().getIntent().getBooleanExtra("is_come_seeyou", false));
                }
            }
        }
        // The grouped list goes through a static setter rather than intent extras and must be set
        // before the activity starts.
        PictureSelectActivity.setItems(showItems);
        startActivity(intent);
    }

    /**
     * Hands the raw, ungrouped capture list to the preview and animates from the thumbnail as the
     * shared element named share_info. The bundle attached is empty.
     */
    final void openSimplePreview() {
        Intent intent = new Intent(getActivity(), SimplePreviewActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        if (getActivity() instanceof MatisseItemCameraActivity) {
            intent.putExtra("extra_is_from_editor_page", ((MatisseItemCameraActivity) getActivity()).isFromEditorRecordPage());
        }
        SimplePreviewActivity.setItems(items);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pictureView, "share_info").toBundle());
    }

    @Override
    public void onPreviewPositionChanged(int position) {
        // Only records the position. Nothing else in this fragment reads it directly.
        positionCallback.setPosition(position);
    }

    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        // One-second fade from opaque to transparent that keeps its end state after finishing.
        fadeAnimation.setDuration(1 * 1000);
        fadeAnimation.setFillAfter(true);
    }

    /**
     * 拍照并扫描新照片
     */
    final void scanNewPhoto() {
        // Capture chain: takePhoto saves to currentPhotoPath, the saved file is media-scanned, a
        // background task reads its MediaStore row, and the UI thread appends the item. When
        // currentPhotoPath is null, no photo is taken.
        if (currentPhotoPath != null) {
            getRecordSDK().takePhoto(getActivity(), currentPhotoPath, new RecordState.MediaScanListener() {
                @Override
                public void onPhotoSaved(final String inPath) {
                    // A null path means nothing was saved, so capture is re-enabled immediately.
                    if (inPath != null) {
                        MediaScannerConnection.scanFile(getContext(), new String[]{inPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(final String path, Uri uri) {
                                // The MediaStore query runs off the main thread through the task
                                // manager under the name scanFile.
                                TaskManager.getInstance().submit("scanFile", new Runnable() {
                                    @Override
                                    public void run() {
                                        Cursor cursor = null;
                                        Item scannedItem = null;
                                        try {
                                            Context context = getContext();
                                            // The fragment may have been detached while the photo
                                            // was saved and scanned. In that case the flag is
                                            // reopened and the task quits.
                                            if (context == null) {
                                                canCapture = true;
                                                return;
                                            }
                                            ContentResolver mContentResolver = context.getContentResolver();
                                            if (mContentResolver == null) {
                                                canCapture = true;
                                                return;
                                            }
                                            // Looks the file up in the external Files collection
                                            // by exact _data path, using the path reported by the
                                            // scanner. Only the first row is used, and no row
                                            // leaves scannedItem null.
                                            Uri collectionUri = MediaStore.Files.getContentUri("external");
                                            String[] projections = new String[]{"datetaken", "date_added", "_id", "_data", "mime_type", "_size", "date_modified", "duration"};
                                            String selection = "_data = ?";
                                            String[] selectionArgs = new String[]{path};
                                            cursor = mContentResolver.query(collectionUri, projections, selection, selectionArgs, null);
                                            if (cursor != null && cursor.moveToFirst()) {
                                                scannedItem = Item.valueOf(cursor);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Closed in finally so the cursor is released on
                                            // success, on an empty result and on exceptions alike.
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                        final Item newItem = scannedItem;
                                        Activity activity = getActivity();
                                        if (activity == null) {
                                            canCapture = true;
                                            return;
                                        }
                                        // The list and views are only touched on the UI thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the row was not found, the thumbnail and
                                                // bottom bar still update from the path, but the
                                                // item list and count stay unchanged.
                                                if (newItem != null) {
                                                    items.add(newItem);
                                                }
                                                setBottomVisible(true);
                                                // Loads the saved file path directly into the
                                                // thumbnail, center-cropped with rounded corners on
                                                // all sides.
                                                Glide.with(getContext()).load(path).transform(new CenterCrop(), new GlideRoundedCornersTransform(2, GlideRoundedCornersTransform.CornerType.ALL)).transition(GenericTransitionOptions.with(R.anim.bbj_anim_image_display)).diskCacheStrategy(DiskCacheStrategy.ALL).into(pictureView);
                                                pictureCountView.setText(String.valueOf(items.size()));
                                                // Reopens the gate only after the list and views are
                                                // updated, so the next shot sees the new count.
                                                canCapture = true;
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        canCapture = true;
                    }
                }
            });
        }
    }

    /**
     * The thumbnail and next-step areas always show or hide together.
     */
    private void setBottomVisible(boolean bottomVisible) {
        if (bottomVisible) {
            nextStepContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            nextStepContainer.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public CustomTXCloudVideoView getVideoView() {
        return videoView;
    }

    @NotNull
    @Override
    public RecordConfig getRecordConfig() {
        // A new config is built on each call rather than shared.
        RecordConfig config = new RecordConfig();
        config.recordType = 1;
        return config;
    }
}
