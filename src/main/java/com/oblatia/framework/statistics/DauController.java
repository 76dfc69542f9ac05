/*
 * Sends app activity events to the bi_active path through GaController, and for app start and
 * foreground also to a parallel bi_activetest path. Each payload carries page_code (1 for start, 2
 * for foreground, 0 for account change), from_type and from_params. These values are read from
 * GaConstant's static state at send time. When the start event finds the origin unknown, it raises
 * GaConstant.needUploadBiActive, so the next reporting setter in GaConstant sends its own
 * bi_active event.
 */
package com.oblatia.framework.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkController;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

/**
 * @Desc DAU统计控制器
 */
public class DauController extends FrameworkController {
    @SuppressLint("StaticFieldLeak")
    private static DauController instance;
    private final Context context;

    public static DauController getInstance() {
        if (instance == null) {
            // Created lazily on first call and kept with the application context from AppContext;
            // later calls return the same object.
            instance = new DauController();
        }
        
        return instance;
    }

    private DauController() {
        context = AppContext.getContext();
    }

    public static final String TAG = "DauController";
    public static final String PATH_BI_ACTIVE = "/bi_active";
    public static final String PATH_BI_ACTIVE_TEST = "/bi_activetest";

    /**
     * 首次安装上报
     */
    public void onAppCreate() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; even with a delay of 0 the body runs only after the current message finishes,
        // so it reads origin values set later in that message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> bussinessParam = new HashMap<>();
                //来自首次安装/首次打开
                bussinessParam.put("page_code", 1);
                int from = GaConstant.getFrom();

                // With no known origin, the flag makes the next GaConstant.setFromAndReport,
                // setFromAndReportPush or setFromWithParams call report bi_active even for a
                // non-push origin; that call then clears it.
                if (from == GaConstant.FROM_UNKNOWN) {
                    LogUtil.warn(TAG,"from == GaConstant.FROM_UNKNOWN onAppCreate GaConstant.needUploadBiActive.set(true) ");
                    GaConstant.needUploadBiActive.set(true);
                }

                LogUtil.debug(TAG, "onAppCreate 直接上报 : " + from);
                
                bussinessParam.put("from_type", from);
                bussinessParam.put("from_params", GaConstant.getFromParams());
                GaController.getInstance(context).sendEvent(PATH_BI_ACTIVE, bussinessParam);

                HashMap<String, Object> bussinessParamTest = new HashMap<>();
                //来自首次安装/首次打开
                bussinessParamTest.put("page_code", 1);
                bussinessParamTest.put("from_params", GaConstant.getFromParams());
                int currFromType = GaConstant.getBiFromType();
                // The test path never gets the unknown value here: a biFromType of -2 goes out as
                // 0, and any other value is sent unchanged.
                bussinessParamTest.put("from_type", currFromType == GaConstant.FROM_UNKNOWN ? GaConstant.FROM_DEFAULT : currFromType);

                GaController.getInstance(context).sendEvent(PATH_BI_ACTIVE_TEST, bussinessParamTest);
            }
        }, 0);

    }

    /**
     * 回到前台上报
     */
    public void onFront() {
        HashMap<String, Object> bussinessParam = new HashMap<>();
        //来自切换到前台
        bussinessParam.put("page_code", 2);

        int from = GaConstant.getFrom();
        bussinessParam.put("from_type", from);
        bussinessParam.put("from_params", GaConstant.getFromParams());

        LogUtil.debug(TAG, "onFront from : " + (GaConstant.getFrom()));
        GaController.getInstance(context).sendEvent(PATH_BI_ACTIVE, bussinessParam);


        HashMap<String, Object> bussinessParamTest = new HashMap<>();
        //来自切换到前台
        bussinessParamTest.put("from_type", GaConstant.getBiFromType());
        bussinessParamTest.put("page_code", 2);
        bussinessParamTest.put("from_params", GaConstant.getFromParams());

        GaController.getInstance(context).sendEvent(PATH_BI_ACTIVE_TEST, bussinessParamTest);
    }

    /**
     * 登录注册上报
     */
    public void onAccountChange() {
        HashMap<String, Object> bussinessParam = new HashMap<>();
        //来自登录注册变动
        bussinessParam.put("page_code", 0);
        // from_type is fixed at 7, and only the main path is reported.
        bussinessParam.put("from_type", 7);
        bussinessParam.put("from_params", GaConstant.getFromParams());

        LogUtil.debug(TAG, "onAccountChange from : " + (7));
        GaController.getInstance(context).sendEvent(PATH_BI_ACTIVE, bussinessParam);
    }
}
