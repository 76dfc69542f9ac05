package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.model.pomelo.PomeloListModel;
import com.oblatia.ecomain.ui.pomelo.PomeloHttpParams;

/**
 * The footprints: the posts the user has looked at.
 */
public interface IFootprintView {
    void updateLoading(boolean isLoading, boolean isEmpty);

    void updateData(PomeloListModel list, PomeloHttpParams httpParams);

    void loadFail(int code, String msg, PomeloHttpParams httpParams);

    void loadComplete();
}
