/*
 * Picks at most maxCount home records spread evenly across dates. The constructor deep-copies the
 * input and merges text-less records of the same date into one, then splits the list into runs of
 * equal record_date. getLimitedRecords gives each date one slot per round until the budget is
 * spent, and in each date keeps the records with the most images. The result follows the order of
 * the dates in the list.
 */
package com.oblatia.seeyoubaby.circle.info;

import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordDateGrouper {
    private List<DateGroup> groups;
    private int maxCount;
    private List<BabyCircleHomeRecord> records;

    public RecordDateGrouper(List<BabyCircleHomeRecord> list, int maxCount) {
        this.maxCount = maxCount;
        this.groups = new ArrayList<>();
        this.records = mergeRecords(list);
        buildGroups();
    }

    /**
     * Records with content are always kept. A text-less record whose date equals the last kept
     * text-less record has its details appended to that record, even with content records in
     * between. For example, A(empty,d1), B(text,d1), C(empty,d1) gives A+C, B.
     */
    private List<BabyCircleHomeRecord> mergeRecords(List<BabyCircleHomeRecord> list) {
        List<BabyCircleHomeRecord> result = new ArrayList<>();
        int lastNewIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // Each record is a copy, so merging details never changes the caller's objects. A
            // record that fails to copy is dropped.
            BabyCircleHomeRecord item = copyRecord(list.get(i));
            if (item != null) {
                if (!StringUtils.isEmpty(item.content)) {
                    result.add(item);
                } else if (lastNewIndex == -1 || !item.record_date.equals(result.get(lastNewIndex).record_date)) {
                    result.add(item);
                    lastNewIndex = result.size() - 1;
                } else {
                    result.get(lastNewIndex).getRecord_detail().addAll(item.getRecord_detail());
                }
            }
        }
        return result;
    }

    /**
     * Deep copy through Java serialization. Any IO or class error is printed and returns null.
     */
    private BabyCircleHomeRecord copyRecord(BabyCircleHomeRecord item) {
        BabyCircleHomeRecord babyCircleHomeRecord = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(item);
            babyCircleHomeRecord = (BabyCircleHomeRecord)
                    new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return babyCircleHomeRecord;
    }

    public List<BabyCircleHomeRecord> getLimitedRecords() {
        List<BabyCircleHomeRecord> limitedRecords = new ArrayList<>();
        int residue = this.maxCount;
        // A list shorter than maxCount is returned as it is. When maxCount is 0 or less, the loop
        // below never runs and the result is empty.
        if (this.records.size() < residue) {
            return this.records;
        }
        for (DateGroup group : groups) {
            group.shownCount = 0;
        }
        // Round robin over the dates. For example, counts 3,1,2 with maxCount 4 give 1,1,1 on the
        // first pass and one more for the first date, so 2,1,1. The break ends only the inner
        // pass, and the while check then stops.
        while (residue > 0) {
            for (DateGroup group : groups) {
                if (group.shownCount < group.count) {
                    group.shownCount++;
                    residue--;
                    if (residue <= 0) break;
                }
            }
        }
        for (DateGroup group : groups) {
            if (group.shownCount > 0) {
                List<BabyCircleHomeRecord> dayRecords = records.subList(group.startIndex, group.endIndex + 1);
                // subList is a view, so this sort reorders records itself inside that date's
                // range, most images first.
                Collections.sort(dayRecords, new Comparator()  {// 排序图片最多的一条
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareImageCount((BabyCircleHomeRecord) o1, (BabyCircleHomeRecord) o2);
                    }

                    public int compareImageCount(BabyCircleHomeRecord left, BabyCircleHomeRecord right) {
                        return right.getImages().size() - left.getImages().size();
                    }
                });
                limitedRecords.addAll(dayRecords.subList(0, group.shownCount));
            }
        }
        return limitedRecords;
    }

    /**
     * Groups are runs of adjacent records with the same record_date, so the same date appearing
     * again later starts a new group.
     */
    private void buildGroups() {
        String date = null;
        DateGroup group = null;
        for (int i = 0; i < this.records.size(); i++) {
            if (date == null) {
                group = new DateGroup();
                date = this.records.get(i).record_date;
                group.startIndex = i;
                group.count++;
                group.endIndex = i;
            } else if (date.equals(this.records.get(i).record_date)) {
                group.endIndex = i;
                group.count++;
            } else {
                groups.add(group);
                group = new DateGroup();
                date = this.records.get(i).record_date;
                group.startIndex = i;
                group.count++;
                group.endIndex = i;
            }
        }
        groups.add(group);
    }

    /**
     * startIndex and endIndex are inclusive positions in records, count is the run length, and
     * shownCount is the number getLimitedRecords takes from the run.
     */
    class DateGroup {
        int startIndex;
        int endIndex;
        int shownCount;
        int count;

        DateGroup() {
            this.count = 0;
            this.shownCount = 0;
        }
    }
}
