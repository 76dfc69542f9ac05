package com.oblatia.pregnancy.data;

import com.oblatia.framework.app.AppContext;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One week's changes as the week pages get them: the mother's (body, mind, the prm_change text,
 * her video in two definitions) and the baby's (size, growth, picture), with the rows a page lists
 * (items) built from them.
 */
public class WeekChangeModel implements Serializable {
    public int week;
    public String mom_article;
    public Mother mother;
    public Baby baby;
    public ArrayList<Items> items = new ArrayList<>();

    public static class Mother implements Serializable {
        public String content;
        public String body_change;
        public String psy_change;
        public String prm_change;
        public String sd_url;
        public String nd_url;
    }

    public static class Baby implements Serializable {
        public String baby_size;
        public String growth_descirbe;
        public String img;
    }

    /** A row of a week page: its kind, its title (a string resource, 0 for none) and its text. */
    public static class Items implements Serializable {
        public int type;
        public String title;
        public String content;

        public Items(int type, int titleRes, String content) {
            this.type = type;
            this.title = titleRes == 0 ? "" : AppContext.getContext().getString(titleRes);
            this.content = content;
        }
    }
}
