package com.oblatia.seeyoubaby.baseservice.circle.utils;

import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordTransferObject;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The days of picked media, as the record editors show them. */
public class CircleRecordUtils {
    private static final String DAY = "yyyy-MM-dd";

    /** One section a day, in day order. */
    public static ArrayList<CircleRecordTransferObject> sortByKey(Map<String, ArrayList<SelectedItem>> recordMaps) {
        List<String> keys = new ArrayList<>(recordMaps.keySet());
        Collections.sort(keys);
        ArrayList<CircleRecordTransferObject> sections = new ArrayList<>();
        for (String key : keys) {
            CircleRecordTransferObject section = new CircleRecordTransferObject();
            section.key = key;
            section.selectedItems = recordMaps.get(key);
            sections.add(section);
        }
        return sections;
    }

    /** The day ("yyyy-MM-dd") a time key starts with, or null when it starts with none. */
    public static String getDataFromTimeKey(String timeKey) {
        if (timeKey == null || timeKey.length() < DAY.length()) {
            return null;
        }
        String day = timeKey.substring(0, DAY.length());
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
        format.setLenient(false);
        try {
            format.parse(day);
            return day;
        } catch (ParseException e) {
            return null;
        }
    }
}
