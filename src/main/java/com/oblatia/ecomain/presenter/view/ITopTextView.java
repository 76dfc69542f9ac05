package com.oblatia.ecomain.presenter.view;

/** A channel page's top text and slogan picture, from its head (SaleChannelPresenter). */
public interface ITopTextView {

    void updateTopText(String text, boolean fromUser);

    void updateSlogan(String sloganUrl);
}
