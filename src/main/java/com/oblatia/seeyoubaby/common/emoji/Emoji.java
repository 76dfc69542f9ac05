package com.oblatia.seeyoubaby.common.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji board: the text it inserts (one code point, or a sequence that shows as
 * one picture). An empty one is a blank cell.
 */
public class Emoji implements Serializable {

    private final String emoji;

    public Emoji(String emoji) {
        this.emoji = emoji;
    }

    public static Emoji fromCodePoint(int codePoint) {
        return new Emoji(new String(Character.toChars(codePoint)));
    }

    public static Emoji fromChar(char ch) {
        return new Emoji(Character.toString(ch));
    }

    public static Emoji fromChars(String chars) {
        return new Emoji(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
