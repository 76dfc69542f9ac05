/*
 * Fills a shared string map with address rewrites, each default address as key and the address to
 * use in its place as value, with one method per environment plus a set of common entries. Each
 * environment method puts its own value for each address key. It then hands the same map to a
 * ServerKeyConfig so the SERVER_ keys are added too. onAllHostsLoaded derives the help address
 * from whatever value the view key holds at that moment. Nothing is removed, and a later put for a
 * key replaces the earlier value.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.HostConfigCallback;

import java.util.Map;

// 按环境把默认地址映射到实际使用的地址
public class HostAddressConfig implements HostConfigCallback {
    /**
     * One ServerKeyConfig is kept here and handed the same map at the end of the release, test and
     * pre-product callbacks, so the SERVER_* keys are filled in alongside the address keys.
     * onCommonHosts does not pass it on, so SERVER_OBLATIA and SERVER_WEIXIN_API are only
     * registered if that class is also called directly.
     */
    private ServerKeyConfig serverKeyConfig = new ServerKeyConfig();

    @Override
    public void onCommonHosts(Map<String, String> map) {
        // These entries have no environment-specific form; the key is the default address and the
        // value is the one used in its place.
        map.put("http://www.oblatia.com", "http://www.mainsite.example");
        // Key and value are identical, so this address keeps its own value while still having an
        // entry in the map.
        map.put("https://api.weixin.qq.com", "https://api.weixin.qq.com");
    }

    @Override
    public void onReleaseHosts(Map<String, String> map) {
        map.put("http://s.seeyouyima.com", "http://s.apihub.example");     //生产环境
        map.put("http://h5.m.oblatia.com", "http://h5.m.mainsite.example");   //生产环境
        map.put("https://data.seeyouyima.com", "https://data.apihub.example");
        // The key uses http but the value uses https, so this address also changes scheme; test
        // and pre-product do the same.
        map.put("http://diaries.seeyouyima.com", "https://diaries.apihub.example");
        map.put("http://news.seeyouyima.com", "http://news.apihub.example");
        map.put("http://circle.seeyouyima.com", "http://circle.apihub.example");
        map.put("https://pushlog.seeyouyima.com", "https://pushlog.apihub.example");
        map.put("http://coin.seeyouyima.com", "http://coin.apihub.example");
        map.put("https://users.seeyouyima.com", "https://users.apihub.example");
        map.put("http://friends.seeyouyima.com", "http://friends.apihub.example");
        map.put("http://view.seeyouyima.com", "http://view.apihub.example");
        map.put("https://ga.seeyouyima.com", "https://ga.apihub.example");
        map.put("http://hawkeye.seeyouyima.com", "http://hawkeye.apihub.example");
        map.put("https://news-node.seeyouyima.com", "https://news-node.apihub.example");
        map.put("https://ad.seeyouyima.com", "https://ad.apihub.example");
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp.wx.appcloud.example/api");
        // Same key and same value as the line before, so this put leaves the entry as it was.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp.wx.appcloud.example/api");

        map.put("https://tools-node.seeyouyima.com", "https://tools-node.apihub.example");   //生产

        map.put("https://mp.oblatia.com", "https://mp.mainsite.example");

        map.put("https://pregnancy.seeyouyima.com", "https://pregnancy.apihub.example");     // 生产环境
        map.put("http://try.seeyouyima.com", "http://try.apihub.example");

        // The key with a trailing slash is a separate entry from the https data key above; here
        // its value keeps the slash, while test and pre-product give it a value without one.
        map.put("http://data.seeyouyima.com/", "http://data.apihub.example/");
        map.put("https://gravidity.seeyouyima.com", "https://gravidity.apihub.example");  //production

//        生产环境
        map.put("http://api.yunqi.youzibuy.com", "http://api.yunqi.shopsite.example");
        map.put("https://tools.seeyouyima.com", "https://tools.apihub.example");

        // Mapped to itself, as in the test and pre-product methods.
        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://baby.apihub.example");     // 宝宝

        map.put("https://pay.seeyouyima.com", "https://pay.apihub.example");     // 支付接口
        map.put("https://nodejs-user.seeyouyima.com", "https://nodejs-user.apihub.example");
        map.put("https://try-api.seeyouyima.com", "https://try-api.apihub.example");

        map.put("https://ad-ga.seeyouyima.com", "https://ad-ga.apihub.example");

        map.put("https://onlyou-api.seeyouyima.com", "https://onlyou-api.apihub.example");  //生产环境
        map.put("https://api-fegame.seeyouyima.com", "https://api-fegame.apihub.example");
        map.put("https://bfe.oblatia.com", "https://bfe.mainsite.example");
        map.put("https://svideo.seeyouyima.com", "https://svideo.apihub.example");
        map.put("https://ab.seeyouyima.com", "https://ab.apihub.example");
        map.put("https://jingqi.youzibuy.com", "https://jingqi.shopsite.example");
        // Repeats the earlier put for this key with the same value, so the entry does not change.
        map.put("https://pregnancy.seeyouyima.com", "https://pregnancy.apihub.example");
        map.put("https://myyq.seeyouyima.com", "https://myyq.apihub.example");


        map.put("https://api-bbj.oblatia.com", "https://api-bbj.mainsite.example");
        map.put("https://applet.seeyouyima.com", "https://applet.apihub.example");     // 生产环境


        map.put("https://baobaoji.youzibuy.com", "https://baobaoji.shopsite.example");

        //美妆
        map.put("https://beautify.seeyouyima.com", "https://beautify.apihub.example");
        map.put("https://beautify-ga.seeyouyima.com", "https://beautify-ga.apihub.example");
        map.put("https://tools.seeyouhealth.com", "https://tools.healthsite.example");
        map.put("https://gather.seeyouyima.com", "https://gather.apihub.example");
        map.put("https://common.seeyouyima.com", "https://common.apihub.example");
        // Runs after every put above, so for any key both classes set, the ServerKeyConfig value
        // is the one left. The overlapping address keys get equal values from both classes in each
        // environment, so this order only matters if one side changes.
        serverKeyConfig.onReleaseHosts(map);
    }

    @Override
    public void onTestHosts(Map<String, String> map) {
        // Test values mostly prefix the host with test- or test. and keep the key's scheme; some
        // https keys such as pregnancy (first put), gravidity, jingqi and api-bbj map to http
        // values.
        map.put("http://s.seeyouyima.com", "http://test.s.apihub.example");
        map.put("http://h5.m.oblatia.com", "http://test.h5.m.mainsite.example");
        map.put("https://data.seeyouyima.com", "https://test-data.apihub.example");
        map.put("http://diaries.seeyouyima.com", "https://test-diaries.apihub.example");
        map.put("http://news.seeyouyima.com", "http://test-news.apihub.example");
        map.put("http://coin.seeyouyima.com", "http://test-coin.apihub.example");
        map.put("https://users.seeyouyima.com", "https://test-users.apihub.example");
        map.put("http://circle.seeyouyima.com", "http://test-circle.apihub.example");
        map.put("https://pushlog.seeyouyima.com", "https://test-pushlog.apihub.example");
        map.put("http://friends.seeyouyima.com", "http://test-friends.apihub.example");
        map.put("http://view.seeyouyima.com", "http://test-view.apihub.example");
        map.put("https://ga.seeyouyima.com", "https://test-ga.apihub.example");
        map.put("http://hawkeye.seeyouyima.com", "http://test-hawkeye.apihub.example");
        map.put("https://news-node.seeyouyima.com", "https://test-news-node.apihub.example");
        map.put("https://ad.seeyouyima.com", "https://test-ad.apihub.example");
        map.put("http://oblatia.wx.jaeapp.com/api", "http://test.wx.mainsite.example/api");
        // Replaces the value put on the line before, so the key ends up on the mainapp-1 address;
        // pre-product ends the same way.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp-1.wx.appcloud.example/api");


        map.put("https://tools-node.seeyouyima.com", "https://test-tools-node.apihub.example");

        map.put("https://mp.oblatia.com", "https://test-mp.mainsite.example");


        map.put("https://pregnancy.seeyouyima.com", "http://test-pregnancy.apihub.example");
        map.put("http://try.seeyouyima.com", "http://test-try.apihub.example");
        map.put("http://data.seeyouyima.com/", "https://test-data.apihub.example");
        map.put("https://gravidity.seeyouyima.com", "http://test-gravidity.apihub.example");

//        测试环境
        map.put("http://api.yunqi.youzibuy.com", "http://test-m-yqhd.shopsite.example");
        map.put("https://tools.seeyouyima.com", "https://test-tools.apihub.example");

        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://test-baby.apihub.example");


        map.put("https://pay.seeyouyima.com", "https://test-pay.apihub.example");
        map.put("https://nodejs-user.seeyouyima.com", "https://test-nodejs-user.apihub.example");     //nodejs

        map.put("https://try-api.seeyouyima.com", "https://test-try-api.apihub.example");

        map.put("https://ad-ga.seeyouyima.com", "https://test-ad-ga.apihub.example");
        map.put("https://onlyou-api.seeyouyima.com", "https://test-onlyou-api.apihub.example");  //测试环境
        map.put("https://api-fegame.seeyouyima.com", "https://test-api-fegame.apihub.example");  //测试环境


        map.put("https://bfe.oblatia.com", "https://test-bfe.mainsite.example");
        map.put("https://svideo.seeyouyima.com", "https://test-svideo.apihub.example");
        map.put("https://ab.seeyouyima.com", "https://test-ab.apihub.example");
        map.put("https://jingqi.youzibuy.com", "http://test-m-jqhd.shopsite.example");
        // Second put for this key in this method; it replaces the earlier http value, so the key
        // ends on the https test address.
        map.put("https://pregnancy.seeyouyima.com", "https://test-pregnancy.apihub.example");
        map.put("https://myyq.seeyouyima.com", "https://test-myyq.apihub.example");
        map.put("https://api-bbj.oblatia.com", "http://test-api-bbj.mainsite.example");

        map.put("https://applet.seeyouyima.com", "https://test-applet.apihub.example");
        map.put("https://baobaoji.youzibuy.com", "https://test-baobaoji.shopsite.example");

        //        测试环境
        map.put("https://beautify.seeyouyima.com", "https://test-beautify.apihub.example");
        map.put("https://beautify-ga.seeyouyima.com", "https://test-beautify-ga.apihub.example");
        map.put("https://tools.seeyouhealth.com", "https://test-tools.healthsite.example");
        map.put("https://gather.seeyouyima.com", "https://test-gather.apihub.example");
        map.put("https://common.seeyouyima.com", "https://test-common.apihub.example");
        // As in onReleaseHosts, ServerKeyConfig runs last and adds the test values for the SERVER_
        // keys.
        serverKeyConfig.onTestHosts(map);
    }

    @Override
    public void onPreProductHosts(Map<String, String> map) {
        // Pre-product values mostly use a yf- or yf. prefix, but some entries reuse other
        // environments: the h5 key keeps its test address, while ga, baby and pay keep their
        // release addresses.
        map.put("http://s.seeyouyima.com", "http://yf.s.apihub.example");
        map.put("http://h5.m.oblatia.com", "http://test.h5.m.mainsite.example");
        map.put("https://data.seeyouyima.com", "https://yf-data.apihub.example");
        map.put("http://diaries.seeyouyima.com", "https://yf-diaries.apihub.example");
        map.put("http://news.seeyouyima.com", "http://yf-news.apihub.example");
        map.put("http://circle.seeyouyima.com", "http://yf-circle.apihub.example");
        map.put("https://pushlog.seeyouyima.com", "https://yf-pushlog.apihub.example");
        map.put("http://coin.seeyouyima.com", "http://yf-coin.apihub.example");
        map.put("https://users.seeyouyima.com", "https://yf-users.apihub.example");
        map.put("http://friends.seeyouyima.com", "http://yf-friends.apihub.example");
        map.put("http://view.seeyouyima.com", "http://yf-view.apihub.example");
        map.put("https://ga.seeyouyima.com", "https://ga.apihub.example");
        map.put("http://hawkeye.seeyouyima.com", "http://yf-hawkeye.apihub.example");
        map.put("https://news-node.seeyouyima.com", "https://yf-news-node.apihub.example");
        map.put("https://ad.seeyouyima.com", "https://yf-ad.apihub.example");
        map.put("http://oblatia.wx.jaeapp.com/api", "http://jqcommerce.wx.appcloud.example");
        // Replaces the value put just before it, which had no /api path, so the key keeps an /api
        // suffix.
        map.put("http://oblatia.wx.jaeapp.com/api", "http://mainapp-1.wx.appcloud.example/api");


        // In pre-product the https tools key maps to an http address.
        map.put("https://tools.seeyouyima.com", "http://yf-tools.apihub.example");
        map.put("https://tools-node.seeyouyima.com", "https://yf-tools-node.apihub.example");
        // The value is stored exactly as written and is used as is.
        map.put("https://mp.oblatia.com", "https://yf-mp.mainsite.example");


        map.put("https://pregnancy.seeyouyima.com", "http://yf-pregnancy.apihub.example");
        map.put("http://try.seeyouyima.com", "http://yf-try.apihub.example");
        map.put("http://data.seeyouyima.com/", "https://yf-data.apihub.example");

        map.put("https://gravidity.seeyouyima.com", "http://yf-gravidity.apihub.example");

        map.put("http://api.yunqi.youzibuy.com", "http://yf-yqhd.shopsite.example");
        map.put("http://api.ximalaya.com", "http://api.ximalaya.com");

        map.put("http://baby.seeyouyima.com", "http://baby.apihub.example");

        map.put("https://pay.seeyouyima.com", "https://pay.apihub.example");
        map.put("https://nodejs-user.seeyouyima.com", "https://yf-nodejs-user.apihub.example");     //nodejs

        map.put("https://try-api.seeyouyima.com", "https://yf-try-api.apihub.example");
        map.put("https://ad-ga.seeyouyima.com", "https://yf-ad-ga.apihub.example");


        map.put("https://onlyou-api.seeyouyima.com", "https://yf-onlyou-api.apihub.example");
        map.put("https://api-fegame.seeyouyima.com", "https://yf-api-fegame.apihub.example");
        map.put("https://bfe.oblatia.com", "https://yf-bfe.mainsite.example");
        map.put("https://svideo.seeyouyima.com", "https://yf-svideo.apihub.example");
        map.put("https://ab.seeyouyima.com", "https://yf-ab.apihub.example");
        map.put("https://jingqi.youzibuy.com", "https://yf-jqhd.shopsite.example");
        // Replaces the http value put earlier in this method with the https one.
        map.put("https://pregnancy.seeyouyima.com", "https://yf-pregnancy.apihub.example");
        map.put("https://myyq.seeyouyima.com", "https://yf-myyq.apihub.example");
        map.put("https://api-bbj.oblatia.com", "https://yf-api-bbj.mainsite.example");

        map.put("https://applet.seeyouyima.com", "https://yf-applet.apihub.example");
        map.put("https://baobaoji.youzibuy.com", "https://yf-baobaoji.shopsite.example");

        map.put("https://beautify.seeyouyima.com", "https://yf-beautify.apihub.example");
        map.put("https://beautify-ga.seeyouyima.com", "https://yf-beautify-ga.apihub.example");
        map.put("https://tools.seeyouhealth.com", "https://yf-tools.healthsite.example");
        map.put("https://gather.seeyouyima.com", "https://yf-gather.apihub.example");
        map.put("https://common.seeyouyima.com", "https://yf-common.apihub.example");
        // ServerKeyConfig again runs after all puts, here with the pre-product SERVER_ values.
        serverKeyConfig.onPreProductHosts(map);
    }

    @Override
    public void onAllHostsLoaded(Map<String, String> map) {
        // 帮助页地址基于当前环境的 view 地址
        map.put("http://view.seeyouyima.com/help", map.get("http://view.seeyouyima.com") + "/help");
    }
}
