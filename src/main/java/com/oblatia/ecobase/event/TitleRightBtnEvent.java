package com.oblatia.ecobase.event;

import com.oblatia.ecobase.model.WebTitleModel;

/**
 * The buttons the shop's web page asks for at the right of its title bar.
 */
public class TitleRightBtnEvent {
    public WebTitleModel model;

    public TitleRightBtnEvent(WebTitleModel model) {
        this.model = model;
    }
}
