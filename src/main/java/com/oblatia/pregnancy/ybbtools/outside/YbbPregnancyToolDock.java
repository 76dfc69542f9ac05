/*
 * Acts as the entry point between the host app and this tools module. One instance, created on the
 * first getInstance call, registers itself with the default EventBus and has ToolInjector fill its
 * Lazy fields, so the controllers and proxies are built only when first used. Main-thread event
 * handlers react to photo, fetal-movement, calendar, role-change and generic events by calling
 * those controllers. Role changes set the static RecordRouteInterceptor.enabled flag.
 * registerBeanFactory exposes five proxy implementations to ProtocolInterpreter, and the remaining
 * public methods forward tasks, jumps, statistics and vaccine requests to their controllers.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import android.content.Context;
import android.os.Handler;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.event.MapHolder;
import com.oblatia.app.common.event.MenstrualRefreshEvent;
import com.oblatia.framework.bean.Result2;
import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.event.PhotoEvent;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyTaskController;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.controller.ToolsStaticController;
import com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController;
import com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController;
import com.oblatia.pregnancy.ybbtools.event.CalendarHolder;
import com.oblatia.pregnancy.ybbtools.event.DateHolder;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;
import com.oblatia.pregnancy.plugin.manager.MergeDataManager;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.proxy.BabyTime2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.Calendar2ToolMiddleImp;
import com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.Seeyou2ToolMiddleImp;
import com.oblatia.sdk.core.LogUtil;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 孕管家帮帮模块接口
 */

public class YbbPregnancyToolDock {
    /**
     * Role codes compared against MenstrualRefreshEvent.id (the mode it carries) and the detail controller's role
     * mode; only 1 and 3 can switch the tool on.
     */
    public static final int ROLE_MODE_PARENTING = 3;//育儿
    public static final int ROLE_MODE_PREGNANT = 1;//孕期
    public static final int ROLE_MODE_DEFAULT_A = 7; //默认身份 A无预产期
    public static final int ROLE_MODE_DEFAULT_B = 11; //默认身份 B有预产期
    /**
     * Public, static and reassignable, so one navigator is shared by every user of the class
     * rather than held per instance.
     */
    public static ToolIntentNavigator toolConfig = new ToolIntentNavigator();
    private static final String TAG = "YbbPregnancyToolDock";
    /**
     * Starts at the parenting code and changes only through setRoleMode. updateUseYbbTool works
     * from its own parameter, not from this field.
     */
    private int roleMode = ROLE_MODE_PARENTING;

    public static YbbPregnancyToolDock getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class on the first getInstance call. Creation is therefore
     * deferred, and the constructor runs once even if several threads call getInstance at the same
     * time.
     */
    private static final class InstanceHolder {
        public static YbbPregnancyToolDock INSTANCE = new YbbPregnancyToolDock();
    }

    /**
     * Every injected field is a Lazy handle. Its get builds or fetches the object on the first
     * call and returns that same object afterwards, so dependencies unused in a session are never
     * created.
     */
    @Inject
    Lazy<YbbAntenatalCareDetailController> antenatalCareDetailController;//孕产检日历
    @Inject
    Lazy<YbbVaccineController> vaccineController;
    @Inject
    Lazy<MergeDataManager> mergeDataManager;
    @Inject
    Lazy<Pregnancy2ToolImp> pregnancyMain2ToolImp;
    @Inject
    Lazy<Seeyou2ToolMiddleImp> seeyouClientMain2ToolImp;
    @Inject
    Lazy<PregnancyTaskController> pregnancyTaskController;//任务
    @Inject
    Lazy<TaiDongController> taiDongControllerLazy;//胎动
    @Inject
    Lazy<ToolJumpHandler> mToolJumperUtil;
    @Inject
    Lazy<PregnancyHome2ToolImp> pregnancyHome2ToolImp;
    @Inject
    Lazy<ToolsStaticController> mToolsStaticController;//静态化工具统计控制器

    @Inject
    Lazy<BabyTime2ToolImp> babyTime2ToolImp; // 宝宝时光

    @Inject
    Lazy<Calendar2ToolMiddleImp> calendar2ToolImp; // 日历的提供的服务接口

    /**
     * The constructor is private, so the holder's instance is the only one. Every handler below
     * goes through an injected Lazy field and so depends on ToolInjector.inject having filled
     * them.
     */
    private YbbPregnancyToolDock() {
        EventBus.getDefault().register(this);
        ToolInjector.inject(this);
    }

    public void registerBeanFactory() {
        // 注册服务
        ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {
            @Override
            public <T> Object getBean(Class<T> type) {
                // Types are matched with equals, so only these exact five classes resolve; a
                // subclass, an interface or any other type gets null from this factory. For
                // example, a request for Calendar2ToolMiddleImp returns calendar2ToolImp.get(),
                // which builds it on the first request.
                if (type.equals(Pregnancy2ToolImp.class)) {
                    return pregnancyMain2ToolImp.get();
                } else if (type.equals(Seeyou2ToolMiddleImp.class)) {
                    return seeyouClientMain2ToolImp.get();
                } else if (type.equals(PregnancyHome2ToolImp.class)) {
                    return pregnancyHome2ToolImp.get();
                } else if (type.equals(BabyTime2ToolImp.class)) {
                    return babyTime2ToolImp.get();
                } else if (type.equals(Calendar2ToolMiddleImp.class)){
                    return calendar2ToolImp.get();
                }
                return null;
            }
        });
    }

    /**
     * 照片模块事件
     *
     * @param event
     */
    public void onEventMainThread(PhotoEvent event) {
        // A photo event only asks the floating window to show again; the event's contents are not
        // read.
        FloatingWindowUtil.postShowEvent();
    }

    /**
     * Each MapHolder event reloads the fetal-movement cache, using the application context from
     * ToolInjector. The event's payload is not read.
     */
    public void onEventMainThread(MapHolder event) {//胎动更新后记录
        //读取本地数据
        taiDongControllerLazy.get().loadTaiDongCache(ToolInjector.getContext(), true, FetalMovementHolder.STATE_THREE);
    }

    public void onEventMainThread(DateHolder event) {
    }

    /**
     * 更新产检日期
     *
     * @param event
     */
    public void onEventMainThread(CalendarHolder event) {
        // The event's calendar is passed on as the user's new antenatal care date.
        antenatalCareDetailController.get().updateAntenatalCareUserData(ToolInjector.getContext(), event.calendar);
    }


    /**
     * 角色切换大类的触发事件
     *
     * @param event
     */
    public void onEventMainThread(Result2 event) {
        // The Result2 payload is ignored. The role comes from the detail controller's current
        // mode.
        updateUseYbbTool(antenatalCareDetailController.get().getRoleMode());
    }

    /**
     * 角色切换的触发事件
     *
     * @param event
     */
    public void onEventMainThread(MenstrualRefreshEvent event) {
        // Here the role code arrives in the event's id.
        updateUseYbbTool(event.id);
    }

    /**
     * Sets a static flag, so the choice applies to every RecordRouteInterceptor use at once. For
     * example, role 3 reads the parenting switch, role 1 reads the pregnant switch, and roles 7 or
     * 11 set the flag to false.
     */
    private void updateUseYbbTool(int roleMode) {
        if (roleMode == ROLE_MODE_PARENTING) {
            //育儿身份：按开关设置决定是否启用
            RecordRouteInterceptor.enabled = PlayerSwitches.isParentingToolEnabled();
        } else if (roleMode == ROLE_MODE_PREGNANT) {
            RecordRouteInterceptor.enabled = PlayerSwitches.isPregnantToolEnabled();
        } else {
            //其他身份一律不启用
            RecordRouteInterceptor.enabled = false;
        }
        LogUtil.log(TAG, "updateUseYbbTool, roleMode: %1$d, useYbbTool: %2$s", roleMode, RecordRouteInterceptor.enabled);
    }

    public void onEventMainThread(GenericEventData event) {//延时获取数据
        // new Handler() binds to the calling thread's looper, which is the main thread here, so
        // the delayed work also runs on the main thread 500 ms later. loadUserIds runs before the
        // floating-layer check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mergeDataManager.get().loadUserIds(ToolInjector.getContext());
                FloatingWindowUtil.startFloatingLayerIfNeeded(ToolInjector.getContext());
            }
        }, 500);
    }

    public void setPregnancyTask(PregnancyTaskDO taskDo) {
        pregnancyTaskController.get().postTaskState(taskDo);
    }

    public void setTaskList(ArrayList<HomeDataTaskDO> list) {
        // A new ArrayList is passed, so later adds or removals on the caller's list do not reach
        // the controller. The task objects themselves are still shared.
        pregnancyTaskController.get().syncHomeTaskData(new ArrayList<HomeDataTaskDO>(list));
    }

    /**
     * 跳转分发
     */
    public void jumpToTool(Context context, ToolJumpDO toolJumpDO) {
        // The jump happens before the statistics report, which is keyed by the tool's id.
        mToolJumperUtil.get().jump(context, toolJumpDO);
        mToolsStaticController.get().reportToolStatistics(toolJumpDO.getId());//静态化统计
    }

    /**
     * 跳转统计
     */
    public void loadStaticTool(String content, int id, int position) {
        //统计
        mToolsStaticController.get().reportToolJump(content, id, position);
    }

    /**
     * 提示展示统计
     */
    public void showTips(Context context, HomeTipsStaticDO tipsDO) {
        // Reports with the caller's context, unlike the event handlers, which take ToolInjector's
        // context.
        mToolsStaticController.get().reportTipsExposure(context, tipsDO);
    }

    public int getRoleMode() {
        return roleMode;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }


    public void yayinVaccine(int id) {
        // Uses ToolInjector's context, not one from the caller, and passes id through unchanged.
        vaccineController.get().requestVaccineList(ToolInjector.getContext(), id);
    }
}
