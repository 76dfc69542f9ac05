/*
 * Answers a web page's permission query. It reads the "permissions" array from the protocol's
 * JSON, checks each named permission against the app context, and returns the results serialized
 * by Gson, one entry per name in the order requested.
 */
package com.oblatia.ecobase.utils;

import com.google.gson.Gson;
import com.oblatia.ecobase.model.PermissionsModel;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.permission.PermissionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Whether the app holds the permissions a shop web page asks about: the call's "permissions"
 * list, answered as {"res": [{"name", "status"}]}.
 */
public class PermissionChecker {

    public static String checkPermissions(String protocol) {
        PermissionsModel model = new PermissionsModel();
        model.res = new ArrayList<>();
        JSONObject params = UrlUtils.parseJsonObject(protocol);
        JSONArray names = UrlUtils.getJsonArray(params, "permissions");
        // With no list, res stays empty and the answer still carries an empty res array.
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                PermissionsModel.PermissionItemModel item = new PermissionsModel.PermissionItemModel();
                // Duplicate names are each checked and listed again.
                item.name = names.optString(i);
                item.status = PermissionManager.getInstance().hasPermission(AppContextHolder.getContext(), item.name);
                model.res.add(item);
            }
        }
        return new Gson().toJson(model);
    }
}
