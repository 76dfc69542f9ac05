package com.oblatia.pregnancy.plugin.controller.home;

import com.google.gson.Gson;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A module whose day's items make one card of the pregnant home (the tasks, the vote):
 * the items under the module's key, read as the card's item class and marked with the card's type
 * (the card adapter's switch), after the module's title in the module list.
 */
public class CardListController extends BaseHomeController {
    private final String key;
    private final int type;
    private final Class<? extends IHomeData> itemClass;

    public static CardListController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag,
                                            String key, int type, Class<? extends IHomeData> itemClass) {
        return new CardListController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag, key, type, itemClass);
    }

    private CardListController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag,
                               String key, int type, Class<? extends IHomeData> itemClass) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
        this.key = key;
        this.type = type;
        this.itemClass = itemClass;
    }

    @Override
    public void process(Object... params) {
        JSONArray data = jsonData.optJSONArray(key);
        if (data == null || data.length() == 0) {
            return;
        }
        // Gson, as the item classes keep some fields without setters.
        Gson gson = new Gson();
        List<IHomeData> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            IHomeData item = gson.fromJson(data.optString(i), itemClass);
            item.setDataType(type);
            item.setName(name);
            item.setIs_row(row);
            item.setIs_title(titleFlag);
            list.add(item);
        }
        dataItems.add(HomeFragmentBaseController.createModuleTitle(name, row, titleFlag));
        dataItems.addAll(list);
        dataLists.add(list);
    }
}
