package com.oblatia.pregnancy.ybbhome.controller;

import android.content.Context;

import com.csvreader.CsvReader;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.DayPhotoEvent;
import com.oblatia.pregnancy.ybbhome.event.TitleEvent;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    /** The bundled reference sizes by the baby's day of age, read once. */
    private final Map<Integer, HomeBabyDataDO> babySizes = new HashMap<>();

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
                int count = 0;
                if (photos.size() < pageSize) {
                    List<DayPhotoDO> all = lastTakenAt > 0
                            ? getStub().getBabyLocalDayPhoto(day, day + DAY_SECONDS, Integer.MAX_VALUE) : photos;
                    count = all == null ? 0 : all.size();
                }
                EventBus.getDefault().post(new DayPhotoEvent(refresh, count, photos));
            }
        });
    }

    public boolean isLogined() {
        return getStub().isLogined();
    }

    /**
     * The reference height and weight ranges for the baby's day of age (1 is the birthday), from
     * the bundled table (asset babysize.wa, GBK rows: day, boys' height max and min, girls' height
     * max and min, boys' weight max and min, girls' weight max and min); null for a day it lacks.
     */
    public HomeBabyDataDO getBabyData(int babyDay) {
        synchronized (babySizes) {
            if (babySizes.isEmpty()) {
                try {
                    InputStream in = PregnancyHomeApp.getContext().getAssets().open("babysize.wa");
                    CsvReader reader = new CsvReader(in, Charset.forName("GBK"));
                    while (reader.readRecord()) {
                        String[] row = reader.getValues();
                        if (row.length < 9) {
                            continue;
                        }
                        HomeBabyDataDO size = new HomeBabyDataDO();
                        size.setBabyDay(Integer.parseInt(row[0].trim()));
                        size.setBoyHeightMax(row[1]);
                        size.setBoyHeightMin(row[2]);
                        size.setGirlHeightMax(row[3]);
                        size.setGirlHeightMin(row[4]);
                        size.setBoyWeightMax(row[5]);
                        size.setBoyWeightMin(row[6]);
                        size.setGirlWeightMax(row[7]);
                        size.setGirlWeightMin(row[8]);
                        babySizes.put(size.getBabyDay(), size);
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return babySizes.get(babyDay);
        }
    }

    /** The baby's gender code (1 boy, 2 girl, else not given), which picks the sizes shown. */
    public int getUnitType() {
        return getStub().getBabyGender();
    }

    public String getHeightLabel(Context context) {
        return context.getString(R.string.home_mother_baby_height_title, getBabySexText(context));
    }

    public String getWeightLabel(Context context) {
        return context.getString(R.string.home_mother_baby_weight_title, getBabySexText(context));
    }

    private String getBabySexText(Context context) {
        int gender = getUnitType();
        if (gender == 1) {
            return context.getString(R.string.baby_sex_boy);
        } else if (gender == 2) {
            return context.getString(R.string.baby_sex_girl);
        }
        return context.getString(R.string.baby_sex_no_data);
    }
}
