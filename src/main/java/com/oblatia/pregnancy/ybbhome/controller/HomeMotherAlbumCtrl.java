package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.DayPhotoEvent;
import com.oblatia.pregnancy.ybbhome.event.TitleEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.greenrobot.event.EventBus;

/**
 * The mother home's album: the baby's birthday and a day's photos from the app's local album
 * (the app's side of the bus), a page at a time.
 */
@Singleton
public class HomeMotherAlbumCtrl extends PregnancyHomeBaseController {
    private static final long DAY_SECONDS = 24 * 60 * 60;

    @Inject
    public HomeMotherAlbumCtrl() {
    }

    /** The baby's birthday, a copy the caller may move; with none stored, today. */
    public Calendar getBabyBirthday() {
        Calendar day = getStub().getBabyBirthday();
        return day == null ? Calendar.getInstance() : (Calendar) day.clone();
    }

    /** The signed-in user's id (the album's cover is kept per user). */
    public long getUserId() {
        return getStub().getUserId();
    }

    /**
     * The album's cover was uploaded to url: the app takes it as the baby's picture, and the album
     * shows it (a TitleEvent with the url).
     */
    public void saveCoverUrl(String url) {
        getStub().setBabyImageUrl(url);
        EventBus.getDefault().post(new TitleEvent(url));
    }

    /**
     * Loads up to pageSize photos of the day starting at day (seconds), after the photo
     * lastPhotoId taken at lastTakenAt (0: from the day's start), and posts them as a
     * DayPhotoEvent; refresh: the page replaces the list. Its count is the day's number of photos
     * once the last page came (fewer than pageSize), else 0.
     */
    public void loadDayPhotos(final long day, final int pageSize, final long lastPhotoId, final long lastTakenAt,
                              final boolean refresh) {
        submitLocalTask("load_day_photos", new Runnable() {
            @Override
            public void run() {
                long start = lastTakenAt > 0 ? lastTakenAt : day;
                List<DayPhotoDO> found = getStub().getBabyLocalDayPhoto(start, day + DAY_SECONDS, pageSize + 1);
                List<DayPhotoDO> photos = new ArrayList<>();
                if (found != null) {
                    for (DayPhotoDO photo : found) {
                        if (photos.size() < pageSize && (lastPhotoId <= 0 || photo.getId() != lastPhotoId)) {
                            photos.add(photo);
                        }
                    }
                }
                int count = photos.size() < pageSize ? photos.size() : 0;
                EventBus.getDefault().post(new DayPhotoEvent(refresh, count, photos));
            }
        });
    }
}
