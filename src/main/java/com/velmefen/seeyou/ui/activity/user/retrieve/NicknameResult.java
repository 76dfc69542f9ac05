/*
 * Holds one nickname lookup reply parsed from JSON; keys missing from the object read as 0, or as
 * an empty username.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import org.json.JSONObject;

/**
 * 昵称找回结果
 * 
 */
public class NicknameResult {
	public int id;
	public String username;
	public int platform = -1;
	public int time ;

	public NicknameResult(JSONObject json) {
		id = json.optInt("id");
		username = json.optString("username");
		platform = json.optInt("platform");
		time =  json.optInt("time");
	}

}
