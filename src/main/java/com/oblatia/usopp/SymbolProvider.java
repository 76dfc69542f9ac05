package com.oblatia.usopp;

import android.util.Log;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppApplication;
import com.oblatia.usopp.annotations.FrameworkApplication;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Thread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usopp runtime: loads the init classes named in the usopp data files
 * ({@code com.oblatia.usopp.data.UsoppDataFile<name>} for each registered name), then runs
 * their init methods phase by phase: {@code @FrameworkApplication}, {@code @AppApplication},
 * {@code @ModuleApplication}. Methods marked {@code @Thread(true)} run, in turn, on one worker
 * thread. {@code @Activity("<class>")} methods run when that activity is created.
 */
public class SymbolProvider {
    private static final String TAG = "SymbolProvider";
    private static final String DATA_FILE = "com.oblatia.usopp.data.UsoppDataFile";
    @SuppressWarnings("unchecked")
    private static final Class<? extends Annotation>[] PHASES = new Class[]{
            FrameworkApplication.class, AppApplication.class, ModuleApplication.class};

    private static final SymbolProvider INSTANCE = new SymbolProvider();
    private static final List<JSONObject> symbols = new ArrayList<>();

    private final Map<String, String> inits = new LinkedHashMap<>();
    private final Map<String, Object> instances = new LinkedHashMap<>();
    private ExecutorService worker;

    private SymbolProvider() {
    }

    public static SymbolProvider getInstance() {
        return INSTANCE;
    }

    /** Adds the inits listed by the data file of each name; the first listing of a name wins. */
    public synchronized void register(List<String> plugNames) {
        if (plugNames == null) {
            return;
        }
        for (String name : plugNames) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, String> data = (Map<String, String>) Class.forName(DATA_FILE + name)
                        .getMethod("getUsoppData").invoke(null);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (!inits.containsKey(entry.getKey())) {
                        inits.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "no usopp data file " + DATA_FILE + name, e);
            }
        }
    }

    /** Creates each registered init class once and runs its phases in order. */
    public synchronized void init() {
        for (Map.Entry<String, String> entry : inits.entrySet()) {
            if (instances.containsKey(entry.getKey())) {
                continue;
            }
            try {
                instances.put(entry.getKey(), Class.forName(entry.getValue()).newInstance());
            } catch (Throwable e) {
                Log.e(TAG, "cannot create init " + entry.getValue(), e);
            }
        }
        for (Class<? extends Annotation> phase : PHASES) {
            for (Object target : instances.values()) {
                for (Method method : target.getClass().getDeclaredMethods()) {
                    if (method.isAnnotationPresent(phase)) {
                        Thread thread = method.getAnnotation(Thread.class);
                        if (thread != null && thread.value()) {
                            runOnWorker(target, method);
                        } else {
                            call(target, method);
                        }
                    }
                }
            }
        }
    }

    private void runOnWorker(final Object target, final Method method) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                call(target, method);
            }
        });
    }

    private static void call(Object target, Method method) {
        long start = System.currentTimeMillis();
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (Throwable e) {
            Log.e(TAG, "init failed: " + target.getClass().getName() + "." + method.getName(), e);
        }
        try {
            JSONObject symbol = new JSONObject().put(target.getClass().getSimpleName() + "."
                    + method.getName(), System.currentTimeMillis() - start);
            synchronized (symbols) {
                symbols.add(symbol);
            }
        } catch (Exception e) {
            Log.w(TAG, method.getName(), e);
        }
    }

    /** Runs the {@code @Activity} methods bound to this activity class name. */
    public void fireActivityCreate(String activityName) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(instances.values());
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getDeclaredMethods()) {
                Activity activity = method.getAnnotation(Activity.class);
                if (activity != null && activity.value().equals(activityName)) {
                    call(target, method);
                }
            }
        }
    }

    // No usopp hook in this app is bound to the following lifecycle points; the watchers report
    // them all the same.
    public void fireActivityResume(String activityName) {
    }

    public void fireActivityPause(String activityName) {
    }

    public void fireActivityDestroy(String activityName) {
    }

    public void fireForeground() {
    }

    public void fireBackground() {
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    /** The init methods run so far with their cost in ms, as a JSON array; clear empties it. */
    public static String getSymbols(boolean clear) {
        synchronized (symbols) {
            JSONArray array = new JSONArray(symbols);
            if (clear) {
                symbols.clear();
            }
            return array.toString();
        }
    }
}
