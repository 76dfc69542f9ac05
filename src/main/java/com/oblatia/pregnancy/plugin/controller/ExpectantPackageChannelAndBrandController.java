/*
 * Loads buying-channel and brand lists from the network and reports them to subscribers, and
 * offers helpers for the related input form. Each request runs as a named network task that calls
 * the injected manager and posts one ChannelBrandEvent on the default greenrobot EventBus. Brand
 * events carry type 1 and the brand list, while channel events keep type 0 and carry the channel
 * list. The remaining methods cap an EditText's weighted length and look up list entries by exact
 * name.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageChannelAndBrandManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageChannelAndBrandController extends PregnancyToolBaseController {
    /**
     * Lazy defers creating the manager until the first get() call, which happens inside a running
     * network task.
     */
    @Inject
    Lazy<ExpectantPackageChannelAndBrandManager> manager;


    @Inject
    public ExpectantPackageChannelAndBrandController() {

    }


    public void requestBrands(final int channelId) {
        submitNetworkTask("requestBrand", new HttpTaskBase() {
            @Override
            public void run() {
                // Runs inside the network task, so the request can be cancelled through
                // getHttpHelper().
                HttpResult httpResult = manager.get().getBrandList(getHttpHelper(), channelId);
                // The list stays null when the call fails or returns no result, and the event is
                // still posted, so subscribers must handle a null list.
                List<ExpectantPackageBrandDO> result = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    result = (List<ExpectantPackageBrandDO>) httpResult.getResult();
                }
                de.greenrobot.event.EventBus.getDefault().post(new ChannelBrandEvent(1, result));
            }
        });
    }

    /**
     * Fetches every channel, not only those for one brand; the posted event carries channels, and
     * its brands field is null.
     */
    public void getRequester() {
        submitNetworkTask("requestChannel", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = manager.get().getChannelList(getHttpHelper());
                List<ExpectantPackageChannelDO> result = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    result = (List<ExpectantPackageChannelDO>) httpResult.getResult();
                }
                de.greenrobot.event.EventBus.getDefault().post(new ChannelBrandEvent(result));
            }
        });
    }

    /**
     * Inner class, so each event holds a reference to the controller that posted it.
     */
    public class ChannelBrandEvent {
        public List<ExpectantPackageBrandDO> brands;
        public List<ExpectantPackageChannelDO> channels;
        public int type = 0;// 1：品牌，0：渠道

        public ChannelBrandEvent(int type, List<ExpectantPackageBrandDO> brands) {
            this.brands = brands;
            this.type = type;
        }

        public ChannelBrandEvent(List<ExpectantPackageChannelDO> channels) {
            this.channels = channels;
            this.type = type;
        }
    }


    /**
     * 按长度限制输入框内容（宽字节计为2），超出时截断并把光标移到末尾
     *
     * @param maxLen
     * @return 是否发生了截断
     */
    public boolean limitTextLength(EditText editText, int maxLen) {
        if (maxLen < 1) {
            new Exception("maxLen is error:maxLen=" + maxLen);
        }
        String str = editText.getText().toString();
        // Each char counts at most 2, so a string of at most maxLen/2 chars can never go over the
        // limit; for example, with maxLen 5, up to 2 chars returns at once.
        if (TextUtils.isEmpty(str) || str.length() <= (maxLen / 2)) {
            return false;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < 128) {
                length++;
            } else {// 宽字节
                length += 2;
            }
            // With maxLen 5, "ab中文" adds up to 1, 2, 4, 6, so at i=3 the text becomes "ab中", and
            // the cursor moves to the end.
            if (length > maxLen) {
                editText.setText(str.substring(0, i));
                Editable editable = editText.getText();
                Selection.setSelection(editable, editable.length());

                return true;
            }
        }
        return false;
    }

    /**
     * The list must not be null, because the for-each loop would throw on it; an empty name never
     * matches, and the first equal name wins.
     */
    public ExpectantPackageBrandDO findBrandByName(String name, List<ExpectantPackageBrandDO> list) {
        for (ExpectantPackageBrandDO brandDO : list) {
            String brandName = brandDO.getBrand_name();
            if (!TextUtils.isEmpty(brandName) && !TextUtils.isEmpty(name)) {
                if (name.equals(brandName)) {
                    return brandDO;
                }
            }
        }
        return null;
    }

    public ExpectantPackageChannelDO findChannelByName(String name, List<ExpectantPackageChannelDO> list) {
        // A null or empty list gives null without reading the name.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (ExpectantPackageChannelDO channelDO : list) {
            String cName = channelDO.getBuyfrom_name();
            if (!TextUtils.isEmpty(cName) && !TextUtils.isEmpty(name)) {
                if (name.equals(cName)) {
                    return channelDO;
                }
            }
        }
        return null;
    }

}
