/*
 * Holds the newer detail response as plain getters and setters. Two nested beans replace the older
 * types: DescBean keeps only the brief, the day range and a notice, and UserInfoBean keeps only
 * the mark and the check time. The check items and questions arrive as lists of
 * AntenatalCareCheckItemDo and AntenatalCareFaqDo, and doctor_url is a single string beside them.
 * Every field is null or 0 until it is set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The newer detail of one antenatal check: its description, what the user set, the photos, the items it checks, common questions and the doctor's page. */
public class AntenatalCareNewDetailDO implements Serializable {
    /**
     * Holds fewer fields than AntenatalCareListItemDO; there is no gcid, name or check text.
     */
    private DescBean desc;
    private UserInfoBean user_info;
    private List<String> check_photos;
    /**
     * Each element pairs an item's name with its page url.
     */
    private List<AntenatalCareCheckItemDo> check_item;
    /**
     * Each element holds a question, its answer and a url.
     */
    private List<AntenatalCareFaqDo> faq;
    private String doctor_url;

    public DescBean getDesc() {
        return desc;
    }

    public void setDesc(DescBean desc) {
        this.desc = desc;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public List<AntenatalCareCheckItemDo> getCheck_item() {
        return check_item;
    }

    public void setCheck_item(List<AntenatalCareCheckItemDo> check_item) {
        this.check_item = check_item;
    }

    public List<AntenatalCareFaqDo> getFaq() {
        return faq;
    }

    public void setFaq(List<AntenatalCareFaqDo> faq) {
        this.faq = faq;
    }

    public String getDoctor_url() {
        return doctor_url;
    }

    public void setDoctor_url(String doctor_url) {
        this.doctor_url = doctor_url;
    }

    /** The check's description in the newer detail. */
    public static class DescBean implements Serializable {
        private String brief;
        /**
         * gravidity_day_str is the start of the range and gravidity_day_end is its end, the same
         * pair as in AntenatalCareListItemDO.
         */
        private int gravidity_day_str;
        private int gravidity_day_end;
        private String notice;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getGravidity_day_str() {
            return gravidity_day_str;
        }

        public void setGravidity_day_str(int gravidity_day_str) {
            this.gravidity_day_str = gravidity_day_str;
        }

        public int getGravidity_day_end() {
            return gravidity_day_end;
        }

        public void setGravidity_day_end(int gravidity_day_end) {
            this.gravidity_day_end = gravidity_day_end;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    /** What the user set on the check in the newer detail. */
    public static class UserInfoBean implements Serializable {
        /**
         * The getter is isIs_mark, not getIs_mark as in AntenatalCareListItemDO, so code that
         * reads both types must use each one's own accessor.
         */
        private boolean is_mark;
        /**
         * The same name that AntenatalCareUserDataDO treats as seconds, with 0 meaning not set.
         */
        private long gravidity_check_time;

        public boolean isIs_mark() {
            return is_mark;
        }

        public void setIs_mark(boolean is_mark) {
            this.is_mark = is_mark;
        }

        public long getGravidity_check_time() {
            return gravidity_check_time;
        }

        public void setGravidity_check_time(long gravidity_check_time) {
            this.gravidity_check_time = gravidity_check_time;
        }
    }
}
