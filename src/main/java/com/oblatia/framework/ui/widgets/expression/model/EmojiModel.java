package com.oblatia.framework.ui.widgets.expression.model;

/**
 * One emoji of the picker: its drawable id (0 for an empty cell), the text code it stands for in
 * messages (e.g. "[smile]") and its drawable's name.
 */
public class EmojiModel {
    private int id;
    private String character;
    private String emojiName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }
}
