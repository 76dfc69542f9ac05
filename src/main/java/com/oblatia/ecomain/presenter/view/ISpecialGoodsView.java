/*
 * SpecialGoodsPresenter shows loading, then on an answer hides it and calls setDataModel,
 * updateSpecialHeader and updateTabs in that order; a failure shows the no-data state with the
 * error.
 */
package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;

/**
 * A brand special's page, as SpecialGoodsPresenter fills it.
 */
public interface ISpecialGoodsView {
    void setDataModel(SpecialGoodsModel data, SpecialTabModel tabModel);

    void updateSpecialHeader(SpecialGoodsModel data);

    void updateTabs(SpecialGoodsModel data);

    void updateTips(TaeTipsModel data);

    void updateLoading(int loadingStatus, String text);
}
