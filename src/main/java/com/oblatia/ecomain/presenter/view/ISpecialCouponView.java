package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.model.SpecialTabModel;

/**
 * A brand special's coupon tab page of goods, as SpecialCouponPresenter fills it.
 */
public interface ISpecialCouponView {
    void updateItems(SpecialTabModel specialTabModel);

    void updateLoading(int loadingStatus);
}
