package com.oblatia.pregnancy.data;

/** One question of the home's "mother knows" module: its tip id, the question's word and its category. */
public class HomeMotherKnowsDO extends IHomeData {
    private int id;
    private String word;
    private int cat_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }
}
