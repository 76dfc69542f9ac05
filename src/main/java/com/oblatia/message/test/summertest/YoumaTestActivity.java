/*
 * Builds a debug screen that lists push jump types and, when an item is tapped, makes up a push
 * message of that type and delivers it inside the app. fillLabels fills an ordered map from type
 * id to label and a matching list of labels that backs the ListView, so a tapped position maps
 * back to a type id through its label. The aspect-wrapped listener later calls sendTestPush. That
 * method builds the JSON with buildPushJson, Base64-encodes it, broadcasts the model within the
 * app's own package and then hands it to MessageController.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class YoumaTestActivity extends VelmefenActivity {
    private ListView listView;

    private List<String> labels = new ArrayList<String>();
    /**
     * Insertion order matters: fillLabels adds entries in this order and labels copies the values
     * in the same order, so list positions line up with the map's entries.
     */
    LinkedHashMap<Integer, String> typeNames = new LinkedHashMap<Integer, String>();

    // 供点击监听回调发送测试推送
    static void sendTestPushFor(YoumaTestActivity activity, int pos) {
        activity.sendTestPush(pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_youma);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter gets the labels field itself, so its rows follow the order fillLabels
        // produced, and fillLabels has run before any click looks up labels.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, fillLabels());
        listView.setAdapter(listAdapter);
        // Clicks go through YoumaTestActivity$1, which hands them to an aspect before the delayed
        // send runs.
        listView.setOnItemClickListener(new YoumaTestActivity$1(this));

    }

    private void sendTestPush(final int pos) {
        // -1 means no map entry carries the tapped label, so the user sees a toast and nothing is
        // sent.
        int pushType = findTypeId(pos);
        if (pushType == -1) {
            ToastUtils.show(this, "没有找到跳转类型");
            return;
        }

        String json = buildPushJson(pushType);
        // String.getBytes() and new String(byte[]) both use the platform default charset, so the
        // encoded form depends on it.
        byte[] bytes = Base64Util.encode(json.getBytes());
        String encryptMsg = new String(bytes);

        // The model keeps both the raw JSON and its Base64 form, with a fixed msg_id.
        PushMsgModel model = new PushMsgModel(json, encryptMsg);
        model.msg_id = "123123";
        broadcastModel(model);
        // The same model is first broadcast and then passed to MessageController.
        MessageController.getInstance().notifyResult(model);
    }

    // 根据列表位置找到对应的跳转类型
    private int findTypeId(int index) {
        // labels.get throws IndexOutOfBoundsException for a position outside the list.
        String labelName = labels.get(index);
        // Linear scan over the entries in insertion order, where the first entry whose label
        // equals the tapped one wins. Example: keys 1 to 16 fill positions 0 to 15, so position 16
        // is the label "18添加提醒" and the result is 18.
        Iterator<java.util.Map.Entry<Integer, String>> iter = typeNames.entrySet().iterator();
        while (iter.hasNext()) {
            java.util.Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            String value = entry.getValue();
            if (value.equals(labelName)) {
                return key;
            }
        }
        // Only reached when no label matches.
        return -1;
    }

    /**
     * The type goes into push_type, uri_type and attr_id and is appended to title, content,
     * push_title and url_title, so each tapped type yields a distinguishable message. The other
     * fields are fixed sample values.
     */
    private String buildPushJson(int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("type", PeriodConstants.TYPE_PUSH_MESSAGE);
            root.put("push_type", type);
            root.put("leap_type", 1);
            root.put("name", "悦妈");
            root.put("sn", "13171032GgbWxr9");
            root.put("icon", "http://sc.pushtest.example/xxy_400.png");

            JSONObject message = new JSONObject();
            message.put("uri_type", type);
            message.put("top_review_avatar", "top_review_avatar");
            message.put("uri", "");
            message.put("title", "title" + type);
            message.put("content", "content" + type);
            // The date is the current time at the moment the JSON is built, formatted by Helper.
            message.put("updated_date", Helper.formatDateTime(Calendar.getInstance()));
            message.put("updates", 1);
            message.put("is_float", true);
            message.put("popup", true);
            message.put("url", "http://coin.pushtest.example/luck/draw-betting?id=690&type=1");

            message.put("topic_id", 32486339);
            message.put("forum_id", 97);
            message.put("forum_name", "综艺我最大");
            message.put("review_id", 324863393);
            message.put("sub_review_id", 10);
            message.put("push_title", "推送标题" + type);
            message.put("url_title", "url_title推送标题" + type);
            message.put("user_id", 182320);
            message.put("skin_id", 182);

            message.put("tips_title", "tips_title");
            message.put("keyword", "搜索字段");
            message.put("attr_id", type);
            message.put("attr_text", "2");
            message.put("image", "http://sc.pushtest.example/avatar_113283575");


            JSONObject user = new JSONObject();
            user.put("id", 113283575);
            user.put("screen_name", "screen_name");
            user.put("avatar", "avatar_113283575");
            message.put("publisher", user);

            root.put("message", message);
            return root.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void sendPushMessage(String jsonStr, String encryptMsg, String msgId) {
        try {
            PushMsgModel model = new PushMsgModel(jsonStr, encryptMsg);
            model.msg_id = msgId;
            broadcastModel(model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发起广播
     */
    private void broadcastModel(BaseBizMsgModel model) {
        // setPackage limits delivery to receivers in this app's own package that listen for
        // action_socket_data.
        Intent intent = new Intent();
        String packageName = getApplicationContext().getPackageName();
        intent.setPackage(packageName);
        intent.setAction("action_socket_data");
        // The model's leap type is also copied into its own extra, next to the serialized model.
        intent.putExtra("xiaomi_key", model.getLeapType());

        Bundle bundle = new Bundle();
        // putSerializable requires BaseBizMsgModel to be Serializable, and receivers find the
        // model under socket_data.
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }

    private List<String> fillLabels() {
        // Both collections are cleared first, so calling this again rebuilds them instead of
        // appending duplicates.
        typeNames.clear();

        // Keys skip some values (17, 19, 34 and others), so past position 15 a list position is no
        // longer its key minus one. findTypeId maps back through the label instead.
        typeNames.put(1, "1话题");
        typeNames.put(2, "2圈子");
        typeNames.put(3, "3外链");
        typeNames.put(4, "4内嵌网页");
        typeNames.put(5, "5赚悦币任务");
        typeNames.put(6, "6悦伴首页");
        typeNames.put(7, "7今日密报");
        typeNames.put(8, "8记录");
        typeNames.put(9, "9健康分析");
        typeNames.put(10, "10月经分析");
        typeNames.put(11, "11体重分析");
        typeNames.put(12, "12爱爱分析");
        typeNames.put(13, "13体温分析");
        typeNames.put(14, "14习惯分析");
        typeNames.put(15, "15症状分析");
        typeNames.put(16, "16她她圈首页");
        typeNames.put(18, "18添加提醒");
        typeNames.put(20, "20我的资料");
        typeNames.put(21, "21我的状态");
        typeNames.put(22, "22我的收货地址");
        typeNames.put(23, "23我的日记");
        typeNames.put(24, "24我的收藏");
        typeNames.put(25, "25我的话题");
        typeNames.put(26, "26百宝箱");
        typeNames.put(27, "27意见反馈");
        typeNames.put(28, "28去评价");
        typeNames.put(29, "29账号绑定");
        typeNames.put(30, "30个人主页");
        typeNames.put(31, "31添加关注");
        typeNames.put(32, "32发动态");
        typeNames.put(33, "33皮肤主题");
        typeNames.put(35, "35签到");
        typeNames.put(36, "36更多圈子");
        typeNames.put(37, "37搜索");
        typeNames.put(39, "39设置");
        typeNames.put(40, "40 悦币明细");
        typeNames.put(41, "41 悦伴锁定密码");
        typeNames.put(42, " 42 设置的消息通知");
        typeNames.put(43, "43 设置的隐私");
        typeNames.put(44, "44 我的提醒");
        typeNames.put(45, "45 小工具");
        typeNames.put(47, "47蜜友圈");
        typeNames.put(48, "48消息");
        typeNames.put(49, "49我的兑换");

        typeNames.put(64, "64 悦币专场");
        typeNames.put(65, "65 商品详情（百川电商商品）");
        typeNames.put(67, "67 花悦币(悦币商城)");
        typeNames.put(68, " 68 皮肤某个专区列表");
        typeNames.put(69, "69 皮肤分类列表（若有分类id：attr_id，则跳转到这个分类里面的主题列表）");
        typeNames.put(70, "70 话题专题列表页 专题ID -> attr_id, 专题分类ID -> attr_text");
        typeNames.put(71, "71.电商首页（无底部TAB,无签到): 名称 今日特卖");
        typeNames.put(72, "72.电商首页（无底部TAB,有签到): 名称 签到 ----->重复不用");
        typeNames.put(73, " 73.电商专场商品列表页: attr_id -> 专场ID ----->重复");
        typeNames.put(74, " 74.电商活动列表页: attr_id -> 活动ID");
        typeNames.put(75, " 75.电商分类列表页: attr_id -> 分类ID");
        typeNames.put(76, " 76.电商商品详情页 attr_text -> / 电商穿衣推荐页面URL");
        typeNames.put(77, "77.电商商品详情页 attr_id ->（天猫百川):商品的OPEN_IID(TAE商品混淆ID)");
        typeNames.put(79, "79.使用百川web attr_text -> 跳转URL");
        typeNames.put(80, "80.电商商品详情页 attr_id ->（淘宝百川):商品的OPEN_IID(TAE商品混淆ID)");

        typeNames.put(84, " 84 求组区入口");
        typeNames.put(85, "85 达人堂入口");
        typeNames.put(86, "  86 专题（主题和表情的集合） attr_id -> 专题ID");
        typeNames.put(87, "87 专题列表");
        typeNames.put(88, "88 好友列表");
        typeNames.put(89, "89 帮助与反馈问题列表");
        typeNames.put(90, "  90 我的主题");
        typeNames.put(91, "91 修改密码");
        typeNames.put(92, " 92 我的订单");
        typeNames.put(94, "94 应用商店好评");
        typeNames.put(95, "95 宝宝发育");
        typeNames.put(96, " 96 妈妈变化");
        typeNames.put(97, " 97 我的昵称");
        typeNames.put(98, " 98 账号安全");
        typeNames.put(99, " 99 婚姻状况");
        typeNames.put(100, "7100 选择城市");
        typeNames.put(101, "101 模式切换");
        typeNames.put(103, "103 更多-通用");
        typeNames.put(104, " 104 悦伴街购物帮助");
        typeNames.put(105, "105 更多-关于悦伴");
        typeNames.put(106, " 106 身份数据设置");
        typeNames.put(107, "107 品牌特卖首页 attr_id -> 锚点类型");
        typeNames.put(108, "108 经期知识 attr_id -> 分类ID");
        typeNames.put(109, "109 今日建议");

        typeNames.put(110, " 110 排卵试纸");
        typeNames.put(111, "111 日记");
        typeNames.put(112, " 12 大肚照");

        typeNames.put(113, "113 产检单");
        typeNames.put(114, " 114 B超单解读");
        typeNames.put(115, " 115 数胎动");
        typeNames.put(116, " 116 哺乳");
        typeNames.put(117, " 117 臭臭");
        typeNames.put(118, "118 成长曲线");

        typeNames.put(119, "119 宝宝不舒服");
        typeNames.put(120, "120 哺乳分析");
        typeNames.put(121, " 121 臭臭分析");
        typeNames.put(122, "122 成长曲线分析");
        typeNames.put(123, "123 宝宝不舒服分析");
        typeNames.put(124, "124 胎教音乐");

        // Copies the map values in insertion order, so labels.get(i) is the label of the i-th
        // entry added above.
        labels.clear();
        Iterator<java.util.Map.Entry<Integer, String>> iter = typeNames.entrySet().iterator();
        while (iter.hasNext()) {
            java.util.Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            String value = entry.getValue();
            labels.add(value);
        }
        // Returns the field itself rather than a copy, so the adapter and findTypeId read the same
        // list.
        return labels;
    }

}
