package com.oblatia.pregnancy.ybbhome.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;

import java.util.ArrayList;
import java.util.Map;

/**
 * What the pregnancy home asks of the pregnancy tools over the bus; the tools' YbbPregnancyHome2Tool
 * protocol answers it (until the tools module is in, calls answer their defaults).
 */
@ProtocolShadow("YbbPregnancyHome2Tool")
public interface YbbPregnancyHome2ToolStub {
    /** The tag added to a share's text on Weibo. */
    String getSinaShareTag();

    /** The feedback type a story's feedback is filed under. */
    int getStoryFeedBackId();

    /** The antenatal checks page at a check's day (-1: the next one). */
    void goAntenatalCareActivity(Context context, int day, String title, int prenatalDays);

    /** The page of one antenatal check. */
    void goAntenatalCareDetailActivity(Context context, int time, String title);

    /** Records the date the user chose for an antenatal check. */
    void updateAntentalTime(Context context, int time, long timeMs);

    /** The B-scan page of a pregnancy week. */
    void goBScanActivity(Context context, int weeks);

    /** The "can I do it" list page. */
    void goCanDoHomeActivity(Context context, Map<String, String> status, boolean fromHome, CanDoListDO doDo);

    /** The daily tips page of a tip's url for the page's request. */
    void goHomeRandomTipsActivity(Context context, String url, String info);

    /** The page of a day's task among the day's tasks. */
    void goPregnancyTaskActivity(Context context, long taskId, ArrayList<HomeDataTaskDO> tasks, int currentDays);
}
