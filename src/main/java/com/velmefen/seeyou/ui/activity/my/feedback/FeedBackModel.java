/*
 * Serializable feedback record parsed from one JSON object, with a helper that turns its
 * created_at text into a Calendar. Missing fields become empty strings or 0 through opt lookups.
 * The images list is created before parsing, so it is non-null after construction. Instances are
 * written to FeedBackController's file cache, so changing the fields affects whether cached data
 * can be read back.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈问题的model
 */
public class FeedBackModel implements Serializable {
	/**
	 * Changing this value makes earlier cached lists fail to deserialize, and loadCache then
	 * returns an empty list.
	 */
	static final long serialVersionUID = 6693445170L;
	public String idx; // 服务端返回反馈记录的Id
	public String content; // 反馈的问题描述
	public String created_at; // 创建时间
	// type=1 代表我的反馈
	// type=2 代表客服回复
	public int type;

	// 关联图片
	public List<String> images;

	public FeedBackModel(JSONObject object) {
		super();
		images = new ArrayList<String>();
		try {
			this.idx = object.optString("idx");
			this.content = object.optString("content");
			this.created_at = object.optString("created_at");
			this.type = object.optInt("type");
			// A parse error partway through the images array keeps the URLs already added and
			// leaves the other fields as already set.
			if (object.has("images")) {
				JSONArray members = object.optJSONArray("images");
				int mlength = members.length();
				for (int j = 0; j < mlength; j++) {
					String image_url = members.getString(j);
					images.add(image_url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat")
	public Calendar getCalendar() {
		// Empty text gives the current time, and unparsable text is logged and also gives the
		// current time.
		try {
			Calendar calendar = Calendar.getInstance();
			if (StringUtils.isEmpty(this.created_at)) {
				return calendar;
			} else {
				// Single-letter M and d accept both one- and two-digit month and day values, while
				// the time needs hour, minute and second.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
				Date date = df.parse(this.created_at);
				calendar.setTime(date);
				return calendar;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Calendar.getInstance();
	}
	
}
