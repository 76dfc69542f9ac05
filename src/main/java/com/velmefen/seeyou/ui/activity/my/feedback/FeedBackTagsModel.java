package com.velmefen.seeyou.ui.activity.my.feedback;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A feedback category ("ftags" of the feedback answer): its id, its name, and the hint the input
 * shows for it.
 */
public class FeedBackTagsModel implements Serializable {
	static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String tips;

	public FeedBackTagsModel(JSONObject object) {
		this.id = object.optInt("id");
		this.name = object.optString("name");
		this.tips = object.optString("tips");
	}
}
