package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The home's early-learning module (its name from IHomeData): the cards it shows. */
public class HomeDataMusicEduCardDO extends IHomeData implements Serializable {
    private List<CardModel> cardsModels;

    public List<CardModel> getCardsModels() {
        return cardsModels;
    }

    /** One card of the module. */
    public static class CardModel implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
