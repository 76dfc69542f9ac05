package com.quavolix.dilutions.inject.message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The message part's function routes that the generated support table lacks (none), in its shape.
 */
public class DilutionsInjectMetas {
    public static HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
}
