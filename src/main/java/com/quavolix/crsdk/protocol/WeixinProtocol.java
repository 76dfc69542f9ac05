package com.quavolix.crsdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinProtocol extends ProtocolWebBaseImp {
    /**
     * 微信小程序
     */
    public static final String WX_PROTOCOL = "/weixin/invokeMiniprogram";
    private Context mContext = AppContext.getContext();

    public void invokeMiniProgram(String user_name, String path) {
        if (TextUtils.isEmpty(user_name)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, UserManager.getInstance().getWX_APP_ID());
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = user_name; // 填小程序原始id
            if (path != null) {
                req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            ToastUtils.show(mContext, "跳转微信小程序失败，您需要先安装微信app");
        }
    }
}
