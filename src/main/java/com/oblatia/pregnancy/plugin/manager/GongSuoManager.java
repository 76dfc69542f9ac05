package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.core.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The contraction counter's records: each user's list, kept in a file of the app under the user's id
 * and read back on the next visit.
 */
public class GongSuoManager extends ToolBaseManager {
    private static final String FILE_PREFIX = "gongsuo_records_";

    @Inject
    public GongSuoManager() {
    }

    /** The user's records as kept (an empty list when there are none). */
    @SuppressWarnings("unchecked")
    public List<GongSuoDO> getRecords(long userId) {
        Object kept = FileUtils.readObject(PregnancyToolApp.getContext(), FILE_PREFIX + userId);
        return kept instanceof List ? new ArrayList<GongSuoDO>((List<GongSuoDO>) kept) : new ArrayList<GongSuoDO>();
    }

    public void saveRecords(long userId, List<GongSuoDO> records) {
        FileUtils.saveObject(PregnancyToolApp.getContext(), new ArrayList<GongSuoDO>(records), FILE_PREFIX + userId);
    }

    /** Deletes the user's record that began at the given record's start. */
    public void deleteRecord(long userId, GongSuoDO record) {
        List<GongSuoDO> records = getRecords(userId);
        for (Iterator<GongSuoDO> it = records.iterator(); it.hasNext(); ) {
            if (it.next().getCalendarStart() == record.getCalendarStart()) {
                it.remove();
            }
        }
        saveRecords(userId, records);
    }

    /** Moves a signed-out or virtual user's records to the signed-in user, beside the ones already there. */
    public void transferRecordsToUser(long oldUserId, long newUserId) {
        if (oldUserId == newUserId) {
            return;
        }
        List<GongSuoDO> moved = getRecords(oldUserId);
        if (moved.isEmpty()) {
            return;
        }
        List<GongSuoDO> records = getRecords(newUserId);
        records.addAll(moved);
        saveRecords(newUserId, records);
        FileUtils.saveObject(PregnancyToolApp.getContext(), new ArrayList<GongSuoDO>(), FILE_PREFIX + oldUserId);
    }
}
