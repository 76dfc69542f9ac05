/*
 * Splits a check's detail response into four parts: the listed check (AntenatalCareListItemDO),
 * the user's settings (AntenatalCareUserInfoDO), photo strings and B-scan entries. There are only
 * getters and setters, and every field stays null until it is set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The detail of one antenatal check: its description, what the user set, the photos and the B-scan items. */
public class AntenatalCareDetailDO implements Serializable {
    private AntenatalCareListItemDO desc;
    private AntenatalCareUserInfoDO user_info;
    private List<String> check_photos;
    /**
     * Each element is a BScanDO. The field is null, not empty, when nothing was set.
     */
    private List<BScanDO> b_scan_info;

    public AntenatalCareListItemDO getDesc() {
        return desc;
    }

    public void setDesc(AntenatalCareListItemDO desc) {
        this.desc = desc;
    }

    public AntenatalCareUserInfoDO getUser_info() {
        return user_info;
    }

    public void setUser_info(AntenatalCareUserInfoDO user_info) {
        this.user_info = user_info;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public List<BScanDO> getB_scan_info() {
        return b_scan_info;
    }

    public void setB_scan_info(List<BScanDO> b_scan_info) {
        this.b_scan_info = b_scan_info;
    }
}
