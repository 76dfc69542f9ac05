/*
 * Declares what an antenatal care detail page implements: loading and showing data, a visit time
 * set from a Calendar, saved trace data, a reminder picker, photos that can be picked, previewed,
 * uploaded and added, and a trace event handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.view.View;

import com.oblatia.pregnancy.event.AntenatalCareTraceEvent;

import java.util.Calendar;
import java.util.List;

public interface AntenatalCareDetailFragmentFlow {
    void getIntentData();

    void loading();

    void setData();

    void initView(View view);

    void initPhoto();

    void setListener();

    void updateTime();

    void refreshAntenalTime(Calendar calendar);

    void saveTraceData(String data);

    String getTraceDataValue();

    void refrechPrompt();

    void setRemindTime(String str);

    void selectedPic();

    void preViewImage(int index);

    void handleShowRemindDialog();

    void showRemindSelectDialog();

    void handleShowSelectVaccineDialog(int musicId);

    void uploadPic(List<String> list);

    void addImage(List<String> list);

    void onGetPhotoResult(boolean multiSelect, List<String> localPaths);

    void onItemClickListener(int position);

    /**
     * Compares a long time value with a Calendar; how precise "same" must be is left to
     * implementations.
     */
    boolean isSameTime(long time, Calendar calendar);

    void onEventMainThread(AntenatalCareTraceEvent event);
}
