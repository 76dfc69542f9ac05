/*
 * Activity base that detaches its presenter, cancelling the presenter's tracked calls, after the
 * activity's own onDestroy; subclasses assign presenter.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.period.base.activity.PeriodBaseActivity;

public abstract class BaseMVPActivity<Presenter extends BasePresenter> extends PeriodBaseActivity {
    public Presenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
