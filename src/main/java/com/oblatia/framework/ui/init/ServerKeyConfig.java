/*
 * Puts SERVER_ named keys, each mapped to a base address for the chosen environment, into a string
 * map, along with some address-to-address entries. Release, test and pre-product each set the same
 * fourteen SERVER_ keys. Each of these values equals what HostAddressConfig maps the matching host
 * to in that environment; for example, SERVER_CALENDAR gets the diaries address and SERVER_PRODUCT
 * gets the coin address. When HostAddressConfig calls into this class, these puts come last, so
 * for shared keys these values are the ones that remain.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.HostConfigCallback;

import java.util.Map;

// 按环境登记 SERVER_* 键对应的地址
public class ServerKeyConfig implements HostConfigCallback {

    @Override
    public void onCommonHosts(Map<String, String> map) {
        // Unlike the other methods, these two values have a single form with no per-environment
        // variant.
        map.put("SERVER_OBLATIA", "http://www.mainsite.example");
        map.put("SERVER_WEIXIN_API", "https://api.weixin.qq.com");
    }

    @Override
    public void onReleaseHosts(Map<String, String> map) {
        // SERVER_ keys are names rather than addresses; SERVER_YOUZIJIE takes the h5 address,
        // SERVER_FRIEND the users address and SERVER_DYNAMIC the friends address.
        map.put("SERVER_S", "http://s.apihub.example");     //生产环境
        map.put("SERVER_YOUZIJIE", "http://h5.m.mainsite.example");   //生产环境
        map.put("SERVER_DATA", "https://data.apihub.example");
        map.put("SERVER_CALENDAR", "https://diaries.apihub.example");
        map.put("SERVER_NEWS", "http://news.apihub.example");
        map.put("SERVER_COMMUNITY", "http://circle.apihub.example");
        map.put("SERVER_PRODUCT", "http://coin.apihub.example");
        map.put("SERVER_FRIEND", "https://users.apihub.example");
        map.put("SERVER_DYNAMIC", "http://friends.apihub.example");
        map.put("SERVER_VIEW", "http://view.apihub.example");
        map.put("SERVER_GA", "https://ga.apihub.example");
        map.put("SERVER_HAWKEYE", "http://hawkeye.apihub.example");
        map.put("SERVER_NEWS_NODE", "https://news-node.apihub.example");
        map.put("SERVER_AD", "https://ad.apihub.example");
        // From here on the keys are addresses, with the same values HostAddressConfig puts for
        // release, so running both classes leaves these entries unchanged.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp.wx.appcloud.example/api");

        map.put("https://tools-node.seeyouyima.com", "https://tools-node.apihub.example");   //生产

        map.put("https://mp.oblatia.com", "https://mp.mainsite.example");
        map.put("https://gravidity.seeyouyima.com", "https://gravidity.apihub.example");     //生产环境
        map.put("http://try.seeyouyima.com", "http://try.apihub.example");

        map.put("http://data.seeyouyima.com/", "http://data.apihub.example/");
        // Second put of this key with the same value, so the entry does not change.
        map.put("https://gravidity.seeyouyima.com", "https://gravidity.apihub.example");  //production

//        生产环境
        map.put("http://api.yunqi.youzibuy.com", "http://api.yunqi.shopsite.example");
        map.put("https://tools.seeyouyima.com", "https://tools.apihub.example");

        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://baby.apihub.example");     // 宝宝

        map.put("https://pay.seeyouyima.com", "https://pay.apihub.example");     // 支付接口
        map.put("https://nodejs-user.seeyouyima.com", "https://nodejs-user.apihub.example");


    }

    @Override
    public void onTestHosts(Map<String, String> map) {
        map.put("SERVER_S", "http://test.s.apihub.example");
        map.put("SERVER_YOUZIJIE", "http://test.h5.m.mainsite.example");
        map.put("SERVER_DATA", "https://test-data.apihub.example");
        map.put("SERVER_CALENDAR", "https://test-diaries.apihub.example");
        map.put("SERVER_NEWS", "http://test-news.apihub.example");
        map.put("SERVER_PRODUCT", "http://test-coin.apihub.example");
        map.put("SERVER_FRIEND", "https://test-users.apihub.example");
        map.put("SERVER_COMMUNITY", "http://test-circle.apihub.example");
        map.put("SERVER_DYNAMIC", "http://test-friends.apihub.example");
        map.put("SERVER_VIEW", "http://test-view.apihub.example");
        map.put("SERVER_GA", "https://test-ga.apihub.example");
        map.put("SERVER_HAWKEYE", "http://test-hawkeye.apihub.example");
        map.put("SERVER_NEWS_NODE", "https://test-news-node.apihub.example");
        map.put("SERVER_AD", "https://test-ad.apihub.example");
        map.put("http://oblatia.wx.jaeapp.com/api", "http://test.wx.mainsite.example/api");
        // Replaces the value from the line before, leaving the mainapp-1 address for this key.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp-1.wx.appcloud.example/api");

        map.put("https://tools-node.seeyouyima.com", "https://test-tools-node.apihub.example");
        map.put("https://mp.oblatia.com", "https://test-mp.mainsite.example");

        map.put("https://gravidity.seeyouyima.com", "http://test-gravidity.apihub.example");
        map.put("http://try.seeyouyima.com", "http://test-try.apihub.example");

        map.put("http://data.seeyouyima.com/", "https://test-data.apihub.example");
        // Same value as the earlier put of this key, so the entry is unchanged.
        map.put("https://gravidity.seeyouyima.com", "http://test-gravidity.apihub.example");

//        测试环境
        map.put("http://api.yunqi.youzibuy.com", "http://test-m-yqhd.shopsite.example");
        map.put("https://tools.seeyouyima.com", "https://test-tools.apihub.example");

        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://test-baby.apihub.example");


        map.put("https://pay.seeyouyima.com", "https://test-pay.apihub.example");
        map.put("https://nodejs-user.seeyouyima.com", "https://test-nodejs-user.apihub.example");     //nodejs

    }

    @Override
    public void onPreProductHosts(Map<String, String> map) {
        map.put("SERVER_S", "http://yf.s.apihub.example");
        // In pre-product, SERVER_YOUZIJIE keeps the test h5 address and SERVER_GA further down
        // keeps the release ga address.
        map.put("SERVER_YOUZIJIE", "http://test.h5.m.mainsite.example");
        map.put("SERVER_DATA", "https://yf-data.apihub.example");
        map.put("SERVER_CALENDAR", "https://yf-diaries.apihub.example");
        map.put("SERVER_NEWS", "http://yf-news.apihub.example");
        map.put("SERVER_COMMUNITY", "http://yf-circle.apihub.example");
        map.put("SERVER_PRODUCT", "http://yf-coin.apihub.example");
        map.put("SERVER_FRIEND", "https://yf-users.apihub.example");
        map.put("SERVER_DYNAMIC", "http://yf-friends.apihub.example");
        map.put("SERVER_VIEW", "http://yf-view.apihub.example");
        map.put("SERVER_GA", "https://ga.apihub.example");
        map.put("SERVER_HAWKEYE", "http://yf-hawkeye.apihub.example");
        map.put("SERVER_NEWS_NODE", "https://yf-news-node.apihub.example");
        map.put("SERVER_AD", "https://yf-ad.apihub.example");
        map.put("http://oblatia.wx.jaeapp.com/api", "http://jqcommerce.wx.appcloud.example");
        // Replaces the value put just before it, so the key ends on the mainapp-1 /api address.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp-1.wx.appcloud.example/api");


        map.put("https://tools.seeyouyima.com", "http://yf-tools.apihub.example");
        map.put("https://tools-node.seeyouyima.com", "https://yf-tools-node.apihub.example");
        // The value is stored exactly as written.
        map.put("https://mp.oblatia.com", "https://yf-mp.mainsite.example");

        map.put("https://gravidity.seeyouyima.com", "http://yf-gravidity.apihub.example");
        map.put("http://try.seeyouyima.com", "http://yf-try.apihub.example");

        map.put("http://data.seeyouyima.com/", "https://yf-data.apihub.example");
        // Repeats the earlier put of this key with the same value.
        map.put("https://gravidity.seeyouyima.com", "http://yf-gravidity.apihub.example");

        map.put("http://api.yunqi.youzibuy.com", "http://yf-yqhd.shopsite.example");

        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://baby.apihub.example");


        map.put("https://pay.seeyouyima.com", "https://pay.apihub.example");
        map.put("https://nodejs-user.seeyouyima.com", "https://yf-nodejs-user.apihub.example");     //nodejs

    }

    @Override
    public void onAllHostsLoaded(Map<String, String> map) {
        // 帮助页地址基于当前环境的 view 地址
        map.put("SERVER_EXPLAIN", map.get("http://view.seeyouyima.com") + "/help");
    }
}
