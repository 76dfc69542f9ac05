/*
 * A first-level education category: its name and the CategoryBean entries under it, kept as plain
 * fields with getters and setters. Each CategoryBean is either a second-level category filled
 * through its setters, or a title row built by the one-argument constructor, which sets only
 * title. The category list is stored and returned as the same reference, so changes made through
 * either side show in the model.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEducationCateGoryTabModel implements Serializable {
    private String name;
    /**
     * Null until setCategory runs or deserialization fills it, so iterating getCategory on a fresh
     * object throws NullPointerException.
     */
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A second-level category (its id, name, the type of its pages and whether its pages go by
     * age, is_age 1), or, made from a first-level category's name, the title row over them.
     */
    public static class CategoryBean implements Serializable {
        private int id;
        private String name;
        private int type;
        private int is_age;
        private String title;

        public CategoryBean() {
        }

        /**
         * Only title is set; id, type and is_age stay 0 and name stays null, so a non-null title,
         * not the ids, is what tells a title row from a category.
         */
        public CategoryBean(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getIs_age() {
            return is_age;
        }

        /**
         * title has no setter, so on a bean made by the no-argument constructor this returns null
         * unless deserialization filled it.
         */
        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIs_age(int is_age) {
            this.is_age = is_age;
        }
    }
}
