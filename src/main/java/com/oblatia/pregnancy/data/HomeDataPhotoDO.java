package com.oblatia.pregnancy.data;

import java.util.List;

/** The home's baby photo module: its words and the paths of the baby's latest photos. */
public class HomeDataPhotoDO extends IHomeData {
    private String word;
    private List<String> photo;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }
}
