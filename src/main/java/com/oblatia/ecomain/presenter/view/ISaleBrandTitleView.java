package com.oblatia.ecomain.presenter.view;

/** The brands page's title: a text, or the picture channelHead links to (BrandTitlePresenter). */
public interface ISaleBrandTitleView {

    void updateHeadTitle(String title, String channelHead);
}
