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

        public boolean containsKey(String key) {
            return vars != null && vars.containsKey(key);
        }

        /**
         * The variable as text; a whole number parsed from the json (a Double) reads without ".0".
         */
        public String getString(String key) {
            Object value = vars == null ? null : vars.get(key);
            if (value == null) {
                return null;
            }
            if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
                return String.valueOf(((Number) value).longValue());
            }
            return String.valueOf(value);
        }

        public int getInt(String key, int def) {
            Object value = vars == null ? null : vars.get(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                try {
                    return (int) Double.parseDouble((String) value);
                } catch (NumberFormatException e) {
                    return def;
                }
            }
            return def;
        }

        /**
         * The variable as a switch: true, a non-zero number, or the text "true"/"1".
         */
        public boolean getBoolean(String key, boolean def) {
            Object value = vars == null ? null : vars.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            if (value instanceof String) {
                String text = ((String) value).trim();
                return "true".equalsIgnoreCase(text) || "1".equals(text) || "1.0".equals(text);
            }
            return def;
        }
    }
}
