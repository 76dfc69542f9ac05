/*
 * Carries a text string together with an int position, both public.
 */
package com.oblatia.pregnancy.ybbhome.event;

public class TextPositionEvent {

    public String text;
    public int position;

    public TextPositionEvent(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
