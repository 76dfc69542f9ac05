/*
 * Builds what a FrameworkManager subclass needs from one Context: an HTTP config object and a
 * DefaultDAO opened with the app's package name. getHttpBizProtocol passes the config's current
 * request and the stored Context to BizProtocolFactory.applyAuth on each call.
 */
package com.oblatia.app.common.imanager;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DefaultDAO;
import com.oblatia.sdk.common.http.HttpParamsProvider;

public class CommonManager extends FrameworkManager {
    protected BaseDAO database; // 数据库链接对象
    protected BizProtocolFactory httpProtocol; // 接口适配器
    private Context context;

    public CommonManager(Context context){
        super();
        this.context = context;
        httpProtocol = new BizProtocolFactory(context);
		// The package name is read from the package info that AppVersionUtil returns for this
		// Context.
		String packageName = AppVersionUtil.getPackageInfo2(context).packageName;
        database = new DefaultDAO(context, packageName);
    }
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.applyAuth(context,httpProtocol.getRequest());
    }
}
