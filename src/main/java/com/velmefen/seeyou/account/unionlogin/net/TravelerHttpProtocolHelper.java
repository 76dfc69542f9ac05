/*
 * Builds and refreshes the protocol parameters sent with union-login HTTP calls. The constructor
 * creates one DefaultBizProtocol carrying app version, client id, channel code, device id and
 * channel. populateProtocol then overwrites that object's session fields (token type, auth token,
 * mode, statistics info, channel) and returns the same instance. The statistics string comes from
 * the AspectjUtil aspect: readStatInfo is wrapped in a ProtocolFillClosure and passed to it
 * together with a join point built from statInfoStaticPart.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TravelerHttpProtocolHelper {

    // 对 ChannelUtil.getStatisticInfo 调用的织入点
    private static JoinPoint.StaticPart statInfoStaticPart = null;

    private Context context;
    ProtocolParams protocol;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        // Describes the call to ChannelUtil.getStatisticInfo(Context) returning String. It is
        // built once in the static initializer and reused by every populateProtocol call.
        statInfoStaticPart = (factory = new Factory("TravelerHttpProtocolHelper.java", TravelerHttpProtocolHelper.class))
                .makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context",
                "context", "", "java.lang.String"), 47);
    }

    public TravelerHttpProtocolHelper(Context context) {
        this.context = context;
        this.protocol = new DefaultBizProtocol(context);
    }

    public ProtocolParams getProtocol() {
        return protocol;
    }

    /**
     * 默认的通讯协议参数
     */
    public static class DefaultBizProtocol extends ProtocolParams {

        public DefaultBizProtocol(Context context) {
            super(context);
            //App版本号
            setVersion(String.valueOf(AppVersionUtil.getPackageInfo(context).versionName));
            // 'client_id'
            setClientId(String.valueOf(BizHelper.getInstance().getClientId()));
            setBundleId(ChannelUtil.getChannelCode(context));
            //设备id 'device_id'
            setDeviceId(DensityUtil.getDeviceId(context));
            // 'my_client'
            setMyClient(ChannelUtil.getChannel(context));
        }
    }

    /**
     * 填充通讯协议参数
     */
    public static ProtocolParams populateProtocol(Context context, ProtocolParams protocol) {
        FrameworkProxy frameworkProxy = FrameworkProxy.getInstance();
        String token = frameworkProxy.getVirtualToken();
        if (StringUtils.isEmpty(token)) {
            token = "";
        }
        String realToken = frameworkProxy.getRealToken();
        if (StringUtils.isEmpty(realToken)) {
            realToken = "";
        }
        //没有显示账号的获取type=1用户
        int type = (TextUtils.isEmpty(realToken)? 1: 0);
        // Example: an empty realToken with virtual token "v1" gives type 1 and auth "v1". A
        // realToken of "r9" gives type 0 and auth "r9", whatever the virtual token is.
        protocol.setType(type);
        protocol.setAuthToken(type == 1 ? token : realToken);

        int u = com.oblatia.app.common.config.UserManager.getInstance().getUserIdentify(context);
        protocol.setMode(String.valueOf(u));

        JoinPoint joinPoint = Factory.makeJP(statInfoStaticPart, null, null, context);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        // Order matters: ProtocolFillClosure.run reads the context from index 0 and the join point
        // from index 1.
        Object[] state = {context, joinPoint};
        // The aspect's return value, cast to String, becomes the statistics info. Whether
        // readStatInfo is reached depends on the aspect running the closure.
        protocol.setStatInfo((String) aspectjUtil.handleGlobalGetDeviceInfo(new ProtocolFillClosure(state).linkClosureAndJoinPoint(0)));

        // 统一协议 my_client 字段
        protocol.setMyClient(ChannelUtil.getChannel(context));

        return protocol;
    }

    // 被织入代码包裹的原始调用
    static final String readStatInfo(Context context, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context);
    }
}
