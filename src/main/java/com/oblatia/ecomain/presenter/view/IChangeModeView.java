package com.oblatia.ecomain.presenter.view;

/**
 * A channel list that shows its goods one or two a row: the server's styles for the channel
 * (changeViewStyle), a change of mode by the user or by the home (changeModel), the mode button
 * shown or not (changeViewModel).
 */
public interface IChangeModeView {

    void changeViewStyle(int styleType, int channelStyle, int defaultStyle, boolean switchShown);

    void changeModel(int styleType, boolean animate);

    void changeViewModel(int styleType, boolean isViewShow, boolean animate);
}
