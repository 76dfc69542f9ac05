package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The vaccine schedule: the server's list, kept in the tools' database for the next visit without
 * network, and the shipped list until then.
 */
public class VaccineManager extends ToolBaseManager {

    @Inject
    public VaccineManager() {
    }

    /** The schedule from the server (times in seconds), or null when the request fails. */
    public HttpResult<List<VaccineDO>> fetchVaccineList(HttpHelper httpHelper) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.VACCINE.getUrl(),
                    PregnancyToolAPI.VACCINE.getMethod(), new HttpParams(new HashMap<String, String>()), VaccineDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Keeps the loaded schedule in place of the one kept before. */
    public void replaceVaccines(List<VaccineDO> vaccines) {
        baseDAO.get().deleteAll(VaccineDO.class);
        baseDAO.get().insertAll(vaccines);
    }

    /** The kept schedule, or the shipped one when none is kept yet. */
    public List<VaccineDO> loadVaccines() {
        List<VaccineDO> vaccines = baseDAO.get().queryAll(VaccineDO.class);
        if (vaccines == null || vaccines.isEmpty()) {
            vaccines = new VaccineLocalDO().getLocalData();
        }
        return vaccines;
    }

    /** The date a vaccine of the given month falls on, counted from the birthday ("yyyy-MM-dd"). */
    public String formatVaccineDate(int month, Calendar birthday) {
        if (birthday == null) {
            return "";
        }
        Calendar date = (Calendar) birthday.clone();
        date.add(Calendar.MONTH, month);
        return DateUtils2.formatDate(date);
    }

    /** A reminder is set when its time is not the "no reminder" mark (-1) and is still ahead. */
    public boolean validateVaccineTime(Context context, long time) {
        return time != -1 && time > System.currentTimeMillis();
    }
}
