package com.quavolix.dilutions.inject.eco;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop's function routes that the generated support table lacks, in its shape: the class,
 * the method, its parameter types, then "index=name" for each parameter ("uri-call-all" is the
 * link that was opened, whose "params" the shop's protocol helpers read).
 */
public class DilutionsInjectMetas {
    public static HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
    static {
        ArrayList<String> item_0 = new ArrayList<>();
        item_0.add("com.oblatia.ecobase.interaction.EcoProtocolHelper");
        item_0.add("handleEBWeb");
        item_0.add("java.lang.String");
        item_0.add("0=uri-call-all");
        map.put("/ebweb", item_0);
        ArrayList<String> item_1 = new ArrayList<>();
        item_1.add("com.oblatia.ecobase.interaction.EcoProtocolHelper");
        item_1.add("handleEBWebNoPath");
        item_1.add("java.lang.String");
        item_1.add("0=uri-call-all");
        map.put("/ebweb/nopath", item_1);
        ArrayList<String> item_2 = new ArrayList<>();
        item_2.add("com.oblatia.eco.tae.interaction.EcoTaeProtocolHelper");
        item_2.add("handleTaeItemDetail");
        item_2.add("java.lang.String");
        item_2.add("0=uri-call-all");
        map.put("/tae/item/detail", item_2);
        ArrayList<String> item_3 = new ArrayList<>();
        item_3.add("com.oblatia.eco.tae.interaction.EcoTaeProtocolHelper");
        item_3.add("handleTaeWeb");
        item_3.add("java.lang.String");
        item_3.add("0=uri-call-all");
        map.put("/tae/web", item_3);
    }
}
