/*
 * Parses one stored detail row into display fields. The row's original data is Base64-decoded into
 * JSON shaped as sn plus message, which holds updated_date and an items array. The first item
 * fills the model's own id, title, icon and uri, and each later item becomes a CommunityItem in
 * subItems carrying the same top-level sn. empty tells whether any item was found, and the
 * controller drops empty models.
 */
package com.oblatia.message.ui.community;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.db.MsgCommunityDetailDo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCommunityItemModel {

    private int communityId;
    private String updatedDate;

    private String itemId;
    private String title;
    private String icon;
    private String uri;
    private String sn;
    private ArrayList<CommunityItem> subItems;
    private boolean empty;

    public MsgCommunityItemModel(MsgCommunityDetailDo message) {
        communityId = message.getCommunity_id();
        // Created before parsing, so subItems is never null even after a failure.
        subItems = new ArrayList<>();
        try {
            // Starts true, so a JSON error or a missing or empty items array leaves the model
            // empty.
            empty = true;
            byte[] data = Base64Util.decode(message.getOriginalData());
            // The bytes are turned into text with the platform default charset.
            String json = new String(data);
            JSONObject result = new JSONObject(json);
            String sn = result.optString("sn");
            // getJSONObject throws when message is missing, so such rows stay empty with no date.
            JSONObject messageObject = result.getJSONObject("message");
            updatedDate = messageObject.optString("updated_date");
            JSONArray array = messageObject.optJSONArray("items");
            if (null != array) {
                int length = array.length();
                if (length > 0) {
                    empty = false;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject subObject = array.getJSONObject(i);
                    String id = subObject.optString("id");
                    String title = subObject.optString("title");
                    String icon = subObject.optString("icon");
                    String uri = subObject.optString("uri");
                    // Example: three items put item 0 into this model's fields and items 1 and 2
                    // into subItems. With no items, sn stays null.
                    if (i == 0) {
                        itemId = id;
                        this.title = title;
                        this.icon = icon;
                        this.uri = uri;
                        this.sn = sn;
                    } else {
                        CommunityItem item = new CommunityItem(id, title, icon, uri, sn);
                        subItems.add(item);
                    }
                }
            }

        } catch (JSONException e) {
            // Values assigned before a JSON error are kept. An error on item 2, for example,
            // leaves items 0 and 1 parsed and empty false.
            e.printStackTrace();
        }
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ArrayList<CommunityItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(ArrayList<CommunityItem> subItems) {
        this.subItems = subItems;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
