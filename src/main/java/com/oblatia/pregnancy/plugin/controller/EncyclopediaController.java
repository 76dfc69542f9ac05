/*
 * Loads encyclopedia modes with their categories on a network task and reshapes them for display,
 * and also sends a search statistics event. loadEncyclopediaList computes a day count for mode 3,
 * fetches through EncyclopediaManager and parses the data object. It then flattens each mode's
 * categories into one list, a per-mode list of names, and a map from category id to mode position.
 * The outcome is always posted as an EncyclopediaListEvent, with empty collections and position 0
 * when nothing could be parsed.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDataListDO;
import com.oblatia.pregnancy.event.EncyclopediaListEvent;
import com.oblatia.pregnancy.plugin.manager.EncyclopediaManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

public class EncyclopediaController extends PregnancyToolBaseController {
	@Inject
	EncyclopediaManager encyclopediaManager;
	@Inject
	Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

	@Inject
	public EncyclopediaController() {
	}	

	/**
	 * Sends a fixed statistics event to /search-static with func 1 and pos_id 13; it returns
	 * nothing.
	 */
	public void getRequester() {
        // 统计上报
        HashMap<String, String> methParmas = new HashMap<String, String>();
		methParmas.put("func", "1");
		methParmas.put("pos_id", "13");
		GaController.getInstance(AppContext.getContext()).sendEvent("/search-static", methParmas);
	}
	
	/**
	 * 联网加载百科列表
	 */
	public void loadEncyclopediaList() {
		
		submitNetworkTask("get_encyclopedia_list", new HttpTaskBase() {
			@Override
			public void run() {
				
		//----------------------begin
				int roleMode = getRoleMode();
				// Only mode 3 gets a day count; every other mode sends 0.
				int daySum = 0;
				if (roleMode == 3) {
					Calendar birthday = getBirthdayCalendar();
					daySum = DateUtils2.daysBetweenCalendars(birthday,
							Calendar.getInstance());
					
					// A birthday today gives 0 days, which is raised to 1.
					if(daySum == 0){
						daySum += 1;
					}
				}
				
				
		//------------------------END
				HttpResult result = encyclopediaManager.fetchEncyclopediaList(getHttpHelper(), getRoleMode(), daySum);
				EncyclopediaModeDataListDO data = null;
				// Only a successful result containing a data object yields parsed data; otherwise
				// data stays null.
				if (result.isSuccess() && result.getResult() != null) {
					JSONObject jsonObject = JSON.parseObject(result.getResult().toString());
					JSONObject resultObject;
					if (jsonObject != null && jsonObject.containsKey("data")) {
						resultObject = jsonObject.getJSONObject("data");
						if (resultObject != null) {
							data = JSON.parseObject(resultObject.toJSONString(), EncyclopediaModeDataListDO.class);
						}
					}
				}
				List<List<String>> categoryLists = new ArrayList<List<String>>();
				// Maps each category id to the index of its mode; a duplicate id keeps the last
				// mode seen.
				TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
				List<EncyclopediaCategoryDO> categories = new ArrayList<EncyclopediaCategoryDO>();
				// Index of the mode whose id equals current_encyclopedia_mode; stays 0 when none
				// matches.
				int currentPosition = 0;
				List<EncyclopediaModeDO> modes;
				if (data == null || (modes = data.getEncyclopediaModeList()) == null){
					
					// The early exit still posts, with empty lists, an empty map and position 0;
					// the mode list is null when data is null.
					EventBus.getDefault().post(new EncyclopediaListEvent((data)==null?null:data.getEncyclopediaModeList(), categoryLists, categories, map, currentPosition));
					return;
				}
				List<EncyclopediaCategoryDO> modeCategories;
				List<String> categoryList;
				int currentMode = data.current_encyclopedia_mode;
				EncyclopediaModeDO mode;
				for (int i = 0; i < modes.size(); i++) {
					modeCategories = modes.get(i).getCategoryList();
					mode = modes.get(i);
					// If several modes share the current id, the last one wins.
					if (mode.getId() == currentMode) {
						currentPosition = i;
					}
					categoryList = new ArrayList<String>();
					// A mode without categories adds nothing to categoryLists, so categoryLists
					// can be shorter than modes and its indexes can drift from mode positions.
					if (modeCategories == null || modeCategories.size() <= 0) {
						continue;
					}
					// The first category of each mode takes the mode's name as its cate_name,
					// marking where that mode's block starts in the flattened categories.
					modeCategories.get(0).setCate_name(modes.get(i).getName());
					categories.addAll(modeCategories);
					for (int j = 0; j < modeCategories.size(); j++) {
						// Mode 0 with categories 11 and 12 and mode 1 with category 21 give the
						// map {11→0, 12→0, 21→1}.
						map.put(modeCategories.get(j).getId(), i);
						categoryList.add(modeCategories.get(j).getName());
					}
					// One name list is added per mode that has categories, in mode order.
					categoryLists.add(categoryList);
				}
				EventBus.getDefault().post(new EncyclopediaListEvent((data)==null?null:data.getEncyclopediaModeList(), categoryLists, categories, map, currentPosition));
			}
		});
	}
	
}
