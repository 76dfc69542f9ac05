/*
 * Callback contract that receives a path, a view and parameters, and returns a boolean.
 */
package com.quavolix.wukong;

import android.view.View;

import java.util.HashMap;

public interface ExposeListener {

    boolean onExpose(String path, View view, HashMap<String, Object> params);

}
