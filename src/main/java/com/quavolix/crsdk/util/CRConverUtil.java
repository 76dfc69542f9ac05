/*
 * Groups ad models by their position field and stamps every model with a lastIds string that lists
 * all ids in input order. Also offers a plain copy of an ad list.
 */
package com.quavolix.crsdk.util;

import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRConverUtil {

	/**
	 * 把list集合按位置合并ad
	 */
	public static HashMap<Integer, List<CRModel>> adMergeMap(
			List<CRModel> mADModelList)
	{
		HashMap<Integer, List<CRModel>> map = new HashMap<Integer, List<CRModel>>();
		if (mADModelList == null || mADModelList.size() == 0) {
			return map;
		}
		List<Integer> positions = new ArrayList<Integer>();
		StringBuilder lastIdsBuilder = new StringBuilder();
		for (CRModel ad : mADModelList) {
			if (!positions.contains(ad.position)) {
				positions.add(ad.position);
			}
			lastIdsBuilder.append(ad.id);
			lastIdsBuilder.append("|");
		}

		// Example: ids a, b, c at positions 1, 2, 1 give lastIds a|b|c| on all three and the map
		// {1:[a,c], 2:[b]}. Input order is kept within each group.
		for (int position : positions) {
			List<CRModel> top = new ArrayList<CRModel>();
			for (CRModel data : mADModelList) {
				// 把所有ad的id组装为lastIds
				data.lastIds = lastIdsBuilder.toString();
				if (position == data.position) {
					top.add(data);
				}
			}
			map.put(position, top);
		}

		return map;
	}

	/**
	 * list合组
	 */
	public static List<CRModel> adMergeArray(
			List<CRModel> mADModelList) {

		// Unlike adMergeMap, null or empty input returns null here rather than an empty result.
		// Otherwise the result is a new list holding the same elements in the same order.
		if (mADModelList == null || mADModelList.size() == 0) {
			return null;
		}

		StringBuilder lastIdsBuilder = new StringBuilder();
		List<CRModel> top = new ArrayList<CRModel>();
		for (CRModel data : mADModelList) {
			lastIdsBuilder.append(data.id);
			lastIdsBuilder.append("|");
			top.add(data);
		}
		return top;
	}

}
