package com.oblatia.ecobase.ui;

/**
 * A shop page whose host pulls it to refresh: the host's pull calls pullToRefresh on the page it shows.
 */
public abstract class EcoPullToRefreshFragment extends EcoBaseFragment {

    public abstract void pullToRefresh();
}
