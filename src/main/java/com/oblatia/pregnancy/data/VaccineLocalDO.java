package com.oblatia.pregnancy.data;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The vaccine schedule that ships with the app (assets/vaccine_local.json): the list a user's
 * records start from before the server's list has been loaded.
 */
public class VaccineLocalDO {
    static final String ASSET = "vaccine_local.json";

    public List<VaccineDO> getLocalData() {
        try {
            InputStream in = AppContext.getContext().getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JSON.parseArray(out.toString("UTF-8"), VaccineDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
