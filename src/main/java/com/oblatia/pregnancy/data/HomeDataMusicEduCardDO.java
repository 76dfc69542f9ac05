package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeDataMusicEduCardDO implements Serializable {
    private String name;
    private String cardsModels;

    public String getCardsModels() {
        return cardsModels;
    }

    public String getName() {
        return name;
    }
}
