package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;
import java.util.List;

/**
 * A goods' product page (EcoNewRecommendDetailFragment), as the shop's server gives it: its pictures,
 * names, prices and tags, the coupon (its link and the times it holds, in seconds), the seller with
 * its ratings, the picture details, the recommended and ranked goods, and the buy link.
 */
public class ChannelItemModel implements Serializable {
    public String name;
    public int shop_type;
    public String num_iid;
    public List<String> picture_list;
    public List<String> description_list;
    public List<PromotionListBean> promotion_list;
    public String postage_text;
    public String price_text;
    public String price_type;
    public String vip_price;
    public String original_price;
    public String current_price;
    public String current_price_btn;
    public String org_price;
    public String org_price_btn;
    public String button_text;
    public long count_down;
    public boolean item_active;
    public String redirect_url;
    public int redirect_type;
    public int is_coupon;
    public boolean is_allowance;
    public String coupon_url;
    public String coupon_type;
    public long coupon_start_at;
    public long coupon_end_at;
    public String coupon_dead_line_str;
    public String coupon_amount_str;
    public String coupon_button_str;
    public String price_str;
    public boolean is_show_prompt;
    public List<UcoinTagItemBean> prompt_arr;
    public SellerBean seller;
    public List<ChannelBrandItemDo> recommend_list;
    public List<ChannelBrandItemDo> sort_item_list;

    /** A promotion tag under the title: a picture, or else a text. */
    public static class PromotionListBean implements Serializable {
        public String picture;
        public String text;
    }

    /** A coin exchange line of the page: its label and what it says. */
    public static class UcoinTagItemBean implements Serializable {
        public String label;
        public String msg;
    }

    /** The goods' shop: type 1 Taobao (stars by credit_level), else Tmall. */
    public static class SellerBean implements Serializable {
        public String shop_id;
        public String shop_title;
        public String shop_picture;
        public int type;
        public int credit_level;
        public String redirect_url;
        public List<EvaluateInfoListBean> evaluate_info_list;

        /** A rating of the shop (description, service, logistics): its score and tag (high, even, low). */
        public static class EvaluateInfoListBean implements Serializable {
            public String name;
            public String score;
            public String tag;
        }
    }
}
