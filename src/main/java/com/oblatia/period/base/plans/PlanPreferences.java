/*
 * Persists the plan JSON and its server timestamp in the pref_plans store. Both keys end with the
 * current user id, and the timestamp key also with the app version, so switching user or upgrading
 * reads the timestamp default 0 and makes PlanLoader refetch and overwrite.
 */
package com.oblatia.period.base.plans;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.AppVersionUtil;

public class PlanPreferences extends PrefStore {

    private static class PlanPreferencesHolder {
        public final static PlanPreferences INSTANCE = new PlanPreferences(AppContext.getContext());
    }

    public static PlanPreferences getInstance() {
        return PlanPreferencesHolder.INSTANCE;
    }

    private PlanPreferences(@NonNull Context context) {
        super(context);
        setPrefName(PREF_NAME);
    }

    private final static String PREF_NAME = "pref_plans";
    private final static String KEY_PLAN_CONTENT = "plan_content_key";

    public void savePlanContent(String data) {
        // For user id 42 the key is plan_content_key42; a missing entry reads as an empty string,
        // which PlanCache treats as nothing to load.
        putString(KEY_PLAN_CONTENT + getUserIdSuffix(), data);
    }

    public String getPlanContent() {
        return getString(KEY_PLAN_CONTENT + getUserIdSuffix(), "");
    }

    public void clearPlans() {
        clear();
    }

    private final static String KEY_PLAN_TIMESTAMP = "plan_time_tamp";

    public void savePlanTimestamp(String data) {
        putString(KEY_PLAN_TIMESTAMP + getUserIdSuffix() + AppVersionUtil.getVersion(context), data);
    }

    public String getPlanTimestamp() {
        return getString(KEY_PLAN_TIMESTAMP + getUserIdSuffix() + AppVersionUtil.getVersion(context), "0");
    }

    private int getUserIdSuffix() {
        BizHelper helper = BizHelper.getInstance();
        // The id is narrowed to int before being appended to keys.
        return (int) helper.getUserId();
    }
}
