package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import com.oblatia.pregnancy.event.AntenatalUserDataEvent;

import java.util.Calendar;
import java.util.List;

/**
 * The antenatal check's detail page as its controller and pages drive it (the week tabs, the check
 * date, the report photos, the hint and the progress).
 * Its implementation is antenatalcare_new/AntenatalCareDetailFragment.
 */
public interface AntenatalCareDetailView {
    void showEmptyView();

    void refreshPhotos();

    void setHintText(String hintText);

    void onEventMainThread(AntenatalUserDataEvent event);

    void hideProgress();

    void showDatePicker();

    void onSavePhoto();

    void onTakePhoto();

    void setSelectedWeek(int position);

    void setWeekTab(int position);

    void openCamera();

    void loadPhotos();

    void showPhotoState(boolean isBackGround, List<String> imgPathList);

    void showPhotos(List<String> imgPathList);

    void setCalendar(Calendar calendar);

    void setProgress(int topResId);

    boolean isInRange(long checkTime, Calendar calendar);

    void setPhotoList(List<String> imgPathList);

    void onDeletePhoto();

    void showHint(String currentDate);

    String getCurrentDate();

    void refreshView();
}
