package com.oblatia.ecobase.manager;

import com.oblatia.ecobase.utils.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the day of the user's last sign-in on the shop home (cache key "eco_sign_date",
 * yyyy-MM-dd).
 */
public class SignInManager {

    public static void saveSignDate(Calendar calendar) {
        CacheUtils.getInstance().putString("eco_sign_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
    }
}
