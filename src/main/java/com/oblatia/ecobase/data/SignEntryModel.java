package com.oblatia.ecobase.data;

import java.io.Serializable;

/** The sign-in entry of a shop channel: its texts, picture, coins and link; mCurrentStyle is the list style it shows in. */
public class SignEntryModel implements Serializable {
    public String title_display;
    public String title_display_explain;
    public String action_str;
    public String coin_amount;
    public String mycoin;
    public String pic_url;
    public String redirect_url;
    public int mCurrentStyle;
}
