package com.oblatia.ecobase.model;

import java.util.List;

/**
 * The app's permissions as the shop's web page reads them: each by its name, granted or not.
 */
public class PermissionsModel {
    public List<PermissionItemModel> res;

    public static class PermissionItemModel {
        public String name;
        public boolean status;
    }
}
