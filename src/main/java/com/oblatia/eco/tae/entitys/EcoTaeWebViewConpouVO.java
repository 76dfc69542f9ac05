package com.oblatia.eco.tae.entitys;

import android.os.Parcel;

/**
 * A coupon's page (TaeConpouWebViewActivity): the coupon's link, the goods it is for (its id and
 * the coupon's id), whether it is a Taobao coupon (taken signed in to Taobao) and whether the goods
 * are for new members only.
 */
public class EcoTaeWebViewConpouVO extends EcoTaeWebViewBaseVO {
    private String url;
    private String item_id;
    private String coupon_id;
    private boolean taoQuan;
    private boolean noViceOnly;

    public EcoTaeWebViewConpouVO() {
    }

    protected EcoTaeWebViewConpouVO(Parcel in) {
        super(in);
        url = in.readString();
        item_id = in.readString();
        coupon_id = in.readString();
        taoQuan = in.readByte() != 0;
        noViceOnly = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public boolean isTaoQuan() {
        return taoQuan;
    }

    public void setTaoQuan(boolean taoQuan) {
        this.taoQuan = taoQuan;
    }

    public boolean isNoViceOnly() {
        return noViceOnly;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(item_id);
        dest.writeString(coupon_id);
        dest.writeByte((byte) (taoQuan ? 1 : 0));
        dest.writeByte((byte) (noViceOnly ? 1 : 0));
    }

    public static final Creator<EcoTaeWebViewConpouVO> CREATOR = new Creator<EcoTaeWebViewConpouVO>() {
        @Override
        public EcoTaeWebViewConpouVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewConpouVO(in);
        }

        @Override
        public EcoTaeWebViewConpouVO[] newArray(int size) {
            return new EcoTaeWebViewConpouVO[size];
        }
    };
}
