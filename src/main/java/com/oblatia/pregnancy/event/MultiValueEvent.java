/*
 * Holds a number, a flag and a text; each constructor sets only its own arguments, leaving number
 * at 0, flag false or text null.
 */
package com.oblatia.pregnancy.event;

public class MultiValueEvent {
    public int number = 0;
    public boolean flag = false;
    public String text;

    public MultiValueEvent(int number) {
        this.number = number;
    }

    public MultiValueEvent(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public MultiValueEvent(boolean flag) {
        this.flag = flag;
    }
}
