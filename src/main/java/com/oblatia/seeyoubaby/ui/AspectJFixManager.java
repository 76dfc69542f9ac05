/*
 * Decides for the aspect whether a click callback may run. Three timestamps, for view clicks,
 * AdapterView item clicks and BaseQuickAdapter item clicks, each apply the same debounce rule, and
 * all three first consult one whitelist test. That test reads a config flag and a list of class
 * simple names on first use. It then exempts a click when the foreground object's simple name is
 * listed, when the join point's first argument has a hash code registered through addViewHash, or
 * when the flag is set. Registered hashes persist until removeViewHash or clearViewHashes.
 */
package com.oblatia.seeyoubaby.ui;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.json.JSONArray;
import org.json.JSONObject;

public class AspectJFixManager {
    /**
     * Lazily created by getInstance.
     */
    public static AspectJFixManager instance;
    private String tag = "AspectJFixManager";
    /**
     * Set before the config is read, so the read is tried only once even if it throws.
     */
    private boolean configLoaded = false;
    //是否关闭了点击优化
    private boolean clickOptDisabled = false;
    //白名单
    private List<String> whitelistClasses = new ArrayList<String>();
    //免防抖的view hash code
    private List<String> viewHashes = new ArrayList<String>();
    //最后一个点击时间
    private long lastClickTime = 0;
    //点击窗口的时间范围内，最多允许一个点击，单位毫秒
    private long windowMs = 300;
    //与上次点击间隔不超过该值时仍放行，单位毫秒
    private long minIntervalMs = 10;
    /**
     * Separate timestamps let each click kind debounce on its own; 0 means none has passed yet.
     */
    private long lastItemClickTime = 0;
    private long lastBaseItemClickTime = 0;


    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized AspectJFixManager getInstance() {
        if (instance == null) {
            instance = new AspectJFixManager();
        }
        return instance;
    }

    public void clearViewHashes() {
        try {
            viewHashes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the view's hash code as a decimal string and skips duplicates; any view with an equal
     * hashCode then matches the same entry.
     */
    public void addViewHash(View view) {
        try {
            if (view != null) {
                String hash = "" + view.hashCode();
                if (!viewHashes.contains(hash)) {
                    viewHashes.add(hash);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remove(Object) drops the matching string entry, if present.
     */
    public void removeViewHash(View view) {
        try {
            if (view != null) {
                String hash = "" + view.hashCode();
                viewHashes.remove(hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true to skip debouncing; the checks run in order: listed foreground class,
     * registered hash, then the config flag.
     */
    private boolean isWhitelisted(ProceedingJoinPoint point) {
        try {
            if (!configLoaded) {
                configLoaded = true;
                clickOptDisabled = ConfigHelper.reader.getBoolean(AppContext.getContext(), "disableClickOpt");
                try {
                    // The expected shape is {"list": {"list": [...]}}; string items are taken as
                    // class names, and object items contribute every value with keys ignored, so
                    // [{"k":"MainActivity"},"WebActivity"] whitelists both.
                    JSONObject json = ConfigHelper.reader.getJSONObject(AppContext.getContext(), "disableClickOptValue");
                    if (null != json) {
                        LogUtil.info(tag, "disableClickOptValue，内容为：" + json.toString());
                        JSONObject opt = json.optJSONObject("list");
                        if (null != opt) {
                            JSONArray list = opt.optJSONArray("list");
                            if (null != list) {
                                for (int i = 0; i < list.length(); i++) {
                                    Object obj = list.get(i);
                                    if (obj instanceof JSONObject) {
                                        JSONObject jsonItem = (JSONObject) obj;
                                        Iterator<String> iterators = jsonItem.keys();
                                        while (iterators.hasNext()) {
                                            String value = jsonItem.optString(iterators.next());
                                            whitelistClasses.add(value);
                                        }
                                    } else if (obj instanceof String) {
                                        String value = (String) obj;
                                        whitelistClasses.add(value);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            try {
                // A failure here, such as a missing foreground object, is ignored and the hash
                // check still runs.
                String className = ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher().getClass().getSimpleName();
                for (String foreground : whitelistClasses) {
                    if (foreground.equals(className)) {
                        LogUtil.info(tag, "白名单中，取消双击防暴：" + foreground);
                        return true;
                    }
                }
            } catch (Exception e) {
            }

            try {
                // For onClick the first argument is the clicked View; for AdapterView item clicks
                // it is the parent AdapterView.
                String clickHash = "" + point.getArgs()[0].hashCode();
                for (String hash : viewHashes) {
                    if (hash.equals(clickHash)) {
                        LogUtil.info(tag, "白名单hashcode，取消双击防暴：" + clickHash);
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            // When no individual exemption applies, the global flag decides; true turns debouncing
            // off for every click.
            return clickOptDisabled;
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected failure lets the click through.
            return true;
        }

    }

    /**
     * With windowMs 300 and minIntervalMs 10: a click at 1000 passes; one at 1005 (gap 5) passes
     * and restamps; one at 1200 (gap 195) is refused without restamping; one at 1306 (gap 301)
     * passes. The window is measured from the last accepted click.
     */
    public boolean allowClick(ProceedingJoinPoint point) {
        if (isWhitelisted(point)) return true;


        // 0 stands for no accepted click yet, so the first one passes.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastClickTime <= minIntervalMs) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }

        // Refused clicks leave the timestamp alone, so steady tapping cannot extend the block.
        if (System.currentTimeMillis() - lastClickTime <= windowMs) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Same rule as allowClick, applied to lastItemClickTime.
     */
    public boolean allowItemClick(ProceedingJoinPoint point) {
        if (isWhitelisted(point))
            return true;

        if (lastItemClickTime == 0) {
            lastItemClickTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastItemClickTime <= minIntervalMs) {
            lastItemClickTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastItemClickTime <= windowMs) {
            return false;
        } else {
            lastItemClickTime = System.currentTimeMillis();
            return true;
        }
    }


    /**
     * Same rule again, on lastBaseItemClickTime.
     */
    public boolean allowBaseItemClick(ProceedingJoinPoint point) {
        if (isWhitelisted(point))
            return true;


        if (lastBaseItemClickTime == 0) {
            lastBaseItemClickTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastBaseItemClickTime <= minIntervalMs) {
            lastBaseItemClickTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastBaseItemClickTime <= windowMs) {
            return false;
        } else {
            lastBaseItemClickTime = System.currentTimeMillis();
            return true;
        }
    }
}
