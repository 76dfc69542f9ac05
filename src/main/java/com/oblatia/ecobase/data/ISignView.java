package com.oblatia.ecobase.data;

import com.oblatia.framework.ui.views.RoundedImageView;

/** A page with the shop's sign-in entry: its state, the user's coins and photo. */
public interface ISignView {

    void updateSignView();

    void updateCoinNumber(String hint);

    void updateSignEntryView(SignEntryModel signEntryModel, boolean isRefresh);

    void showUserPhoto(RoundedImageView view);
}
