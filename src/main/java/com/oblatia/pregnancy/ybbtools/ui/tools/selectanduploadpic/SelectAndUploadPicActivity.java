/*
 * Shows every photo the shared PhotoController holds, grouped by date with the newest first, lets
 * the user pick up to maxSelect of them, then compresses the chosen ones and reports both the
 * originals and the compressed paths to the caller's callback. startActivity stores that callback
 * in a static field before launch; onCreate reads the extras, sets up the title bar and loads
 * photos, binding the list once PhotoController has data. Selection state lives in
 * PhotoController, so the title's count is re-read from it on each change and on resume.
 * UploadCallback, registered as PhotoController's result listener, drives the closing path.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.ReviewActivity;
import com.oblatia.framework.ui.photo.UrlUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.CompressListener;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 选择并上传图片
 */
public class SelectAndUploadPicActivity extends PregnancyToolBaseActivity {

    /**
     * Static so it survives the Intent hop; set by startActivity and cleared after a completed
     * upload and in onDestroy.
     */
    public static PhotoSelectCallback mSelectPhotoListener;
    public static final String EXTRA_MAX_SELECT = "maxSelect";
    public static final String EXTRA_IS_SHOW_WEEKS = "isShowWeeks";

    @Inject
    SelectAndUploadPicController controller;
    SelectAndUploadPicAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    private ArrayList<SelectAndUploadPicModel> pictureGroups;
    /**
     * Holds every loaded photo in display order once buildGroups runs; the preview screen gets a
     * copy of it.
     */
    ArrayList<PhotoModel> selectedPhotos = new ArrayList<>();

    /**
     * maxSelect comes from the Intent (0 if absent); selectedCount mirrors the size of
     * PhotoController's selected list.
     */
    int maxSelect;
    int selectedCount;
    boolean showWeeks;

    public static void startActivity(Context context, boolean isShowWeeks, int maxSelect, PhotoSelectCallback  listener) {
        mSelectPhotoListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        intent.putExtra(EXTRA_IS_SHOW_WEEKS, isShowWeeks);
        intent.putExtra(EXTRA_MAX_SELECT, maxSelect);
        // Android requires a new task when context is not an Activity, so this flag lets any
        // context start the picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null until photos are bound, so a resume before loading finishes skips the
        // refresh.
        if (adapter != null) {
            selectedCount = adapter.getSelectedPhotos().size();
            refreshTitle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initComponent() {
        // The controller field is injected only when this switch is on, and bindAdapter,
        // buildGroups and UploadCallback all call controller.
        if (configSwitch.isEnabled(0)) {
            ToolInjector.inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_select_and_upload_pic);
        // Extras must be read before initTitleBar, because refreshTitle prints maxSelect.
        getIntents(getIntent());
        initTitleBar();
        loadPhotos();
    }

    public void getIntents(Intent intent) {
        showWeeks = intent.getBooleanExtra(EXTRA_IS_SHOW_WEEKS,false);
        maxSelect = intent.getIntExtra(EXTRA_MAX_SELECT, 0);
    }


    protected void initTitleBar() {
        titleBarCommon.setTitle(R.string.camera_pic);
        View rightButton = titleBarCommon.getRightTextView();
        // Lets the right text widen to fit the count label, which grows with the numbers.
        rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton.requestLayout();

        titleBarCommon.setLeftTextClickListener(new SelectAndUploadPicActivity$1(this));

        titleBarCommon.setLeftText(R.string.cancel);
        // The left button is hidden, so only the left text remains as the cancel control.
        titleBarCommon.getLeftButton().setVisibility(View.GONE);
        titleBarCommon.setRightTextViewListener(new SelectAndUploadPicActivity$2(this));

        refreshTitle();
    }

    private void refreshTitle() {
        // The label is built from selectedCount and maxSelect, so two photos picked out of nine
        // reads 上传(2/9).
        String title = StringUtils.buildString("上传(", selectedCount, "/", maxSelect, ")");
        titleBarCommon.setRightTextViewString(title);

        // With nothing selected the label is only dimmed; any selection restores full color and
        // makes it clickable.
        if (selectedCount == 0) {
            titleBarCommon.getRightTextView().setTextColor(
                    SkinManager.getInstance().getColor(R.color.black_a_aplha_50));
        } else {
            titleBarCommon.getRightTextView().setClickable(true);
            titleBarCommon.getRightTextView().setTextColor(
                    SkinManager.getInstance().getColor(R.color.black_a));
        }
    }

    /**
     * 开始加载照片
     */
    private void loadPhotos() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        UploadCallback callback = new UploadCallback();
        // The result listener is installed before loading starts, so results from PhotoController
        // reach UploadCallback.
        PhotoController.getInstance(this).setResultListener(callback);
        List<PhotoModel> allPhotoModel = PhotoController.getInstance(this).getAllPhotos();
        // An empty list is treated as not loaded yet: binding waits for onLoaded, and the loading
        // view stays up until then.
        if (allPhotoModel == null || allPhotoModel.size() == 0) {
            PhotoController.getInstance(this).setLoadListener(new PhotoController.LoadListener() {
                @Override
                public void onLoaded() {
                    bindAdapter();
                }
            });
        } else {
            bindAdapter();
        }

    }

    /**
     * 绑定adapter
     */
    private void bindAdapter() {
        // buildGroups also reassigns selectedPhotos, which onPhotoClick later copies.
        pictureGroups = buildGroups(PhotoController.getInstance(this).getAllPhotos());
        adapter = new SelectAndUploadPicAdapter(this, pictureGroups, controller.getUserId(),new SelectAndUploadPicAdapter.SelectionCallback(){

            @Override
            public int getMaxSelect() {
                return maxSelect;
            }

            @Override
            public void onSelectionChanged() {
                // The count comes from PhotoController's shared selection, not from state kept in
                // this activity.
                selectedCount = adapter.getSelectedPhotos().size();
                refreshTitle();

            }

            @Override
            public void onPhotoClick(PhotoModel photoModel) {
                Intent intent = new Intent(SelectAndUploadPicActivity.this, ReviewActivity.class);
                intent.putExtra("KEY_MODE", 0x2712);
                intent.putExtra("KEY_BUCKET_ID", 0L);
                // buildGroups set indexPosition to the photo's place in selectedPhotos, so it
                // indexes the copy passed as picsList.
                intent.putExtra("KEY_POSITION", photoModel.getIndexPosition());
                intent.putExtra("isHideBottomLayout", true);
                ReviewActivity.picsList = new ArrayList<>(selectedPhotos);
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The loading view hides only here, after the adapter is attached.
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);

        if (adapter != null) {
            // Picks up any selection PhotoController already holds, so the title count is right on
            // first display.
            List<PhotoModel> checkedPhotos = PhotoController.getInstance(this).getSelectedPhotos();
            if (checkedPhotos != null) {
                selectedCount = checkedPhotos.size();
                refreshTitle();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新list数据、按时间归组
     *
     * @param list
     */
    private ArrayList<SelectAndUploadPicModel> buildGroups(List<PhotoModel> list) {
        // Copies the list so sorting leaves PhotoController's list order alone; the PhotoModel
        // objects are shared, so setTime and setIndexPosition below change them for every holder.
        selectedPhotos = new ArrayList<PhotoModel>(list);
        ArrayList<SelectAndUploadPicModel> models = new ArrayList<>();
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            // Newest first: the comparator swaps its arguments to Long.compare, so a time of 2000
            // sorts before 1000.
            Collections.sort(selectedPhotos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PhotoModel d1 = (PhotoModel) o1;
                    PhotoModel d2 = (PhotoModel) o2;
                    return compareTime(d1, d2);
                }

                public int compareTime(PhotoModel d1, PhotoModel d2) {
                    return Long.compare(d2.getTime(), d1.getTime());
                }
            });

            Map<String, List<PhotoModel>> groups = new LinkedHashMap<>();
            int index = 0;
            for (PhotoModel photo : selectedPhotos) {
                // A missing time is filled from the thumbnail file's modification time, else from
                // the full file's; if neither file exists it stays 0. Sorting has already run, so
                // these photos keep their place at the end.
                if (photo.getTime() == 0) {
                    File fileThumb = new File(photo.UrlThumbnail);
                    if (fileThumb.exists()){
                        photo.setTime(fileThumb.lastModified());
                    } else {
                        File file = new File(photo.Url);
                        if (file.exists()) {
                            photo.setTime(file.lastModified());
                        }
                    }
                }
                // Runs over the sorted list, so index matches each photo's position in
                // selectedPhotos across all groups.
                photo.setIndexPosition(index++);
                // LinkedHashMap keeps keys in first-seen order, so groups come out newest first
                // and photos inside each group stay sorted.
                if (groups.keySet().contains(photo.getChinaTime())) {
                    groups.get(photo.getChinaTime()).add(photo);
                } else {
                    List<PhotoModel> photos = new ArrayList<>();
                    photos.add(photo);
                    groups.put(photo.getChinaTime(), photos);
                }
            }

            if (groups.size() > 0) {
                for (Map.Entry<String, List<PhotoModel>> entry : groups.entrySet()) {
                    SelectAndUploadPicModel tempModel = new SelectAndUploadPicModel();
                    String key = entry.getKey();
                    //判断是否要显示孕周
                    if (showWeeks) {
                        // Non-empty week text is prefixed with a space, e.g. week text W and date
                        // D give the label "W D"; empty text leaves the plain date.
                        String weeks = controller.formatPregnancyWeek(key);
                        if (!TextUtils.isEmpty(weeks)) {
                            key = StringUtils.buildString(weeks, " ", key);
                        }
                    }
                    tempModel.setChinaTime(key);
                    ArrayList<PhotoModel> list2 = new ArrayList<>(entry.getValue());
                    tempModel.setPhotoModelList(list2);
                    models.add(tempModel);
                }
            }
        }
        return models;
    }

    private class UploadCallback implements PhotoController.ResultListener {
        @Override
        public void onResult(boolean isCanceled, List<PhotoModel> photos) {
            // An independent copy is handed to the caller; a null list becomes an empty one.
            final List<PhotoModel> finalPhotos = new ArrayList<>();
            if (photos !=null){
                finalPhotos.addAll(photos);
            }
            // A cancel, a null list and an empty list all take the else branch, which calls
            // onCancel and then finishes.
            if (!isCanceled && photos != null && photos.size() > 0) {
                if (null != mSelectPhotoListener) {
                    mSelectPhotoListener.onResultSelect(finalPhotos);
                }

                List<String> listUrl = new ArrayList<>();
                for (PhotoModel m : photos) {
                    listUrl.add(m.Url);
                }
                int size = finalPhotos.size();
                //压缩路径
                final List<String> compressPaths = new ArrayList<>(size);
                // One slot per photo, filled by index as each compression reports; an empty slot
                // means that result is still pending.
                final String[] paths = new String[size];
                ProgressDialogManager.showLoading2(SelectAndUploadPicActivity.this, "请稍候...",
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Backing out of the progress dialog closes the picker without
                                // delivering compressed paths.
                                finish();
                            }
                        });
                //开始压缩 返回压缩
                PhotoController.getInstance(SelectAndUploadPicActivity.this).compressPhotos(SelectAndUploadPicActivity.this, "",
                        listUrl, new ArrayList<String>(), new CompressListener() {
                            @Override
                            public void onCompressed(boolean canceled, int index, String path) {
                                try {
                                    Context context = getApplicationContext();
                                    // A canceled compression closes the dialog and the screen
                                    // without notifying the callback.
                                    if (canceled) {
                                        ProgressDialogManager.dismiss2(SelectAndUploadPicActivity.this);
                                        finish();
                                        return;
                                    }

                                    if (UrlUtils.isGifUrl(path)) {
                                        paths[index] = ImageUploader2.getCompressPath(context, path);
                                    } else {
                                        paths[index] = ImageUploader2.getCompressPath(context, path);
                                    }

                                    boolean finish = true;
                                    // Completion is found by scanning for empty slots, not by
                                    // counting calls: with three photos, results for 0 and 2 leave
                                    // slot 1 empty, and only the third result finishes.
                                    for (String p : paths) {
                                        if (StringUtils.isEmpty(p)) {
                                            finish = false;
                                            break;
                                        }
                                    }

                                    if (finish) {
                                        Collections.addAll(compressPaths, paths);
                                        ProgressDialogManager.dismiss2(SelectAndUploadPicActivity.this);

                                        if (null != mSelectPhotoListener) {
                                            mSelectPhotoListener.onResultSelectCompressPath(compressPaths);
                                        }
                                        // Cleared after delivery so this caller is not notified
                                        // again.
                                        mSelectPhotoListener = null;
                                        finish();
                                    }

                                } catch (Exception e) {
                                    // Any failure while handling a result still closes the screen,
                                    // with no callback.
                                    e.printStackTrace();
                                    finish();
                                }

                            }
                        }, controller.getUserId());

            } else {
                if (null != mSelectPhotoListener) {
                    mSelectPhotoListener.onCancel();
                }
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static callback so the caller is not kept reachable after this screen is gone.
        mSelectPhotoListener = null;
    }

}
