/*
 * Read-only view of one baby's notification switch row, built from a BabyNotifyReceiveDO. It
 * copies the basic fields and expands the stored details JSON array into NoDisturbDetailsModel
 * entries. Only the master switch can be changed afterwards, and that change stays in this object;
 * nothing is saved.
 */
package com.oblatia.seeyoubaby.message.model;

import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：收到提醒开关信息
 */
public class BabyReceiveSwitchModel implements Serializable {
    private int babyId;
    private String nickname;
    private String avatar;
    private boolean receiveSwitchOpen;
    private List<NoDisturbDetailsModel> noDisturbDetailsModelList;

    /**
     * A null record leaves every field at its default, including a null details list. Entries that
     * lack keys get title "", themeId -1 and open false. If the JSON breaks partway, the entries
     * parsed before the error are kept.
     */
    public BabyReceiveSwitchModel(BabyNotifyReceiveDO bnrd) {
        if (bnrd != null) {
            babyId = bnrd.getBabyId();
            nickname = bnrd.getNickname();
            avatar = bnrd.getAvatar();
            receiveSwitchOpen = bnrd.isReceiveSwitch();
            noDisturbDetailsModelList = new ArrayList<>();

            String detailsListJson = bnrd.getDetailsListJson();
            try {
                JSONArray jsonArray = new JSONArray(detailsListJson);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    String title = itemObj.optString("title", "");
                    int themeId = itemObj.optInt("theme_id", -1);
                    boolean open = itemObj.optBoolean("open", false);
                    NoDisturbDetailsModel temp = new NoDisturbDetailsModel();
                    temp.setTitle(title);
                    temp.setThemeId(themeId);
                    temp.setOpen(open);
                    noDisturbDetailsModelList.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getBabyId() {
        return babyId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isReceiveSwitchOpen() {
        return receiveSwitchOpen;
    }

    public void setReceiveSwitchOpen(boolean receiveSwitchOpen) {
        this.receiveSwitchOpen = receiveSwitchOpen;
    }

    /**
     * Returns the list held by this object, which is null only when the model was built from a
     * null record.
     */
    public List<NoDisturbDetailsModel> getNoDisturbDetailsModelList() {
        return noDisturbDetailsModelList;
    }
}
