package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

import java.io.Serializable;
import java.util.List;

/**
 * The shop home as the shop's server gives it: the head title (or its image), the channels, and
 * the links of the mall's cart and orders tabs.
 */
public class SaleHomeModel implements Serializable {
    public String home_head_title;
    public String home_head_image;
    public String home_cart_redirect_url;
    public String home_order_redirect_url;
    public List<SaleChannelTypeDo> channel_list;
}
