/*
 * Public mutable pair holding a string key and a string value.
 */
package com.quavolix.news.ui.webloader;

public class KeyValue {

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;

}
