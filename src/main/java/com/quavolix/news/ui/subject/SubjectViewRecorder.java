/*
 * Process-wide singleton that remembers, for each classify id, which item ids have been viewed,
 * and reports redirect clicks to StatisticsUtils. Pull-to-refresh in SubjectChildFragment clears
 * one classify id through clearRecord, so viewed marks last only until that list is reloaded.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;

import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.util.StatisticsUtils;

import java.util.HashMap;

public class SubjectViewRecorder extends NewsReviewController {

	private static SubjectViewRecorder instance4;
	// classifyId -> 已浏览的条目
	private HashMap<Integer, HashMap<Integer, Boolean>> viewedItems = new HashMap<Integer, HashMap<Integer, Boolean>>();
	public static final int NO_VALUE = -1;
	public static final int TYPE_SIXTEEN = 16;
	public static final int TYPE_SEVENTEEN = 17;
	public static final int TYPE_ELEVEN = 11;
	
	
	private SubjectViewRecorder(){
		
	}
	public static SubjectViewRecorder getInstance(){
		if(instance4 == null){
			synchronized (SubjectViewRecorder.class) {
				if(instance4 == null){
					instance4 = new SubjectViewRecorder();
				}
			}
		}
		return instance4;
	}
	public void clearRecord(int classifyId){
		viewedItems.remove(classifyId);
	}
	public void clearAll(){
		if(viewedItems != null){
			viewedItems.clear();
		}
	}
	public void markViewed(int classifyId, int infoId){
		// The inner map is created on the first mark for a classify id, and marking the same item
		// twice is harmless.
		HashMap<Integer, Boolean> part = viewedItems.get(classifyId);
		if (part != null) {
			part.put(infoId, true);
		}else{
			part = new HashMap<Integer, Boolean>();
			part.put(infoId, true);
			viewedItems.put(classifyId, part);
		}
	}
	public boolean isViewed(int classifyId, int infoId){
		HashMap<Integer, Boolean> part = viewedItems.get(classifyId);
		// Only presence counts: any stored entry means viewed, and unknown classify or info ids
		// give false.
		return (part != null && part.get(infoId) != null);
	}
	
	public  void openRedirectUrl(Context context,String redirect_url,int floor,int type,int position,int entrance){
		try {

			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("redirect_url",redirect_url);
			// floor and entrance are added only when positive, so values of 0 or below leave them
			// out of the event.
			if(floor>0){
				map.put("floor",floor);
			}
			map.put("action", type);
			map.put("action", type);

			if (entrance>0){
				map.put("entrance",entrance);
			}
			StatisticsUtils.trackInformation(context,map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    
}
