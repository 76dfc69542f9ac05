/*
 * Screen listing the user's antenatal checks. onCreate builds the controller, reads the intent to
 * choose which check to scroll to, wires the title bar reminder button and asks the controller to
 * load the list. The onEventMainThread handlers take the loaded list, which creates the adapter
 * and scrolls to the chosen check, and take single-entry actions, which update one entry's check
 * time or photo flag in place. The reminder button opens a three-wheel dialog whose choice is
 * saved to PregnancyToolsPrefs and passed to detailController, and onDestroy triggers a data sync.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelIndexListener;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.event.AntenatalActionEvent;
import com.oblatia.pregnancy.event.AntenatalUserListEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 新产检列表
 */
public class AntenatalCareListActivity extends PregnancyToolBaseActivity {

    private ListView listView;

    /**
     * Filled by the inject adapter; the list adapter and the reminder dialog both read it, so
     * injection must happen before either is used.
     */
    @Inject
    AntenatalCareDetailController detailController;

    private AntenatalCareController controller;

    private LoadingView loadingView;

    private String remindSetting;
    private AntenatalCareListAdapter adapter;
    private List<AntenatalCareUserDataDO> userData;
    /**
     * 1-based index of the check to scroll to; -1 means none chosen, and readIntentExtras replaces
     * it only when the intent has extras.
     */
    private int selectedWeek = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(this, "");
        controller = new AntenatalCareController();
        setContentView(R.layout.activity_antenatal_care_list);
        // Order matters: controller must exist before readIntentExtras calls it, and initViews
        // must find loadingView before loadData uses it.
        readIntentExtras();
        initViews();
        loadData();
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            int gestationDay = 0;
            if (getIntent().hasExtra("")) {
                gestationDay = getIntent().getIntExtra("", 0);
            } else {
                if (getIntent().hasExtra(""))
                    selectedWeek = getIntent().getExtras().getInt("", -1);
            }
            // Maps a gestation day to a check index using the controller's day list. For example,
            // with days 84, 112 and 140, day 112 gives 2 (exact match at index 1, plus one), day
            // 120 gives 2 (first larger day at index 2), and day 150 matches nothing and gives 13.
            if (gestationDay > 0) {
                List<Integer> requester = controller.getRequester();
                for (int i = 0; i < requester.size(); i++) {
                    if (requester.get(i) == gestationDay) {
                        selectedWeek = i + 1;
                        break;
                    } else if (requester.get(i) > gestationDay) {
                        selectedWeek = i;
                        break;
                    }
                }
                if (selectedWeek == -1)
                    selectedWeek = 13;
            }

            // Caps the index at 13, and replaces a negative index with the current stage, or with
            // 1 if that is also negative; 0 is left as it is.
            if (selectedWeek > 13) {
                selectedWeek = 13;
            } else if (selectedWeek < 0) {
                selectedWeek = controller.getCurrentStage();
                if(selectedWeek<0){
                    selectedWeek = 1;
                }
            }
        }
    }

    private void initViews() {
        titleBarCommon.setTitle("");
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
        // Each tap goes through the aspect-wrapped listener, which in the end calls
        // showRemindSelectDialog.
        titleBarCommon.getRightButton().setOnClickListener(new AntenatalCareListActivity$1(this));
        remindSetting = PregnancyToolsPrefs.getInstance().getAntenatalRemindTime();
        setRemindIcon(remindSetting);
    }

    public void setRemindIcon(String remindSetting) {
        // The off icon shows only when remindSetting equals the string the dialog stores for
        // first-wheel index 0; any other value, including null, shows the on icon.
        titleBarCommon.getRightButton().setImageResource("".equals(remindSetting) ? R.drawable.tools_icon_butixing : R.drawable.tools_icon_tixing);
    }

    public void loadData() {
        // The loading state stays until the list event handler hides it, which it does only for a
        // non-empty list.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadAntenatalList(this);
    }


    public void onEventMainThread(AntenatalUserListEvent userListEvent) {
        // A null or empty list is ignored, so any earlier adapter and data stay in place.
        if (userListEvent.userDataList != null && userListEvent.userDataList.size() > 0) {
            this.userData = userListEvent.userDataList;
            adapter = new AntenatalCareListAdapter(this, detailController, controller.getWeekRangeLabels());
            adapter.setItems(userListEvent.userDataList);
            listView.setAdapter(adapter);
            // Posting waits for the ListView to lay out the new adapter, so getLastVisiblePosition
            // reflects the new rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int lastShowIndex = listView.getLastVisiblePosition();
                    // The test reduces to selectedWeek > last visible position. For example, with
                    // rows 0 to 5 visible and selectedWeek 8, row 7 is placed 76dp below the top;
                    // with selectedWeek 4 the list does not move. Both branches hide the loading
                    // view.
                    if (selectedWeek - 1 > lastShowIndex - 1) {
                        listView.setSelectionFromTop(selectedWeek - 1, DensityUtil.dip2px(AppContext.getContext(), 76.0F));
                        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                    }
                }
            });
        }
    }

    public void onEventMainThread(AntenatalActionEvent event) {

        // Events that arrive before the list has loaded, or that carry no entry, are dropped.
        if (event.userData == null || this.userData == null || this.userData.size() <= 0 || this.adapter == null) {
            return;
        }
        boolean needUpdate = false;

        switch (event.action) {
            case 1:
                // Action 1 copies the new check time onto the first entry with the same gcid and
                // refreshes only if one matched.
                for (AntenatalCareUserDataDO sourceUserData : this.userData) {
                    if (sourceUserData.getGcid() == event.userData.getGcid()) {
                        sourceUserData.setGravidity_check_time(event.userData.getGravidity_check_time());
                        needUpdate = true;
                        break;
                    }
                }

                if (needUpdate) {
                    this.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Action 2 changes has_photo only when it disagrees with the event's photo list.
                // For example, has_photo 0 with two photos becomes 1, and 1 with an empty list
                // becomes 0; a null list changes nothing. Other action values are ignored.
                for (AntenatalCareUserDataDO sourceUserData : this.userData) {
                    if (sourceUserData.getGcid() == event.userData.getGcid()) {
                        List<String> list = event.userData.getCheck_photos();
                        if (list != null) {
                            if (sourceUserData.getHas_photo() == 0 && event.userData.getCheck_photos().size() > 0) {
                                sourceUserData.setHas_photo(1);
                                needUpdate = true;
                            } else if (sourceUserData.getHas_photo() == 1 && event.userData.getCheck_photos().size() <= 0) {
                                sourceUserData.setHas_photo(0);
                                needUpdate = true;
                            }
                        }
                        break;
                    }
                }

                if (needUpdate) {
                    this.adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    public void showRemindSelectDialog() {
        // The dialog is not offered until the list has loaded.
        if (userData == null) return;
        final String[] advanceOptions = {"", "", "", ""};
        final String[] hourOptions = detailController.getHourOptions();
        final String[] minuteOptions = detailController.getMinuteOptions();
        ThreeWheelData wheelData = new ThreeWheelData();

        wheelData.setTitle("");
        wheelData.setLeftData(advanceOptions);
        wheelData.setCenterData(hourOptions);
        wheelData.setRightData(minuteOptions);
        // With nothing saved, the wheels preselect 2, 10, 0; with reminders off, all start at 0;
        // otherwise the three saved indexes are read back.
        if (remindSetting == null) {
            wheelData.setLeftSelected(2);
            wheelData.setCenterSelected(10);
            wheelData.setRightSelected(0);
        } else if ("".equals(remindSetting)) {
            wheelData.setLeftSelected(0);
            wheelData.setCenterSelected(0);
            wheelData.setRightSelected(0);
        } else {
            // Reverses the format written at 785: the first character is the left index, the
            // characters between the first and last form the center index, and the last character
            // is the right index; e.g. "2100" gives 2, 10, 0.
            String[] split = remindSetting.split("");
            wheelData.setLeftSelected(Integer.valueOf(split[0]).intValue());
            wheelData.setCenterSelected(Integer.valueOf(remindSetting.substring(1, remindSetting.length() - 1)).intValue());
            wheelData.setRightSelected(Integer.valueOf(split[split.length - 1]).intValue());
        }
        final ThreeWheelDialog wheelDialog = new ThreeWheelDialog(this, wheelData);
        final View centerView = wheelDialog.findViewById(R.id.pop_wv_center);
        final View rightView = wheelDialog.findViewById(R.id.pop_wv_right);
        // With reminders off, the hour and minute wheels start hidden; the change listener below
        // shows them once the first wheel leaves index 0.
        if ("".equals(remindSetting)) {
            if (centerView != null) {
                centerView.setVisibility(View.INVISIBLE);
            }
            if (rightView != null) {
                rightView.setVisibility(View.INVISIBLE);
            }
        }

        wheelDialog.setOkListener(new WheelActionListener() {
            @Override
            public void onAction(Integer... indexs) {
                // First-wheel index 0 turns reminders off; any other index sets a time.
                if (indexs[0].intValue() != 0) {
                    String time = StringUtils.concat(advanceOptions[indexs[0]], hourOptions[indexs[1]], minuteOptions[indexs[2]], "");
                    // The wheel indexes are converted before the call: 3 minus the first index
                    // (index 1 gives 2, index 3 gives 0), and the minute index times 15 (index 2
                    // gives 30).
                    detailController.updateAllNoticeTime(AntenatalCareListActivity.this, time, 3 - indexs[0], indexs[1], indexs[2] * 15);
                    // Stored as the three indexes joined as decimal text, the format that is
                    // parsed back when the dialog next opens.
                    remindSetting = indexs[0] + "" + indexs[1] + "" + indexs[2];
                } else {
                    remindSetting = "";
                    detailController.closeOrOpenAntenatalCareRemind(false);
                }

                setRemindIcon(remindSetting);
                // Saved so that initViews restores the same icon and the dialog the same
                // preselection next time.
                PregnancyToolsPrefs.getInstance().setAntenatalRemindTime(remindSetting);
                if(adapter!=null)
                    adapter.notifyCalendarChange();
                EventTracker.trackEventAttribute(PregnancyToolApp.getContext(), "", advanceOptions[indexs[0]]);
            }
        });


        wheelDialog.setChangeListener(new ThreeWheelIndexListener() {
            @Override
            public void onIndexChanged(Integer... indexs) {
                if (centerView != null) {
                    centerView.setVisibility(indexs[0].intValue() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                if (rightView != null) {
                    rightView.setVisibility(indexs[0].intValue() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
        wheelDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Syncs with false before the base class tears down.
        controller.syncAllData(PregnancyToolApp.getContext(), false);
        super.onDestroy();
    }
}
