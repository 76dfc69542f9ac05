/*
 * A discover channel's page as its loader drives it: loading state, a page of posts or a failure
 * with the asking parameters, and the load's end.
 */
package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.model.pomelo.PomeloListModel;
import com.oblatia.ecomain.ui.pomelo.PomeloHttpParams;

/**
 * The discover feed's page of one channel.
 */
public interface IPomeloView {
    void updateLoading(boolean isLoading, boolean showText);

    void updateData(PomeloListModel list, PomeloHttpParams httpParams);

    void loadFail(int status, String error, PomeloHttpParams httpParams);

    void loadComplete(boolean isFirst);
}
