/*
 * Builds and refreshes the common protocol parameters held in one ProtocolParams instance. The
 * constructor creates that instance and sets the fixed app and channel values. Its fill override
 * adds device fields: density, android id, device type, model, brand, network codes and user
 * agent. fillProtocol then rewrites the user-dependent fields on that same object each time it is
 * called. The statistics string is fetched through an AspectJ around-advice path, using a join
 * point prepared in the static initializer.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.volley.HeaderKeys;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HttpProtocolHelper {
	ProtocolParams protocol;

	public HttpProtocolHelper(Context appContext) {

		// fill is synchronized and puts the device entries into the map on every call before
		// delegating to the base fill. Repeated fills therefore overwrite these keys rather than
		// adding new ones.
		protocol = new ProtocolParams(appContext.getApplicationContext()) {
			@Override
			public synchronized Map<String, String> fill() {
				getMap().put("dip", DensityUtil.getDip(context) + "");
				getMap().put("aid", DensityUtil.getAndroidId(context) + "");
				getMap().put("dt", getPhoneType(context));
				getMap().put("model", DensityUtil.getModel());
				getMap().put("brand", Build.BRAND + "");
				getMap().put("mnc",DensityUtil.getMnc(context));
				getMap().put("mcc",DensityUtil.getMcc(context));

				getMap().put(HeaderKeys.USER_AGENT, DensityUtil.getUserAgent(context));
				return super.fill();
			}
		};

		// These values are set once per helper, and fillProtocol does not change them.
		protocol.setBundleId(ChannelUtil.getChannelCode(appContext));
		protocol.setVersion(AppVersionUtil.getVersionName(appContext));
		protocol.setDeviceId(DensityUtil.getDeviceId(appContext));
		protocol.setMyClient(ChannelUtil.getChannel(appContext));
		protocol.setClientId("0");
		protocol.setAppendUserAgent(false);//设置是否拼接 userAgent

	}

	/**
	 * Process-wide cache: an empty string means not yet computed. Once set, the value is reused
	 * for every later call and context.
	 */
	private static String phoneType = "";

	public static synchronized String getPhoneType(Context context) {
		if (TextUtils.isEmpty(phoneType)) {
			try {
                // A pad is reported as tablet; any other device as phone.
                if ("pad".equals(DensityUtil.getDeviceType(context))) {
                    phoneType = "tablet";
                } else {
                    phoneType = "phone";
                }

            } catch (Exception e) {
				// A failure while reading the device type falls back to phone, and that value is
				// cached just like a real answer.
				phoneType = "phone";
			}
		}
		return phoneType;
	}

	/**
	 * Mutates and returns the one protocol object this helper owns. Each call overwrites the mode,
	 * user agent, stat info and token fields left by the previous call.
	 */
	public ProtocolParams fillProtocol(Context mContext) {
		protocol.setMode(String.valueOf(UserManager.getInstance().getUserIdentify(mContext)));// 用户身份类型
		protocol.setUa(DensityUtil.getUserAgent(mContext));
		// ChannelUtil.getStatisticInfo 的调用经由切面处理
		JoinPoint joinPoint = Factory.makeJP(statisticJoinPoint, this, null, mContext);
		// The closure is handed to the aspect, which may run it to reach
		// ChannelUtil.getStatisticInfo. Whatever the aspect returns is cast to String.
		protocol.setStatInfo((String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
				new HttpProtocolHelper$StatisticInfoClosure(new Object[]{this, mContext, joinPoint
				}).linkClosureAndJoinPoint(4096)));
		String token_identify = UserManager.getInstance().getUserVirtualToken(mContext);// 用户虚拟 token
		String tokenr = UserManager.getInstance().getUserToken(mContext);//登录用户的 token
		// The login token is used when present, and the virtual token otherwise. Type is 1
		// whenever a virtual token exists, even when the login token was chosen, and 0 when it is
		// empty.
		protocol.setAuthToken(StringUtils.isEmpty(tokenr) ? token_identify : tokenr);
		protocol.setType(StringUtils.isEmpty(token_identify) ? 0 : 1);
		return protocol;
	}

	/**
	 * Java runs static initializers in textual order, so this null is assigned before the static
	 * block below sets the real value. Moving that block above this line would leave the field
	 * null for fillProtocol.
	 */
	private static JoinPoint.StaticPart statisticJoinPoint = null;

	private static void initJoinPoints() {
		// Describes the intercepted call: ChannelUtil.getStatisticInfo taking a Context parameter
		// and returning a String.
		Factory factory = new Factory("HttpProtocolHelper.java", HttpProtocolHelper.class);
		statisticJoinPoint = factory.makeSJP("method-call",
				factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context", "context", "", "java.lang.String"), 58);
	}

	static {
		initJoinPoints();
	}

    /**
     * Runs the plain ChannelUtil call. The closure invokes this when the aspect proceeds.
     */
    static final String statisticInfoAroundBody(HttpProtocolHelper hh  , Context context, JoinPoint joinPoint) {
        return  ChannelUtil.getStatisticInfo(context);
    }
}
