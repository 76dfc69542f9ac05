package com.oblatia.framework.statistics.batch.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaController;

/**
 * The batch cycle of the analytics: while GA batching is on (door "GABatch", GaConfig.enabled) it
 * runs every batch task of BatchManager each GaConfig.sendIntervalMs. release() stops the cycle;
 * restart() starts it again with the config of the moment (ModuleController after a door change).
 */
public class GaBatchManager {
    private static final GaBatchManager instance = new GaBatchManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private long intervalMs;
    private boolean running;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            BatchManager.getInstance().executeAll();
            handler.postDelayed(this, intervalMs);
        }
    };

    public static GaBatchManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (running || context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GaConfig config = GaController.getInstance(this.context).getStatConfig();
        if (config == null || !config.enabled || config.sendIntervalMs <= 0) {
            return;
        }
        intervalMs = config.sendIntervalMs;
        running = true;
        handler.postDelayed(cycle, intervalMs);
    }

    public synchronized void release() {
        running = false;
        handler.removeCallbacks(cycle);
    }

    public synchronized void restart(Context context) {
        release();
        init(context != null ? context : this.context);
    }

    public boolean isRunning() {
        return running;
    }
}
