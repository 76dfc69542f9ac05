/*
 * Singleton that turns view registrations into exposure entities and drives their reporting on the
 * main thread. recordEvent builds an entity once BiUtil.addExposeView returns a QuavolixBiInfo,
 * hands it to the strategy chosen by its type, and for enabled pages sends it right away and
 * starts the tick loop. Each PeriodicHandler tick calls checkExposures, which walks PageManager's
 * per-page stores: pages marked ignored are flushed through handleLeave and dropped, and other
 * pages have releasable or already exposed entities removed and the rest sent. When a strategy
 * reports success, reportEntity asks the entity's listener, uploads through StatUploader, and
 * PageManager's bookkeeping is updated.
 */
package com.quavolix.wukong.analytics.controller;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiInfo;
import com.quavolix.wukong.analytics.exposure.ExposureStrategy;
import com.quavolix.wukong.analytics.exposure.ExposureUtil;
import com.quavolix.wukong.analytics.exposure.ImmediateBIManager;
import com.quavolix.wukong.analytics.exposure.NormalBiManager;
import com.quavolix.wukong.analytics.exposure.PageManager;
import com.quavolix.wukong.analytics.exposure.RepeatBIManager;
import com.quavolix.wukong.analytics.exposure.RepeatTimeBIManager;
import com.quavolix.wukong.analytics.exposure.UniqueBIManager;
import com.quavolix.wukong.analytics.exposure.UniqueTimeBiManager;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 控制器。主要用于管理多种曝光类型的视图。
 */
public class BiController {

    public static boolean enabled = false;
    private PeriodicHandler handler;
    private static final String TAG = "BIController";

    private BiController() {
        // The handler is bound to the main looper, so every tick and every checkExposures call it
        // triggers runs on the main thread.
        handler = new PeriodicHandler(Looper.getMainLooper());
    }

    /**
     * Maps each exposure type to its strategy singleton. A null or unmatched type, or an exception
     * from a getInstance call, falls through to UniqueBIManager, so callers never get null.
     */
    public ExposureStrategy getStrategy(QuavolixBiType type) {

        try {
            if (type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE) {
                return UniqueBIManager.getInstance();
            } else if (type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE_AND_TIME) {
                return UniqueTimeBiManager.getInstance();
            } else if (type == QuavolixBiType.TYPE_EXPOSURE_REPEAT) {
                return RepeatBIManager.getInstance();
            } else if (type == QuavolixBiType.TYPE_EXPOSURE_REPEAT_AND_TIME) {
                return RepeatTimeBIManager.getInstance();
            } else if (type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME) {
                return ImmediateBIManager.getInstance();
            } else if (type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME_UNIQUE) {
                return NormalBiManager.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UniqueBIManager.getInstance();
    }

    private static BiController instance;

    /**
     * Lazy creation is synchronized so concurrent first calls cannot build two controllers with
     * two separate tick handlers.
     */
    public synchronized static BiController getInstance() {
        if (instance == null) {
            instance = new BiController();
        }
        return instance;
    }

    /**
     * 记录view的曝光，设定view相关属性
     */
    public void recordEvent(final QuavolixBiConfig config, final View view, final String eventName, final Map<String, Object> data, final Map<String, Object
            > extra, final QuavolixBiType type, final int position, final float percent, final boolean clear, final boolean skipFastScroll, final
                                   ExposureCallback callback, final Activity activity, final Fragment fragment) {

        BiUtil.addExposeView(view, eventName, activity, fragment, new ResultCallback() {
            @Override
            public void onResult(final Object obj) {

                // The instanceof check also rejects null. Results without both a hashCode and a
                // viewKey are dropped, so nothing is recorded for that view.
                if (obj != null && obj instanceof QuavolixBiInfo) {
                    QuavolixBiInfo info = (QuavolixBiInfo) obj;
                    if (StringUtils.isEmpty(info.hashCode) || StringUtils.isEmpty(info.viewKey)) {
                        return;
                    }
                    final QuavolixBiEntity entity = new QuavolixBiEntity();
                    // Soft references keep the entity from holding the view, activity or fragment
                    // strongly; StatUploader falls back to defaultPageName once the view is gone.
                    entity.viewRef = new SoftReference<View>(view);
                    entity.activityRef = new SoftReference<Activity>(activity);
                    entity.fragmentRef = new SoftReference<Fragment>(fragment);
                    entity.type = type;
                    entity.eventName = eventName;
                    entity.dataMap = data;
                    entity.extraMap = extra;
                    entity.position = position;
                    entity.listener = callback;
                    entity.viewKey = info.viewKey;
                    entity.percent = percent;
                    entity.alwaysCheck = config.isRealTime();
                    entity.needActivityShown = config.isUniqueOnly();
                    entity.hashCode = info.hashCode;
                    entity.defaultPageName = info.defaultPageName;
                    entity.clearable = clear;
                    entity.reported = skipFastScroll;
                    // Each padding field takes the config getter of the same side: left from
                    // left, top from top, right from right, and bottomOffset from bottom.
                    entity.leftPadding = config.getLeftOffset();
                    entity.topPadding = config.getTopOffset();
                    entity.rightPadding = config.getRightOffset();
                    entity.bottomOffset = config.getBottomOffset();
                    entity.once = config.isUseBack();
                    entity.ignored = config.isFinishOnBack();
                    entity.tagView();
                    //记录曝光，分发
                    getStrategy(type).recordExposure(entity);
                    // Only pages PageManager already counts as enabled get an immediate attempt.
                    // The null iterator tells sendExposure's callback that it may remove the
                    // entity from PageManager itself, since no page loop is running.
                    if (PageManager.getInstance().isEnabledPage(entity.hashCode)) {
                        BiController.getInstance().sendExposure(entity, null);
                        scheduleCheck();
                    }
                }
            }
        }, true);
    }

    /**
     * 启动检查任务
     */
    public void scheduleCheck() {
        // The tick loop starts only when it is idle and at least one page has pending exposures.
        // running is set before MSG_START is queued, so a second call made before that message is
        // handled sees true and does not start a second tick chain.
        if (!handler.isRunning() && PageManager.getInstance().getPageExposureCount() > 0) {
            handler.setRunning(true);
            handler.sendEmptyMessage(PeriodicHandler.MSG_START);
        }
    }

    /**
     * 检查每页曝光数据
     */
    public void checkExposures() {        //每0.1s检查一次曝光

        // Removing through the iterators while other code adds entries does not throw, because
        // ConcurrentHashMap iterators are weakly consistent.
        ConcurrentHashMap<String, EntityStore> map = PageManager.getInstance().getPageExposures();
        EntityStore items;
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {

            String pageName = iterator.next();
            items = map.get(pageName);
            Map<String, QuavolixBiEntity> subMap = items.getEntities();
            Iterator<String> subIterator = subMap.keySet().iterator();
            // For an ignored page, every stored entity is closed through handleLeave. The page is
            // then removed from the enabled set, from the exposure map and from the ignored set,
            // so the next tick does not process it again.
            if (PageManager.getInstance().isIgnoredPage(pageName)) {
                if (QuavolixBiAgent.isDebugEnabled()) {
                    BiLog.logInfo(TAG, "whmd-bg 移除Page ： " + pageName);
                }
                QuavolixBiEntity entity = null;
                while (subIterator.hasNext()) {
                    entity = subMap.get(subIterator.next());
                    if (null != entity) {
                        handleLeave(entity);
                    }
                }
                PageManager.getInstance().removeEnabledPage(pageName);
                iterator.remove();
                PageManager.getInstance().removeIgnoredPage(pageName);

            } else {
                QuavolixBiEntity entity;
                // Releasable entities are dropped first, so the strategy lookup below is done only
                // for entities still in play.
                while (null != subMap && subIterator.hasNext()) {
                    entity = subMap.get(subIterator.next());
                    if (removeIfFiltered(subIterator, entity)) {
                        continue;
                    }
                    // Entities the strategy already counts as exposed are removed here. All others
                    // are retried with subIterator passed in, and that non-null iterator keeps
                    // sendExposure's callback from removing them from PageManager during this
                    // loop.
                    if (BiController.getInstance().getStrategy(entity.type).isExposed(entity)) {
                        //已曝光的直接移除
                        subIterator.remove();
                    } else {
                        sendExposure(entity, subIterator);
                    }
                }
            }
        }
    }

    /**
     * 发送曝光统计
     */
    public void sendExposure(final QuavolixBiEntity entity, final Iterator<String> iterator) {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object obj) {

                // The callback does nothing unless the strategy reports true. showExposure is
                // called only when the upload in reportEntity returns true.
                if ((Boolean) obj) {
                    if (reportEntity(entity)) {
                        ViewUtil2.showExposure(entity, 0L);
                    }
                    // Removal from PageManager happens here only for calls made without an
                    // iterator, as from recordEvent. Entities sent from checkExposures are left
                    // for that loop to remove on a later tick, once isExposed is true.
                    if (getStrategy(entity.type).canExpose(entity) && null == iterator) {
                        PageManager.getInstance().removePageExposure(entity);
                    }
                    // Persistent entities are also registered as activity exposures, whether or
                    // not they were removed from the page store above.
                    if (getStrategy(entity.type).isPersistent(entity)) {
                        PageManager.getInstance().addActivityExposure(entity);
                    }
                }
            }
        };

        if (entity != null) {
            BiLog.logDebug(TAG, "whmd entity.ignoreFastScroll : " + entity.reported + " , entity.eventname : " + entity.eventName);
            // The reported flag, set from skipFastScroll in recordEvent, picks exposeOnMainThread
            // instead of expose. A null entity is ignored.
            if (entity.reported) {
                getStrategy(entity.type).exposeOnMainThread(entity, callback);
            } else {
                getStrategy(entity.type).expose(entity, callback);
            }
        }
    }

    /**
     * Ends the entity's exposure through its strategy and reports it when finishExposure returns
     * true. reportEntity's result is discarded and no showExposure follows.
     */
    public void handleLeave(final QuavolixBiEntity entity) {
        getStrategy(entity.type).finishExposure(entity, new ResultCallback() {
            @Override
            public void onResult(Object obj) {

                if ((Boolean) obj) {
                    reportEntity(entity);
                }
            }
        });
    }

    public void handleReturn(final QuavolixBiEntity entity) {
        getStrategy(entity.type).finishExposure(entity, new ResultCallback() {
            @Override
            public void onResult(Object obj) {

                if ((Boolean) obj) {
                    reportEntity(entity);
                }
            }
        });
    }

    public void onPageChanged(String hashCode) {
    }

    /**
     * 可释放的曝光从迭代中移除
     */
    private boolean removeIfFiltered(Iterator<String> iterator, QuavolixBiEntity entity) {
        // On a true result the entry is already removed through the caller's iterator, which must
        // be positioned on this entity, and the caller skips to the next one.
        if (ExposureUtil.canReleaseExposure(entity)) {
            iterator.remove();
            return true;
        }

        return false;
    }

    /**
     * 获取评估之后的曝光结果
     */
    private boolean reportEntity(QuavolixBiEntity entity) {
        if (null == entity) {
            return false;
        }
        String eventName = entity.eventName;
        ExposureCallback callback = entity.listener;
        // A listener that vetoes stops the upload and returns false, and onExposed is not called.
        if (null != callback && callback.shouldSkipExposure(eventName, entity)) {
            return false;
        }

        // The flag is passed as readTime. When it is false, StatUploader adds begin, end and diff
        // times, and the times are reset to zero afterwards so the next duration starts fresh.
        boolean flag = ExposureUtil.isExposureType(entity);
        boolean result = StatUploader.sendExposure(entity, flag, null != callback);

        if (null != callback) {
            // The listener gets a copy of the entity together with the upload result.
            callback.onExposed(result, eventName, entity.copy());
        }
        if (!flag) {
            entity.endTime = 0;
            entity.beginTime = 0;
        }
        return result;
    }
}
