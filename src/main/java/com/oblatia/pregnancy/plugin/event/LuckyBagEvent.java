package com.oblatia.pregnancy.plugin.event;

import com.oblatia.pregnancy.data.LuckyBagModel;

import java.util.List;

/**
 * The lucky bags of the day as the home's controller got them: type 2 already taken today (the
 * message), 9 the bags drawn, 3 the bags or message the window already holds.
 */
public class LuckyBagEvent {
    public final int type;
    public List<LuckyBagModel> bags;
    public String message;

    public LuckyBagEvent(int type) {
        this.type = type;
    }

    public LuckyBagEvent(int type, List<LuckyBagModel> bags, String message) {
        this.type = type;
        this.bags = bags;
        this.message = message;
    }
}
