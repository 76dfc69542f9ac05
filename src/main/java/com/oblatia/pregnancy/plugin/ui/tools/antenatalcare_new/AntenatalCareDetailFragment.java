/*
 * Fragment for one antenatal check's detail page: check date, check items, notice text, up to five
 * FAQs and a grid of report photos. initView binds the views, showEmptyView reads the arguments,
 * showDatePicker attaches listeners and refreshPhotos requests data. The result arrives as an
 * AntenatalUserDataEvent on the main thread, and onSavePhoto binds it to the views. Photo edits
 * change photoPaths, which is the same list object as userData's check photos, and are saved in
 * onDestroy when photosChanged is set. A new check date is saved right away through onDeletePhoto.
 * A NONE_IMAGE entry in photoPaths stands for the grid's add cell.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.event.AntenatalActionEvent;
import com.oblatia.pregnancy.event.AntenatalUserDataEvent;
import com.oblatia.pregnancy.event.IntValueEvent;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.controller.ToolUseController;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareDetailView;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCarePhotoAdapter;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class AntenatalCareDetailFragment extends PregnancyToolsBaseFragment implements AntenatalCareDetailView {
    /**
     * 允许上传的最大照片个数
     */
    public static final int MAX_PHOTO_COUNT = 12;
    /**
     * Sentinel entry for the add cell; code that counts or previews photos skips it, and onDestroy
     * strips it from the end of the list before saving.
     */
    public static final String NONE_IMAGE = "noneImage";

    /**
     * Which check this page shows, read from the "time" argument; data events carrying another
     * gcid are ignored.
     */
    int gcid;
    /**
     * Read from the "from" argument; a value of 1 makes notifyCalendarChange notify the calendar
     * side.
     */
    int fromType;
    /**
     * Chooses between the remote fetch (true) and the local one (false) in refreshPhotos.
     */
    private boolean isFirstVisit;
    private String pageTitle;
    private boolean scrollToPhoto;//是否需要滑到照片提交位置
    @Inject
    AntenatalCareDetailController controller;
    /**
     * Set only in onEventMainThread; the methods below that read it without a null check assume a
     * data event has already been stored.
     */
    AntenatalCareUserDataDO userData;

    AntenatalCarePhotoAdapter photoAdapter;
    /**
     * Position in photoPaths where picked photos are inserted; setSelectedWeek sets it to the add
     * cell's position so new photos go before that cell.
     */
    int photoInsertIndex;
    int unusedIndex;
    boolean photosChanged = false;//本次进入页面产检时间是否改变、是否添加了照片
    boolean dateChanged = false;//本次进入编辑时间是否改变
    /**
     * Current check date, first computed in onSavePhoto, replaced by a confirmed picker choice,
     * and passed to the picker as its initial value.
     */
    Calendar checkCalendar = null;
    /**
     * Null until the first onTakePhoto, then kept across later data events so a reload does not
     * discard photos added or removed on this page.
     */
    List<String> photoPaths = null;

    /**
     * 已删除的图片
     */
    private List<String> deletedPhotos = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The guard stops a second registration when onAttach runs again for the same instance,
        // since registering one subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.antenatal_care_new_fragment_detial;
    }

    /************************
     * UI
     ***************************/

    private LoadingView loadingView;
    private NestedScrollView scrollView;

    // header
    private FrameLayout timeLayout;
    private TextView timeText;
    // check item
    private View checkItemDivider;
    private TextView checkItemTitle;
    private MeasureGridView checkItemGrid;
    // should know
    private TextView noticeText;
    // FAQ
    private View faqDivider;
    private TextView faqTitleView;
    private RecyclerView faqRecyclerView;
    private LinearLayout askExpertLayout;
    private TextView canReadView;
    // photo list
    private LinearLayout uploadLayout;
    private TextView promptView;
    private GridViewEx photoGrid;

    private FaqAdapter faqAdapter;
    private CheckItemAdapter checkItemAdapter;

    @Override
    public void initView(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        timeLayout = (FrameLayout) view.findViewById(R.id.ll_antenatal_care_time);
        timeText = (TextView) view.findViewById(R.id.tv_antenatal_care_detail_time);
        checkItemDivider = view.findViewById(R.id.division_check_item);
        checkItemTitle = (TextView) view.findViewById(R.id.title_check_item);
        checkItemGrid = (MeasureGridView) view.findViewById(R.id.gv_check_item);
        noticeText = (TextView) view.findViewById(R.id.tv_antenatal_care_should_know);
        faqDivider = view.findViewById(R.id.division_faq);
        faqTitleView = (TextView) view.findViewById(R.id.title_faq);
        faqRecyclerView = (RecyclerView) view.findViewById(R.id.rv_faq);
        askExpertLayout = (LinearLayout) view.findViewById(R.id.ll_ask_expert);
        canReadView = (TextView) view.findViewById(R.id.tv_bs_can_read);

        uploadLayout = (LinearLayout) view.findViewById(R.id.ll_upload);
        promptView = (TextView) view.findViewById(R.id.tv_prompt);
        photoGrid = (GridViewEx) view.findViewById(R.id.gv_antenatal_care_report_picture);

        titleBarCommon.setCustomTitleBar(-1);

        //读取页面参数
        showEmptyView();

        //设置点击监听
        showDatePicker();

        //加载数据
        refreshPhotos();
    }

    @Override
    public void showEmptyView() {
        // The fragment must be created with an arguments Bundle, because the bundle is read here
        // without a null check.
        Bundle bundle = getArguments();
        gcid = bundle.getInt("time", 1);
        // A missing "isFirst" counts as a first visit, which sends refreshPhotos to the remote
        // fetch.
        isFirstVisit = bundle.getBoolean("isFirst", true);
        pageTitle = bundle.getString("title", "");
        fromType = bundle.getInt("from");
        scrollToPhoto = bundle.getBoolean("tag_is_scroll_to_photo_in_intent_time", false);
    }


    @Override
    public void refreshPhotos() {
        // Loading is shown before either request, and only onEventMainThread later switches to
        // content or error.
        showLoading();
        if (isFirstVisit) {
            controller.getAntenatalCareDetail(gcid);
        } else {
            controller.getLocalAntenatalCareDetail(gcid);
        }
    }

    @Override
    public void setHintText(String hintText) {
    }

    /**
     * 进入当前页面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //加载数据可能会失败，失败的话需要再加载
            if (loadingView != null && loadingView.getStatus() == LoadingView.STATUS_NONETWORK && NetworkUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                showLoading();
                controller.getAntenatalCareDetail(gcid);
            }
        }
    }

    /**
     * 初始化数据加载
     *
     * @param event
     */
    @Override
    public void onEventMainThread(AntenatalUserDataEvent event) {
        // Every subscriber gets every AntenatalUserDataEvent, so events for other checks, or with
        // no data, are dropped here.
        if (event.userData != null && (event.userData.getGcid() == gcid)) {
            //网络
            if (event.userData.getDetailPageDataVersion() == 0 && !NetworkUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                showError();
            } else {
                showContent();
                // The field is assigned before onSavePhoto because that method and everything it
                // calls read userData, not the event.
                this.userData = event.userData;
                onSavePhoto();
            }
        }
    }

    public void showLoading() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
    }

    public void showContent() {
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        loadingView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        loadingView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showDatePicker() {
        //时间选择
        timeLayout.setOnClickListener(new AntenatalCareDetailFragment$1(this));

        //拍照按钮
        promptView.setOnClickListener(new AntenatalCareDetailFragment$5(this));
        //咨询专家
        askExpertLayout.setOnClickListener(new AntenatalCareDetailFragment$6(this));
        canReadView.setOnClickListener(new AntenatalCareDetailFragment$7(this));

        loadingView.setOnClickListener(new AntenatalCareDetailFragment$8(this));
    }

    @Override
    public void onSavePhoto() {
        // 咨询专家
        if (!TextUtils.isEmpty(userData.getDoctor_url()) && userData.getFaqDoList() != null && userData.getFaqDoList().size() >= 1) {
            askExpertLayout.setVisibility(View.VISIBLE);
        } else {
            askExpertLayout.setVisibility(View.GONE);
        }

        // check item
        if (userData.getCheckItemDoList() != null && userData.getCheckItemDoList().size() > 0) {
            setCheckItemVisibility(View.VISIBLE);
            // The adapter is created on the first data event and only given new items on later
            // ones.
            if (checkItemAdapter == null) {
                checkItemAdapter = new CheckItemAdapter(getContext(), userData.getCheckItemDoList());
                checkItemGrid.setAdapter(checkItemAdapter);
            } else {
                checkItemAdapter.setItems(userData.getCheckItemDoList());
            }
        } else {
            setCheckItemVisibility(View.GONE);
        }

        // FAQ
        if (userData.getFaqDoList() != null && userData.getFaqDoList().size() > 0) {
            setFaqVisibility(View.VISIBLE);
            // Writing the subList back into userData makes the cap stick: with 8 FAQs, entries 0
            // to 4 remain, and later reads of userData see only those five.
            if (userData.getFaqDoList().size() > 5) {
                // 只显示5条
                userData.setFaqDoList(userData.getFaqDoList().subList(0, 5));
            }
            if (faqAdapter == null) {
                // Vertical scrolling is turned off so the list is laid out in full inside the
                // NestedScrollView and scrolls with the page.
                faqRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                faqAdapter = new FaqAdapter(getContext(), userData.getFaqDoList());
                faqRecyclerView.setAdapter(faqAdapter);
            } else {
                faqAdapter.setNewData(userData.getFaqDoList());
            }
        } else {
            setFaqVisibility(View.GONE);
        }

        // notice
        noticeText.setText(userData.getNotice());

        // 时间设置
        checkCalendar = controller.toCalendar(userData.computeAntenatalCareTimeMs(controller.getBabyDueDate(), AntenatalCareUserDataManager.getCheckDays()));
        setCalendar(checkCalendar);

        onTakePhoto();

        // Posting waits until the newly bound content has been laid out before scrolling to the
        // bottom; the flag is cleared so later data events do not scroll again.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollToPhoto) {
                    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    scrollToPhoto = false;
                }
            }
        });
    }

    private void setCheckItemVisibility(int visibility) {
        checkItemDivider.setVisibility(visibility);
        checkItemTitle.setVisibility(visibility);
        checkItemGrid.setVisibility(visibility);
    }

    private void setFaqVisibility(int visibility) {
        faqDivider.setVisibility(visibility);
        faqTitleView.setVisibility(visibility);
        faqRecyclerView.setVisibility(visibility);
    }

    @Override
    public void onTakePhoto() {
        // The list is parsed from userData's JSON only once; on later events the existing list is
        // reused and set on the new userData, so both refer to the same object.
        if (photoPaths == null) {
            if (userData.getCheck_photosList() == null) {
                photoPaths = new ArrayList<>();
            } else {
                photoPaths = (List) JSONArray.parse(userData.getCheck_photosList());
            }
        }

        userData.setCheck_photos(photoPaths);
        // The add cell is appended only below the cap: 5 photos give 6 entries, while 12 photos
        // get no add cell.
        if (photoPaths.size() < MAX_PHOTO_COUNT && !photoPaths.contains(NONE_IMAGE)) {
            photoPaths.add(NONE_IMAGE);
        }
        // The adapter wraps photoPaths itself, so later in-place edits only need
        // notifyDataSetChanged.
        photoAdapter = new AntenatalCarePhotoAdapter(getContext(), photoPaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AntenatalCareDetailFragment$11(this));


        //如果只有+按钮，进入提示页
        openCamera();
    }


    @Override
    public void setSelectedWeek(int position) {
        //如果点击照片，进入预览界面
        if (!NONE_IMAGE.equals(photoPaths.get(position))) {
            ArrayList<String> uriStrs = new ArrayList<>();
            for (String path : photoPaths) {
                //过滤noneImage
                if (!NONE_IMAGE.equals(path)) {
                    uriStrs.add(path);
                }
            }
            // The preview list drops the add cell, so the grid position matches the preview index
            // as long as the add cell comes after every photo.
            setWeekTab(position);
        }
        //进入选择图片页
        else {
            // The tapped add cell's position becomes the insertion point for the photos the picker
            // returns.
            photoInsertIndex = position;
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            loadPhotos();
        }
    }

    @Override
    public void setWeekTab(final int position) {
        List<PreviewImageModel> imageList = new ArrayList<>();
        for (String picture : photoPaths) {
            if (!NONE_IMAGE.equals(picture)) {
                PreviewImageModel imageModelInterface = new PreviewImageModel();
                imageModelInterface.url = picture;
                imageList.add(imageModelInterface);
            }
        }
        PreviewImageActivity.OnDeleteListener listener = new PreviewImageActivity.OnDeleteListener() {
            @Override
            public void onDelete(int currentIndex) {
                // The statistics string is taken before the change so that showHint can report the
                // before and after values.
                String currentDate = getCurrentDate();
                // currentIndex comes from the preview list, which has no add cell, and is used
                // directly on photoPaths; the removed path is kept for onDestroy.
                deletedPhotos.add(photoPaths.remove(currentIndex));
                // Deleting from a full list re-adds the add cell, so 12 photos become 11 plus the
                // cell; if only the cell is left, insertion restarts at 0.
                if (!photoPaths.get(photoPaths.size() - 1).equals(NONE_IMAGE)) {
                    photoPaths.add(NONE_IMAGE);
                } else if (photoPaths.size() == 1) {
                    photoInsertIndex = 0;
                }
                openCamera();
                photosChanged = true;
                photoAdapter.notifyDataSetChanged();
                showHint(currentDate);
                notifyCalendarChange();
            }

        };
        PreviewImageActivity.enterActivity(getActivity(), false, false,
                2, imageList, position, listener
        );
    }

    @Override
    public void openCamera() {
        // More than one entry means at least one real photo beside the add cell, so the grid is
        // shown; a lone add cell shows the upload prompt instead.
        if (photoPaths.size() > 1) {
            photoGrid.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
        } else {
            photoGrid.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadPhotos() {
        controller.choosePhoto(getActivity(), new PhotoSelectCallback() {

            @Override
            public void onResultSelect(List<PhotoModel> photo) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> imgPathList) {
                showPhotoState(false, imgPathList);
            }

            @Override
            public void onCancel() {
            }
        }, MAX_PHOTO_COUNT - photoPaths.size() + 1);
    }

    @Override
    public void showPhotoState(boolean isBackGround, List<String> imgPathList) {
        // Background results and null lists are ignored, and any exception from showPhotos is
        // printed and not rethrown.
        if (!isBackGround && imgPathList != null) {
            try {
                showPhotos(imgPathList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showPhotos(List<String> imgPathList) {

        // Taken before the list changes so that showHint reports the previous state alongside the
        // new one.
        String currentDate = getCurrentDate();
        //更新首页UI
        EventBus.getDefault().post(new IntValueEvent(userData.getGcid()));
        //处理界面
        setPhotoList(imgPathList);

        showHint(currentDate);
    }

    @Override
    public void setCalendar(Calendar calendar) {
        final String weekName = controller.getPregnancyWeekText(calendar);
        final String dateString = controller.formatDate(calendar);

        // The first form is used only when a check time is stored and the computed time is
        // positive; otherwise the second concatenation is used.
        if (userData.getGravidity_check_time() != 0 && userData.computeAntenatalCareTimeMs(controller.getBabyDueDate(), AntenatalCareUserDataManager.getCheckDays()) > 0) {
            timeText.setText(StringUtils.concat(new Object[]{dateString, weekName}));
        } else {
            timeText.setText(StringUtils.concat("", dateString, weekName));
        }
    }

    @Override
    public void setProgress(int topResId) {
        // The picker's range runs from the check's start day to its end day.
        Calendar start = controller.getCheckCalendar(userData.getGravidity_day_str());
        Calendar end = controller.getCheckCalendar(userData.getGravidity_day_end());
        //创建DateWheelController
        ThreeWheelData wheelData = new DateWheelController(start, end, getString(topResId), checkCalendar)
                .getPicker(new DateWheelController.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(int firstIndex, int secondIndex, int thirdIndex) {

                    }
                });
        final ThreeWheelDialog wheelDialog = new ThreeWheelDialog(getContext(), wheelData);
        //设置点击确认按钮的监听
        wheelDialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... params) {
                String currentDate = getCurrentDate();
                // The params hold year, month and day as numeric strings; the month starts at 1,
                // so it is lowered by one for Calendar.
                int selectYear = Integer.valueOf(params[0]);
                int selectMonth = Integer.valueOf(params[1]);
                int selectDay = Integer.valueOf(params[2]);
                //创建当前选中时间的Calendar
                Calendar selectCalendar = Calendar.getInstance();
                // The chosen day is set to 23:59:00.000 so that comparisons use a fixed time
                // within that day.
                selectCalendar.set(selectYear, selectMonth - 1, selectDay, 23, 59, 0);
                selectCalendar.set(Calendar.MILLISECOND, 0);

                // Only a day different from the stored check time counts as a change; confirming
                // the same day skips saving and reloading.
                if (!isInRange(userData.getGravidity_check_time(), selectCalendar)) {
                    checkCalendar = selectCalendar;
                    photosChanged = true;
                    dateChanged = true;
                    // The new date is saved at once through onDeletePhoto, and the detail for gcid
                    // is fetched again.
                    onDeletePhoto();
                    //重新加载数据
                    AntenatalCareDetailFragment.this.controller.getAntenatalCareDetail(gcid);
                    showHint(currentDate);
                    notifyCalendarChange();
                }
                // This runs on every confirm, whether or not the date changed.
                refreshView();

            }
        });
        wheelDialog.show();
    }

    @Override
    public boolean isInRange(long checkTime, Calendar calendar) {
        // Only the calendar day is compared, so two different times on the same day count as
        // equal.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(checkTime);
        return DateUtils2.isSameDay(cal, calendar);
    }

    @Override
    public void setPhotoList(List<String> imgPathList) {
        // New paths go in at photoInsertIndex, normally the add cell's position; with 10 photos
        // plus the cell, adding 2 gives 13 entries, so index 12, the cell, is dropped to keep 12.
        photoPaths.addAll(photoInsertIndex, imgPathList);
        if (photoPaths.size() == MAX_PHOTO_COUNT + 1) {
            photoPaths.remove(MAX_PHOTO_COUNT);
        }
        openCamera();
        photoAdapter.notifyDataSetChanged();
        photosChanged = true;
        notifyCalendarChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saving is skipped if no data arrived or nothing changed on this page.
        if (userData != null && photosChanged) {
            // getCheck_photos() is photoPaths after onTakePhoto, so removing the trailing sentinel
            // here also changes that list.
            String noneImageString = (String) userData.getCheck_photos().get(userData.getCheck_photos().size() - 1);

            //判断是否包含NONE_IMAGE
            if (NONE_IMAGE.equals(noneImageString)) {
                userData.getCheck_photos().remove(noneImageString);
            }

            //只保留以指定前缀开头的已删除图片
            if (deletedPhotos.size() > 0) {
                Iterator<String> each = deletedPhotos.iterator();
                while (each.hasNext()) {
                    // Paths without the photoBaseUrl prefix are dropped; only prefixed ones go
                    // into userData's delete list.
                    if (!each.next().startsWith(AntenatalCareUserDataManager.photoBaseUrl)) {
                        each.remove();
                    }
                }
                userData.setDeleteCheckPhotoList(deletedPhotos);
            }

            //保存数据
            controller.updateCheckPhotos(userData);
            EventBus.getDefault().post(new AntenatalActionEvent(2, userData));
        }


    }

    @Override
    public void onDeletePhoto() {
        // The stored check time is in seconds: 90,500 ms becomes 90 after integer division.
        userData.setGravidity_check_time(checkCalendar.getTimeInMillis() / 1000L);
        // The event is posted and the controller saves the time right away, not when the page
        // closes.
        EventBus.getDefault().post(new AntenatalActionEvent(1, userData));
        controller.updateAntenatalTime(getContext(), userData);
    }


    @Override
    public void showHint(String currentDate) {
        // Reports the page title, the current state and the state passed in from before the
        // change.
        OblatiaStatisticalManager.reportEvent("产检助手小工具", pageTitle, getCurrentDate(), currentDate);

    }

    @Override
    public String getCurrentDate() {

        String uploadnum;
        // uploadnum is "0" only when the list holds just the add cell; the result has the form
        // uploadnum;checkDate;noticeDate.
        if (userData.getCheck_photos().size() == 1 && userData.getCheck_photos().get(0).equals(NONE_IMAGE)) {
            uploadnum = "0";
        } else {
            uploadnum = "1";
        }

        Calendar jumpCalendar = controller.getBabyDueDate();
        List pregCalendars = AntenatalCareUserDataManager.getCheckDays();
        String checkDate = DateUtils2.formatDate(userData.computeAntenatalCareTimeMs(jumpCalendar, pregCalendars));
        String uploadData = DateUtils2.formatDate(userData.computeNoticeTimeMs(jumpCalendar, pregCalendars));
        return uploadnum + ";" + checkDate + ";" + uploadData;
    }

    @Override
    public void refreshView() {
        ToolUseController.getInstance().onToolUsed(getActivity(), 3);
    }

    public void notifyCalendarChange() {
        // The calendar side is notified only when the page was opened with from = 1.
        if (fromType == 1) {
            ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setAntenatalChange();
        }
    }

}
