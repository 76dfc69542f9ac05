/*
 * Region read from one JSON object with optInt and optString; a region whose parentId is 0 counts
 * as a province.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import org.json.JSONObject;

public class HospitalRegion {
    int id;
    String name;
    int parentId;

    public HospitalRegion(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.name = jsonObject.optString("name");
        this.parentId = jsonObject.optInt("parent_id");
    }
}
