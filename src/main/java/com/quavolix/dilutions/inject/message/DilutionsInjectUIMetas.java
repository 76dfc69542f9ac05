package com.quavolix.dilutions.inject.message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The message part's screen routes that the generated support table lacks, in its shape: the
 * activity's class name, then "0" and "0".
 */
public class DilutionsInjectUIMetas {

    public static HashMap<String, ArrayList<String>> map = new HashMap<>();
    static {
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("com.oblatia.message.ui.msg.MessageActivity");
        list1.add("0");
        list1.add("0");
        map.put("/message/home", list1);
    }
}
