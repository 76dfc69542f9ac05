package com.oblatia.seeyoubaby.baseservice.video;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the video editor gets: the videos to edit (paths or content uris), where it was opened from
 * (from), and the picked media by day, to go on into the record editor.
 */
public class VideoEditTransferObject implements Serializable {
    public int from;
    public List<String> videoList;
    public HashMap<String, ArrayList<SelectedItem>> recordTransferObject;

    public int getVideoSize() {
        return videoList == null ? 0 : videoList.size();
    }

    /** Takes the video at index out of the list and its item out of the picked media; returns its path, or null. */
    public String deleteVideoPath(int index) {
        if (videoList == null || index < 0 || index >= videoList.size()) {
            return null;
        }
        String path = videoList.remove(index);
        SelectedItem item = getVideoItem(path);
        if (item != null) {
            for (ArrayList<SelectedItem> day : recordTransferObject.values()) {
                day.remove(item);
            }
        }
        return path;
    }

    /** Keeps only start to end (ms) of the video at path. */
    public void setCropTime(String path, long start, long end) {
        SelectedItem item = getVideoItem(path);
        if (item != null) {
            item.setCropStartTime(start);
            item.setCropEndTime(end);
        }
    }

    /** The picked item that is the video at path (its uri or its path), or null. */
    public SelectedItem getVideoItem(String path) {
        if (path == null || recordTransferObject == null) {
            return null;
        }
        for (ArrayList<SelectedItem> day : recordTransferObject.values()) {
            for (SelectedItem item : day) {
                if (path.equals(item.path) || (item.uri != null && path.equals(item.uri.toString()))) {
                    return item;
                }
            }
        }
        return null;
    }
}
