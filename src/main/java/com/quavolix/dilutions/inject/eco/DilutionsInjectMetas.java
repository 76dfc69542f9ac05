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
        ArrayList<String> item_4 = new ArrayList<>();
        item_4.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_4.add("handleTpmallPddHome");
        item_4.add("java.lang.String");
        item_4.add("0=uri-call-all");
        map.put("/tpmall/pdd/home", item_4);
        ArrayList<String> item_5 = new ArrayList<>();
        item_5.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_5.add("handleTpmallVipHome");
        item_5.add("java.lang.String");
        item_5.add("0=uri-call-all");
        map.put("/tpmall/vip/home", item_5);
        ArrayList<String> item_6 = new ArrayList<>();
        item_6.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_6.add("handleTpmallCommon");
        item_6.add("java.lang.String");
        item_6.add("0=uri-call-all");
        map.put("/tpmall/common/home", item_6);
        ArrayList<String> item_7 = new ArrayList<>();
        item_7.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_7.add("handleTpmallPddDetail");
        item_7.add("java.lang.String");
        item_7.add("0=uri-call-all");
        map.put("/tpmall/pdd/detail", item_7);
        ArrayList<String> item_8 = new ArrayList<>();
        item_8.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_8.add("handleTpmallVipDetail");
        item_8.add("java.lang.String");
        item_8.add("0=uri-call-all");
        map.put("/tpmall/vip/detail", item_8);
        ArrayList<String> item_9 = new ArrayList<>();
        item_9.add("com.oblatia.ecomain.interaction.EcoMainProtocolHelper");
        item_9.add("handleTpmallCommonDetail");
        item_9.add("java.lang.String");
        item_9.add("0=uri-call-all");
        map.put("/tpmall/common/detail", item_9);
        ArrayList<String> item_10 = new ArrayList<>();
        item_10.add("com.oblatia.ecobase.interaction.EcoProtocolHelper");
        item_10.add("handleEcoFetchUrl");
        item_10.add("java.lang.String#java.lang.Object");
        item_10.add("0=uri-call-all");
        item_10.add("1=callback");
        map.put("/eco/fetchurl", item_10);
    }
}
