package com.oblatia.framework.ui.audio.model;

import com.oblatia.framework.ui.audio.model.entity.AudioDetail;

import java.util.List;
import java.util.Random;

/**
 * One playable track of a play list: its id, key, url, titles and cover, and its neighbours in
 * the list it belongs to (previous, next, a shuffled other one).
 */
public class AudioItem {
    protected String id;
    protected String key;
    protected String audioUrl;
    protected String title;
    protected String subTitle;
    protected String coverUrl;
    protected AudioDetail detail;
    protected List<? extends AudioItem> playList;
    private static final Random RANDOM = new Random();

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public AudioDetail getDetail() {
        return detail;
    }

    private int indexInList() {
        return playList == null ? -1 : playList.indexOf(this);
    }

    public boolean hasNext() {
        int index = indexInList();
        return index >= 0 && index < playList.size() - 1;
    }

    public boolean hasPrevious() {
        return indexInList() > 0;
    }

    public AudioItem getNext() {
        return hasNext() ? playList.get(indexInList() + 1) : null;
    }

    public AudioItem getPrevious() {
        return hasPrevious() ? playList.get(indexInList() - 1) : null;
    }

    /**
     * Another item of the list picked at random; the item itself when it is alone in its list.
     */
    public AudioItem getShuffleNext() {
        int index = indexInList();
        if (index < 0 || playList.size() < 2) {
            return this;
        }
        int pick = RANDOM.nextInt(playList.size() - 1);
        return playList.get(pick >= index ? pick + 1 : pick);
    }
}
