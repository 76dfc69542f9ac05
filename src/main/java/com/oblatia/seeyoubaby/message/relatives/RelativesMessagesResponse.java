/*
 * Parses a relatives-message HTTP result into one list: entries from "new", then "history", with
 * an apply summary entry put first when allowed. Parsing runs only when the inherited success flag
 * is set; any JSON error is printed and stops parsing, leaving messages with whatever was added
 * before it.
 */
package com.oblatia.seeyoubaby.message.relatives;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.period.base.response.BaseResponse;
import com.oblatia.seeyoubaby.message.model.FollowBabyModel;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelativesMessagesResponse extends BaseResponse {

	public RelativesMessagesResponse(HttpResult result, long syncFlag, boolean showApply) {
		super(result, syncFlag);
		this.showApply = showApply;
		messages = new ArrayList<>();
		try {
			if (success) {
				JSONObject jsonObject = new JSONObject(data);
				JSONArray array = jsonObject.getJSONArray("new");
				JSONArray historyArray = jsonObject.getJSONArray("history");
				JSONObject applyObject = jsonObject.getJSONObject("apply");
				// New entries are added before history ones, so the list is ordered new first,
				// each model told which group it came from.
				for (int index = 0; index < array.length(); index++) {
					RelativesMessageModel messageModel = parseRelative(array.getJSONObject(index), true);
					if (null != messageModel) {
						messages.add(messageModel);
					}
				}
				for (int index = 0; index < historyArray.length(); index++) {
					RelativesMessageModel messageModel = parseRelative(historyArray.getJSONObject(index), false);
					if (null != messageModel) {
						messages.add(messageModel);
					}
				}
				boolean can = applyObject.optBoolean("can", false);
				int un_read = applyObject.optInt("un_read", 0);
				int un_audit = applyObject.optInt("un_audit", 0);
				// A missing "list" throws after both loops, so new and history entries stay but no
				// summary entry is added.
				JSONArray list = applyObject.getJSONArray("list");

				List<FollowBabyModel> followBabyModels = new ArrayList<>();
				for (int i = 0; i < list.length(); i++) {
					FollowBabyModel followBabyModel = new FollowBabyModel(list.getString(i));
					followBabyModels.add(followBabyModel);
				}
				// The summary goes to index 0 only if applying is allowed, at least one item
				// awaits audit and the caller asked for it; e.g. can=true with un_audit=0 adds
				// nothing.
				if (can && un_audit > 0 && showApply) {
					RelativesMessageModel applyModel = new RelativesMessageModel(null, false);
					applyModel.setCan(can);
					applyModel.setUnRead(un_read);
					applyModel.setUnAudit(un_audit);
					applyModel.setFollowBabyModels(followBabyModels);
					messages.add(0, applyModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null instead of throwing, so one unparsable entry is skipped without dropping the
	 * rest.
	 */
	private RelativesMessageModel parseRelative(JSONObject jsonObject, boolean isNewMessage) {
		try {
			RelativesMessageModel messageModel = new RelativesMessageModel(jsonObject, isNewMessage);
			return messageModel;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public List<RelativesMessageModel> messages;
	public boolean showApply;
}
