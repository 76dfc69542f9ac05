package com.oblatia.eco.tae.presenter.view;

/**
 * A cart page that its CartPresenter serves: the page's web view hands on the resources it loads
 * and its load errors.
 */
public interface CartView {

    void onResourceUrl(String url, String userAgent);

    void onReceivedError(int errorCode, String description);
}
