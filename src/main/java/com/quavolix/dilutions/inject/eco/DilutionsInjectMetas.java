package com.quavolix.dilutions.inject.eco;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop's function routes that the generated support table lacks (none yet), in its shape.
 */
public class DilutionsInjectMetas {
    public static HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
}
