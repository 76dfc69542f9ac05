/*
 * Opens app routes from buttons: each handler first writes the route it targets into the tapped
 * button's label, then builds a URI and passes it to UiInterpreter.getInstance().open. For some
 * routes the URI gets ?params= with the Base64 of a small JSON object. Handlers share no state,
 * and any exception is printed, which stops that tap before or during the open call.
 * getShopHelpUrl is the one static helper and supplies the page address for onJump14.
 */
package com.oblatia.message.test.summertest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.ui.msg.youma.YoumaApi;

import org.json.JSONException;
import org.json.JSONObject;

public class DilutionTestActivity extends VelmefenActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dilution_test);
    }

    public void onJump(View view) {
        try {
            ((Button) view).setText("oblatia:///circles/group/topicreply");
            JSONObject obj = new JSONObject();
            obj.put("topicid", 34919162);
            //添加跳转的功能
            String uri = "oblatia:///circles/group/topicreply?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            // open receives the finished string and its result is not checked; what happens on an
            // unknown route is up to UiInterpreter.
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump1(View view) {
        try {
            ((Button) view).setText("oblatia:///mypraise");
            //添加跳转的功能
            String uri = "oblatia:///mypraise";
            // Routes without arguments are opened as the bare URI, with no params part.
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump2(View view) {
        try {
            ((Button) view).setText("oblatia:///myfollowtopic");
            //添加跳转的功能
            String uri = "oblatia:///myfollowtopic";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump3(View view) {
        try {
            ((Button) view).setText("oblatia:///news/comment/detail");
            JSONObject obj = new JSONObject();
            // Both ids go into one JSON object, so a single params value carries them together.
            obj.put("reviewId", 1038980223);
            obj.put("gotoId", 960305678);
            //添加跳转的功能
            String uri = "oblatia:///news/comment/detail?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump4(View view) {
        try {
            ((Button) view).setText("oblatia:///circles/group/topic");
            JSONObject obj = new JSONObject();
            // The key here is topicID. JSON keys are case-sensitive, so it stays distinct from the
            // topicid sent by onJump.
            obj.put("topicID", 34919162);
            //添加跳转的功能
            String uri = "oblatia:///circles/group/topic?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump6(View view) {
        try {
            ((Button) view).setText("oblatia:///login");
            //添加跳转的功能
            String uri = "oblatia:///login";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump7(View view) {
        try {
            ((Button) view).setText("oblatia:///helper/youzijie");
            JSONObject obj = new JSONObject();
            // YoumaApi.helpApi.getUrl() supplies the page address for this helper route; onJump14
            // opens the same route with the shop address instead.
            obj.put("url", YoumaApi.helpApi.getUrl());
            // The inner try catches only JSONException, so if putting title or isFromYouzijie
            // fails, the URI is still opened with just url. A missing string resource throws
            // Resources.NotFoundException instead, which passes to the outer catch and skips the
            // open.
            try {
                obj.put("title", getResources().getString(com.oblatia.message.R.string.quavolix_help));
                obj.put("isFromYouzijie", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //添加跳转的功能
            String uri = "oblatia:///helper/youzijie?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump9(View view) {
        try {
            ((Button) view).setText("oblatia:///user/info");
            //添加跳转的功能
            String uri = "oblatia:///user/info";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump10(View view) {
        try {
            ((Button) view).setText("oblatia:///mine");
            //添加跳转的功能
            String uri = "oblatia:///mine";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump11(View view) {
        try {
            ((Button) view).setText("oblatia:///record");
            //添加跳转的功能
            String uri = "oblatia:///record";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump12(View view) {
        try {
            ((Button) view).setText("oblatia:///reminder");
            //添加跳转的功能
            String uri = "oblatia:///reminder";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onJump13(View view) {
        try {
            ((Button) view).setText("oblatia:///sale");
            //添加跳转的功能
            String uri = "oblatia:///sale";
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump14(View view) {
        try {
            ((Button) view).setText("oblatia:///helper/youzijie");
            JSONObject obj = new JSONObject();
            // Same route and keys as onJump7, but with no inner try, any failure here skips the
            // open entirely.
            obj.put("url", getShopHelpUrl(getApplicationContext()));
            obj.put("title", getResources().getString(com.oblatia.message.R.string.quavolix_help));
            obj.put("isFromYouzijie", false);
            //添加跳转的功能
            String uri = "oblatia:///helper/youzijie?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getShopHelpUrl(Context context) {
        // The version name and platform app id are concatenated without encoding. If either
        // returns null, Java string concatenation inserts the text null, giving for example
        // v=null.
        String url = "http://api.shop.example/help?platform=android&v=" + AppVersionUtil.getVersionName(context) + "&app_id=" + UserManager.getInstance().getPlatFormAppId();
        return url;
    }


    public void onJump15(View view) {
        String testUrlUri;
        try {
            ((Button) view).setText("oblatia:///tae/item/detail");
            JSONObject obj = new JSONObject();
            obj.put("item_id", "asdfasdf");
            obj.put("shop_type", 1);
            //添加跳转的功能
            testUrlUri = "quavolix.linggan:///tae/item/detail?params=" + new String(Base64Util.encode(obj.toString().getBytes()));
            UiInterpreter.getInstance().open(testUrlUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
