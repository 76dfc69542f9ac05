/*
 * Parses a feedback page response into contact details, feedback records and tag models. Each
 * entry of "data" becomes a FeedBackModel, and each entry of "ftags" a FeedBackTagsModel, in array
 * order. Any exception is logged and stops parsing, so the lists keep only what was added before
 * it. Both lists are created before parsing, so neither is null after construction.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackAllModel implements Serializable {

	static final long serialVersionUID = 66931234560L;
	public String strQQ;
	public String strTelephone;
	public List<FeedBackModel> feedBackModels;
	public List<FeedBackTagsModel> feedBackTagsModels;

	public FeedBackAllModel(JSONObject jsonobj, Context context) {
		super();

		feedBackModels = new ArrayList<FeedBackModel>();
		feedBackTagsModels = new ArrayList<FeedBackTagsModel>();
		try {
			// optString returns an empty string for a missing key, so these fields are never null
			// after this point.
			this.strQQ = jsonobj.optString("qq");
			this.strTelephone = jsonobj.optString("telephone");

			if (jsonobj.has("data")) {
				JSONArray jsonArray = jsonobj.optJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject object1 = jsonArray.getJSONObject(i);
					FeedBackModel model = new FeedBackModel(object1);
					feedBackModels.add(model);
				}
			}
			if (jsonobj.has("ftags")) {
				JSONArray jsonArray = jsonobj.optJSONArray("ftags");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject object1 = jsonArray.getJSONObject(i);
					FeedBackTagsModel model = new FeedBackTagsModel(object1);
					feedBackTagsModels.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
