/*
 * Drives the antenatal check detail screen by turning the due date into pregnancy day and week
 * values and labels. It reads and writes the user's check records through the lazily obtained
 * AntenatalCareUserDataManager. Reads and most writes run inside submitNetworkTask or
 * submitLocalTask, and their results come back to the UI as EventBus events instead of return
 * values. After a change to a check time, reminder setting or checked state, addOrUpdateRemind
 * recomputes the reminder for the next upcoming check. Photo picking is gated behind a
 * camera/gallery permission request.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.PermissionDialog;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.event.AntenatalUserDataEvent;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2MineStub;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 产检详情页的显示逻辑
 */
public class AntenatalCareDetailController extends PregnancyToolBaseController {
	/**
	 * Each Lazy defers creating its manager until the first get(). Every record read and write in
	 * this class goes through manager.
	 */
	@Inject
	Lazy<AntenatalCareUserDataManager> manager;
	@Inject
	Lazy<AntenatalCareManager> antenatalCareManager;

	@Inject
	Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

	@Inject
	public AntenatalCareDetailController() {
	}

	/**
	 * 获取怀孕第一天的日期
	 */
	public Calendar getPregnancyStartCalendar() {
		Calendar calendar = getDueDate();
		// 280 days is the 40-week term, so moving back that far from the due date gives pregnancy
		// day 0; getCheckCalendar counts its offsets from this day.
		calendar.add(Calendar.DATE, -280);
		return calendar;
	}

	/**
	 * 获取预产期
	 */
	public Calendar getBabyDueDate() {
		return getDueDate();
	}
	/**
	 * 本地时间
	 */
	public Calendar toCalendar(long timeInMillis) {
		Calendar calendar;
		Date date = new Date(timeInMillis);
		// Uses the default time zone and locale, so the same millis can map to a different
		// calendar day on another device setting.
		calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar;
	}

	// -1 表示未设置，0 表示按预产期计算默认提醒时间
	public Calendar getNoticeCalendar(long timeInMillis, int noticeAdvance) {
		Calendar calendar;
		// The -1 sentinel is kept as the calendar's own millis, so callers can still detect the
		// unset case with getTimeInMillis() == -1.
		if (timeInMillis == -1L) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(-1L);
		} else if (timeInMillis == 0L) {
			calendar = Calendar.getInstance();
			// For 0, the manager derives a default notice time from the due date and the given
			// advance setting.
			long time = manager.get().getNoticeTimeMs(getBabyDueDate(),noticeAdvance);
			calendar.setTimeInMillis(time);
		} else {
			Date date = new Date(timeInMillis);
			calendar = new GregorianCalendar();
			calendar.setTime(date);// 设置日历时间
		}
		return calendar;
	}

	/**
	 * 根据传入的日历计算孕周天数
	 */
	public int[] getPregnancyWeekDay(Calendar calendar) {
		// The result is 280 minus the day count that DateUtils2 returns. For example, a count of
		// 100 gives 180, which becomes {25, 5, 180}: whole weeks, leftover days and total days.
		int daysBetween = 280 - DateUtils2.daysBetweenCalendars(calendar,
				getDueDate());
		// 边界处理
		if (daysBetween < 0) {
			daysBetween = 0;
		} else if (daysBetween > 294) {
			daysBetween = 294;
		}
		return new int[] { daysBetween / 7, daysBetween % 7, daysBetween };
	}

	/**
	 * 根据日历获取孕周天数描述 孕几周 (孕几周零几天)
	 */
	public String getPregnancyWeekText(Calendar calendar) {
		int[] weekDaySet = getPregnancyWeekDay(calendar);
		// A zero remainder drops the day part: {12, 0, 84} gives "(孕12周)", while {25, 5, 180}
		// gives "(孕25周5天)".
		if (weekDaySet[1] == 0) {
			return StringUtils.buildString(new Object[] { "(孕", weekDaySet[0], "周)" });
		} else {
			return StringUtils.buildString("(孕",
					weekDaySet[0], "周",  weekDaySet[1], "天)");
		}
	}

	/**
	 * 格式 2014.02.08
	 */
	public String formatDate(Calendar calendar) {
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe. A
			// null calendar throws inside the try block, so the method then returns "".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
			String dateString = formatter.format(calendar.getTime());
			return dateString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 发送注册提醒的广播
	 */
	public void registerReminders(Context context) {
		Intent intent = new Intent();
		// The action string is the only contract with receivers. The method neither waits for them
		// nor reports whether any received it.
		intent.setAction("register.action.reminders");
		context.sendBroadcast(intent);
	}

	/**
	 * Runs as a network task. It returns without doing anything, not even a reminder refresh, when
	 * the user has no records. It uploads only when refreshRecords returns a list, but it
	 * refreshes the reminder whenever records exist.
	 */
	public void updateAntenatalCareUserData(final Context context, final Calendar calendar) {
		this.submitNetworkTask("updateAntenatalCareUserData", new HttpTaskBase() {

			@Override
			public void run() {
				long uid = getUserId();
				if (!manager.get().hasRecords(uid)) { // 不存在记录直接返回
					return;
				}
				List<AntenatalCareUserDataDO> rs = manager.get().refreshRecords(uid, calendar);
				if (rs != null) {// 只有获取到信息,才需要立刻同步
					manager.get().uploadAndSync(getHttpHelper(), getUserId(), calendar,rs, false);
				}
				addOrUpdateRemind(context);
			}
		});
	}


	public void saveAntenatalCareRecord(Context context, AntenatalCareDO detailData, boolean isAdd) {

		// A new object carries only the gcid, photos, doctor suggestion and owner. hasUpload false
		// flags the row as not yet synced, and check_photosList stays unset when there are no
		// photos.
		final AntenatalCareUserDataDO loadData = new AntenatalCareUserDataDO();
		loadData.setGcid(detailData.getGcid());
		if (detailData.getCheck_photos() != null && detailData.getCheck_photos().size() > 0) {
			loadData.setCheck_photosList(JSON.toJSONString(detailData.getCheck_photos()));
		}
		loadData.setDoctor_suggest(detailData.getDoctor_suggest());
		loadData.setUserId(getUserId());
		loadData.setHasUpload(false);
		String[] properties = { "doctor_suggest", "hasUpload", "check_photosList", "antenatalTime", "noticeTime"};
		manager.get().saveRecord(loadData, properties);
		// Only a new record triggers the reminder registration broadcast. Editing an existing one
		// saves silently.
		if(isAdd){
			registerReminders(context);// 添加记录才会开启提醒
		}
	}

	public boolean limitTextLength(EditText editView, int maxLength) {
		boolean isOver = false;
		if (maxLength < 1) {
			new Exception("maxLen is error:maxLen=" + maxLength);
		}
		int count = 0;
		String text = editView.getText().toString();
		// Text within the limit skips the loop, so count stays 0 and the method returns false.
		// Longer text keeps its first maxLength characters and moves the cursor to the end; for
		// example, "abcdef" with maxLength 4 becomes "abcd" and the method returns true.
		if (!TextUtils.isEmpty(text) && text.length() > maxLength) {
			StringBuilder ns = new StringBuilder();
			int len = text.length();
			for (int i = 0; i < len; i++) {
				String s = text.charAt(i) + "";
				if (++count <= maxLength) {
					ns.append(s);
				}
			}
			String s = ns.toString();
			if (!TextUtils.isEmpty(s)) {
				editView.setText(s);
				Editable etext = editView.getText();
				Selection.setSelection(etext, etext.length());
			}
		}
		// count reaches the full text length only on the truncation path, so true means the text
		// was cut.
		if (count > maxLength) {
			isOver = true;
		}
		return isOver;
	}

	public void markChecked(final Context context, int gcid, long checkTimeMs) {
		long uid = getUserId();
		// Runs on the caller's thread. The event carries the recomputed check time, week focus and
		// gcid so listeners can redraw that entry before the reminder is refreshed.
		AntenatalCareUserDataDO loadDo = manager.get().markCheckedAt(gcid, checkTimeMs, uid, getBabyDueDate());
		EventBus.getDefault().post(new DateChangedEvent(loadDo.computeAntenatalCareTimeMs(
				getBabyDueDate(), AntenatalCareUserDataManager.getCheckDays()),loadDo.getWeek_focus(),loadDo.getGcid()));
		addOrUpdateRemind(context);
	}

	/**
	 *更新数据库记录
	 */
	public void updateAntenatalTime(final Context context, final AntenatalCareUserDataDO data) {
		// Runs as a local task: it saves the time-related columns, refreshes the reminder, and
		// only then posts DateChangedEvent, so listeners see the stored values.
		submitLocalTask("updateAntanatalTime", new Runnable() {

			@Override
			public void run() {
				data.setHasUpload(false);
				String[] properties = { "hasUpload","antenatalTime","time","noticeTime","gravidity_check_time"};
				manager.get().updateRecord(data, properties, getBabyDueDate());
				addOrUpdateRemind(context);
				EventBus.getDefault().post(new DateChangedEvent(data.computeAntenatalCareTimeMs(
						getDueDate(), AntenatalCareUserDataManager.getCheckDays()),data.getWeek_focus(),data.getGcid()));
			}
		});
	}


	public void updateAntenatalIsMark(final AntenatalCareUserDataDO data) {
		submitLocalTask("updateAntenatalIsMask", new Runnable() {
			@Override
			public void run() {
				data.setHasUpload(false);
				// Only the sync flag and the mark column are written, so other pending edits on
				// this object are not saved by this call.
				String[] properties = { "hasUpload","is_mark"};
				manager.get().updateRecord(data, properties, getBabyDueDate());
			}
		});
	}

	/**
	 *更新数据库记录
	 */
	public void updateCheckPhotos(AntenatalCareUserDataDO data) {
		// A null or empty list writes null instead of keeping the old JSON, so clearing every
		// photo also clears the stored column. The deletion list is handled the same way.
		if (data.getCheck_photos() != null && data.getCheck_photos().size() > 0) {
			data.setCheck_photosList(JSON.toJSONString(data.getCheck_photos()));
		}else{
			data.setCheck_photosList(null);
		}
		if (data.getDeleteCheckPhotoList() != null && data.getDeleteCheckPhotoList().size() > 0) {
			data.setDeleteCheckPhotoListJsonString(JSON.toJSONString(data.getDeleteCheckPhotoList()));
		}else{
			data.setDeleteCheckPhotoListJsonString(null);
		}
		data.setHasUpload(false);
		String[] properties = {"hasUpload","check_photosList","deleteCheckPhotoListJsonString" };
		manager.get().updateRecord(data, properties, getBabyDueDate());
	}

	/**
	 * 更新提醒时间
	 */
	public void updateRemindTime(final Context context, final AntenatalCareUserDataDO data){
		// Runs on the caller's thread and does not reset hasUpload, unlike the other update
		// methods.
		String[] properties = { "noticeTime", "noticeStr", "remind_advance_day", "remind_advance_hour", "remind_advance_millis"};
		manager.get().updateRecord(data, properties, getBabyDueDate());
		addOrUpdateRemind(context);
	}

	/**
	 * 打开提醒并更新所有记录的提前提醒设置
	 */
	public void updateAllNoticeTime(final Context context, final String selectTime,final int advance,final int time,final int type){
		submitLocalTask("updateNoticeTime", new Runnable() {
			@Override
			public void run() {
				// Turns the reminder switch on before applying the new advance settings, so the
				// reminder set at the end is not left disabled.
				ProtocolInterpreter.getDefault().create(YbbPregnancyTool2MineStub.class).closeOrOpenAntenatalCareRemind(true);
				List<AntenatalCareUserDataDO> allNeedSaves = manager.get().getUserRecords(getUserId(), getDueDate());
				for(int i=0;i<allNeedSaves.size();i++){
					AntenatalCareUserDataDO dataDO = allNeedSaves.get(i);
					// Every record of the user gets the same settings: advance goes to the day
					// field, time to the hour field and type to the millis field.
					dataDO.setRemind_advance_day(advance);
					dataDO.setRemind_advance_hour(time);
					dataDO.setRemind_advance_millis(type);
				}
				manager.get().saveRecords(allNeedSaves, true);
				addOrUpdateRemind(context);
			}
		});
	}
	
	public void getAntenatalCareDetail(final int gcid) {
		this.submitNetworkTask("getAntenatalCareDetail",
				new HttpTaskBase() {
					@Override
					public void run() {
						AntenatalCareUserDataDO data;
						// When online, the detail comes from the server. When offline, a missing
						// local record triggers getUserRecords, whose result is discarded, and
						// then a second lookup by gcid.
						if (NetworkUtils.isNetworkConnected(PregnancyToolApp
								.getContext())) {
							data = manager.get().fetchRecordDetail(getHttpHelper(),
									gcid, getUserId(), getBabyDueDate());
						} else {
							data = manager.get()
									.getRecordByGcid(gcid, getUserId());
							if (data == null) {
								manager.get().getUserRecords(getUserId(),
										getDueDate());
								data = manager.get().getRecordByGcid(gcid, getUserId());
							}
						}
						// The event is posted even when data is null, so subscribers must handle
						// an empty result.
						EventBus.getDefault().post(new AntenatalUserDataEvent(data));
					}
				});
	}


	public void getLocalAntenatalCareDetail(final int gcid) {
		this.submitNetworkTask("getAntenatalCareDetail",new HttpTaskBase() {

				@Override
				public void run() {
					// Reads only local storage but is still submitted under the same network task
					// name as getAntenatalCareDetail. A null result is posted as it is.
					AntenatalCareUserDataDO data = manager.get().getRecordByGcid(gcid, getUserId());
					EventBus.getDefault().post(new AntenatalUserDataEvent(data));
				}
			});
	}


	public long getDayTimeMs(long java, int hour, int minute, int second) {
		long time = manager.get().getDayTimeMs(java, hour, minute, second);
		return time;
	}
	
	public String[] getRemindDayOptions() {
		// Index 0 is two days before the check, index 1 one day before, and index 2 the day of the
		// check.
		return new String[] { "提前2天", "提前1天", "产检当天"};
	}

	// 24小时
	public String[] getHourOptions() {
		// The index equals the hour, for example 8 gives "08时".
		return new String[] { "00时", "01时", "02时", "03时", "04时", "05时",
				"06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时",
				"14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时",
				"22时", "23时" };
	}

	// 分钟
	public String[] getMinuteOptions() {
		// The options are in 15-minute steps, so the index times 15 is the minute, for example 2
		// gives "30分".
		return new String[] { "00分", "15分", "30分", "45分" };
	}

	// 怀孕第一天加上指定天数的日期
	public Calendar getCheckCalendar(int day) {
		Calendar regular = getPregnancyStartCalendar();
		// An offset of 84 days, for example, gives the first day of week 12.
		regular.add(Calendar.DATE, day);
		return regular;
	}
	

	private void addOrUpdateRemind(final Context context) {
		// Only the next upcoming record gets a reminder. When there is none, nothing is sent and
		// any earlier reminder stays as it was.
		AntenatalCareUserDataDO loadData = manager.get().getUpcomingRecord(getUserId(), getDueDate());
		if (loadData != null) {
			Calendar dueDate = getBabyDueDate();
			List<Integer> checkDays = AntenatalCareUserDataManager.getCheckDays();
			long remindTimeMs = loadData.computeNoticeTimeMs(dueDate, checkDays);
			ProtocolInterpreter.getDefault().create(YbbPregnancyTool2MineStub.class).addOrUpdateAntenatalCareRemind(context,remindTimeMs,loadData.computeAntenatalCareTimeMs(dueDate, checkDays));
		}
	}


	public void closeOrOpenAntenatalCareRemind(final boolean isOpen) {
		submitLocalTask("closeOrOpenAntenatalCareRemind", new Runnable() {
			@Override
			public void run() {
				ProtocolInterpreter.getDefault().create(YbbPregnancyTool2MineStub.class).closeOrOpenAntenatalCareRemind(isOpen);
			}
		});
	}

    /**
     * 权限申请
     */
    public void choosePhoto(final Activity activity, final PhotoSelectCallback callback, final int maxCount) {
        // A maxCount of 0 returns before any permission request, but a negative count is not
        // caught here.
        if (activity == null || callback == null || maxCount == 0) {
            return;
        }
        PermissionManager.getInstance()
                .requestPermissions(AppContext.getContext(), PermissionEnum.CAMERA_GALLERY.permission, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PhotoOptions options = new PhotoOptions(maxCount, false,getUserId());
                        options.title = "从手机相册选择";
                        options.showCamera = false;
                        options.cameraClickListener = new AntenatalCareDetailController$8$1(maxCount, callback);
                        PhotoActivity.enterActivity(AppContext.getContext(), new ArrayList<Object>(), options, callback);
                    }

                    @Override
                    public void onDenied(final String permission) {
                        if (activity != null) {
                            ArrayList<String> permissions = new ArrayList<String>();
                            permissions.add(permission);
                            PermissionDialog.showPermissionDialog(activity, permissions);
                        }
                    }
                });
    }

}
