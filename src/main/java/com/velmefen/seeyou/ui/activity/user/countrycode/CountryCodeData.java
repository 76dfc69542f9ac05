/*
 * Holds country calling codes for the picker as one process-wide singleton with two shared lists:
 * countryCodes, the full grouped list, and searchResults, the current matches. loadCountryCodes
 * first reads a serialized cache. Only if that is empty does it parse the country_code.json asset
 * into header and entry models and write them to the cache. search scans countryCodes with several
 * regular expressions over the Chinese name, the two pinyin fields and the code. It only reads the
 * list, so the list must be loaded first.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.myprofile.city.CityDataManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PinyinUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国家地区数据
 *
 */
public class CountryCodeData {
    /**
     * Cache file name prefix. The user type, or local, is appended, so each user type has its own
     * cache.
     */
    public static final String PREF_KEY = "my_country_code_file_new";

    private static CountryCodeData instance;

    /**
     * Replaced by the application context on every getInstance call. The other methods use it, so
     * getInstance must have been called before them.
     */
    private static Context appContext;

    /**
     * Filled by CountryCodeActivity, not by this class; loadCountryCodes returns a separate list
     * and never stores it here.
     */
    public List<MyCountryCodeModel> countryCodes = new ArrayList<MyCountryCodeModel>();

    public List<MyCountryCodeModel> searchResults = new ArrayList<MyCountryCodeModel>();

    public static CountryCodeData getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new CountryCodeData();
        }
        return instance;
    }

    /**
     * 获取国家地区数据
     */
    public List<MyCountryCodeModel> loadCountryCodes() {
        List<MyCountryCodeModel> models = readCache();
        // A non-empty cache wins, so the asset is not parsed again while a cache exists for the
        // current user type.
        if (models.size() > 0) {
            return models;
        }

        try {
            InputStream is = appContext.getResources().getAssets().open("country_code.json");
            byte[] buffer;
            try {
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            } finally {
                is.close();
            }
            String json = new String(buffer, "utf-8");

            // The asset is a JSON object whose keys are group names and whose values are arrays of
            // objects with contry and code fields. The keys are ordered by
            // CityDataManager.sortedKeys.
            JSONObject countryObj = new JSONObject(json);
            Iterator<String> countrys = countryObj.keys();
            List<String> countryKeys = CityDataManager.getInstance(appContext).sortedKeys(countrys);

            // Each group adds one header row (type 1) followed by its entries (type 2), so every
            // header comes directly before its own entries, which the letter jump and divider
            // logic rely on.
            for (String country_zh : countryKeys) {
                MyCountryCodeModel group = new MyCountryCodeModel();
                group.country_code_type = 1;
                group.country_code_zh_name = country_zh;
                models.add(group);
                JSONArray codesArray = countryObj.getJSONArray(country_zh);
                for (int i = 0, count = codesArray.length(); i < count; i++) {
                    JSONObject codeObj = codesArray.getJSONObject(i);
                    MyCountryCodeModel codeModel = new MyCountryCodeModel();
                    codeModel.country_code_zh_name = codeObj.optString("contry");
                    codeModel.country_code = codeObj.optString("code");
                    codeModel.country_code_type = 2;
                    // Both pinyin forms are computed once here and kept in the cache, so search
                    // does no conversion.
                    codeModel.country_code_initial_name = PinyinUtil.toPinyin(codeModel.country_code_zh_name);
                    codeModel.country_code_py_name = PinyinUtil.toPinyinInitials(codeModel.country_code_zh_name);
                    models.add(codeModel);
                }
            }

            // Reached only when parsing finished. On an exception the rows built so far are
            // returned but nothing is cached, so the next call tries the asset again.
            writeCache(models);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

    public List<MyCountryCodeModel> readCache() {
        // Never returns null: a missing cache or any read failure gives a new empty list.
        try {
            List<MyCountryCodeModel> models = (List<MyCountryCodeModel>) FileUtils.readObject(appContext, PREF_KEY + UserController.getInstance().getUserTypeOrLocal(appContext));
            if (models == null) {
                return new ArrayList<MyCountryCodeModel>();
            } else {
                return models;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<MyCountryCodeModel>();
        }
    }

    public void writeCache(List<MyCountryCodeModel> models) {
        // Failures are only printed, so a failed write just means the asset is parsed again on the
        // next load.
        try {
            FileUtils.writeObject(appContext, models, PREF_KEY + UserController.getInstance().getUserTypeOrLocal(appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索国家地区数据
     */
    public List<MyCountryCodeModel> search(String param, boolean isSearching) {
        List<MyCountryCodeModel> result = new ArrayList<MyCountryCodeModel>();
        // Returns an empty list when not searching, when the query is empty, or when countryCodes
        // has not been loaded.
        if (!isSearching || StringUtils.isEmpty(param) || countryCodes.size() <= 0) {
            return result;
        }

        // 每个字符之间允许任意内容并以空白分隔，用于拼音首字母匹配
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < param.length(); i++) {
            // Each query character becomes a pattern of that character, then any text, then
            // whitespace, quoted as a literal. For "ab" this gives "a.*\sb.*\s"; the last two
            // characters are then trimmed to "a.*\sb". It matches a pinyin name whose words start
            // with a, b.
            words.append(Pattern.quote(String.valueOf(param.charAt(i)))).append(".*\\s");
        }
        words.delete(words.length() - 2, words.length());
        // The query is quoted, so regex characters typed into the box are matched as text.
        param = Pattern.quote(param);

        boolean addFlag = false;
        // regEx1 finds the query anywhere, regEx4 needs it at the start, and regEx5 needs it at
        // the start of a later space-separated word. regEx2 and regEx3 apply the per-character
        // word pattern from the start or after a space. Example: query 86 matches codes 86 and 886
        // through regEx1.
        String regEx1 = ".*" + param + ".*";
        String regEx2 = "^" + words.toString();
        String regEx3 = ".*\\s" + words.toString();
        String regEx4 = "^" + param + ".*";
        String regEx5 = ".*\\s" + param + ".*";
        for (int i = 11, count = countryCodes.size(); i < count; i++) {
            try {
                //处理搜索逻辑
                MyCountryCodeModel model = countryCodes.get(i);
                addFlag = false;
                // Header rows never pass, so results hold country entries only.
                if (model.country_code_type == 2) {
                    // The Chinese name is uppercased to match the uppercased query, while the
                    // pinyin fields and the code are matched as stored.
                    if ((model.country_code_zh_name.toUpperCase().matches(regEx1))
                            || (model.country_code_py_name.matches(regEx2))
                            || (model.country_code_py_name.matches(regEx3))
                            || model.country_code_py_name.matches(regEx4)
                            || model.country_code_py_name.matches(regEx5)
                            || model.country_code_initial_name.matches(regEx4)
                            || model.country_code.matches(regEx1)
                            ) {
                        addFlag = true;
                    }
                }
                if (addFlag) {
                    result.add(countryCodes.get(i));
                }
            } catch (Exception e) {
                // A failure on one row, such as a null field, drops only that row and the scan
                // goes on.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Receives the chosen entry's Chinese name and calling code.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(String name, String code);
    }

}
