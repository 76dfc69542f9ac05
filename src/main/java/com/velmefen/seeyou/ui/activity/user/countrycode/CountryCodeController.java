/*
 * Builds and searches a list of country dialing codes. A single shared instance loads the list
 * from a per-user serialized cache, or on a cache miss parses the bundled country_code.json asset
 * into header rows (type 1, one per sorted group key), each followed by its entry rows (type 2)
 * carrying name, code and pinyin forms, and then writes the list back to the cache. Searching
 * reads allCountryCodes, which nothing in this class fills, so callers assign it before searching.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.myprofile.city.CitySorter;
import com.velmefen.seeyou.ui.activity.user.controller.LoginUserIdProvider;
import com.oblatia.framework.util.PinyinUtil;
import com.oblatia.sdk.core.StorageUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeController {

    /**
     * The current user id is appended to this prefix, so each logged-in user reads and writes a
     * separate cache entry.
     */
    public static final String COUNTRY_CODE_CACHE_KEY = "my_country_code_file_new";

	private static Context appContext;
	private static CountryCodeController instance;
	
	public List<MyCountryCodeModel> allCountryCodes = new ArrayList<MyCountryCodeModel>();
	public List<MyCountryCodeModel> searchResults = new ArrayList<MyCountryCodeModel>();
	
	
	public static CountryCodeController getInstance(Context context) {
		// Refreshed on every call while the instance is created only once, so later loads and
		// saves use the most recently passed context.
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new CountryCodeController();
		}
		return instance;
	}
	

	public List<MyCountryCodeModel> loadCountryCodes() {
		List<MyCountryCodeModel> list = loadCachedCountryCodes();
		// A non-empty cached list skips the asset parse; an empty one counts as a miss.
		if (list.size() > 0)
			return list;
		try {
			InputStream is = appContext.getResources().getAssets()
					.open("country_code.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			try {
				is.read(buffer);
			} finally {
				is.close();
			}
			String text = new String(buffer, "utf-8");
			JSONObject json = new JSONObject(text);
			Iterator<String> iterator = json.keys();
			// Group keys come out in CitySorter's order; under each key the entries keep their
			// order in the asset.
			List<String> keys = CitySorter.getInstance(appContext).sortCityNames(iterator);
			for (String key : keys) {
				MyCountryCodeModel model = new MyCountryCodeModel();
				model.country_code_type = 1;
				model.country_code_zh_name = key;
				list.add(model);
				JSONArray array = json.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					model = new MyCountryCodeModel();
					model.country_code_zh_name = obj.optString("contry");
					model.country_code = obj.optString("code");
					model.country_code_type = 2;
					model.country_code_initial_name = PinyinUtil
							.toPinyinInitials(model.country_code_zh_name);
					model.country_code_py_name = PinyinUtil
							.toPinyin(model.country_code_zh_name);
					list.add(model);
				}
			}
			// Reached only if parsing finished; after an exception the partly built list is
			// returned without being cached.
			saveCountryCodes(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<MyCountryCodeModel> loadCachedCountryCodes() {
		List<MyCountryCodeModel> list = new ArrayList<MyCountryCodeModel>();
		Object obj = null;
		try {
			obj = StorageUtils.readObject(appContext, COUNTRY_CODE_CACHE_KEY + LoginUserIdProvider.getInstance().getUserId(appContext));
			if (obj == null)
				return list;
			// Any read or cast failure is logged and leaves the list empty, which makes
			// loadCountryCodes fall back to the asset.
			list = (List<MyCountryCodeModel>) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void saveCountryCodes(List<MyCountryCodeModel> list) {
		try {
			StorageUtils.writeObject(appContext, list, COUNTRY_CODE_CACHE_KEY + LoginUserIdProvider.getInstance().getUserId(appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<MyCountryCodeModel> searchCountryCodes(String query, boolean fuzzy) {
		List<MyCountryCodeModel> list = new ArrayList<MyCountryCodeModel>();
		if (!fuzzy || StringUtils.isEmpty(query) || allCountryCodes.size() <= 0)
			return list;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < query.length(); i++) {
			// For query "zg" this builds \Qz\E.*\s\Qg\E.*\s, and the delete below trims the final
			// \s, so regex2 matches a pinyin string such as "zhong guo" whose words start with z
			// and then g.
			builder.append(Pattern.quote(String.valueOf(query.charAt(i)))).append(".*\\s");
		}
		builder.delete(builder.length() - 2, builder.length());
		// Quoted only after the per-character pattern is built, so regex1, regex4 and regex5 match
		// the whole query literally.
		query = Pattern.quote(query);
		String regex1 = ".*" + query + ".*";
		String regex2 = "^" + builder.toString();
		String regex3 = ".*\\s" + builder.toString();
		String regex4 = "^" + query + ".*";
		String regex5 = ".*\\s" + query + ".*";
		boolean match = false;
		
		// Scanning begins at index 11, so the first eleven rows are never returned.
		for (int i = 11; i < allCountryCodes.size(); i++) {
			try {
				MyCountryCodeModel model = allCountryCodes.get(i);
				if (model.country_code_type == 2) {
					// Only the Chinese name is uppercased; the pinyin, initials and code are
					// compared as stored, and the checks stop at the first one that matches.
					if (model.country_code_zh_name.toUpperCase().matches(regex1)) // 匹配中文名包含
						match = true;
					else if (model.country_code_py_name.matches(regex2))	// 匹配拼音中文名相隔(首字母匹配）
						match = true;
					else if (model.country_code_py_name.matches(regex3))	// 匹配拼音中文名相隔
						match = true;
					else if (model.country_code_py_name.matches(regex4))	// 匹配拼音中文名
						match = true;
					else if (model.country_code_py_name.matches(regex5)) //  匹配拼音中文名相隔
						match = true;
					else if (model.country_code_initial_name.matches(regex4))	// 匹配首字母中文名
						match = true;
					else if (model.country_code.matches(regex1)) // 匹配国家码包含
						match = true;
				}
				if (match) {
					list.add(allCountryCodes.get(i));
					// Reset so the next row starts unmatched.
					match = false;
				}
			} catch (Exception e) {
				// A row that throws, for example on a null name field, is logged and skipped
				// without ending the search.
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	
	public interface OnCountryCodeListener {
		void onCountryCodeSelected(String code, String name);
	}
	
}
