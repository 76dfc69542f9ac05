package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: boolean with text
 */
public class BooleanTextHolder {
    /**
     * Public fields. The text may be null.
     */
    public boolean flag;
    public String text;
    public BooleanTextHolder(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
