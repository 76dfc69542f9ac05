/*
 * Builds and caches the flat row list for the city picker. The list holds section tag rows (type
 * 1), each followed by its city rows (type 2), read from a JSON asset whose keys are sorted. The
 * list is saved to a per-user-type cache file so later loads skip parsing. A process-wide
 * singleton owns allCities and searchResults; the activity fills them and the adapter displays
 * them. filterCities searches allCities by Chinese name, pinyin and initials. getInstance must run
 * before the other methods, because they use the static context it sets.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PinyinUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataManager
{
  /**
   * Values stored in MyCityModel.city_type. Tag rows are section headings; only city rows are
   * selectable or searchable.
   */
  public static final int TYPE_TAG = 1;
  public static final int TYPE_CITY = 2;
  /**
   * Holds the same literal that readCache and writeCache put before the user type to build the
   * cache name.
   */
  public static final String CACHE_FILE_PREFIX = "my_city_file_2";
  /**
   * Replaced on every getInstance call with the application context, so the singleton never holds
   * an activity.
   */
  private static Context appContext;
  private static CityDataManager instance;
  private List<MyCityModel> cachedCities;
  /**
   * Shared by reference with CityListAdapter, so callers change its contents in place rather than
   * reassigning it.
   */
  public List<MyCityModel> allCities = new ArrayList<MyCityModel>();
  /**
   * Filled by the activity from filterCities results and shown by a separate adapter while a
   * search is active.
   */
  public List<MyCityModel> searchResults = new ArrayList<MyCityModel>();

  public static CityDataManager getInstance(Context context)
  {
    appContext = context.getApplicationContext();
    if (instance == null)
      instance = new CityDataManager();
    return instance;
  }

  /**
   * Returns the cached list if it is non-empty; otherwise it parses the asset, writes the cache
   * and returns the parsed list. On any IO or JSON failure the exception is printed and the rows
   * added before the failure are returned without writing the cache.
   */
  public List<MyCityModel> loadCities()
  {
    // readCache returns an empty list rather than null, so this list also serves as the
    // accumulator below.
    List<MyCityModel> list = readCache();
    if (list.size() > 0)
    {
      return list;
    }
    try
    {
      InputStream stream = appContext.getResources().getAssets().open("2.json");
      byte[] bytes = new byte[stream.available()];
      stream.read(bytes);
      stream.close();
      String json = new String(bytes, "utf-8");
      JSONObject root = new JSONObject(json);
      // Keys are sorted with String.compareTo, so for example "#" (code 35) comes before "A" (code
      // 65). Each key adds one tag row named after the key, then one row per entry in its array.
      for (String key : sortedKeys(root.keys()))
      {
        MyCityModel tag = new MyCityModel();
        tag.city_type = 1;
        tag.city_zh_name = key;
        list.add(tag);
        // getJSONArray throws when the value is not an array, which ends the whole parse through
        // the catch below.
        JSONArray cityArray = root.getJSONArray(key);
        for (int j = 0; j < cityArray.length(); j++)
        {
          MyCityModel city = new MyCityModel();
          JSONObject cityObject = cityArray.getJSONObject(j);
          // optString gives an empty string for a missing field, so an entry without a name still
          // produces a row.
          city.city_zh_name = cityObject.optString("cityname");
          city.city_id = cityObject.optString("cityid");
          city.city_type = 2;
          // Five names get fixed initials and pinyin here; every other name goes through
          // PinyinUtil.
          switch (city.city_zh_name)
          {
          case "厦门":
            city.city_initial_name = "XM";
            city.city_py_name = "XIAMEN";
            break;
          case "长春":
            city.city_initial_name = "CC";
            city.city_py_name = "CHANGCHUN";
            break;
          case "长沙":
            city.city_initial_name = "CS";
            city.city_py_name = "CHANGSHA";
            break;
          case "长治":
            city.city_initial_name = "CZ";
            city.city_py_name = "CHANGZHI";
            break;
          case "重庆":
            city.city_initial_name = "CQ";
            city.city_py_name = "CHONGQING";
            break;
          default:
            city.city_initial_name = PinyinUtil.toPinyin(city.city_zh_name);
            city.city_py_name = PinyinUtil.toPinyinInitials(city.city_zh_name);
            break;
          }
          list.add(city);
        }
      }
      // Reached only when the whole asset parsed without an exception, so a partial list is never
      // cached.
      writeCache(list);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Drains the iterator into a new list, then sorts that list in place.
   */
  public List<String> sortedKeys(Iterator<String> iterator)
  {
    List<String> keys = new ArrayList<String>();
    while (iterator.hasNext())
      keys.add(iterator.next());
    return sortStrings(keys);
  }

  /**
   * Sorts the given list in place in natural String order and returns that same list.
   */
  public static List<String> sortStrings(List<String> list)
  {
    Collections.sort(list, new Comparator()
    {
      @Override
      public int compare(Object first, Object second)
      {
        return ((String)first).compareTo((String)second);
      }
    });
    return list;
  }

  /**
   * The cache name is the prefix plus UserController's user type, so each user type has its own
   * cache. A missing file (null) or any read or cast failure yields a new empty list, which makes
   * loadCities parse the asset again.
   */
  public List<MyCityModel> readCache()
  {
    try
    {
      List<MyCityModel> list = (List<MyCityModel>)FileUtils.readObject(appContext, "my_city_file_2" + UserController.getInstance().getUserTypeOrLocal(appContext));
      if (list == null)
      {
        return new ArrayList<MyCityModel>();
      }
      return list;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return new ArrayList<MyCityModel>();
    }
  }

  /**
   * Failures are printed and ignored; the next loadCities call then parses the asset again.
   */
  public void writeCache(List<MyCityModel> list)
  {
    try
    {
      FileUtils.writeObject(appContext, list, "my_city_file_2" + UserController.getInstance().getUserTypeOrLocal(appContext));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A name matches if it contains the keyword, or the pinyin or initials start with it. The spaced
   * pattern for "AB" becomes "A.*\sB" after trimming its trailing ".*\s" down to ".*". The keyword is
   * quoted, so regex characters in it are matched as text.
   */
  public List<MyCityModel> filterCities(String keyword)
  {
    List<MyCityModel> result = new ArrayList<MyCityModel>();
    // An empty keyword or an empty allCities yields an empty list.
    if ((!StringUtils.isEmpty(keyword)) && (this.allCities.size() > 0))
    {
      StringBuilder spacedPattern = new StringBuilder();
      for (int i = 0; i < keyword.length(); i++)
      {
        spacedPattern.append(Pattern.quote(String.valueOf(keyword.charAt(i))));
        spacedPattern.append(".*\\s");
      }
      spacedPattern.delete(spacedPattern.length() - 2, spacedPattern.length());
      String escaped = Pattern.quote(keyword);
      String containsPattern = ".*" + escaped + ".*";
      String spacedFromStart = "^" + spacedPattern.toString();
      String spacedFromWord = ".*\\s" + spacedPattern.toString();
      String startsWith = "^" + escaped + ".*";
      String wordStartsWith = ".*\\s" + escaped + ".*";
      // The flag is reset after each add so one variable serves every row. Tag rows never set it,
      // so the results hold city rows only.
      boolean matched = false;
      // 下标 11 之前的条目不参与搜索
      for (int index = 11; index < this.allCities.size(); index++)
      {
        // A row with a null name field throws inside matches; the exception is printed and that
        // row is skipped.
        try
        {
          MyCityModel city = this.allCities.get(index);
          if (city.getCity_type() == TYPE_CITY)
          {
            // Only the Chinese name is upper-cased here; pinyin and initials are compared as
            // stored. For example, keyword "CQ" finds the row with pinyin CHONGQING only through
            // its initials "CQ" matching startsWith, because CHONGQING has no whitespace for the
            // spaced patterns.
            if (city.getCity_zh_name().toUpperCase().matches(containsPattern)
                || city.getCity_py_name().matches(spacedFromStart)
                || city.getCity_py_name().matches(spacedFromWord)
                || city.getCity_py_name().matches(startsWith)
                || city.getCity_py_name().matches(wordStartsWith)
                || city.getCity_initial_name().matches(startsWith))
              matched = true;
          }
          if (matched)
          {
            result.add(this.allCities.get(index));
            matched = false;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * Maps 0 to "#" and 1..26 to 'A'..'Z' through index+64 (1 gives 65, 'A'; 26 gives 90, 'Z').
   * Anything else gives an empty string, in the same order as MySideBar.LETTERS.
   */
  public static String indexToLetter(int index)
  {
    String letter = "";
    if ((index >= 0) && (index < 27))
    {
      if (index == 0)
        return "#";
      letter = String.valueOf((char)(index + 64));
    }
    return letter;
  }
}
