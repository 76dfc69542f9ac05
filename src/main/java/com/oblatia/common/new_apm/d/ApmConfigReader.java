/*
 * Reads APM switches and thresholds from the remote config obtained through ProtocolInterpreter's
 * IConfig. Each of the four enable checks reads its own disable key. It returns false only when
 * that status is true, and any exception leaves the feature enabled. The three numeric getters
 * read the "list" object inside the "apm_config" JSON. They fall back to their defaults when the
 * config or list is absent, when the value is zero or less, or when a lookup throws.
 */
package com.oblatia.common.new_apm.d;

import android.content.Context;

import com.oblatia.common.new_apm.c.LogTag;
import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

public class ApmConfigReader {


    private static ApmConfigReader instance;
    private static final String DISABLE_KEY = "apm_config_disable";
    private static final String CRASH_DISABLE_KEY = "apm_config_crash_disable";
    private static final String ANR_DISABLE_KEY = "apm_config_anr_disable";
    private static final String FRAME_DISABLE_KEY = "apm_config_frame_disable";
    /**
     * Key of the JSON config whose "list" object holds miss_frame_count, frame_happen_count and
     * interval.
     */
    private static final String CONFIG_KEY = "apm_config";

    // 默认间隔
    private static final long DEFAULT_INTERVAL_MS = 30 * 1000;
    // 默认丢帧次数
    private static final int DEFAULT_MISS_FRAME_COUNT = 25;
    // 默认出现次数
    private static final int DEFAULT_HAPPEN_COUNT = 3;

    /**
     * Lazily creates one shared reader; synchronized so that concurrent first calls don't build
     * two.
     */
    public synchronized static ApmConfigReader getInstance() {
        if (instance == null) {
            instance = new ApmConfigReader();
        }
        return instance;
    }


    public boolean isApmEnabled(Context context) {
        try {
            // getStatus true means the key is set to disable. If the lookup throws, the catch
            // falls through and APM counts as enabled.
            boolean isDisable = ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(context, DISABLE_KEY);
            if (isDisable) {
                LogUtil.info(LogTag.TAG, "Config禁用APM");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same rule as isApmEnabled, but reads the crash-specific disable key.
     */
    public boolean isCrashEnabled(Context context) {
        try {
            boolean isDisable = ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(context, CRASH_DISABLE_KEY);
            if (isDisable) {
                LogUtil.info(LogTag.TAG, "Config禁用APM CRASH");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Same rule, using the ANR disable key; AnrMonitor calls this before starting its watchdog.
     */
    public boolean isAnrEnabled(Context context) {
        try {
            boolean isDisable = ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(context, ANR_DISABLE_KEY);
            if (isDisable) {
                LogUtil.info(LogTag.TAG, "Config禁用APM ANR");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Same rule, using the frame-monitoring disable key.
     */
    public boolean isFrameEnabled(Context context) {
        try {
            boolean isDisable = ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(context, FRAME_DISABLE_KEY);
            if (isDisable) {
                LogUtil.info(LogTag.TAG, "Config禁用APM Frame");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public int getMissFrameCount(Context context) {
        try {
            JSONObject config = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(context, CONFIG_KEY);
            if (config == null) {
                return DEFAULT_MISS_FRAME_COUNT;
            }
            JSONObject list = config.optJSONObject("list");
            if (list != null) {
                // optInt gives 0 for a missing key, so {"list":{}} and
                // {"list":{"miss_frame_count":0}} both fall through to the default of 25.
                int count = list.optInt("miss_frame_count");
                if (count > 0) {
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MISS_FRAME_COUNT;
    }

    /**
     * Same lookup path as getMissFrameCount, using frame_happen_count with a default of 3.
     */
    public int getFrameHappenCount(Context context) {
        try {
            JSONObject config = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(context, CONFIG_KEY);
            if (config == null) {
                return DEFAULT_HAPPEN_COUNT;
            }
            JSONObject list = config.optJSONObject("list");
            if (list != null) {
                int count = list.optInt("frame_happen_count");
                if (count > 0) {
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_HAPPEN_COUNT;
    }

    public long getIntervalMillis(Context context) {
        try {
            JSONObject config = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(context, CONFIG_KEY);
            if (config == null) {
                return DEFAULT_INTERVAL_MS;
            }
            JSONObject list = config.optJSONObject("list");
            if (list != null) {
                // A value such as {"interval":60000} returns 60000. A missing or non-positive
                // value returns the 30 * 1000 = 30000 ms default.
                long time = list.optLong("interval");
                if (time > 0) {
                    return time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_INTERVAL_MS;
    }

}
