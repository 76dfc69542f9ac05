package com.oblatia.ecomain.presenter.view;

/** A shop page that reads what it was opened with, then sets up its title. */
public interface IViewInit {
    void getIntentData();

    void initTitle();
}
