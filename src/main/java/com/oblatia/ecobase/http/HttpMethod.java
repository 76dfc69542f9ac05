package com.oblatia.ecobase.http;

/**
 * Paths of the shop's server endpoints. They are relative, so the app's HTTP client sends them
 * to its host (the host setting when one is given).
 */
public class HttpMethod {

    /** Where the shop's click-path statistics go (AppStatisticsController). */
    public static final String statisticsConfig = "/statistics";

    /** The coin prompt of the shop pages (PresentUcoinPromptDataManager). */
    public static final String PRESENT_UCOIN_PROMPT = "/sale/ucoin_prompt";

    /** The shop's categories, each with its second level (ClassifyPresenter). */
    public static final String CLASSIFY_LIST = "/sale/classify";

    /** The goods of a second-level category (SecondaryClsPresenter). */
    public static final String SECOND_CLASSIFY_ITEMS = "/sale/classify/items";

    /** The search keyword of the categories page (ClassifyPresenter). */
    public static final String CLASSIFY_MARKET = "/sale/classify/market";

    /** The scrolling notice over the shop pages (TopNotifyManager). */
    public static final String TOP_NOTIFY = "/sale/top_notify";

    /** The search page's hot words and marketing item (SearchPresenter). */
    public static final String SEARCH_KEYWORDS = "/sale/search/keywords";

    /** The words suggested for what is typed in the search box (SearchPresenter). */
    public static final String SEARCH_SUGGEST = "/sale/search/suggest";

    /** The malls a search can be made in (SearchPresenter). */
    public static final String SEARCH_MALL_TABS = "/sale/search/mall_tabs";

    /** A page of the goods a search finds (SearchResultPresenter). */
    public static final String SEARCH_RESULT = "/sale/search/result";

    /** The goods found for the copied text that the search pop-up sheet shows (SearchPopUpsViewHelper). */
    public static final String SEARCH_POP_ITEMS = "/sale/search/pop_items";

    /** The hot words shown with a search's results (SearchResultPresenter). */
    public static final String SEARCH_HOT_WORDS = "/sale/search/hot_words";

    /** The shop's switches and settings, each kept under its key (SaleSwitchManager, run by the start). */
    public static final String SALE_SWITCH = "/sale/switch";

    /** The shop home: its head title, channels and the mall's cart and orders links (SaleHomePresenter). */
    public static final String SALE_HOME = "/sale/home";

    /** Follows (type 2) or unfollows (type 1) the discover feed (POST). */
    public static final String DISCOVER_FOLLOW = "/sale/discover/follow";

    /** The head of a shop home or channel: banners, categories, shop windows, texts (SaleMarketDo). */
    public static final String SALE_MARKET = "/sale/market";

    /** The notification the shop sends to its home (NotificationModel). */
    public static final String SALE_NOTIFICATION = "/sale/notification";

    /** A page of a shop channel's goods (ChannelBrandListDo). */
    public static final String SALE_CHANNEL_ITEMS = "/sale/channel/items";

    /** The flash sale's frame: title, head pictures, the server's time and the sessions (FlashSalePresenter). */
    public static final String FLASH_SALE = "/sale/flash_sale";

    /** A page of a flash sale session's goods (FlashSalePresenter). */
    public static final String FLASH_SALE_ITEMS = "/sale/flash_sale/items";

    /** The check of a flash sale goods before it opens (FlashSaleDataManager). */
    public static final String FLASH_SALE_CHECK = "/sale/flash_sale/check";

    /** The Taobao orders a trade page saw submitted (eco/tae/manager/TaeHttpHelper). */
    public static final String TAE_ORDER_SUBMIT = "/sale/tae/orders";

    /** The signed-in Taobao cart as the cart page read it (eco/tae/presenter/CartPresenter). */
    public static final String TAE_CART_SYNC = "/sale/tae/cart";

    /** The coupon cart of a Taobao cart's goods (eco/tae/presenter/CouponCartPresenter). */
    public static final String TAE_COUPON_CART = "/sale/tae/coupon_cart";

    /** A goods the user took out of the coupon cart (eco/tae/presenter/CartPresenter). */
    public static final String TAE_CART_REMOVE = "/sale/tae/cart/remove";

    /** A goods' product page (ecomain/presenter/view/ChannelItemDetailPresenter). */
    public static final String ITEM_DETAIL = "/sale/item/detail";

    /** The goods recommended under the coupon cart (eco/tae/presenter/CartPresenter). */
    public static final String CART_RECOMMEND = "/sale/cart/recommend";

    /** A brand special (brand area): its head, tabs and first page of goods. */
    public static final String SPECIAL_GOODS = "/sale/brand_area";

    /** A page of a brand special's goods, of one of its coupon tabs. */
    public static final String SPECIAL_GOODS_ITEMS = "/sale/brand_area/items";

    /** The user's favourites, keeping first the goods item_id names (ecomain/presenter/CollectionItemPresenter). */
    public static final String COLLECTION = "/sale/collection";

    /** Drops goods from the user's favourites (POST; ecomain/presenter/CollectionItemPresenter). */
    public static final String COLLECTION_DELETE = "/sale/collection/delete";

    /** The shop home channel's sign-in entry, the first row of its list (ecomain/presenter/SaleChannelPresenter). */
    public static final String SIGN_ENTRY = "/sale/sign_entry";

    /** Today's sign-in (EcoSignDialog): its answer is the days signed in a row and the coins they earn. */
    public static final String SIGN_IN = "/sale/sign/in";

    /** A page of the discover feed's posts, of one of its channels (ecomain/presenter/PomeloPresenter). */
    public static final String POMELO_LIST = "/you/data_list";

    /** A page of the posts the user has looked at, the footprints (ecomain/presenter/FootprintPresenter). */
    public static final String POMELO_FOOTPRINTS = "/you/footprints";

    /** The discover feed's channels (ecomain/model/pomelo/PomeloDiscoverModelImp). */
    public static final String POMELO_DISCOVER = "/you/channel_list";

    /** The discover feed's head: title, banners, footprints button (ecomain/model/pomelo/PomeloDiscoverModelImp). */
    public static final String YOU_CHANNEL_COMMON = "/you/channel_common";
}
