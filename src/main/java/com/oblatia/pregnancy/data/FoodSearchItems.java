/*
 * One page of food search results: recipes in list, followed items in attentions, and nextPage,
 * which says whether a further page exists. The two lists are kept apart. When both are merged
 * into one adapter, their item types, 2 and 1, tell the rows apart.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class FoodSearchItems implements Serializable {
    private List<FoodSearchRecipeDo> list;
    private List<FoodSearchAttentionDO> attentions;
    private boolean nextPage;

    public List<FoodSearchRecipeDo> getList() {
        return list;
    }

    public void setList(List<FoodSearchRecipeDo> list) {
        this.list = list;
    }

    public List<FoodSearchAttentionDO> getAttentions() {
        return attentions;
    }

    public void setAttentions(List<FoodSearchAttentionDO> attentions) {
        this.attentions = attentions;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
