/*
 * Acts as the single entry point between the host app and the pregnancy tool plugin. getInstance
 * hands out one shared dock, which registers itself on the default EventBus as soon as it is
 * built. init must then be called with an object graph so that Dagger fills the @Inject fields and
 * the app is initialised; it also registers a bean factory that lets ProtocolInterpreter hand out
 * the dock's proxy and controller objects. Bus events and public calls are forwarded to lazily
 * created controllers, so each controller is built only when its first event or call reaches it.
 */
package com.oblatia.pregnancy.plugin.oustside;

import android.content.Context;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.MapHolder;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.event.PhotoEvent;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.event.CalendarDateEvent;
import com.oblatia.pregnancy.event.CalendarEvent;
import com.oblatia.pregnancy.event.IntEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.controller.PregnancyTaskController;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.controller.ToolsStaticController;
import com.oblatia.pregnancy.plugin.controller.VaccineController;
import com.oblatia.pregnancy.plugin.manager.MergeDataManager;
import com.oblatia.pregnancy.plugin.proxy.Calendar2ToolMiddleImp;
import com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.Seeyou2ToolMiddleImp;
import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareAbTestManager;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatAbTestHelper;
import com.oblatia.sdk.common.task.TaskManager;

import dagger.Lazy;
import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class PregnancyToolDock {
    /**
     * A separate launcher that shares its field name with the holder's instance; getInstance
     * returns the dock from SingletonHolder, never this field.
     */
    public static ToolsActivityLauncher instance = new ToolsActivityLauncher();

    /**
     * The JVM initialises the holder class only on the first getInstance call, so the dock is
     * created lazily and exactly once, even across threads.
     */
    private static final class SingletonHolder {
        public static PregnancyToolDock instance = new PregnancyToolDock();
    }

    /**
     * The injected fields stay null until init runs with a non-null graph. They are
     * package-private so the dock's inject adapter can assign them.
     */
    @Inject
    Lazy<ToolsStaticController> mToolsStaticController;
    @Inject
    Lazy<Pregnancy2ToolImp> pregnancyMain2ToolImp;
    @Inject
    PregnancyToolApp pregnancyToolApp;
    @Inject
    Lazy<Seeyou2ToolMiddleImp> seeyouClientMain2ToolImp;
    @Inject
    Lazy<PregnancyTaskController> pregnancyTaskController;
    @Inject
    Lazy<ToolJumperUtil> mToolJumperUtil;
    @Inject
    Lazy<AntenatalCareDetailController> antenatalCareDetailController;
    @Inject
    Lazy<PregnancyHome2ToolImp> pregnancyHome2ToolImp;
    @Inject
    Lazy<TaiDongController> taiDongControllerLazy;
    @Inject
    Lazy<MergeDataManager> mergeDataManager;
    @Inject
    Lazy<Calendar2ToolMiddleImp> calendar2ToolImp;
    @Inject
    Lazy<AntenatalCareController> careController;
    @Inject
    Lazy<VaccineController> vaccineController;
    private Calendar calendar;

    /**
     * Registering here subscribes the dock to every onEventMainThread handler below from the
     * moment it exists, even before init. Handlers that call get() on an injected field depend on
     * injection having already happened.
     */
    private PregnancyToolDock() {
        EventBus.getDefault().register(this);
    }

    public static PregnancyToolDock getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * With a null graph no injection happens, so pregnancyToolApp must already hold a value from
     * an earlier init for the call below to work.
     */
    public void init(Context context, ObjectGraph graph) {
        if (graph != null) {
            graph.inject(this);
        }
        pregnancyToolApp.init(context, graph);
        // Each init call adds one more factory to the interpreter's default instance.
        ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {
            @Override
            public <T> Object getBean(Class<T> protocolClass) {
                // Requested classes are matched by exact equality, so a subclass or interface of a
                // listed type is not served. For example, asking for TaiDongController.class
                // builds the controller on the first request and returns the same Lazy-held
                // instance on later ones.
                if (protocolClass.equals(Pregnancy2ToolImp.class))
                    return pregnancyMain2ToolImp.get();
                else if (protocolClass.equals(Seeyou2ToolMiddleImp.class))
                    return seeyouClientMain2ToolImp.get();
                else if (protocolClass.equals(PregnancyHome2ToolImp.class))
                    return pregnancyHome2ToolImp.get();
                else if (protocolClass.equals(TaiDongController.class)) {
                    return taiDongControllerLazy.get();
                } else if (protocolClass.equals(Calendar2ToolMiddleImp.class)) {
                    return calendar2ToolImp.get();
                } else if (protocolClass.equals(AntenatalCareController.class)) {
                    return careController.get();
                }
                // Null tells the caller that this factory has no bean for the requested class.
                return null;
            }
        });
    }

    /**
     * On returning to the foreground, the floating layer is restarted only when its service is not
     * running and a current record exists. The show event is posted in either case.
     */
    public void onEventMainThread(AppForegroundEvent foregroundEvent) {
        if (!FloatingLayerService.started && FloatingLayerService.currentRecord != null) {
            FloatLayerController.startFloatingLayer(PregnancyToolApp.getContext());
        }
        FloatLayerController.postShowEvent();
    }

    /**
     * Sending the app to the background and photo events both hide the floating layer.
     */
    public void onEventMainThread(AppBackgroundEvent backgroundEvent) {
        FloatLayerController.postHideEvent();
    }

    public void onEventMainThread(PhotoEvent photoEvent) {
        FloatLayerController.postHideEvent();
    }

    /**
     * Any MapHolder event reloads the cached TaiDong records with the flag true and type
     * TYPE_OTHER; the event's contents are not read.
     */
    public void onEventMainThread(MapHolder mapHolder) {
        taiDongControllerLazy.get().loadCachedRecords(
                PregnancyToolApp.getContext(), true, TaiDongController.TaiDongEvent.TYPE_OTHER);
    }

    /**
     * The event's contents are ignored; only the vaccine data upload is triggered.
     */
    public void onEventMainThread(CalendarDateEvent dateEvent) {
        vaccineController.get().uploadVaccineUserData();
    }

    /**
     * Passes the event's calendar straight to the antenatal care detail controller, together with
     * the plugin context.
     */
    public void onEventMainThread(CalendarEvent dateEvent) {
        antenatalCareDetailController.get().updateAntenatalCareUserData(PregnancyToolApp.getContext(), dateEvent.calendar);
    }

    /**
     * Only the exact message account_sync_success triggers a full care sync with upload. Calling
     * equals on the constant first also handles a null message without throwing.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if ("account_sync_success".equals(loginEvent.message))
            refreshCare(AppContext.getContext(), true);
    }

    /**
     * The merge is deferred by 500 ms onto TaskManager, off the main thread, in the queue named
     * "merge-tools-data".
     */
    public void onEventMainThread(GenericEventData eventData) {
        TaskManager.getInstance().submit("merge-tools-data", new Runnable() {
            @Override
            public void run() {
                // Lazy.get() runs on the worker thread, so a MergeDataManager that does not exist
                // yet is built there.
                mergeDataManager.get().loadUserIds(PregnancyToolApp.getContext());
            }
        }, 500L);
    }

    /**
     * The same event is handed to both A/B test helpers, in this order.
     */
    public void onEventMainThread(IntEvent eventData) {
        AntenatalCareAbTestManager.getInstance().updateAbTestFlag(eventData);
        CanEatAbTestHelper.getInstance().refresh(eventData);
    }

    public void loadTaskById(long taskId) {
        pregnancyTaskController.get().postTaskState(taskId);

    }

    public void loadTasks(ArrayList<HomeDataTaskDO> tasks) {
        // Copies the list so that later changes by the caller do not reach the controller; a null
        // list throws NullPointerException here.
        pregnancyTaskController.get().syncHomeDataTasks(new ArrayList<HomeDataTaskDO>(tasks));

    }

    public void jumpToTool(Context context, ToolJumpDO tjdo) {
        mToolJumperUtil.get().handleToolJump(context, tjdo);
    }

    /**
     * Reports a tool-jump click for the given id and type; nothing is added or stored here.
     */
    public void addStaticTip(String id, int type) {
        mToolsStaticController.get().reportToolJumpClick(id, type);
    }

    /**
     * Reports a tool-jump show for the given id and product type; nothing is removed here.
     */
    public void removeStaticTip(String statId, int productType) {
        mToolsStaticController.get().reportToolJumpShow(statId, productType);
    }

    public void recordTipsClick(Context context, int action, int tipsId, int floor, String from) {
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.action = action;
        // The numeric id is stored as its decimal string, so tipsId 42 becomes "42".
        htsdo.tips_id = "" + tipsId;
        htsdo.floor = floor;
        htsdo.from = from;
        recordTips(context, htsdo);
    }

    public void recordTips(Context context, HomeTipsStaticDO htsdo) {
        mToolsStaticController.get().reportTipExposure(context, htsdo);
    }

    /**
     * Sets the baby mode flag in the shared config to the given value.
     */
    public void setAppFlagEnabled(boolean enabled) {
        ShareConfig.getInstance().setBabyMode(enabled);
    }

    /**
     * Passes the argument unchanged to setMyyqEnabled, so true turns that flag on.
     */
    public void setAppFlagDisabled(boolean disabled) {
        ShareConfig.getInstance().setMyyqEnabled(disabled);
    }

    /**
     * Called directly and by the LoginEvent handler, which always passes true for needUpload.
     */
    public void refreshCare(Context context, boolean needUpload) {
        careController.get().syncAllData(context, needUpload);
    }

}
