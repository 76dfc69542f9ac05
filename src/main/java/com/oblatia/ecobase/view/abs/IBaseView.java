package com.oblatia.ecobase.view.abs;

/**
 * A page's view as its presenter sees it (IPomeloDiscoverView extends it; it names no member of its own).
 */
public interface IBaseView {
}
