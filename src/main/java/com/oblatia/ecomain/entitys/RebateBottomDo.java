package com.oblatia.ecomain.entitys;

import java.io.Serializable;

/**
 * The rebate bar under a third-party mall page (TpMallFragment): shown when show_bottom_bar,
 * with the fold text while collapsed, the unfold text and the page_url panel while expanded.
 */
public class RebateBottomDo implements Serializable {
    public boolean show_bottom_bar;
    public String fold;
    public String unfold;
    public String page_url;
}
