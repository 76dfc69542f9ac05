/*
 * Shows the device's photos grouped by day so the user can pick up to a maximum count, then
 * compresses the picks and reports them. startActivity puts the caller's PhotoSelectCallback in a
 * static field before launching. onCreate reads the extras, sets up the title bar and loads
 * photos, either at once or after PhotoController signals that loading is done. The upload label
 * follows the selected count kept by PhotoController. When selection ends, PhotoResultListener
 * either reports a cancel or passes on the selected models, then compresses each one and, once
 * every slot has a path, hands the path list to the callback and closes the page.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.ui.photo.ReviewActivity;
import com.oblatia.framework.ui.photo.UrlUtils;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.listener.CompressListener;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class SelectAndUploadPicActivity extends PregnancyActivity {

    /**
     * Set by PregnancyToolApp.inject in checkConfigSwitch, which injects only when config switch 0
     * is enabled; the user id, the week labels and the compress call all read it.
     */
    @Inject
    SelectAndUploadPicController controller;

    private ListView listView;
    PhotoSelectAdapter adapter;

    public static final String EXTRA_IS_SHOW_WEEKS = "isShowWeeks";
    public static final String EXTRA_MAX_SELECT = "maxSelect";

    /**
     * Static so the callback given to startActivity reaches the new instance; it is cleared in
     * onDestroy and after the compressed paths are delivered.
     */
    public static PhotoSelectCallback mSelectPhotoListener;
    boolean showWeeks;
    int maxSelectCount;
    int selectedCount;
    /**
     * The sorted, newest-first copy of all photos; each model's indexPosition is its place in this
     * list, and previews use it.
     */
    ArrayList<PhotoModel> photoList = new ArrayList<>();

    public static void startActivity(Context context, boolean isShowWeeks, int maxSelect, PhotoSelectCallback fmPhotoTaskListener) {
        mSelectPhotoListener = fmPhotoTaskListener;
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        intent.putExtra(EXTRA_IS_SHOW_WEEKS, isShowWeeks);
        intent.putExtra(EXTRA_MAX_SELECT, maxSelect);
        // NEW_TASK lets a context that is not an activity start this page.
        intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Re-reads the shared selection when the page comes back, for example from the preview
            // screen; the adapter check skips resumes that happen before the list exists.
            selectedCount = PhotoController.getInstance(this).getSelectedList().size();
            refreshTitle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void checkConfigSwitch() {
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_and_upload_pic);
        // Extras must be read first: refreshTitle shows maxSelectCount and groupByDate uses
        // showWeeks.
        getIntents(getIntent());
        initSelectTitleBar();
        loadPhotos();
    }

    public void getIntents(Intent intent) {
        this.showWeeks = intent.getBooleanExtra(EXTRA_IS_SHOW_WEEKS, false);
        // Without the extra the maximum is 0.
        this.maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT, 0);
    }

    private void initSelectTitleBar() {
        titleBarCommon.setTitle(R.string.camera_pic);
        View rightView = titleBarCommon.getRightTextView();
        // Lets the right label's width follow its text, which changes as the count changes.
        rightView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rightView.requestLayout();
        // 左侧按钮事件,关闭页面
        titleBarCommon.setLeftTextClickListener(new SelectAndUploadPicActivity$1(this));
        // 右侧按钮点击时，完成选择
        titleBarCommon.setLeftText(R.string.cancel);
        titleBarCommon.getLeftImageView().setVisibility(View.GONE);
        // The right button ends the selection with the confirm flag, which leads to
        // PhotoResultListener.
        titleBarCommon.setRightTextClickListener(new SelectAndUploadPicActivity$2(this));
        refreshTitle();
    }

    private void refreshTitle() {
        // With 2 selected out of a maximum of 9, the label reads 上传(2/9).
        final String toggleBtnName = com.oblatia.pregnancy.plugin.utils.StringUtils.concat("上传(", selectedCount, "/", maxSelectCount, ")");
        titleBarCommon.setRightText(toggleBtnName);
        // With nothing selected the label is drawn at half-alpha black; otherwise it is made
        // clickable and drawn in full black.
        if (selectedCount == 0) {
            titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.black_a_aplha_50));
        } else {
            titleBarCommon.getRightTextView().setClickable(true);
            titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
    }

    private void loadPhotos() {
        PhotoResultListener listener = new PhotoResultListener();
        // The result listener is registered before loading so that either title button's
        // finishSelect reaches it.
        PhotoController.getInstance(this).setOnPhotoResultListener(listener);

        List<PhotoModel> list = PhotoController.getInstance(this).getAllPhotos();
        // A cached, non-empty list is shown at once; otherwise the page waits for the load
        // callback.
        if (list != null && list.size() > 0) {
            showPhotoList(list);
        } else {
            PhotoController.getInstance(this).setOnPhotoLoadListener(new PhotoController.OnPhotoLoadListener() {
                @Override
                public void onLoaded() {
                    List<PhotoModel> list = PhotoController.getInstance(SelectAndUploadPicActivity.this).getAllPhotos();
                    if (list == null) {
                        // A null result becomes an empty list, so the adapter is still built and
                        // the screen shows no groups.
                        list = new ArrayList<>();
                    }
                    showPhotoList(list);
                }
            });
        }
    }

    private void showPhotoList(List<PhotoModel> photoModelList) {
        ArrayList<SelectAndUploadPicModel> groupDatas = groupByDate(photoModelList);
        // The user id is passed in as the adapter's bucketId.
        adapter = new PhotoSelectAdapter(this, groupDatas, controller.getUserId(), new PhotoSelectAdapter.SelectionCallback() {
            @Override
            public int getMaxSelect() {
                return maxSelectCount;
            }

            @Override
            public void onSelectionChanged() {
                // Each change re-reads the shared selected list instead of counting up or down
                // here.
                selectedCount = adapter.getSelectedPhotos().size();
                refreshTitle();
            }

            @Override
            public void onPhotoClick(PhotoModel model) {
                Intent intent = new Intent(SelectAndUploadPicActivity.this, ReviewActivity.class);
                intent.putExtra("KEY_MODE", 10002);
                intent.putExtra("KEY_BUCKET_ID", 0L);
                int curPosition = model.getIndexPosition();
                // The position indexes the copy of photoList given to ReviewActivity.picsList,
                // which matches the indexPosition set in groupByDate.
                intent.putExtra("KEY_POSITION", curPosition);
                //去掉底部弹出控件
                intent.putExtra("isHideBottomLayout", true);
                ReviewActivity.picsList = new ArrayList<>(photoList);
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }

    private ArrayList<SelectAndUploadPicModel> groupByDate(List<PhotoModel> photoModelList) {
        // Copying keeps the sort from reordering the caller's list and replaces the earlier
        // photoList.
        this.photoList = new ArrayList<>(photoModelList);
        ArrayList<SelectAndUploadPicModel> groupDatas = new ArrayList<>();
        if (photoList != null && photoList.size() > 0) {
            // Sorts newest first: times 300, 100, 200 become 300, 200, 100.
            Collections.sort(photoList, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByTime((PhotoModel) o, (PhotoModel) t1);
                }

                public int compareByTime(PhotoModel one, PhotoModel another) {
                    // Long.compare avoids the overflow a subtraction cast to int could cause.
                    return Long.compare(another.getTime(), one.getTime());
                }
            });
            // 以天分组
            LinkedHashMap<String, List<PhotoModel>> tempList = new LinkedHashMap<>();

            int index = 0;
            for (PhotoModel model : photoList) {
                // The index is given after sorting and runs across all groups, so it is the place
                // in the full list, not within a day.
                model.setIndexPosition(index++);
                if (tempList.keySet().contains(model.getChinaTime())) {
                    tempList.get(model.getChinaTime()).add(model);
                } else {
                    List<PhotoModel> group = new ArrayList<>();
                    group.add(model);
                    tempList.put(model.getChinaTime(), group);
                }
            }

            if (tempList.size() > 0) {
                Set<Map.Entry<String, List<PhotoModel>>> entrys = tempList.entrySet();
                for (Map.Entry<String, List<PhotoModel>> entry : entrys) {
                    SelectAndUploadPicModel group = new SelectAndUploadPicModel();
                    String time = entry.getKey();
                    // When weeks are shown, the label becomes the week text, a space and the date,
                    // but only if formatPregnancyWeek returns something non-empty.
                    if (showWeeks) {
                        String week = controller.formatPregnancyWeek(time);
                        if (!TextUtils.isEmpty(week)) {
                            time = com.oblatia.pregnancy.plugin.utils.StringUtils.concat(week, " ", time);
                        }
                    }
                    group.setChinaTime(time);
                    // Each group gets its own copy of the photo list from the map.
                    group.setPhotoModelList(new ArrayList<>(entry.getValue()));
                    groupDatas.add(group);
                }
            }
        }
        return groupDatas;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static callback when this page is destroyed.
        mSelectPhotoListener = null;
    }

    /**
     * Registered in loadPhotos; PhotoController calls it when the selection ends from either
     * button.
     */
    private class PhotoResultListener implements PhotoController.OnPhotoResultListener {
        @Override
        public void onResult(boolean cancel, List<PhotoModel> photoList) {
            List<PhotoModel> models = new ArrayList<>();
            if (photoList != null) {
                models.addAll(photoList);
            }
            // A cancel flag, a null list or an empty list all report onCancel and close the page
            // without compressing anything.
            if (cancel == true || photoList == null || photoList.size() <= 0) {
                if (mSelectPhotoListener != null) {
                    mSelectPhotoListener.onCancel();
                }
                finish();
                return;
            }

            if (mSelectPhotoListener != null) {
                mSelectPhotoListener.onResultSelect(models);
            }

            // Source URLs keep the same order as models, so the compressor's position n matches
            // slot n of compressPaths.
            final List<String> downloadPaths = new ArrayList<>();
            for (PhotoModel photoModel : photoList) {
                downloadPaths.add(photoModel.Url);
            }

            final int size = models.size();

            final List<String> pathList = new ArrayList<>(size);
            // There is one slot per photo, filled by position as results arrive in any order.
            final String[] compressPaths = new String[size];

            final ProgressDialogManager dialog = new ProgressDialogManager();
            dialog.showLoading2(SelectAndUploadPicActivity.this, "请稍候...", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the loading dialog closes the page.
                    finish();
                }
            });
            // 压缩文件
            CompressListener compressListener = new CompressListener() {
                @Override
                public void onCompressed(boolean failed, int position, String path) {
                    boolean isSuccess = !failed;
                    try {
                        final Context context = SelectAndUploadPicActivity.this.getApplicationContext();

                        int length = 0;
                        String url;
                        if (isSuccess) {
                            // GIF and other paths go through the same getCompressPath call; only
                            // the non-GIF branch logs the result.
                            if (UrlUtils.isGifUrl(path)) {
                                url = ImageUploader2.getCompressPath(context, path);
                            } else {
                                url = ImageUploader2.getCompressPath(context, path);
                                LogUtil.d("VelmefenActivity", "压缩后图片：" + url);
                            }
                            compressPaths[position] = url;
                            // Counts filled slots; the first empty slot resets the count to 0 and
                            // stops. With 3 photos, slots [a, null, c] give 0 and [a, b, c] give
                            // 3.
                            for (String compressPath : compressPaths) {
                                if (StringUtils.isEmpty(compressPath)) {
                                    length = 0;
                                    break;
                                } else {
                                    length++;
                                }
                            }
                        } else {
                            // A single failure dismisses the dialog and closes the page, so the
                            // other results are dropped and the callback gets no paths.
                            LogUtil.d("VelmefenActivity", "下载失败，退出页面：" + path);
                            length = 0;
                            dialog.dismiss2(SelectAndUploadPicActivity.this);
                            finish();
                            return;
                        }
                        // True only on the callback that fills the last empty slot, so the paths
                        // are delivered once.
                        if (length == compressPaths.length) {
                            Collections.addAll(pathList, compressPaths);//添加到集合中处理
                            // 完成压缩之后的操作
                            dialog.dismiss2(SelectAndUploadPicActivity.this);
                            if (mSelectPhotoListener != null) {
                                mSelectPhotoListener.onResultSelectCompressPath(pathList);
                            }
                            // Cleared after delivery so that no further result reaches the caller.
                            mSelectPhotoListener = null;
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            };
            // 异步下载，压缩
            PhotoController
                    .getInstance(SelectAndUploadPicActivity.this).compressPhotos(SelectAndUploadPicActivity.this, "", downloadPaths, new ArrayList(), compressListener, controller.getUserId());
        }
    }
}
