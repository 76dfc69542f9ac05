package com.oblatia.ecomain.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * The malls a search can be made in, each a tab of the search page with its name and the value the
 * search sends for it.
 */
public class MallTabDo implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private String name;
        private int value;
        /** The mall's results can be sorted (the sort row shows under the malls). */
        private boolean child_menu;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public boolean isChildMenu() {
            return child_menu;
        }
    }
}
