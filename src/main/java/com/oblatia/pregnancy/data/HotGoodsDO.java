package com.oblatia.pregnancy.data;

/**
 * A hot-selling goods item of the home's hot goods card (module 13): a product card (type 0:
 * picture, name, member and original price, buyers' line) or the "more goods" card (type 1), each
 * opening its redirect uri. Its name is IHomeData's.
 */
public class HotGoodsDO extends IHomeData {
    public int columnId;
    private int type;
    private String picture;
    private String vip_price;
    private String original_price;
    private String purchase_btn;
    private String redirect_url;

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
