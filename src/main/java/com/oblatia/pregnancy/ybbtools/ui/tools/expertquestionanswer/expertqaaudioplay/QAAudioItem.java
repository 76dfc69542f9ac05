package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

/**
 * 音频播放器的 item 对象
 */
public class QAAudioItem {
    private int index;
    private String title;
    private String url;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Index and title are stored exactly as given, with no range or null checks.
     */
    public QAAudioItem(int index, String title) {
        this.index = index;
        this.title = title;
    }

    /**
     * An answer's audio: the question's id as its index, its title and the address of its audio.
     */
    public QAAudioItem(int index, String title, String url) {
        this(index, title);
        this.url = url;
    }
}
