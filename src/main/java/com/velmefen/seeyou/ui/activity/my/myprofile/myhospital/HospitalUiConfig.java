package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

/**
 * How HospitalActivity shows its list: with a "change city" action for the hospitals of the user's
 * own city, and whether the community opened it (then the screen stays open until the user joined).
 */
public class HospitalUiConfig {
    public boolean isSameCity;
    public boolean fromCircle;
}
