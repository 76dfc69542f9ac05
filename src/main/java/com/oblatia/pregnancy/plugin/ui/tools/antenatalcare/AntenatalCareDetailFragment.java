/*
 * The check's data arrives asynchronously: loading asks the controller for it, and it comes back
 * as an AntenatalUserDataEvent on EventBus. The subscription is held from onAttach to onDestroy,
 * and each event is filtered by the page's check number. Every later step reads the shared
 * userData, so the day and reminder taps do nothing until an event has set it. Day and reminder
 * edits go to the controller as soon as they are confirmed. Photo edits stay in photoPaths and
 * deletedPhotos and are written back only once, in onDestroy. Those two lists end with the add
 * cell whenever fewer than MAX_PHOTO_COUNT photos are held.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.event.AntenatalActionEvent;
import com.oblatia.pregnancy.event.AntenatalUserDataEvent;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * One antenatal check's page in AntenatalCarePagerAdapter while the new detail's A/B test is off: the check's name,
 * its day (the one the user gave, else its suggested day) with the week of pregnancy, its focus and description, the
 * B-scan items it reads (BScanGridAdapter: a tap opens the item's B-scan page), its reminder and the report photos. A
 * tap on the day picks another within the check's weeks, a tap on the reminder its day (two days before, the day
 * before or the check's day) and time (kept, and the next reminder set again, by the controller); photos are added
 * from the picker and previewed (and deleted) with a tap. The day and photos are kept by the controller and sent on
 * the next sync or detail fetch.
 * Its caller is AntenatalCarePagerAdapter (arguments "time", the check from 1; "isFirst", the page's first
 * showing, which fetches the check from the backend; "title"; "from"); AntenatalCareDetailFragmentFlow describes its steps.
 */
public class AntenatalCareDetailFragment extends PregnancyToolsBaseFragment {

    /**
     * Upper bound on photos. photoPaths never holds more than this, the add cell included, so the
     * add cell disappears once 12 photos are present.
     */
    public static final int MAX_PHOTO_COUNT = 12;
    /**
     * Marker stored in photoPaths for the add-photo cell. It is kept out of the preview and
     * stripped before the photos are saved.
     */
    static final String NONE_IMAGE = com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment.NONE_IMAGE;

    @Inject
    AntenatalCareDetailController controller;
    /**
     * The check number from the "time" argument. It selects what to load and which events to
     * accept.
     */
    int gcid;
    boolean isFirst;
    String pageTitle;
    int fromType;
    AntenatalCareUserDataDO userData;
    /**
     * The photo grid's backing list: real photo paths first, then at most one NONE_IMAGE at the
     * end. Grid positions therefore equal photo indexes.
     */
    final List<String> photoPaths = new ArrayList<>();
    /**
     * Paths removed in preview during this page's life, filtered in onDestroy.
     */
    final List<String> deletedPhotos = new ArrayList<>();
    /**
     * Set by any add or delete. It gates the write-back in onDestroy.
     */
    boolean photosChanged;

    LoadingView loadingView;
    View contentView;
    TextView nameText;
    TextView timeText;
    TextView remindText;
    TextView focusText;
    TextView descText;
    GridView bScanGrid;
    GridView photoGrid;
    BScanGridAdapter bScanAdapter;
    AntenatalCarePhotoAdapter photoAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Guarded because the same instance can be attached again, and greenrobot EventBus throws
        // if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.antenatal_care_detail;
    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.scrollView);
        nameText = (TextView) view.findViewById(R.id.tv_antenatal_care_name);
        timeText = (TextView) view.findViewById(R.id.tv_antenatal_care_detail_time);
        remindText = (TextView) view.findViewById(R.id.tv_antenatal_care_remind);
        focusText = (TextView) view.findViewById(R.id.tv_antenatal_care_focus);
        descText = (TextView) view.findViewById(R.id.tv_antenatal_care_desc);
        bScanGrid = (GridView) view.findViewById(R.id.gv_antenatal_care_bscan);
        photoGrid = (GridView) view.findViewById(R.id.gv_antenatal_care_report_picture);
        // This order matters: loading reads gcid and isFirst, which must be set from the arguments
        // first.
        getIntentData();
        setListener();
        loading();
    }

    public void getIntentData() {
        Bundle bundle = getArguments();
        // Without arguments the page shows check 1, fetches it from the backend and falls back to
        // an empty title.
        gcid = bundle.getInt("time", 1);
        isFirst = bundle.getBoolean("isFirst", true);
        pageTitle = bundle.getString("title", "");
        fromType = bundle.getInt("from");
    }

    public void setListener() {
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reads the check's week range and current day from userData, so it
                // waits for the first event.
                if (userData != null) {
                    showDatePicker();
                }
            }
        });
        remindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShowRemindDialog();
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener(position);
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the loading view (the retry) always fetches from the backend, even on a
                // page that first loaded the local copy.
                isFirst = true;
                loading();
            }
        });
    }

    /**
     * Only shows the loading state and starts the request. The content appears later in
     * onEventMainThread. Backend fetch when isFirst, otherwise the controller's local copy.
     */
    public void loading() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (isFirst) {
            controller.getAntenatalCareDetail(gcid);
        } else {
            controller.getLocalAntenatalCareDetail(gcid);
        }
    }

    public void onEventMainThread(AntenatalUserDataEvent event) {
        // Every live page of the pager receives every event, so only this check's data is taken.
        // The null check drops an event that comes before initView has set the views.
        if (event.userData == null || event.userData.getGcid() != gcid || loadingView == null) {
            return;
        }
        userData = event.userData;
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        setData();
    }

    public void setData() {
        // An empty name falls back to the pager's title, and an empty description falls back to
        // the brief.
        nameText.setText(TextUtils.isEmpty(userData.getName()) ? pageTitle : userData.getName());
        focusText.setText(userData.getWeek_focus());
        descText.setText(TextUtils.isEmpty(userData.getCheck_desc()) ? userData.getBrief() : userData.getCheck_desc());
        updateTime();
        refrechPrompt();
        // The adapter is built on the first event and refilled with setItems on later ones.
        if (bScanAdapter == null) {
            bScanAdapter = new BScanGridAdapter(getContext(), userData.getbScanDOList());
            bScanGrid.setAdapter(bScanAdapter);
        } else {
            bScanAdapter.setItems(userData.getbScanDOList());
        }
        bScanGrid.setVisibility(bScanAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // This runs on every event, so photoPaths is rebuilt from userData's photos each time data
        // arrives.
        initPhoto();
    }

    /** The check's day: the one the user gave, else its suggested day, with the week of pregnancy it falls in. */
    public void updateTime() {
        // The check time comes from userData with the due date and the check-day table, so the
        // user's own day wins over the suggested one inside computeAntenatalCareTimeMs.
        Calendar calendar = controller.toCalendar(userData.computeAntenatalCareTimeMs(controller.getBabyDueDate(),
                AntenatalCareUserDataManager.getCheckDays()));
        timeText.setText(controller.formatDate(calendar) + " " + controller.getPregnancyWeekText(calendar));
    }

    /** The check's reminder: its day, hour and minutes (the check's defaults: the day before, 10:00). */
    public void refrechPrompt() {
        // The option index is 2 minus the stored advance, so an advance of 1 gives index 1 and an
        // advance of 0 gives index 2. The stored minutes divided by 15 give the minute index, for
        // example 30 gives index 2.
        setRemindTime(remindText(2 - userData.getRemind_advance_day(), userData.getRemind_advance_hour(),
                (int) userData.getRemind_advance_millis() / 15));
    }

    String remindText(int day, int hour, int minute) {
        // The day index is clamped to 0..2, so an advance outside 0..2 still picks an option. The
        // hour and minute values are used directly as array indexes.
        return controller.getRemindDayOptions()[Math.max(0, Math.min(2, day))] + controller.getHourOptions()[hour]
                + controller.getMinuteOptions()[minute];
    }

    public void setRemindTime(String str) {
        remindText.setText(str);
    }

    public void handleShowRemindDialog() {
        if (userData != null) {
            showRemindSelectDialog();
        }
    }

    /** Day (index 0: two days before, 2: the check's day), hour and quarter hour of the check's reminder. */
    public void showRemindSelectDialog() {
        ThreeWheelData wheelData = new ThreeWheelData();
        wheelData.setLeftData(controller.getRemindDayOptions());
        wheelData.setCenterData(controller.getHourOptions());
        wheelData.setRightData(controller.getMinuteOptions());
        // The same clamp as remindText, so the wheel opens on the option the text shows.
        wheelData.setLeftSelected(Math.max(0, Math.min(2, 2 - userData.getRemind_advance_day())));
        wheelData.setCenterSelected(userData.getRemind_advance_hour());
        wheelData.setRightSelected((int) userData.getRemind_advance_millis() / 15);
        ThreeWheelDialog wheelDialog = new ThreeWheelDialog(getContext(), wheelData);
        wheelDialog.setOkListener(new WheelActionListener() {
            @Override
            public void onAction(Integer... indexs) {
                // This inverts the display mapping: index 0 stores an advance of 2, and minute
                // index 3 stores 45.
                userData.setRemind_advance_day(2 - indexs[0]);
                userData.setRemind_advance_hour(indexs[1]);
                userData.setRemind_advance_millis(indexs[2] * 15);
                userData.setNoticeStr(remindText(indexs[0], indexs[1], indexs[2]));
                // The notice time is recomputed from the new advance before the controller stores
                // it and sets the next reminder.
                userData.setNoticeTime(userData.computeNoticeTimeMs(controller.getBabyDueDate(),
                        AntenatalCareUserDataManager.getCheckDays()));
                controller.updateRemindTime(getContext(), userData);
                setRemindTime(userData.getNoticeStr());
            }
        });
        wheelDialog.show();
    }

    void showDatePicker() {
        // The wheel is bounded by the check's first and last days and opens on the day currently
        // shown.
        Calendar start = controller.getCheckCalendar(userData.getGravidity_day_str());
        Calendar end = controller.getCheckCalendar(userData.getGravidity_day_end());
        Calendar current = controller.toCalendar(userData.computeAntenatalCareTimeMs(controller.getBabyDueDate(),
                AntenatalCareUserDataManager.getCheckDays()));
        ThreeWheelData wheelData = new DateWheelController(start, end, getString(R.string.antenatalcare_detail_time), current).getPicker();
        ThreeWheelDialog wheelDialog = new ThreeWheelDialog(getContext(), wheelData);
        wheelDialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... params) {
                Calendar selected = Calendar.getInstance();
                // The month wheel is 1-based while Calendar is 0-based, so a wheel value of 3
                // becomes index 2. The time is fixed at 23:59:00 of the chosen day.
                selected.set(Integer.valueOf(params[0]), Integer.valueOf(params[1]) - 1, Integer.valueOf(params[2]), 23, 59, 0);
                selected.set(Calendar.MILLISECOND, 0);
                refreshAntenalTime(selected);
            }
        });
        wheelDialog.show();
    }

    /** The user's day of the check: kept (to be sent) and shown, unless it is the day the check already has. */
    public void refreshAntenalTime(Calendar calendar) {
        // The check time is stored in seconds, hence the ×1000. Picking the same day saves and
        // posts nothing.
        if (isSameTime(userData.getGravidity_check_time() * 1000L, calendar)) {
            return;
        }
        userData.setGravidity_check_time(calendar.getTimeInMillis() / 1000L);
        controller.updateAntenatalTime(getContext(), userData);
        // Type 1 marks a changed day for other listeners, as type 2 marks changed photos in
        // onDestroy.
        EventBus.getDefault().post(new AntenatalActionEvent(1, userData));
        updateTime();
    }

    public boolean isSameTime(long time, Calendar calendar) {
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Only the calendar day is compared, so any time of day on the same date counts as equal.
        return DateUtils2.isSameDay(other, calendar);
    }

    public void initPhoto() {
        photoPaths.clear();
        if (userData.getCheck_photos() != null) {
            photoPaths.addAll(userData.getCheck_photos());
        }
        // The add cell is appended only while there is room.
        if (photoPaths.size() < MAX_PHOTO_COUNT) {
            photoPaths.add(NONE_IMAGE);
        }
        photoAdapter = new AntenatalCarePhotoAdapter(getContext(), photoPaths);
        photoGrid.setAdapter(photoAdapter);
    }

    public void onItemClickListener(int position) {
        if (NONE_IMAGE.equals(photoPaths.get(position))) {
            selectedPic();
        } else {
            preViewImage(position);
        }
    }

    public void selectedPic() {
        controller.choosePhoto(getActivity(), new PhotoSelectCallback() {
            @Override
            public void onResultSelect(List<PhotoModel> photo) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> localPaths) {
                // Only the compressed paths are used. onResultSelect and onCancel change nothing.
                onGetPhotoResult(true, localPaths);
            }

            @Override
            public void onCancel() {
            }
        }, MAX_PHOTO_COUNT - photoPaths.size() + 1);
    }

    public void onGetPhotoResult(boolean multiSelect, List<String> localPaths) {
        if (localPaths != null && !localPaths.isEmpty()) {
            addImage(localPaths);
        }
    }

    /** The photos go before the add cell, which goes once there are MAX_PHOTO_COUNT. */
    public void addImage(List<String> list) {
        // The add cell is removed first so new photos land before it. Extras beyond 12 are trimmed
        // from the end, which drops the last picked ones. The cell returns only if room is left.
        photoPaths.remove(NONE_IMAGE);
        photoPaths.addAll(list);
        while (photoPaths.size() > MAX_PHOTO_COUNT) {
            photoPaths.remove(photoPaths.size() - 1);
        }
        if (photoPaths.size() < MAX_PHOTO_COUNT) {
            photoPaths.add(NONE_IMAGE);
        }
        photosChanged = true;
        photoAdapter.notifyDataSetChanged();
    }

    public void preViewImage(int index) {
        List<PreviewImageModel> images = new ArrayList<>();
        for (String path : photoPaths) {
            // The add cell is left out of the preview. Because it sits last, each grid position
            // still matches the preview index passed in.
            if (!NONE_IMAGE.equals(path)) {
                PreviewImageModel model = new PreviewImageModel();
                model.url = path;
                images.add(model);
            }
        }
        PreviewImageActivity.enterActivity(getActivity(), false, false, 2, images, index, new PreviewImageActivity.OnDeleteListener() {
            @Override
            public void onDelete(int currentIndex) {
                // currentIndex is a preview index, which equals the photoPaths index since photos
                // come first. A deletion always frees room, so the add cell is restored if it was
                // gone.
                deletedPhotos.add(photoPaths.remove(currentIndex));
                if (!photoPaths.contains(NONE_IMAGE)) {
                    photoPaths.add(NONE_IMAGE);
                }
                photosChanged = true;
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription ends before the write-back. Photos are saved only if this page changed
        // them.
        EventBus.getDefault().unregister(this);
        if (userData != null && photosChanged) {
            List<String> photos = new ArrayList<>(photoPaths);
            // The marker is not a photo and must not be saved.
            photos.remove(NONE_IMAGE);
            userData.setCheck_photos(photos);
            List<String> deleted = new ArrayList<>();
            // Paths of photos that were picked and then deleted here are local, so they are not
            // reported as deleted.
            for (String path : deletedPhotos) {
                // only a photo the backend holds is sent as deleted
                if (path.startsWith(AntenatalCareUserDataManager.photoBaseUrl)) {
                    deleted.add(path);
                }
            }
            userData.setDeleteCheckPhotoList(deleted);
            controller.updateCheckPhotos(userData);
            // Type 2 tells other listeners the photos changed.
            EventBus.getDefault().post(new AntenatalActionEvent(2, userData));
        }
    }
}
