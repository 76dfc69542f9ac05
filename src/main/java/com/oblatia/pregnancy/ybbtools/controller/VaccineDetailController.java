/*
 * Supports the vaccine detail screen. It turns epoch-millisecond times into Calendars and display
 * text, splits a vaccine description into titled sections, and records a vaccination.
 * markVaccinated does its work on a local task and reports through the default EventBus rather
 * than returning a value. scheduleReminder and sendStatistics pass straight through to managers.
 * The manager fields are Lazy and are filled by the inject adapter, so the controller must be
 * injected before those methods are called.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.VaccineWrapper;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineDetailController extends PregnancyToolBaseController {
	/**
	 * Being Lazy, the VaccineManager is created on the first get call, which here happens in
	 * scheduleReminder.
	 */
	@Inject
	Lazy<VaccineManager> manager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
	@Inject
	public VaccineDetailController() {
	}

    /**
     * getRoleMode comes from the base class; this method only checks whether it equals 3.
     */
    public boolean isRoleModeThree(){
        return getRoleMode() == 3;
    }

	public void scheduleReminder(Context context,long vaccinateTime){
		// Validation and any reminder scheduling are left entirely to VaccineManager.
		manager.get().validateVaccineTime(context,vaccinateTime);
	}
	
    /**
     * 将时间戳转换为Calendar对象
     */
    public Calendar toCalendar(long timeInMillis){
    	Date date = new Date(timeInMillis); 
    	// GregorianCalendar uses the default time zone and locale, so the fields read later depend
    	// on the device settings.
    	Calendar calendar = new GregorianCalendar(); 
    	calendar.setTime(date);
		return calendar;
    }
    
    /**
     * 0  yyyy-MM-dd
     * 1 	  yyyy-MM-dd HH:mm
     */
    public String formatDate(Calendar dateCalendar,int flag){
    	// The date-only pattern is the default, so any flag other than 1, such as 2, is formatted
    	// without the time.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	if(flag==1){
    		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	}
    	return sdf.format(dateCalendar.getTime());
    }
    
    /**
     * 将时间戳转换为Calendar对象,如果是-1，那么返回的Calendar时间也为-1
     */
    public Calendar toCalendarOrNow(long timeInMillis){
    	Calendar calendar = null;
    	// A value of -1 still yields a Calendar holding exactly -1 ms, so callers can recognise
    	// the sentinel after conversion.
    	if(timeInMillis==-1){
    		calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(-1);
    	}else{
    		Date date = new Date(timeInMillis); 
        	 calendar = new GregorianCalendar(); 
        	calendar.setTime(date);
    	}
		return calendar;
    }
    
    /**
     * 获取星期
     */
    public String getWeekdayText(Calendar calendar){
    	StringBuilder sb = new StringBuilder();
    	sb.append("(");
    	sb.append("星期");
    	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Sunday to case
    	// 0. For example, Wednesday is 4, goes to case 3, and gives "(星期三)".
    	int week= calendar.get(Calendar.DAY_OF_WEEK);
    	switch (week-1) {
		case 0:
			sb.append("天");
			break;
		case 1:
			sb.append("一");
			break;
		case 2:
			sb.append("二");
			break;
		case 3:
			sb.append("三");
			break;
		case 4:
			sb.append("四");
			break;
		case 5:
			sb.append("五");
			break;
		case 6:
			sb.append("六");
			break;
		}
    	sb.append(")");
    	return sb.toString();
    }
    
    /**
	 * 疫苗详情解析 例如：【特别提示】对鸡蛋过敏的婴幼儿
	 */
	public List<Map<String, String>> parseVaccineDesc(VaccineDO vaccineDO){
		// The result is never null; a null vaccineDO gives an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if(vaccineDO!=null){
			// This writes back into the caller's vaccineDO, stripping every carriage return and
			// turning a null or empty description into "".
			vaccineDO.setV_desc(TextUtils.isEmpty(vaccineDO.getV_desc())?"":vaccineDO.getV_desc().replace("\r", ""));
			// Any text before the first 【 becomes the first piece; an empty leading piece is
			// skipped just below.
			String [] descNames = vaccineDO.getV_desc().split("【");
			if(descNames.length>0){
				for(String desc:descNames){
					if(TextUtils.isEmpty(desc)){
						continue;
					}
					// Only descs[0] (the title) and descs[1] (the body) are used. A piece with no
					// 】 gives length 1 and adds no map.
					String [] descs = desc.split("】");
					if(descs.length>0){
						Map<String, String> map = new HashMap<String, String>();
						if( descs.length >= 2){
							if(descs[1].contains("\n\n")){//这一块是处理连续回车的问题
								int startIndex = 0;
								// A body that opens with a blank line ("\n\n") has those two
								// characters skipped through startIndex 2.
								if (descs[1].indexOf("\n\n") == 0) {
									startIndex = 2;
								}

								int endIndex = descs[1].lastIndexOf("\n");
								if (endIndex == descs[1].length()-2) {
									descs[1] = descs[1].substring(startIndex, endIndex);
									if (descs[1].lastIndexOf("\n") == descs[1].length()-2) {
										descs[1] = descs[1].substring(0, descs[1].lastIndexOf("\n"));
									}
								} else {
									// This branch handles a body whose last newline is its final
									// character. For example, "\n\nAB\n\n" has its last newline at
									// index 5, which is length-1, so this gives "AB\n\n", and the
									// check below trims that to "AB".
									descs[1] = descs[1].substring(startIndex);
								}
							}
							// If the body still ends in a blank line, those two newlines are
							// dropped.
							if(descs[1].endsWith("\n\n")){
								descs[1] = descs[1].substring(0, descs[1].length()-2);
							}
							// Each map holds a single title-to-body entry, and the list keeps
							// sections in their order in the text, so repeated titles stay as
							// separate maps.
							map.put(descs[0], descs[1]);
							list.add(map);
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * This is a linear scan that returns the first matching index. When the key is not found it
	 * also returns 0, the same result as a match at index 0.
	 */
	public int indexOfValue(int key,int[] array) {
		int mIndex = 0;
		for (int i = 0; i < array.length; i++) {
			if (key==array[i]) {
				mIndex = i;
				break;
			}
		}
		return mIndex;
	}
	
	public void markVaccinated(final VaccineDO vaccine, final Calendar vaccinateCalendar, final Calendar noticeCalendar){
		// The vaccine and both Calendars passed in are changed on the task's thread, not on the
		// caller's.
		submitLocalTask("",new Runnable() {
			@Override
			public void run() {
				// The vaccination time becomes 23:59 on the chosen day. Seconds and milliseconds
				// keep whatever values the Calendar already held.
				vaccinateCalendar.set(Calendar.HOUR_OF_DAY, 23);
				vaccinateCalendar.set(Calendar.MINUTE, 59);
				vaccine.setUser_set_vaccinate_time(vaccinateCalendar.getTimeInMillis());
				vaccine.setVaccinate_time(vaccinateCalendar.getTimeInMillis());
				// A notice time of exactly 1 ms is stored as -1; any other value is stored
				// unchanged.
				if(noticeCalendar.getTimeInMillis()==1){
					vaccine.setNotice_time(-1);
				}else{
					vaccine.setNotice_time(noticeCalendar.getTimeInMillis()); // 提醒时间
				}
				vaccine.setCreated_from(2);
				// The updated vaccine reaches listeners only through this event, wrapped together
				// with the value 1.
				EventBus.getDefault().post(new VaccineWrapper(vaccine,1));
			}
		});
	}

    public void sendStatistics(String key1,String key2,String key3,String key4){
        OblatiaStatisticalManager.reportEvent(key1,key2,key3,key4);
    }
}
