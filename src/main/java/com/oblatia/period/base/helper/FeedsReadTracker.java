/*
 * Stores when each feed item was read and copies that back onto lists of feed items as a read
 * flag. recordRead writes or updates a history row keyed by feed id and type, and
 * markReadStatusWithin loads rows, all or those newer than a cutoff, and matches them against the
 * list. Before matching, rows older than retentionDays are deleted whenever no cleanup time is
 * stored or the stored one falls on another calendar day.
 */
package com.oblatia.period.base.helper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.period.base.manager.FeedsReadHistoryManager;
import com.oblatia.period.base.model.FeedsItem;
import com.oblatia.period.base.model.FeedsReadHistoryDO;

import java.util.Calendar;
import java.util.List;

public class FeedsReadTracker {
    private static FeedsReadTracker instance;

    private FeedsReadHistoryManager historyManager;

    /**
     * Days of history kept by cleanup, and the bound below which markReadStatusWithin narrows its
     * query.
     */
    private final int retentionDays = 15;

    private final String cleanTimestampKey = "delete_unless_feeds_timestamp";

    public FeedsReadTracker() {
        historyManager = new FeedsReadHistoryManager(AppContext.getContext());
    }

    public static FeedsReadTracker getInstance() {
        if (instance == null) {
            synchronized (FeedsReadTracker.class) {
                if (instance == null) {
                    instance = new FeedsReadTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 标记<当前列表/全表>匹配到的已读记录
     * @param feedsModelList 当前列表
     */
    public <T extends FeedsItem> void markReadStatus(List<T> feedsModelList) {
        this.markReadStatusWithin(feedsModelList,this.retentionDays);
    }

    /**
     * 标记<当前列表/全表>匹配到的已读记录
     * @param feedsModelList 当前列表
     * @param days 指定搜索范围
     */
    public <T extends FeedsItem> void markReadStatusWithin(List<T> feedsModelList,int days) {

        if (feedsModelList==null||feedsModelList.size()==0) {
            return;
        }

        if (this.needsCleanup()) {
            this.cleanOldRecords(this.retentionDays);
        }


        List<FeedsReadHistoryDO> markUpArr;

        // Only 1 to 14 days narrows the query; 0, negative values, or 15 and above fall back to
        // all stored rows.
        if (days<this.retentionDays && days > 0) {
            // daysAgoMillis adds its argument, so days is negated to give a time in the past. For
            // example, days=3 queries from now minus 3 days.
            markUpArr = historyManager.queryByTime(this.daysAgoMillis(-days));
        }else {
            markUpArr = historyManager.queryAll();
        }

        if (markUpArr==null || markUpArr.size()==0) {
            return;
        }

        for (T feeds : feedsModelList) {
            // Items with feed type 0 are skipped and keep whatever read flag they already had.
            if (feeds.getFeedsType() == 0) {
                continue;
            }
            for (FeedsReadHistoryDO history : markUpArr) {
                if (feeds.getFeedsId() == history.getId() && feeds.getFeedsType() == history.getType()) {
                    feeds.setReadStatus(true);
                    break;
                }
                // Each non-matching row resets the flag to false, so an item ends true only if
                // some row matches both its id and type, and false otherwise.
                feeds.setReadStatus(false);
            }
        }
    }

    public void recordRead(FeedsItem feeds) {

        // An existing row for this id and type gets a fresh read time; otherwise a new row is
        // created.
        FeedsReadHistoryDO history = historyManager.findHistory(feeds.getFeedsId(),feeds.getFeedsType());
        if (history==null) {
            history = new FeedsReadHistoryDO(feeds.getFeedsId(),feeds.getFeedsType(),System.currentTimeMillis());
        }else {
            history.updateInfo(feeds.getFeedsId(),feeds.getFeedsType(),System.currentTimeMillis());
        }

        historyManager.saveHistory(history);
    }

    private long daysAgoMillis( int days) {
        Calendar daysAgo = (Calendar) Calendar.getInstance().clone();
        daysAgo.add(Calendar.DATE, days);
        return daysAgo.getTimeInMillis();
    }

    private boolean needsCleanup() {
        long lastCleanTimestamp = this.getLastCleanTime();
        // Zero is the default when no cleanup was ever saved, so the first call always cleans.
        if (lastCleanTimestamp == 0) return true;
        Calendar today = Calendar.getInstance();
        Calendar lastCleanDay = (Calendar) today.clone();
        lastCleanDay.setTimeInMillis(lastCleanTimestamp);

        return !DateUtils2.isSameDay(today,lastCleanDay);
    }


    public void cleanOldRecords(int maxDateDiff) {
        // The clean time is saved before the delete, so a failing delete still counts as today's
        // cleanup.
        this.saveCleanTime();
        historyManager.deleteBefore(daysAgoMillis(-maxDateDiff));
    }

    private long getLastCleanTime() {
       return  ConfigStore.getLong(cleanTimestampKey,AppContext.getContext(),0);
    }

    private void saveCleanTime() {
        ConfigStore.putLong(cleanTimestampKey,AppContext.getContext(), System.currentTimeMillis());
    }

}
