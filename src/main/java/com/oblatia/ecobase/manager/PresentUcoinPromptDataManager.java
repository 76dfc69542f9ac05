/*
 * Holds one process-wide coin prompt. loadData fetches it from the shop's server through
 * DataManager and keeps the answer along with a requested flag. fetchData wraps loadData and
 * passes a loaded prompt on to the single data change listener. The requesting flag is shared by
 * loadData and isRequestBlocked, so callers can see that a load is under way. A page's block flag
 * and the ad-dialog listeners are only stored and reported here.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.PresentUcoinPromptModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the shop's coin prompt once per process and keeps it for the pages that registered for
 * it. While a load runs, no second one starts; a page may block the prompt (setShowPrompt(false)).
 * Pages that wait for the splash ad's dialog register here until they are destroyed.
 */
public class PresentUcoinPromptDataManager {

    /** Set to let the next prompt that is no exchange offer pass without showing. */
    public static boolean ignoreNextPrompt;

    private static PresentUcoinPromptDataManager instance;

    /**
     * Each listener is held at most once. The list keeps its references until
     * removeAdDialogListener is called, so a page must remove itself when it is destroyed.
     */
    private final List<NotifyAfterAdDialogCompleted> adDialogListeners = new ArrayList<>();
    private PresentUcoinPromptModel promptModel;
    private DataChangeListener dataChangeListener;
    /**
     * Set to true only by a successful load, even when that load answered with no prompt. A failed
     * load leaves it as it was.
     */
    private boolean dataRequested;
    private boolean requesting;
    private boolean promptBlocked;

    public interface DataChangeListener {
        void onDataChanged(Object data);
    }

    public interface NotifyAfterAdDialogCompleted {
        void onAdDialogCompleted();
    }

    /**
     * The context is not used; the first call creates the instance and later calls return it.
     */
    public static synchronized PresentUcoinPromptDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PresentUcoinPromptDataManager();
        }
        return instance;
    }

    public PresentUcoinPromptModel getPromptModel() {
        return promptModel;
    }

    public boolean isDataRequested() {
        return dataRequested;
    }

    /**
     * Reports whether a load is running, using the same flag that loadData checks to refuse a
     * second load.
     */
    public boolean isRequestBlocked() {
        return requesting;
    }

    public boolean isPromptBlocked() {
        return promptBlocked;
    }

    /** Drops the coin prompt loaded (no notice is left to prompt for). */
    public void clearPrompt() {
        promptModel = null;
    }

    public void setShowPrompt(boolean show) {
        promptBlocked = !show;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        dataChangeListener = listener;
    }

    public void addAdDialogListener(NotifyAfterAdDialogCompleted listener) {
        if (listener != null && !adDialogListeners.contains(listener)) {
            adDialogListeners.add(listener);
        }
    }

    public void removeAdDialogListener(NotifyAfterAdDialogCompleted listener) {
        adDialogListeners.remove(listener);
    }

    /** Loads the prompt and tells the data change listener. */
    public void fetchData() {
        loadData(null, new LoadCallBack<PresentUcoinPromptModel>() {
            @Override
            public void loadSuccess(PresentUcoinPromptModel data) {
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(data);
                }
            }

            @Override
            public void loadFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * A call made while another load runs returns at once and its callback is never called, so a
     * caller cannot count on an answer for every call. Null params are sent as an empty map, and
     * the request is not a post.
     */
    public void loadData(final Map<String, Object> params, final LoadCallBack<PresentUcoinPromptModel> callBack) {
        if (requesting) {
            return;
        }
        requesting = true;
        new DataManager().ReloadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return HttpMethod.PRESENT_UCOIN_PROMPT;
            }

            @Override
            public Map<String, Object> getParamsMap() {
                return params != null ? params : new HashMap<String, Object>();
            }

            @Override
            public boolean isPost() {
                return false;
            }
        }, new ReLoadCallBack<PresentUcoinPromptModel>() {
            @Override
            public void loadSuccess(String method, PresentUcoinPromptModel data) {
                // The flag is cleared before the callback runs, so the callback itself may start a
                // new load.
                requesting = false;
                dataRequested = true;
                promptModel = data;
                callBack.loadSuccess(data);
            }

            @Override
            public void loadFail(int errorCode, String errorMessage) {
                // Clearing the flag on failure lets a later call retry. A prompt kept from an
                // earlier success stays stored.
                requesting = false;
                callBack.loadFail(errorCode, errorMessage);
            }

            @Override
            public Class<PresentUcoinPromptModel> getDataClass() {
                return PresentUcoinPromptModel.class;
            }
        });
    }
}
