package com.oblatia.app.common.abtest.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The A/B test assignments the server gives this user, keyed by experiment alias.
 */
public class ABTestBean implements Serializable {

    public HashMap<String, ABTestAlias> alias;

    /**
     * One experiment: its id, the group (isol) and experiment key (exp) the user is in, its status
     * and the variables the group sets.
     */
    public static class ABTestAlias implements Serializable {
        public int id;
        public String exp;
        public String isol;
        public int status;
        public HashMap<String, Object> vars;

        public int getId() {
            return id;
        }

        public String getExp() {
            return exp;
        }

        public String getIsol() {
            return isol;
        }

        public HashMap<String, Object> getVars() {
            return vars;
        }

        public int getABTestExpStatus() {
            return status;
        }
    }
}
