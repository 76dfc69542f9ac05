/*
 * Loads education-assistant media modules, tracks recent plays and play counts, and controls the
 * music float layer. loadEducationList runs on a network task: it derives an age or cycle value
 * from the role mode, puts a recent-play module of at most three items first, and appends the
 * modules fetched through EducationAssistantManager. The list is posted as a MediaModuleListEvent,
 * either as modules or flattened into title and item rows, and per-item play counts are then
 * cached through MediaCacheManager. The static float-layer methods share the musicFloatHidden flag
 * and announce changes with MusicFloatLayerStateEvent; the overlay permission check reaches
 * AppOpsManager by reflection.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AlbumPlayTimesCache;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.event.MediaModuleListEvent;
import com.oblatia.pregnancy.plugin.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.proxy.calendar.CalendarToPregnancyHome;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 教育助手
 * 
 */
public class EducationAssistantController extends BaseController {
	@Inject
	Lazy<EducationAssistantManager> educationAssistantManager;
	 
	@Inject
	Lazy<MediaCacheManager> mediaCacheManager;
	
	/**
	 * Set by hideMusicFloat and cleared by showMusicFloat; being static, one value is shared by
	 * every instance.
	 */
	public static boolean musicFloatHidden = false;
	
	public void loadEducationList(int type, final boolean besideTitle) {//是否集合处理
		
		final int id = type;
		submitNetworkTask("get_edu_assistant_list", new HttpTaskBase() {
			@Override
			public void run() {
				//重新加载网络数据---------------------------------------
				int roleMode = getRoleMode();
				
				// 根据状态生成参数
				int requestAge = 0;
				// Only role mode 2 sets a nonzero value; every other mode sends 0.
				int pwhenable = 0;
				// Mode 3 sends the number of days from the baby's birthday to today.
				if (roleMode == 3) {
					Calendar birthday = getBabyBirthday();
					requestAge = DateUtils2.daysBetweenCalendars(birthday,
							Calendar.getInstance());
				}else if (roleMode == 1) {
					//该处不需要request_pwhenable参数
					requestAge = getPregnancyDays();
				}else if(roleMode == 2){ //备孕
					// Without a known last period start, mode 2 falls back to pwhenable 9 and
					// requestAge 1.
					Calendar calendar = getLastPeriodStartFormatCalendar();
					if(calendar != null){
						int duration = ProtocolInterpreter.getDefault().create(CalendarToPregnancyHome.class).getLastPeriodLength();
						StatusModel model = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar.getInstance(), getPeriodCircle(), duration, calendar);
						// Shifts the cycle status by 8 and makes the index 1-based; status 1 with
						// index 4 gives pwhenable 9 and requestAge 5.
						pwhenable = model.status + 8;
						requestAge = model.index + 1;
					}else{
						pwhenable = 9;
						requestAge = 1;
					}
				}

				// A zero age, for a birthday today or any mode other than 1, 2 or 3, is raised to
				// 1 so the request never sends 0.
				if(requestAge == 0){
					requestAge += 1;
				}
				//--------------------------------------------------					
				List<MediaHomeModuleDO> todayList = null;
				// 获取最近播放数据
				MediaHomeModuleDO recent = getRecentPlayModule();
				// todayList is always non-null, so subscribers get an empty list rather than null
				// when nothing is found.
				todayList = new ArrayList<MediaHomeModuleDO>();
				if (recent != null) {
					// Trims the recent module in place to its first three items.
					if (recent.getList().size() > 3) {
						recent.setList(recent.getList().subList(0, 3));
					}
					todayList.add(recent);
				}
				List<MediaHomeModuleDO> list2 = null;
				// 发网络请求
				HttpResult result = educationAssistantManager.get().fetchEducationList(new HttpHelper(), id, roleMode, requestAge, pwhenable);
				// Any failure leaves list2 null and todayList holding at most the recent module.
				if (result != null && result.isSuccess() 
						&& result.getResult() != null) {
					JSONObject jsonObject = JSON.parseObject(result.getResult().toString());
					if (jsonObject != null) {
						// The data value is cast to a JSON array, then re-serialized and parsed
						// into MediaHomeModuleDO objects.
						JSONArray data = (JSONArray) jsonObject.get("data");
						if (data != null) {
							list2 = JSON.parseArray(data.toJSONString(), MediaHomeModuleDO.class);
							if (list2 != null && list2.size() > 0) {
								todayList.addAll(list2);
							}
						}
					}
				}
				// 通知
				if (besideTitle) { // 拼装成单一的列表，以便加入标题
					List<MediaHomeModuleDO> newList = null;
					newList = new ArrayList<MediaHomeModuleDO>();
					// Each module becomes one title row followed by one row per sub-item; a module
					// with 2 items adds 3 rows.
					for (int p = 0; p < todayList.size(); p++) {
						MediaHomeModuleDO bigTitle = todayList.get(p);
						// Marks the module object itself, so the modules in todayList are changed
						// as well.
						bigTitle.setTitle(true);
						int bigId =bigTitle.getId();
						newList.add(bigTitle);
						//小标题
						List<MediaHomeListItemDO> subList = bigTitle.getList();
						if (subList != null) {
							for (int i = 0; i < subList.size(); i++) {
								// Each item row wraps one MediaHomeListItemDO and carries its
								// parent module's id.
								MediaHomeModuleDO item = new MediaHomeModuleDO();
								item.setId(bigId);
								item.setItemDO(subList.get(i));
								newList.add(item);
							}//for循环小标题
						}//if
					}//for循环大标题
					EventBus.getDefault().post(new MediaModuleListEvent(newList));
				} else {
					// Without flattening, the modules are posted as they are.
					EventBus.getDefault().post(new MediaModuleListEvent(todayList));
				}
				// 缓存每日播放次数
				cacheModulePlayTimes(list2);
			}
		});
	}
	
	/**
	 * 缓存主题播放次数到本地数据库
	 * 
	 * @param list
	 */
	private void cacheModulePlayTimes(List<MediaHomeModuleDO> list) {
		//先缓存播放数据
		try {
			// Only the fetched modules reach this method, never the recent-play module.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					List<MediaHomeListItemDO> items = list.get(i).getList();
					// Module ids 1, 2 and 3 map to cache indexes 0, 1 and 2; any other id is
					// skipped.
					switch (list.get(i).getId()) {
					case 1:
						cacheItemPlayTimes(items, 0);
						break;
					case 2:
						cacheItemPlayTimes(items, 1);
						break;
					case 3:
						cacheItemPlayTimes(items, 2);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception while caching is printed and swallowed, after the list event has
			// already been posted.
			e.printStackTrace();
		}
	}

	/**
	 * Saves one AlbumPlayTimesCache per item, built from the module index, item id and play count;
	 * a null or empty list saves nothing.
	 */
	private void cacheItemPlayTimes(List<MediaHomeListItemDO> items, int moduleIndex) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				AlbumPlayTimesCache albumPlayTimesCache = new AlbumPlayTimesCache(moduleIndex, items.get(i).getId(), items.get(i).getPlay_times());
				mediaCacheManager.get().saveAlbumPlayTimes(albumPlayTimesCache);
			}
		}
	}
	
	@TargetApi(19)
	public static boolean isFloatWindowAllowed(Context context) throws Throwable {
		// From API 19 the app-op check decides; below that, a fixed bit of ApplicationInfo.flags
		// is tested instead.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			return checkAppOp(context, 24);
		} else {
			return ((context.getApplicationInfo().flags & 134217728) == 134217728);
		}
	}

	@TargetApi(19)
	public static boolean checkAppOp(Context context, int op) throws Throwable {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			try {
				Class<?> localClass = Class.forName(manager.getClass().getName());
				// checkOp(int, int, String) is looked up on the runtime class of the AppOpsManager
				// instance.
				Method method = localClass.getDeclaredMethod("checkOp", int.class, int.class, java.lang.String.class);
				// Outside a binder call, Binder.getCallingUid() returns this process's own uid.
				int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
				// 判断结果，如果为0，则有权限
				Log.e("399", " property: " + property);
				return property == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("399", "Below API 19 cannot invoke!");
		}
		return false;
	}

	/** 是否已提示过声音播放悬浮层权限 */
	public static boolean isMusicFloatHidden() {
		// Reads the persisted warned flag, not the static musicFloatHidden field.
		return UserHomePrefs.getInstance().isHasWarnedMusicOverlayPermission();
	}

	/** 记录已提示过声音播放悬浮层权限 */
	public static void resumeMusicFloat() {
		// Only persists the warned flag; musicFloatHidden is untouched and no event is posted.
		UserHomePrefs.getInstance().setHasWarnedMusicOverlayPermission(true);
	}
	
	/**
	 * Wraps the recent plays in a module with id 0 and the fixed title; returns null when there
	 * are none.
	 */
	public MediaHomeModuleDO getRecentPlayModule() {
		List<MediaHomeListItemDO> recentPlayItems = educationAssistantManager.get().fetchRecentPlays();
		if (recentPlayItems.size() > 0) {
			MediaHomeModuleDO recent = new MediaHomeModuleDO(0, "最近播放", recentPlayItems);
			return recent;
		} else {
			return null;
		}
	}
	
	/**
	 * 内部隐藏悬浮窗
	 */
	public static void hideMusicFloat() {
		// The flag is updated before the event is posted.
		musicFloatHidden = true;
		EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_HIDE));
	}
	
	/**
	 * 内部显示悬浮窗
	 */
	public static void showMusicFloat() {
		// Mirror of hideMusicFloat: clears the flag, then posts INNER_SHOW.
		musicFloatHidden = false;
		EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_SHOW));
	}
	
	/**
	 * 记录一条媒体播放
	 */
	public void recordPlay(final int moduleId, final int packId, final int packTime,
			final int mediaType, final String coverUrl, final String mediaUrl,
			final String title, final String content) {
		// The save runs as a local task; the final parameters are captured by the Runnable.
		submitLocalTask("record_play", new Runnable() {
			@Override
			public void run() {
				educationAssistantManager.get().savePlayRecord(moduleId, packId, packTime, mediaType,
						coverUrl, mediaUrl, title, content);
			}
		});
	}
	
	public static void recordPlayNoop(final int moduleId, final int packId, final int packTime,
			final int mediaType, final String coverUrl, final String mediaUrl,
			final String title, final String content) {
	
	}
}
