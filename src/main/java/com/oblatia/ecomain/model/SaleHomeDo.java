package com.oblatia.ecomain.model;

import android.support.v4.app.Fragment;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

/** A tab of the shop home: its channel and the page that shows it. */
public class SaleHomeDo {
    public SaleChannelTypeDo typeDo;
    public Fragment fragment;

    public SaleHomeDo(SaleChannelTypeDo typeDo) {
        this.typeDo = typeDo;
    }
}
