/*
 * Read-only event payload for dictionary data: three lists (index entries, tags and dates) plus a
 * count, all fixed by the constructor since there are no setters.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.MotherDictionaryDateBean;
import com.oblatia.pregnancy.data.MotherDictionaryIndexBean;
import com.oblatia.pregnancy.data.MotherDictionaryTagBean;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: a holder for mother dictionary
 */
public class DictionaryHolder {

    private List<MotherDictionaryIndexBean> indexes;
    private List<MotherDictionaryTagBean> tags;
    private List<MotherDictionaryDateBean> dates;
    /**
     * Stored as given; nothing here ties it to the sizes of the three lists.
     */
    private int count;

    public List<MotherDictionaryIndexBean> getIndexes() {
        return indexes;
    }

    public List<MotherDictionaryTagBean> getTags() {
        return tags;
    }

    public List<MotherDictionaryDateBean> getDates() {
        return dates;
    }

    public int getCount() {
        return count;
    }

    /**
     * Lists are kept by reference, not copied, so later changes made by the sender show through
     * the getters.
     */
    public DictionaryHolder(List<MotherDictionaryIndexBean> indexes, List<MotherDictionaryTagBean> tags,
                            List<MotherDictionaryDateBean> dates, int count) {
        this.indexes = indexes;
        this.tags = tags;
        this.dates = dates;
        this.count = count;
    }
}
