/*
 * Turns the day's "quick" array into one quick-tools module for the home. Each array entry is read
 * with Gson into the row class chosen by its "type", and all rows go into a single module of card
 * type 20. The module is then added twice: after its title row in the flat item list, and alone as
 * one card in the card list. A missing or empty array adds nothing, not even the title.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.google.gson.Gson;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pregnant home's quick tools (card type 20, the assistant): one module holding the day's tool
 * rows, each read as its row's kind by its "type" (5 the hospital bag, 6 baby food, 7 growing up,
 * any other a tool of its own that opens its page).
 */
public class AssistantController extends BaseHomeController {

    public static AssistantController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new AssistantController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private AssistantController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    /**
     * Any type without its own case falls to the custom tool; for example, 5 gives the hospital
     * bag row and 0 gives a custom row.
     */
    private static Class<? extends IAssistantData> rowClass(int type) {
        switch (type) {
            case 5:
                return AssistantExPackageDO.class;
            case 6:
                return AssistantBabyFoodDO.class;
            case 7:
                return AssistantBabyGrowUpDO.class;
            default:
                return AssistantCustomDO.class;
        }
    }

    @Override
    public void process(Object... params) {
        // The params passed to process are not read; only the controller's own JSON data is.
        JSONArray data = jsonData.optJSONArray("quick");
        if (data == null || data.length() == 0) {
            return;
        }
        Gson gson = new Gson();
        List<IAssistantData> rows = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject tool = data.optJSONObject(i);
            // optInt gives 0 when "type" is missing, so such an entry is read as a custom tool.
            rows.add(gson.fromJson(tool.toString(), rowClass(tool.optInt("type"))));
        }
        AssistantModuleDO module = new AssistantModuleDO();
        module.setAssistantDatas(rows);
        module.setDataType(20);
        module.setName(name);
        module.setIs_row(row);
        module.setIs_title(titleFlag);
        // However many tools there are, the card list gets one entry and the item list gets two
        // (the title, then the module).
        List<IHomeData> card = new ArrayList<>();
        card.add(module);
        dataItems.add(HomeFragmentBaseController.createModuleTitle(name, row, titleFlag));
        dataItems.add(module);
        dataLists.add(card);
    }
}
