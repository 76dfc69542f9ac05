/*
 * Maps account types 0, 1 and 2 to the rules for showing a verified badge and to badge drawables
 * in several sizes. Every helper checks in the same order. A brand account always shows the blue
 * badge. An OBLATIA account shows the yellow or personal badge only in the three-argument forms
 * and only when verified is true. A normal account shows it only when isApproved is positive.
 * Every other case returns false, or 0 as "no drawable".
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import com.oblatia.period.base.R;

public enum AccountAction {

    NORMAL_ACCOUNT(0),
    OBLATIA_ACCOUNT(1),
    BRAND_ACCOUNT(2);

    /**
     * Mutable on a shared enum constant, and every check below reads it through getAccountType, so
     * setAccountType changes the result of each helper for the whole process.
     */
    private int accountType;

    AccountAction(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }


    /**
     * In this form an OBLATIA account never shows a badge: (1, 5) gives false, while (0, 1) gives
     * true.
     */
    public static boolean isShowV(int accountType, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return true;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Adds the OBLATIA branch: (1, true, 0) gives true, and (1, false, 3) gives false.
     */
    public static boolean isShowV(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return true;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return true;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns the apk-prefixed drawables: brand accounts get the blue icon, and verified OBLATIA
     * or approved normal accounts get the personal badge.
     */
    public static int getShowVIcon(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.apk_icon_blue;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return R.drawable.apk_personal_v;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.apk_personal_v;
        }else {
            return 0;
        }
    }

    /**
     * The two-argument form gives brand accounts the blue 16 drawable and approved normal accounts
     * the yellow 16 drawable; OBLATIA accounts get 0.
     */
    public static int getShowVIcon(int accountType, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.all_icon_verity_blue_16;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.all_icon_verity_yellow_16;
        }else {
            return 0;
        }
    }

    /**
     * Applies the same checks as the three-argument getShowVIcon but returns the 12-suffixed
     * drawables. 0 is not a valid resource id, so callers should test for it before using it.
     */
    public static int getShowVIconSize12(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.all_icon_verity_blue_12;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return R.drawable.all_icon_verity_yellow_12;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.all_icon_verity_yellow_12;
        }else {
            return 0;
        }
    }

    /**
     * Same rules, returning the 8-suffixed drawables.
     */
    public static int getShowVIconSize8(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.all_icon_verity_blue_8;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return R.drawable.all_icon_verity_yellow_8;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.all_icon_verity_yellow_8;
        }else {
            return 0;
        }
    }

    /**
     * Same rules, returning the 14-suffixed drawables.
     */
    public static int getShowVIconSize14(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.all_icon_verity_blue_14;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return R.drawable.all_icon_verity_yellow_14;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.all_icon_verity_yellow_14;
        }else {
            return 0;
        }
    }

    /**
     * Same rules, returning the 16-suffixed drawables, identical to the two-argument getShowVIcon
     * except that verified OBLATIA accounts also get a badge.
     */
    public static int getShowVIconSize16(int accountType,boolean verified, int isApproved){
        if(accountType == AccountAction.BRAND_ACCOUNT.getAccountType() ){
            return R.drawable.all_icon_verity_blue_16;
        }else if(accountType == AccountAction.OBLATIA_ACCOUNT.getAccountType() && verified){
            return R.drawable.all_icon_verity_yellow_16;
        }else if(isApproved>0 && accountType == AccountAction.NORMAL_ACCOUNT.getAccountType()){
            return R.drawable.all_icon_verity_yellow_16;
        }else {
            return 0;
        }
    }

}
