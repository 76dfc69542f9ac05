/*
 * Fragment counterpart of BaseMVPActivity: on destroy it detaches the presenter a subclass
 * assigned, which cancels its registered calls and drops the view.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.period.base.activity.PeriodBaseFragment;

/**
 * MVPFragment,子类Presenter会自动管理生命周期，当View销毁时对外请求自动取消。
 *
 */
public class BaseMVPFragment<Presenter extends BasePresenter> extends PeriodBaseFragment {

    protected Presenter presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
