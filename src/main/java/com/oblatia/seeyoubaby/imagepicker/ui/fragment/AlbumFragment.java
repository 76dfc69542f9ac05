/*
 * Hosts the media picker screen. It loads the device albums through AlbumCollection and shows the
 * chosen album in a child MediaSelectionItemFragment. It keeps the shared SelectedItemCollection
 * in step with the bottom bar and returns the final selection to the host activity as a RESULT_OK
 * intent. Album loads arrive in onAlbumLoad and popup picks arrive in onItemSelected; both end in
 * showAlbum, which replaces the child grid under its class-name tag. Previews are launched for
 * REQUEST_CODE_PREVIEW with a shared-element transition, and camera shots return through
 * REQUEST_CODE_CAPTURE. Clicks pass through AspectJFixAspect via AlbumFragmentClickClosure before
 * reaching handleClick.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.model.VisibilityHolder;
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment;
import com.oblatia.seeyoubaby.common.ui.PreviewPositionListener;
import com.oblatia.seeyoubaby.common.ui.SharedElementPositionCallback;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.AlbumCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.AllPreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.MediaSelectionItemFragment;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.SelectedPreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.AlbumCursorAdapter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.AlbumMediaItemAdapter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.AlbumPopupWindow;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.CheckRadioView;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.IncapableDialog;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.CaptureManager;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.FileSizeUtils;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.MediaResultConverter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class AlbumFragment extends BabyBaseFragment implements
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        PreviewPositionListener,
        AlbumCollection.AlbumCallbacks,
        MediaSelectionItemFragment.SelectionProvider,
        AlbumMediaItemAdapter.UpdateListener,
        AlbumMediaItemAdapter.MediaClickListener,
        AlbumMediaItemAdapter.CaptureListener {

    /**
     * Intent extra keys shared with the preview activities and the caller. The original-size flag
     * is both written to preview intents and read back from their results.
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    /**
     * Request codes that onActivityResult uses to tell a preview result from a camera result; any
     * other code is ignored there.
     */
    private static final int REQUEST_CODE_PREVIEW = 23;
    private static final int REQUEST_CODE_CAPTURE = 24;
    /**
     * Static join point for onClick(View). It is built once in initJoinPoints and passed, with
     * each click, to AlbumFragmentClickClosure.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * Bundle key under which onSaveInstanceState stores originalEnable and onCreate reads it back.
     */
    public static final String CHECK_STATE = "checkState";
    private final AlbumCollection albumCollection = new AlbumCollection();
    private LinearLayout originalLayout;
    private CheckRadioView originalCheck;
    /**
     * Whether the user chose to send originals. It is saved across recreation and copied to every
     * preview and result intent. updateOriginalOption forces it back to false when an oversized
     * image is selected.
     */
    private boolean originalEnable;
    private SelectionSpec selectionSpec;
    private AlbumCursorAdapter albumAdapter;
    private TextView previewButton;
    private TextView applyButton;
    private CaptureManager captureManager;
    private View mediaContainer;
    private View emptyView;

    /**
     * Current selection, created and restored in onCreate. It is exposed through
     * provideSelectedItemCollection and read by updateBottomBar and the preview intents.
     */
    private SelectedItemCollection selectedCollection;
    private FragmentActivity activity;

    private AlbumPopupWindow albumPopup;

    /**
     * Exit transition callback reused for every preview launch. startPreviewWithTransition fills
     * in the position and views, and onPreviewPositionChanged moves the position while a preview
     * is open.
     */
    private SharedElementPositionCallback sharedElementCallback = new SharedElementPositionCallback();

    static {
        // Builds the join point once when the class loads, before any click can reach onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AlbumFragment.java", AlbumFragment.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.ui.fragment.AlbumFragment", "android.view.View", "v", "", "void"), 376);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The selection is restored from savedInstanceState before anything else, so the saved
        // items are present when the bottom bar and the previews read them.
        activity = getActivity();
        selectedCollection = new SelectedItemCollection(activity);
        selectedCollection.onCreate(savedInstanceState);
        selectionSpec = SelectionSpec.getInstance();
        activity.setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);
        // When the spec's hasInited flag is false, the activity finishes as cancelled. Capture
        // setup and album loading are then skipped.
        if (!selectionSpec.hasInited) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        StatisticsUtil.recordEvent(getContext(),"xcxz_bg");

        // A failed orientation request is swallowed, so the picker still opens.
        if (selectionSpec.needOrientationRestriction()) {
            try {
                activity.setRequestedOrientation(selectionSpec.orientation);
            } catch (Exception e) {
                // 设置屏幕方向失败时忽略
            }
        }
        // With capture enabled, a CaptureStrategy is a precondition. A missing one throws here
        // instead of failing later in capture().
        if (selectionSpec.capture) {
            captureManager = new CaptureManager(activity);
            if (selectionSpec.captureStrategy == null)
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            captureManager.setCaptureStrategy(selectionSpec.captureStrategy);
        }
        if (savedInstanceState != null) {
            originalEnable = savedInstanceState.getBoolean(CHECK_STATE);
        }
        // The order matters. The collection gets its callbacks first, then restores the saved
        // album position, then starts loading, so onAlbumLoad can select the restored position.
        albumCollection.onCreate(activity, this);
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.loadAlbums();
    }

    @Override
    protected int getLayout() {
        return R.layout.bbj_activity_matisse;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The cancel button gets its own listener class, which records an event and then calls
        // cancel().
        contentView.findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(new AlbumFragmentCancelListener(this));
        rootView = contentView.findViewById(R.id.root);
        // Sets a default bottom padding of 50dp on the root. setBottomPadding can replace it
        // later, and rootView stays null until this line runs.
        rootView.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 50.0F));
        previewButton = (TextView) contentView.findViewById(R.id.button_preview);
        applyButton = (TextView) contentView.findViewById(R.id.button_apply);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        mediaContainer = contentView.findViewById(R.id.container);
        emptyView = contentView.findViewById(R.id.empty_view);
        originalLayout = (LinearLayout) contentView.findViewById(R.id.originalLayout);
        originalCheck = (CheckRadioView) contentView.findViewById(R.id.original);
        TextView tvAlbumTitle = (TextView) contentView.findViewById(R.id.selected_album);
        originalLayout.setOnClickListener(this);
        final ImageView albumIcon = (ImageView) contentView.findViewById(R.id.iv_selected_album);
        final View cancelView = contentView.findViewById(R.id.tv_common_titlebar_cancel);
        // Needs selectedCollection and selectionSpec from onCreate; it touches only the bottom bar
        // views, so it can run before the album adapter exists.
        updateBottomBar();

        // The adapter starts without a cursor. onAlbumLoad swaps in the album cursor and
        // onAlbumReset clears it.
        albumAdapter = new AlbumCursorAdapter(getContext(), null, false);
        albumPopup = new AlbumPopupWindow(getContext());
        albumPopup.setAlbumSelectListener(new AlbumPopupWindow.AlbumSelectListener() {
            final Drawable arrowUp = getResources().getDrawable(R.drawable.icon_bbj_all_icon_arrow_up_white);
            final Drawable arrowDown = getResources().getDrawable(R.drawable.icon_bbj_all_icon_arrow_down_white);

            @Override
            public void onShowStateChanged(boolean show) {
                if (show) {
                    StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_qhxc");
                    albumIcon.setImageDrawable(arrowUp);
                    cancelView.setVisibility(View.GONE);
                } else {
                    albumIcon.setImageDrawable(arrowDown);
                    cancelView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Albums picked in the popup come back through onItemSelected. The popup is anchored to
        // the title bar.
        albumPopup.setOnItemSelectedListener(this);
        albumPopup.setSelectedTextView(tvAlbumTitle);
        View titleView = contentView.findViewById(R.id.ll_matisse_titlebar);
        albumPopup.setAnchorView(titleView);
        albumPopup.setAdapter(albumAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        albumCollection.onSaveInstanceState(outState);
        selectedCollection.onSaveInstanceState(outState);
        outState.putBoolean(CHECK_STATE, originalEnable);
    }

    @Override
    public void onDestroy() {
        // SelectionSpec is a shared singleton, so its listeners are cleared here so they do not
        // outlive this fragment. The static positionListener is cleared only while it still points
        // at this fragment, which leaves another fragment's registration in place.
        super.onDestroy();
        albumCollection.onDestroy();
        selectionSpec.onCheckedListener = null;
        selectionSpec.onSelectedListener = null;
        if (SharedElementPositionCallback.positionListener == this) {
            SharedElementPositionCallback.positionListener = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like cancel.
        if (item.getItemId() == android.R.id.home) {
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出界面
     */
    public void cancel() {
        // 退出选图
        // Should we consider the condition for finishing current Activity seriously?
        StatisticsUtil.recordEvent(getContext(), "xcxz_qx");
        // RESULT_CANCELED is set before onBackPressed, so the caller sees a cancel when the
        // activity closes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled preview or camera leaves the current
        // selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CODE_PREVIEW) {
            // The preview returns its selection list and collection type inside
            // extra_result_bundle. The original flag it returns is copied back in both branches
            // below.
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
            originalEnable = data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            // When extra_result_apply is true, the returned items are converted and the picker
            // finishes at once with RESULT_OK.
            if (data.getBooleanExtra("extra_result_apply", false)) {
                Intent result = new Intent();
                ArrayList<String> selectedPaths = new ArrayList<>();
                ArrayList<SelectedItem> mediaResultList = new ArrayList<>();
                MediaResultConverter.convert(getContext(), selected, mediaResultList, selectedPaths);

                result.putParcelableArrayListExtra("extra_result_selection", mediaResultList);
                result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths);
                result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            } else {
                // Otherwise the preview's edits replace the current selection. The grid found by
                // its tag is refreshed and the bottom bar is recomputed.
                selectedCollection.overwrite(selected, collectionType);
                Fragment mediaSelectionFragment = getChildFragmentManager().findFragmentByTag(
                        MediaSelectionItemFragment.class.getSimpleName());
                if (mediaSelectionFragment instanceof MediaSelectionItemFragment) {
                    ((MediaSelectionItemFragment) mediaSelectionFragment).refreshAdapter();
                }
                updateBottomBar();
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // The captured photo becomes the only result: one SelectedItem plus its path. No
            // earlier selection and no original flag are included.
            Uri contentUri = captureManager.getPhotoUri();
            String path = captureManager.getPhotoPath();
            String name = captureManager.getPhotoName();
            SelectedItem selectedItem = new SelectedItem(path, name, false);

            ArrayList<SelectedItem> selectedItems = new ArrayList<>();
            selectedItems.add(selectedItem);
            ArrayList<String> selectedPaths = new ArrayList<>();
            selectedPaths.add(path);
            Intent result = new Intent();
            result.putParcelableArrayListExtra("extra_result_selection", selectedItems);
            result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths);
            activity.setResult(Activity.RESULT_OK, result);
            // Below Lollipop, the read and write grants on the photo URI are revoked before the
            // activity finishes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.revokeUriPermission(
                        contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.finish();
        }
    }

    /**
     * Derives the bottom bar from the selection count. With 0 items, preview and apply are
     * disabled. With 1 item in single-selection mode, both are enabled and the default label is
     * shown. Otherwise both are enabled and the label carries the count; for example, 3 items
     * formats button_sure with 3.
     */
    private void updateBottomBar() {
        int selectedCount = selectedCollection.count();
        if (selectedCount == 0) {
            previewButton.setEnabled(false);
            applyButton.setEnabled(false);
            applyButton.setText(getString(R.string.button_sure_default));
            previewButton.setEnabled(false);
            // Any other selection count posts INVISIBLE.
            EventBus.getDefault().post(new VisibilityHolder(View.VISIBLE));
        } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
            previewButton.setEnabled(true);
            applyButton.setText(R.string.button_sure_default);
            applyButton.setEnabled(true);
            previewButton.setEnabled(true);
            EventBus.getDefault().post(new VisibilityHolder(View.INVISIBLE));
        } else {
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.button_sure, selectedCount));
            previewButton.setEnabled(true);
            EventBus.getDefault().post(new VisibilityHolder(View.INVISIBLE));
        }

        // The oversize check in updateOriginalOption runs only while the original option is
        // visible.
        if (selectionSpec.originalable) {
            originalLayout.setVisibility(View.VISIBLE);
            updateOriginalOption();
        } else {
            originalLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirrors originalEnable on the check box. If originals are on and at least one selected image
     * is oversized, it shows IncapableDialog with the size limit and turns originals off.
     */
    private void updateOriginalOption() {
        originalCheck.setChecked(originalEnable);
        if (countOversizedItems() > 0 && originalEnable) {
            IncapableDialog incapableDialog = IncapableDialog.newInstance("",
                    getString(R.string.error_over_original_size, selectionSpec.originalMaxSize));
            incapableDialog.show(activity.getSupportFragmentManager(),
                    IncapableDialog.class.getName());
            originalCheck.setChecked(false);
            originalEnable = false;
        }
    }

    /**
     * Counts selected images whose size in MB is strictly above selectionSpec.originalMaxSize;
     * non-image items never count. For example, with a limit of 15 and images of 20 MB and 10 MB,
     * the result is 1.
     */
    private int countOversizedItems() {
        int count = 0;
        int selectedCount = selectedCollection.count();
        for (int i = 0; i < selectedCount; i++) {
            Item item = selectedCollection.asList().get(i);
            if (item.isImage()) {
                float size = FileSizeUtils.getSizeInMb(item.size);
                if (size > selectionSpec.originalMaxSize) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Holds the real click handling. It is static so the closure can call it with the fragment
     * passed in, and onClick reaches it only when AlbumFragmentClickClosure runs.
     */
    static final void handleClick(AlbumFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.button_preview) {
            StatisticsUtil.recordEvent(fragment.getContext(), "xcxz_yl");
            Intent intent = new Intent(fragment.activity, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", fragment.selectedCollection.getDataWithBundle());
            intent.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, fragment.originalEnable);
            // The preview starts at the first selected item, using its stored position. With
            // nothing selected, no activity starts. Passing a null view lets
            // startPreviewWithTransition look up the grid cell itself.
            Item firstItem = fragment.selectedCollection.getFirstItem();
            if (firstItem != null) {
                fragment.startPreviewWithTransition(firstItem, firstItem.getPosition(), null, intent);
            }
        } else if (v.getId() == R.id.button_apply) {
            StatisticsUtil.recordEvent(fragment.getContext(), "xcxz_wc");
            // Apply returns the whole current selection.
            fragment.finishWithSelection(fragment.selectedCollection.asList());
        } else if (v.getId() == R.id.originalLayout) {
            // Toggling originals is refused while any selected image is oversized. The dialog
            // reports how many images are oversized and the limit, and the flag is left unchanged.
            int oversizedCount = fragment.countOversizedItems();
            if (oversizedCount > 0) {
                IncapableDialog.newInstance("",
                        fragment.getString(R.string.error_over_original_count, oversizedCount,
                                fragment.selectionSpec.originalMaxSize))
                        .show(fragment.activity.getSupportFragmentManager(), IncapableDialog.class.getName());
                return;
            }
            // Otherwise the flag flips and the check box follows. The spec's onCheckedListener, if
            // set, receives the new value.
            fragment.originalEnable = !fragment.originalEnable;
            fragment.originalCheck.setChecked(fragment.originalEnable);
            if (fragment.selectionSpec.onCheckedListener != null) {
                fragment.selectionSpec.onCheckedListener.onToggle(fragment.originalEnable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs the click and a join point into AlbumFragmentClickClosure and hands it to
            // AspectJFixAspect.aroundOnClick. handleClick runs only if that closure is run.
            AspectJFixAspect.getInstance().aroundOnClick(new AlbumFragmentClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds the RESULT_OK intent from the given items. Each item is converted to a SelectedItem,
     * the path list is left empty, and the original flag is attached.
     */
    private void finishWithSelection(ArrayList<Item> selected) {
        Intent intent = new Intent();
        ArrayList<SelectedItem> selectedItems = new ArrayList<>();
        // In the host app, the launching intent's source extra (0 when absent) is also passed to
        // the converter.
        if (CommonConfig.isHostApp() && getActivity().getIntent() != null) {
            MediaResultConverter.convert(getContext(), selected, selectedItems, null, getActivity().getIntent().getIntExtra("source", 0));
        } else {
            MediaResultConverter.convert(getContext(), selected, selectedItems, null);
        }
        intent.putParcelableArrayListExtra("extra_result_selection", selectedItems);
        intent.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, new ArrayList<String>());
        intent.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
        activity.setResult(Activity.RESULT_OK, intent);

        Activity video = CommonUtil2.findActivityByName("FullScreenVideoActivity");
        if (video != null) {
            // 从选图界面返回时将全屏视频界面关闭
            video.finish();
        }
        activity.finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored first so onSaveInstanceState keeps it. The adapter cursor is then
        // moved there so that row can be read as an Album.
        albumCollection.setStateCurrentSelection(position);
        albumAdapter.getCursor().moveToPosition(position);
        final Album album = Album.valueOf(albumAdapter.getCursor());
        albumAdapter.setSelectedAlbumId(album.getId());
        // For the all-media album with capture on, addCaptureCount is applied before showing, the
        // same as in onAlbumLoad.
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        showAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // A null or empty cursor is ignored, which leaves the adapter and the shown album as they
        // were.
        if (cursor == null || cursor.getCount() <= 0) {
            return;
        }

        albumAdapter.swapCursor(cursor);
        // select default album.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The position held by albumCollection, restored or current, picks the album. The
                // popup is moved to match before the grid is shown.
                cursor.moveToPosition(albumCollection.getCurrentSelection());
                albumPopup.setSelection(activity, albumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                albumAdapter.setSelectedAlbumId(album.getId());
                if (album.isAll() && SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                showAlbum(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        // Drops the popup adapter's cursor when the album loader resets.
        albumAdapter.swapCursor(null);
    }

    /**
     * Optional listener that receives album.getCount() each time showAlbum runs, including for an
     * empty album.
     */
    public Callback<Long> albumCallback;

    private void showAlbum(Album album) {
        // An empty all-media album shows the empty view instead of a grid. Any other album
        // replaces the child grid under the tag that the other methods look up.
        if (album.isAll() && album.isEmpty()) {
            mediaContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            MediaSelectionItemFragment mediaSelectionFragment = MediaSelectionItemFragment.newInstance(
                    album,
                    activity.getIntent().getBooleanExtra("extra_saved_tag_shown", true));

            // commitAllowingStateLoss lets the call posted from onAlbumLoad still commit after
            // state has been saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, mediaSelectionFragment,
                            MediaSelectionItemFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        if (albumCallback != null) {
            LogUtil.log("AlbumFragment", "onAlbumSelected albumCount:" + album.getCount());
            albumCallback.onCall(album.getCount());
        }
    }

    @Override
    public void onUpdate() {
        updateBottomBar();
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition, boolean singleSelect, ImageView sharedView) {
        // In single-select mode, a tap returns just that item immediately.
        if (singleSelect) {
            ArrayList<Item> selected = new ArrayList<>();
            selected.add(item);
            finishWithSelection(selected);
        } else {
            // Otherwise the grid's full item list goes to the static
            // AllPreviewActivity.setAllItems; it is an empty list when no grid fragment is
            // attached. The album, tapped item, selection and original flag travel in the intent.
            ArrayList<Item> mediaItems = null;
            Fragment mediaSelectionFragment = getChildFragmentManager().findFragmentByTag(
                    MediaSelectionItemFragment.class.getSimpleName());
            if (mediaSelectionFragment instanceof MediaSelectionItemFragment) {
                mediaItems = ((MediaSelectionItemFragment) mediaSelectionFragment).getMediaItems();
            }

            if (mediaItems == null) {
                mediaItems = new ArrayList<>();
            }

            Intent intent = new Intent(activity, AllPreviewActivity.class);
            intent.putExtra("extra_album", album);
            intent.putExtra("extra_item", item);
            intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
            intent.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
            AllPreviewActivity.setAllItems(mediaItems);

            startPreviewWithTransition(item, adapterPosition, sharedView, intent);
        }
    }

    /**
     * Picks the view the transition starts from: the given view, else the grid cell at
     * adapterPosition, else the preview button.
     */
    public void startPreviewWithTransition(Item item, int adapterPosition, View view, Intent intent) {
        Fragment mediaSelectionFragment = getChildFragmentManager().findFragmentByTag(
                MediaSelectionItemFragment.class.getSimpleName());
        RecyclerView recyclerView = null;
        if (mediaSelectionFragment instanceof MediaSelectionItemFragment) {
            recyclerView = ((MediaSelectionItemFragment) mediaSelectionFragment).getRecyclerView();
        }

        if (view == null && recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            if (holder != null) {
                view = holder.itemView;
            }
        }

        if (view == null) {
            view = previewButton;
        }

        if (view == null) return;

        // The exit callback receives the position, the grid and the preview button as a fallback.
        // This fragment becomes the static positionListener, which onPreviewPositionChanged serves
        // and onDestroy clears.
        sharedElementCallback.setPosition(adapterPosition);
        sharedElementCallback.setRecyclerView(recyclerView);
        sharedElementCallback.setFallbackView(previewButton); // backup
        SharedElementPositionCallback.positionListener = this;
        ActivityCompat.setExitSharedElementCallback(activity, sharedElementCallback);
        // The shared element is matched by the item's transition name, so the preview side must
        // use the same name.
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view,
                        item.getTransitionName());

        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with REQUEST_CODE_PREVIEW.
        startActivityForResult(intent, REQUEST_CODE_PREVIEW, options.toBundle());
    }

    @Override
    public void onPreviewPositionChanged(int position) {
        // Keeps the exit callback's position in step with the item the preview reports.
        sharedElementCallback.setPosition(position);
    }

    @Override
    public void capture() {
        // captureManager exists only when capture was enabled in onCreate; otherwise this does
        // nothing.
        if (captureManager != null) {
            captureManager.startCapture(activity, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        // Returns the same instance this fragment reads, so changes made through it show up in
        // updateBottomBar.
        return selectedCollection;
    }

    /**
     * Assigned in initView and null before that.
     */
    private View rootView;

    // 增加父容器底部padding
    public void setBottomPadding(int padding) {
        // Before initView runs, rootView is null and the call is ignored.
        if (rootView != null) {
            rootView.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Throws any Throwable unchanged. The cast to T is unchecked and erased, so checked exceptions
     * pass through onClick without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
