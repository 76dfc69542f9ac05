package com.oblatia.pregnancy.data;

/** A baby of the user's family on the mother home, with the link to the whole list. */
public class HomeMotherBabyBean extends IHomeData {
    public int bi_pos;
    public boolean showDivider = true;
    public boolean isFirstItem;
    private String baby_list_uri;
    private boolean is_merged;

    public String getBaby_list_uri() {
        return baby_list_uri;
    }

    public void setBaby_list_uri(String baby_list_uri) {
        this.baby_list_uri = baby_list_uri;
    }

    public boolean isIs_merged() {
        return is_merged;
    }

    public void setIs_merged(boolean is_merged) {
        this.is_merged = is_merged;
    }
}
